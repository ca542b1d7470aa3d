/*
 * Binds a handicap line row whose root is a ConstraintLayout, under which bind finds a second
 * ConstraintLayout and three LinearLayout value slots. Both inflate overloads create the row
 * detached, optionally add it to parent, and pass it to bind, which finds the four children by ID
 * and fails on the first absent one.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

public final class LlHandicapLineV2Binding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Looked up by ID rather than taken from the root, unlike rootView, which is cast directly.
     */
    public final ConstraintLayout endLayout;

    public final LinearLayout value1View;

    public final LinearLayout value2View;

    public final LinearLayout value3View;

    private LlHandicapLineV2Binding(ConstraintLayout rootView, ConstraintLayout endLayout, LinearLayout value1View,
            LinearLayout value2View, LinearLayout value3View) {
        this.rootView = rootView;
        this.endLayout = endLayout;
        this.value1View = value1View;
        this.value2View = value2View;
        this.value3View = value3View;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LlHandicapLineV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; it is passed to inflate for layout
     * params without attaching, and addView attaches the row afterwards when requested.
     */
    public static LlHandicapLineV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ll_handicap_line_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LlHandicapLineV2Binding bind(View rootView) {
        // Returns on success; otherwise breaks out with the ID of the first missing required view.
        int id;
        missingId: {
            id = R.id.endLayout;
            ConstraintLayout endLayout = rootView.findViewById(id);
            if (endLayout == null) {
                break missingId;
            }

            id = R.id.value1View;
            LinearLayout value1View = rootView.findViewById(id);
            if (value1View == null) {
                break missingId;
            }

            id = R.id.value2View;
            LinearLayout value2View = rootView.findViewById(id);
            if (value2View == null) {
                break missingId;
            }

            id = R.id.value3View;
            LinearLayout value3View = rootView.findViewById(id);
            if (value3View == null) {
                break missingId;
            }

            // The cast happens after all four lookups, so a root that is not a ConstraintLayout
            // surfaces as ClassCastException only when every child was found.
            return new LlHandicapLineV2Binding((ConstraintLayout) rootView, endLayout, value1View, value2View,
                    value3View);
        }
        // id holds whichever of endLayout, value1View, value2View and value3View failed first,
        // checked in that order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
