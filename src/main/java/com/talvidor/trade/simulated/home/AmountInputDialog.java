/*
 * Shows a dialog that takes an amount from an EditText and keeps the host activity in landscape
 * while it is open. Closing it resets the requested orientation to unspecified. show() raises the
 * soft keyboard after a short delay. It also replaces the positive button's click handling, so the
 * dialog only closes and reports to the listener when the amount, with commas removed, lies
 * between 1 and 100000000.
 */
package com.talvidor.trade.simulated.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.ktx.permission.ContextKt;

public class AmountInputDialog extends AlertDialog {

    private EditText amountEdit;
    /**
     * Receives the accepted amount. It may be null, in which case a valid confirmation just closes
     * the dialog.
     */
    private OnAmountConfirmListener listener;

    public interface OnAmountConfirmListener {
        /**
         * The amount arrives without grouping commas, e.g. "1,500" becomes "1500".
         */
        void onConfirm(String amount);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window goes away, and any failure is only printed, so
        // the dismissal still completes.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = ContextKt.findActivity(getContext());
        if(activity != null){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // super.show() must come first, because AlertDialog creates its buttons during show and
        // getButton below would not find the positive button before then.
        super.show();
        Activity activity = ContextKt.findActivity(getContext());
        if(activity != null){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The 300 ms delay gives the dialog window time to attach before the keyboard is
        // requested. Failures here are ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(amountEdit, InputMethodManager.SHOW_FORCED);
                } catch (Exception e) {
                }

            }
        }, 300);
        // Setting the button's own listener replaces AlertDialog's automatic dismiss, so invalid
        // input leaves the dialog open.
        getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = amountEdit.getText().toString().replaceAll(",", "");
                // Values outside 1 to 100000000 are silently rejected. For example, "0.5" returns
                // here, while "250,000" becomes 250000 and passes.
                if (NumberUtils.parseDouble(amount) < 1 || NumberUtils.parseDouble(amount) > 100000000) {
                    return;
                }
                // The dialog is dismissed before the callback, so the keyboard is hidden and the
                // orientation released before the listener acts.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(amount);
                }
            }
        });
    }

    protected AmountInputDialog() {
        super(null);
    }
}
