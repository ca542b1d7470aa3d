/*
 * A themed Dialog whose back key does nothing instead of cancelling it.
 */
package com.talvidor.commonmodule.dialog

import android.app.Dialog
import android.content.Context

class NonCancelableDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    //拦截返回键
    override fun onBackPressed() {
    }

}
