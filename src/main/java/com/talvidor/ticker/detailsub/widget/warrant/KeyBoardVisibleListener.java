/*
 * Callbacks fired when a warrant field is selected and when input is confirmed.
 */
package com.talvidor.ticker.detailsub.widget.warrant;

import android.widget.EditText;

public interface KeyBoardVisibleListener {
    void onConfirm();
    void onEditTextSelected(EditText editText);

}
