/*
 * Shows an info dialog with an optional header, a scrollable message and an OK button. The
 * constructors only store the text, which onCreate places into the views after setting the layout.
 * Pressing OK dismisses the dialog and then calls each registered OK listener in the order added.
 */
package com.miremex.automator.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miremex.automator.R;

import java.util.ArrayList;
import java.util.List;

public class DialogInfo extends CustomDialog {
    /**
     * Both strings start empty, so the trim check in onCreate works when the one-argument
     * constructor leaves the header unset.
     */
    private String message = "";
    private String headerTxt = "";

    private List<OnKEYOkListener> onOkList = new ArrayList<OnKEYOkListener>();

    public DialogInfo(Context context, String message) {
        super(context);
        this.message = message;
    }

    public DialogInfo(Context context, String dialogHeader, String message, OnKEYOkListener onOkListener) {
        super(context);
        this.headerTxt = dialogHeader;
        this.message = message;

        // A null listener passed here is ignored by setOnKEYOkListener.
        setOnKEYOkListener(onOkListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_info);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        // A blank or whitespace-only header leaves the layout's own header text in place.
        if (!headerTxt.trim().isEmpty()) {
            setDialogHeaderText(headerTxt);
        }
        setDialogMessage(message);

        // close the dialog and notify the listeners
        Button btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so listeners run after it has closed.
                dismiss();
                runOnOk();
            }
        });
    }

    private void setDialogHeaderText(String textHeader) {
        TextView tv = findViewById(R.id.msg_header_txt);
        tv.setText(textHeader);

    }

    private void setDialogMessage(String message) {
        TextView tv = findViewById(R.id.message_tv);
        tv.setText(message);
        // Making the view scrollable lets a long message fit in the dialog; any exception here is
        // ignored, and the message is still set.
        try {
            tv.setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception e) {

        }
    }

    private void setOnKEYOkListener(OnKEYOkListener listener){
        // A null listener is dropped, so runOnOk never calls through null.
        if(listener != null){
            onOkList.add(listener);
        }
    }


    private void runOnOk(){
        for (OnKEYOkListener listener : onOkList){
            listener.onOk();
        }
    }
}
