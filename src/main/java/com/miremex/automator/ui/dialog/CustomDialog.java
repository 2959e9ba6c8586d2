/*
 * Provides a Dialog subclass that passes the three Dialog constructors straight through, plus
 * nested callback interfaces for OK and cancel actions; DialogInfo notifies OnKEYOkListener.
 */
package com.miremex.automator.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public interface OnKEYCancelListener {
        public void onCancel();
    }

    public interface OnKEYOkListenerWithString {
        public void onOk(String data);
    }

    public interface OnKEYOkListener {
        public void onOk();
    }
}
