/*
 * Builds a view from a context; the quantity field passes it to its keyboard popup.
 */
package com.talvidor.commonmodule.views.edittext;

import android.content.Context;
import android.view.View;

public interface FrequentlyQuantityViewFactory {
    View createFrequentlyQuantityView(Context context);
}
