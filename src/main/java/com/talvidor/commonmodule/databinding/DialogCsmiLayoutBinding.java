/*
 * Binds a dialog layout holding a RelativeLayout, a content background, two action views, a title
 * image, a close icon, and title and description texts. inflate creates the tree and passes its
 * root to bind, which looks up eight views by ID in a fixed order and builds the binding only when
 * all are present. Two RelativeLayout references come from different sources: the private
 * rootView_ field, returned by getRoot, holds the cast argument of bind, while the public rootView
 * field holds whichever view carries R.id.root_view. Whether they are the same object depends on
 * the layout, not on this code.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;

public final class DialogCsmiLayoutBinding implements ViewBinding {
    /**
     * Backs getRoot; set from the bind argument, not from an ID lookup.
     */
    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final LinearLayout contentBg;

    @NonNull
    public final SubmitButton llGet;

    @NonNull
    public final GradientFrameLayout llOk;

    /**
     * Set from the R.id.root_view lookup in bind, so it need not be the view returned by
     * getRoot().
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView titleBg;

    @NonNull
    public final IconFontTextView tvClose;

    @NonNull
    public final TalvidorTextView txDesc;

    @NonNull
    public final TalvidorTextView txTitle;

    private DialogCsmiLayoutBinding(@NonNull RelativeLayout rootView_, @NonNull LinearLayout contentBg,
            @NonNull SubmitButton llGet, @NonNull GradientFrameLayout llOk, @NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView titleBg, @NonNull IconFontTextView tvClose, @NonNull TalvidorTextView txDesc,
            @NonNull TalvidorTextView txTitle) {
        this.rootView_ = rootView_;
        this.contentBg = contentBg;
        this.llGet = llGet;
        this.llOk = llOk;
        this.rootView = rootView;
        this.titleBg = titleBg;
        this.tvClose = tvClose;
        this.txDesc = txDesc;
        this.txTitle = txTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static DialogCsmiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCsmiLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach, so it returns the layout root for bind; attaching is left
        // to addView, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_csmi_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCsmiLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it on the first missing view; e.g. with
        // tv_close missing, content_bg through title_bg resolve, id stays at R.id.tv_close, and
        // tx_desc and tx_title are never searched.
        missingId: {
            id = R.id.content_bg;
            LinearLayout contentBg = rootView.findViewById(id);
            if (contentBg == null) {
                break missingId;
            }

            id = R.id.ll_get;
            SubmitButton llGet = rootView.findViewById(id);
            if (llGet == null) {
                break missingId;
            }

            id = R.id.ll_ok;
            GradientFrameLayout llOk = rootView.findViewById(id);
            if (llOk == null) {
                break missingId;
            }

            // The names cross over here: this local rootView_ is the view found by R.id.root_view
            // and becomes the public rootView field, while the parameter rootView is cast and
            // becomes the private rootView_ field; findViewById also matches the root itself, so
            // if the root carries this ID both fields hold one view.
            id = R.id.root_view;
            RelativeLayout rootView_ = rootView.findViewById(id);
            if (rootView_ == null) {
                break missingId;
            }

            id = R.id.title_bg;
            AppCompatImageView titleBg = rootView.findViewById(id);
            if (titleBg == null) {
                break missingId;
            }

            id = R.id.tv_close;
            IconFontTextView tvClose = rootView.findViewById(id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tx_desc;
            TalvidorTextView txDesc = rootView.findViewById(id);
            if (txDesc == null) {
                break missingId;
            }

            id = R.id.tx_title;
            TalvidorTextView txTitle = rootView.findViewById(id);
            if (txTitle == null) {
                break missingId;
            }

            // The cast runs only after all eight lookups succeed, so a root of another type throws
            // ClassCastException rather than the missing-view error.
            return new DialogCsmiLayoutBinding((RelativeLayout) rootView, contentBg, llGet, llOk, rootView_, titleBg,
                    tvClose, txDesc, txTitle);
        }
        // Reached only through a break; the message carries the package:id/name form of the
        // missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
