/*
 * Wraps a title-less dialog with a message, an optional image and one confirm button. The first
 * showMessage call builds the dialog and finds its views, so setConfirmButton and setImageVisible
 * need it to have run first. show and dismiss do nothing before then.
 */
package com.welnorex.cleanrobot.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.irobotix.whirlpool.R;

public final class ResetPasswordDialog {
  private Context context;
  private Dialog dialog;
  public TextView messageView;
  private Button confirmButton;
  public ImageView imageView;

  public ResetPasswordDialog(Context context) {
    this.dialog = null;
    this.context = null;
    this.context = context;
  }

  public final void showMessage(String msg) {
    // Built once, so later calls only change the message. Outside touches never close the dialog,
    // and showMessage does not display it; show does.
    if(this.dialog == null) {
      this.dialog = new Dialog(this.context);
      this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.dialog.setContentView(R.layout.dialog_reset_psw);
      this.dialog.setCanceledOnTouchOutside(false);
      this.confirmButton = (Button) this.dialog.findViewById(R.id.dialog_btn_confirm);
      this.imageView = (ImageView) this.dialog.findViewById(R.id.dialog_iv_img);
      this.messageView = (TextView) this.dialog.findViewById(R.id.dialog_set_tv_msg);
    }
    this.messageView.setText(msg);
  }

  public final void setConfirmButton(String btnTitle, View.OnClickListener onClickListener) {
    this.confirmButton.setText(btnTitle);
    // The listener replaces any previous one on the button.
    this.confirmButton.setOnClickListener(onClickListener);
  }

  public final void setImageVisible(boolean visible) {
    if(visible) {
      this.imageView.setVisibility(View.VISIBLE);
    } else {
      // GONE also frees the image's space, unlike INVISIBLE.
      this.imageView.setVisibility(View.GONE);
    }
  }

  public final void show() {
    if(this.dialog != null) {
      this.dialog.show();
    }
  }

  public final void dismiss() {
    if(this.dialog != null) {
      this.dialog.dismiss();
    }
  }
}
