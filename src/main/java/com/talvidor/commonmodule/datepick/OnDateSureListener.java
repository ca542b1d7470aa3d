/*
 * Callback that receives the Date the user confirmed.
 */
package com.talvidor.commonmodule.datepick;

import java.util.Date;

public interface OnDateSureListener {
    void onSure(Date d);
}
