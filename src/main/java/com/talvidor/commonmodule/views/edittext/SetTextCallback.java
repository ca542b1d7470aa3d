package com.talvidor.commonmodule.views.edittext;

/**
 * Takes the text that the order keyboard of a field produced and puts it, adjusted, into the field.
 */
public interface SetTextCallback {
    void setAdjustText(String text);
}
