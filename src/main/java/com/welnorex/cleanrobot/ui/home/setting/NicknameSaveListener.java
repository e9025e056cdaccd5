/*
 * Click listener for the nickname dialog. It trims the typed text, stores it in activity.nichen,
 * and rejects empty text or text that stringFilter would change. Otherwise it sends request 2023
 * and closes the dialog. Each rejection shows a toast and leaves the dialog open.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.ArrayList;

/**
 * Validates the entered nickname and sends it via RequestDispatcher.
 */
final class NicknameSaveListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    NicknameSaveListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String nichenStr_tmp = activity.dialog_cp_et_msg.getText().toString().trim();
        // nichen is assigned before validation, so even a rejected entry replaces the previous
        // value on the activity.
        activity.nichen = nichenStr_tmp;
        if (!TextUtils.isEmpty(activity.nichen))
        {
            String nc = activity.stringFilter(activity.nichen);

            // Text passes only if stringFilter returns it unchanged. For example, if the filter
            // drops a character, any name containing that character differs from nc and is
            // refused.
            if (activity.nichen.equals(nc))
            {
                Log.d("=====", "onClick: //        修改设备昵称" + nichenStr_tmp);

                // Request 2023 takes currentDeviceId first, then the trimmed nickname.
                ArrayList<String> params = RequestDispatcher.getInstance().resetPendingParams();
                params.add(SharedState.currentDeviceId + "");
                params.add(nichenStr_tmp);
                RequestDispatcher.getInstance().sendRequest(activity, 2023, params);
                activity.dialogNichen.dismiss();
            }
            else
            {
                ToastUtil.getInstance().showToast(activity.getString(R.string.niceng_not_support));
            }

        }
        else
        {
            ToastUtil.getInstance().showToast(activity.getString(R.string.niceng_not_null));
        }
    }
}
