/*
 * Wraps a title-less dialog with a title, a message and OK and Cancel buttons. The first
 * setTitleAndMessage call builds the dialog and its views lazily. The other setters,
 * hideCancelButton and disableCancel therefore need that call first, while show and dismiss do
 * nothing before it.
 */
package com.welnorex.cleanrobot.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.irobotix.whirlpool.R;

public final class MessageDialog {
  public Button cancelButton;
  public Button okButton;
  private Context context;
  private Dialog dialog;
  private TextView titleView;
  public TextView messageView;

  public MessageDialog(Context context) {
    this.dialog = null;
    this.context = null;
    this.context = context;
  }

  public final void setTitleAndMessage(String title, String message) {
    // Built once, so later calls only replace the texts. Touches outside the dialog never close
    // it.
    if(this.dialog == null) {
      this.dialog = new Dialog(this.context);
      this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.dialog.setContentView(R.layout.dialog_my);
      this.dialog.setCanceledOnTouchOutside(false);
      this.cancelButton = (Button)this.dialog.findViewById(R.id.my_dialog_btn_cancel);
      this.okButton = (Button)this.dialog.findViewById(R.id.my_dialog_btn_ok);
      this.titleView = (TextView)this.dialog.findViewById(R.id.my_dialog_title);
      this.messageView = (TextView)this.dialog.findViewById(R.id.my_dialog_tv_msg);
    }

    this.titleView.setText(title);
    this.messageView.setText(message);
  }

  public final void setMessageColor(int color) {
    // Takes a packed color int, not a resource id.
    this.messageView.setTextColor(color);
  }

  public final void setMessage(String msg) {
    this.messageView.setText(msg);
  }

  public final void setOkButton(String btnTitle, View.OnClickListener onClickListener) {
    this.okButton.setText(btnTitle);
    this.okButton.setOnClickListener(onClickListener);
  }

  public final void setCancelButton(String btnTitle, View.OnClickListener onClickListener) {
    this.cancelButton.setText(btnTitle);
    this.cancelButton.setOnClickListener(onClickListener);
  }

  public final void hideCancelButton() {
    // GONE also removes the button's space from the layout.
    this.cancelButton.setVisibility(View.GONE);
  }

  public final void disableCancel() {
    // Besides outside touches, this also stops the back key from closing the dialog.
    this.dialog.setCancelable(false);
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
