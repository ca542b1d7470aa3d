/*
 * Wraps a layout whose root is a plain View with no looked-up children, so the instance carries
 * only that root. inflate creates it, and bind accepts any non-null View because it does no cast.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

public final class ItemUsChartTcMainSpaceBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ItemUsChartTcMainSpaceBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUsChartTcMainSpaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUsChartTcMainSpaceBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params. With attachToParent true, parent must be non-null,
        // or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_us_chart_tc_main_space, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsChartTcMainSpaceBinding bind(@NonNull View rootView) {
        // There are no child IDs to check, so the only failure here is a null root. It is reported
        // as a NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemUsChartTcMainSpaceBinding(rootView);
    }
}
