/*
 * Routes a search result code. 0 opens the search-failure dialog, 1 connects to the first entry of
 * mSsidList, and any other value shows the Wi-Fi list dialog.
 */
package com.welnorex.cleanrobot.ui.config;

import io.reactivex.functions.Consumer;

/**
 * Description: 搜寻设备AP结果回调
 */
final class SearchResultCallback implements Consumer<Integer> {

    final ActivityConfigingAP activity;

    SearchResultCallback(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Integer obj) {
        int result = (int) obj;
        switch (result) {
            case 0:
                //显示搜寻设备失败Dialog
                activity.showDialogSearchFail();
                break;
            case 1:
                //未搜索到保存的设备Ap情况下
                if (activity.mSsidList.isEmpty()) {
                    activity.showDialogSearchFail();
                    return;
                }
                String mLastAp = activity.mSsidList.get(0);
                //连接设备Ap
                activity.connectDeviceAp(mLastAp);
                break;
            default:
                //显示wifi列表
                activity.showDialogWifiList();
                break;
        }
    }
}
