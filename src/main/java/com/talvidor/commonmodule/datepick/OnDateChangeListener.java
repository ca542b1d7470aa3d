/*
 * Callback that receives a Date when the selection changes.
 */
package com.talvidor.commonmodule.datepick;

import java.util.Date;

public interface OnDateChangeListener {
    void onChanged(Date d);
}
