/*
 * Wraps the post-edit function button layout so callers can set the icon and text through typed
 * fields. Its LinearLayout root holds a state icon view and a label. Inflating always goes through
 * bind, which resolves the icon first and the label second. It constructs the holder only if both
 * exist, and getRoot returns the LinearLayout itself.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutPostEditFunctionButtonBinding implements ViewBinding {
    public final StateIconFontTextView postPanelButtonIcon;
    public final TalvidorTextView postPanelButtonTv;
    private final LinearLayout rootView;

    private LayoutPostEditFunctionButtonBinding(LinearLayout rootView, StateIconFontTextView postPanelButtonIcon, TalvidorTextView postPanelButtonTv) {
        this.rootView = rootView;
        this.postPanelButtonIcon = postPanelButtonIcon;
        this.postPanelButtonTv = postPanelButtonTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutPostEditFunctionButtonBinding inflate(LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching; the caller must add getRoot to a
        // container to show it.
        return inflate(inflater, null, false);
    }

    public static LayoutPostEditFunctionButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_post_edit_function_button, parent, false);
        // addView on a null parent throws NullPointerException, so attachToParent true needs a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutPostEditFunctionButtonBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            id = R.id.postPanelButtonIcon;
            StateIconFontTextView postPanelButtonIcon = rootView.findViewById(id);
            if (postPanelButtonIcon == null) {
                break missingId;
            }
            // Reached only when the icon was found; a missing label leaves id at
            // R.id.postPanelButtonTv for the message.
            id = R.id.postPanelButtonTv;
            TalvidorTextView postPanelButtonTv = rootView.findViewById(id);
            if (postPanelButtonTv == null) {
                break missingId;
            }
            return new LayoutPostEditFunctionButtonBinding((LinearLayout) rootView, postPanelButtonIcon, postPanelButtonTv);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
