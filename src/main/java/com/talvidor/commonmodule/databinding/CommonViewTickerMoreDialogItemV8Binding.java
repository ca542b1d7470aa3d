/*
 * Wraps one inflated menu-item layout in an object holding typed references to its icon view, its
 * gradient text view and its label, so callers can reach them without their own lookups. Either
 * inflate method builds the view tree and hands its root to bind, which resolves each child by ID
 * once and stops at the first one that is absent. bind can also be called on a tree inflated
 * elsewhere, as long as its root is a GradientConstraintLayout. The view returned by getRoot is
 * the same object that was passed to bind.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;

public final class CommonViewTickerMoreDialogItemV8Binding implements ViewBinding {
    @NonNull
    private final GradientConstraintLayout rootView;

    @NonNull
    public final IconFontTextView menuIcon;

    @NonNull
    public final GradientTextView menuIconNew;

    @NonNull
    public final TalvidorTextView menuText;

    private CommonViewTickerMoreDialogItemV8Binding(@NonNull GradientConstraintLayout rootView,
            @NonNull IconFontTextView menuIcon, @NonNull GradientTextView menuIconNew,
            @NonNull TalvidorTextView menuText) {
        this.rootView = rootView;
        this.menuIcon = menuIcon;
        this.menuIconNew = menuIconNew;
        this.menuText = menuText;
    }

    @Override
    @NonNull
    public GradientConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonViewTickerMoreDialogItemV8Binding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // layout size attributes are not applied; use the three-argument form with the intended
        // parent to keep them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonViewTickerMoreDialogItemV8Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root rather than the
        // parent, and bind receives the right view; when attachToParent is true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.common_view_ticker_more_dialog_item_v8, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonViewTickerMoreDialogItemV8Binding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each search, so a break leaves id naming the first view not found;
        // e.g. with menu_icon present and menu_icon_new absent, id ends at R.id.menu_icon_new and
        // menu_text is never searched.
        missingId: {
            id = R.id.menu_icon;
            IconFontTextView menuIcon = rootView.findViewById(id);
            if (menuIcon == null) {
                break missingId;
            }

            id = R.id.menu_icon_new;
            GradientTextView menuIconNew = rootView.findViewById(id);
            if (menuIconNew == null) {
                break missingId;
            }

            id = R.id.menu_text;
            TalvidorTextView menuText = rootView.findViewById(id);
            if (menuText == null) {
                break missingId;
            }

            // The root is cast, not searched, so a root of another type throws ClassCastException
            // rather than the missing-view error.
            return new CommonViewTickerMoreDialogItemV8Binding((GradientConstraintLayout) rootView, menuIcon,
                    menuIconNew, menuText);
        }
        // Reached only through a break; getResourceName turns the int ID into its package:id/name
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
