/*
 * Shows a bottom sheet where the user types a number, and on a button tap or a keyboard submit
 * action it parses the text with the default-locale NumberFormat. Only a positive result closes
 * the sheet: the keyboard is hidden, the listener passed to setData receives the value, and the
 * sheet is dismissed. setData should be called before the sheet is shown, since onCreate only
 * fills in a missing context and never a listener.
 */
package com.miremex.automator.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.miremex.automator.R;
import com.miremex.automator.listeners.NumberChangeListener;
import com.miremex.automator.utils.KeyboardUtil;

import java.text.NumberFormat;
import java.text.ParseException;

public class NumberPadFragment extends BottomSheetDialogFragment {

    private AppCompatEditText txt;
    private AppCompatImageButton btn_new_call;
    private NumberChangeListener numberChangeListener;

    Context context;

    public NumberPadFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the listener that submit notifies. If this is never called, a valid submit still
     * hides the keyboard and dismisses, but no value is delivered.
     */
    public void setData(Context context,NumberChangeListener handler){
        this.context= context;
        this.numberChangeListener= handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet the system recreates has not had setData called again; its own context stands in.
        if (context == null) {
            context = getContext();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.number_sheet, container, false);
        txt = view.findViewById(R.id.txt);
        btn_new_call = view.findViewById(R.id.btn_new_call);
        btn_new_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(view);
            }
        });
        txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts IME search or done actions, or the key-down half of a hardware Enter
                // press, so the matching key-up does not submit a second time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    submit(textView);
                    // Returning true consumes the action so the editor's default handling does not
                    // also run.
                    return true;
                }
                return false;
            }
        });
        // Short delay so the sheet is laid out before the keyboard is shown
        new Handler().postDelayed(new Runnable() {
            public void run() {
                txt.requestFocus();
                KeyboardUtil.showKeyboardTo(context,txt);
            }
        },30);

        return view;
    }
    private void submit(View textView){
        int numericValue= getNumericValue();
        // Zero, negative or unparsable input (all of which end up at or below 0) leaves the sheet
        // open with the keyboard up and sends no callback.
        if (numericValue>0){
            KeyboardUtil.hideKeyboardFrom(context,textView);
            if (numberChangeListener!=null){
                numberChangeListener.onNumberChanged(numericValue);
            }
            dismiss();
        }
    }
    private int getNumericValue(){
        int parsedInt = 0;
        try {
            // parse reads the longest leading number and grouping follows the default locale, so
            // in a US locale "1,234" gives 1234 and "12abc" gives 12. intValue then truncates
            // "3.7" to 3. An empty field throws ParseException.
            Number number = NumberFormat.getInstance().parse(txt.getText() != null ? txt.getText().toString() : "0");
            parsedInt = number.intValue();
        } catch (ParseException e) {
            // A parse failure is only logged and leaves parsedInt at 0, which submit rejects.
            e.printStackTrace();
        }
        return parsedInt;

    }
}
