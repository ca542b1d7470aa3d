/*
 * Wraps the style picker pop-up layout in typed fields. Its LinearLayout root holds five state
 * icon buttons named for the head, bold, italic, Ul and Ol styles. Callers reach the buttons only
 * through an instance returned by inflate or bind. bind resolves all five by id in field order and
 * builds nothing if any is absent, so every field is non-null once a binding exists. getRoot
 * returns the LinearLayout for the caller to display.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutSelectStylePopBinding implements ViewBinding {
    public final StateIconFontTextView buttonHeadStyle;
    public final StateIconFontTextView buttonBoldStyle;
    public final StateIconFontTextView buttonItalicStyle;
    public final StateIconFontTextView buttonUlStyle;
    public final StateIconFontTextView buttonOlStyle;
    /**
     * Held privately and returned by getRoot; it is the same object passed to bind, cast to
     * LinearLayout.
     */
    private final LinearLayout rootView;

    private LayoutSelectStylePopBinding(LinearLayout rootView, StateIconFontTextView buttonHeadStyle, StateIconFontTextView buttonBoldStyle, StateIconFontTextView buttonItalicStyle, StateIconFontTextView buttonUlStyle, StateIconFontTextView buttonOlStyle) {
        this.rootView = rootView;
        this.buttonHeadStyle = buttonHeadStyle;
        this.buttonBoldStyle = buttonBoldStyle;
        this.buttonItalicStyle = buttonItalicStyle;
        this.buttonUlStyle = buttonUlStyle;
        this.buttonOlStyle = buttonOlStyle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutSelectStylePopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutSelectStylePopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent may be null and only lends layout params; the inflater never attaches, leaving
        // that to the addView below.
        View root = inflater.inflate(R.layout.layout_select_style_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutSelectStylePopBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // Each break leaves id at the failed lookup, so the thrown message names exactly one id
        // even when several views are missing.
        missingId:
        {
            id = R.id.buttonHeadStyle;
            StateIconFontTextView buttonHeadStyle = rootView.findViewById(id);
            if (buttonHeadStyle == null) {
                break missingId;
            }
            id = R.id.buttonBoldStyle;
            StateIconFontTextView buttonBoldStyle = rootView.findViewById(id);
            if (buttonBoldStyle == null) {
                break missingId;
            }
            id = R.id.buttonItalicStyle;
            StateIconFontTextView buttonItalicStyle = rootView.findViewById(id);
            if (buttonItalicStyle == null) {
                break missingId;
            }
            id = R.id.buttonUlStyle;
            StateIconFontTextView buttonUlStyle = rootView.findViewById(id);
            if (buttonUlStyle == null) {
                break missingId;
            }
            // Worked case: if the four earlier buttons exist but buttonOlStyle does not, id is
            // R.id.buttonOlStyle at the break and the message ends in id/buttonOlStyle.
            id = R.id.buttonOlStyle;
            StateIconFontTextView buttonOlStyle = rootView.findViewById(id);
            if (buttonOlStyle == null) {
                break missingId;
            }
            return new LayoutSelectStylePopBinding((LinearLayout) rootView, buttonHeadStyle, buttonBoldStyle, buttonItalicStyle, buttonUlStyle, buttonOlStyle);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
