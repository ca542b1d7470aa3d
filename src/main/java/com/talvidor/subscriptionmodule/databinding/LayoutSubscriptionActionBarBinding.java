/*
 * Gives typed access to the views of the subscription action bar layout, which is inflated
 * straight into a required parent. inflate attaches the layout's content to that parent and then
 * binds the parent itself. The parent therefore becomes the root, and the six views are looked up
 * beneath it. bind can also be called on any view that already contains those IDs.
 */
package com.talvidor.subscriptionmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.subscriptionmodule.R;

import java.util.Objects;

public final class LayoutSubscriptionActionBarBinding implements ViewBinding {
    public final IconFontTextView apiBtn;
    public final AppCompatImageView backBtn;
    public final LinearLayout container;
    public final IconFontTextView helpBtn;
    public final IconFontTextView historyBtn;
    /**
     * The view handed to bind; after inflate this is the parent ViewGroup, not a new child view.
     */
    private final View rootView;
    public final TalvidorTextView titleTv;

    private LayoutSubscriptionActionBarBinding(View view, IconFontTextView iconFontTextView, AppCompatImageView appCompatImageView, LinearLayout linearLayout, IconFontTextView iconFontTextView2, IconFontTextView iconFontTextView3, TalvidorTextView talvidorTextView) {
        this.rootView = view;
        this.apiBtn = iconFontTextView;
        this.backBtn = appCompatImageView;
        this.container = linearLayout;
        this.helpBtn = iconFontTextView2;
        this.historyBtn = iconFontTextView3;
        this.titleTv = talvidorTextView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static LayoutSubscriptionActionBarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // A parent is mandatory since the content is added directly to it; no overload inflates
        // detached.
        Objects.requireNonNull(viewGroup, "parent");
        // With a non-null parent this two-argument inflate attaches the content. Its return value
        // is not needed because bind receives viewGroup.
        layoutInflater.inflate(R.layout.layout_subscription_action_bar, viewGroup);
        return bind(viewGroup);
    }

    public static LayoutSubscriptionActionBarBinding bind(View view) {
        // As each lookup sets i first, a null result leaves i on the missing ID, which the
        // exception then reports.
        int i = R.id.apiBtn;
        IconFontTextView iconFontTextView = (IconFontTextView) view.findViewById(i);
        if (iconFontTextView != null) {
            i = R.id.backBtn;
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
            if (appCompatImageView != null) {
                i = R.id.container;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
                if (linearLayout != null) {
                    i = R.id.helpBtn;
                    IconFontTextView iconFontTextView2 = (IconFontTextView) view.findViewById(i);
                    if (iconFontTextView2 != null) {
                        i = R.id.historyBtn;
                        IconFontTextView iconFontTextView3 = (IconFontTextView) view.findViewById(i);
                        if (iconFontTextView3 != null) {
                            i = R.id.titleTv;
                            TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
                            if (talvidorTextView != null) {
                                // No cast is applied to view, so the root may be any View type.
                                return new LayoutSubscriptionActionBarBinding(view, iconFontTextView, appCompatImageView, linearLayout, iconFontTextView2, iconFontTextView3, talvidorTextView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
