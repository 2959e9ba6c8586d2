/*
 * Static helpers that build a DialogInfo with a header and a message and show it at once. The
 * overloads differ in the header (the info or error caption from resources), in taking a resource
 * id or a string, and in passing a listener, and every path ends in showDialog. Only the overloads
 * that take a cancelable flag can make the dialog cancelable; all the others pass false.
 */
package com.miremex.automator.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.miremex.automator.R;
import com.miremex.automator.utils.StringUtil;

public class ShowDialog{

    public static void showDialog(Context context, String headerTxt, String msg, CustomDialog.OnKEYOkListener onOkListener, boolean cancelable){
        // A null message is shown as the literal text "null" instead of failing.
        String text = "null";

        if(msg != null){
            text = msg;
        }

        Dialog dialog = new DialogInfo(context, headerTxt, text, onOkListener);
        dialog.setCancelable(cancelable);
        // A newly built dialog is never already showing, so show() runs on every call.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void show(Context context, String headerTxt, String msg, CustomDialog.OnKEYOkListener onOkListener,boolean cancelable){
        showDialog(context, headerTxt, msg, onOkListener, cancelable);
    }

    public static void show(Context context, String headerTxt, String msg, CustomDialog.OnKEYOkListener onOkListener){
        showDialog(context, headerTxt, msg, onOkListener, false);
    }


    public static void showInfoMsg(Context context, String msg, CustomDialog.OnKEYOkListener onOkListener){
        // The header is the info caption string; the listener may be null, because DialogInfo
        // drops null listeners.
        show(context, StringUtil.getStringFromResource(context, R.string.info_cap), msg, onOkListener);
    }

    public static void showInfoMsg(Context context, String msg){
        showInfoMsg(context, msg,null);
    }

    public static void showInfoMsg(Context context, int msgID){
        // A resource id is first turned into its string and then handled as in the string
        // overload.
        showInfoMsg(context, StringUtil.getStringFromResource(context, msgID));
    }

    public static void showInfoMsg(Context context, int msgID, CustomDialog.OnKEYOkListener onOkListener){
        showInfoMsg(context, StringUtil.getStringFromResource(context, msgID), onOkListener);
    }


    public static void showErrorMsg(Context context, String msg, CustomDialog.OnKEYOkListener onOkListener){
        show(context , StringUtil.getStringFromResource(context, R.string.error_cap_), msg, onOkListener);
    }

    /**
     * This behaves the same as showErrorMsg with a listener, since both pass false for cancelable.
     */
    public static void showNonCancelableErrorMsg(Context context, String msg, CustomDialog.OnKEYOkListener onOkListener){
        show(context , StringUtil.getStringFromResource(context, R.string.error_cap_), msg, onOkListener, false);
    }

    public static void showErrorMsg(Context context, int msgID){
        showErrorMsg(context, StringUtil.getStringFromResource(context, msgID));
    }

    public static void showErrorMsg(Context context, int msgID, CustomDialog.OnKEYOkListener onOkListener){
        showErrorMsg(context, StringUtil.getStringFromResource(context, msgID), onOkListener);
    }

    public static void showErrorMsg(Context context, String msg){
        // Error dialogs without a listener just close on OK.
        showErrorMsg(context, msg,null);
    }

}
