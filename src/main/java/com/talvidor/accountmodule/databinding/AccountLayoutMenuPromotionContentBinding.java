/*
 * Gives typed access to the views of the account_layout_menu_promotion_content layout. Both
 * inflate overloads build the view tree and pass its root to bind. bind resolves the three child
 * views once, in a fixed order. It either returns a binding whose public fields are all non-null
 * or throws on the first child it cannot find. The root ConstraintLayout is exposed twice, as
 * getRoot() and as promotionContent.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class AccountLayoutMenuPromotionContentBinding implements ViewBinding {
    /**
     * Same object as promotionContent, because bind takes both from the root it is given.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout promotionContent;

    @NonNull
    public final RecyclerView promotionListView;

    @NonNull
    public final IconFontTextView promotionMoreIv;

    @NonNull
    public final TalvidorTextView promotionTitleTv;

    /**
     * Private, so instances come only from bind, which has already checked each argument.
     */
    private AccountLayoutMenuPromotionContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout promotionContent, @NonNull RecyclerView promotionListView,
            @NonNull IconFontTextView promotionMoreIv, @NonNull TalvidorTextView promotionTitleTv) {
        this.rootView = rootView;
        this.promotionContent = promotionContent;
        this.promotionListView = promotionListView;
        this.promotionMoreIv = promotionMoreIv;
        this.promotionTitleTv = promotionTitleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountLayoutMenuPromotionContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountLayoutMenuPromotionContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when a parent is given, so the parent only
        // supplies layout parameters and attaching happens in the separate step below. When
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.account_layout_menu_promotion_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountLayoutMenuPromotionContentBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // No lookup is needed here because the root itself is this view. The cast runs before
            // any child lookup and throws ClassCastException if the root is not a
            // ConstraintLayout.
            ConstraintLayout promotionContent = (ConstraintLayout) rootView;

            id = R.id.promotionListView;
            RecyclerView promotionListView = rootView.findViewById(id);
            if (promotionListView == null) {
                break missingId;
            }

            id = R.id.promotionMoreIv;
            IconFontTextView promotionMoreIv = rootView.findViewById(id);
            if (promotionMoreIv == null) {
                break missingId;
            }

            id = R.id.promotionTitleTv;
            TalvidorTextView promotionTitleTv = rootView.findViewById(id);
            if (promotionTitleTv == null) {
                break missingId;
            }

            return new AccountLayoutMenuPromotionContentBinding((ConstraintLayout) rootView, promotionContent,
                    promotionListView, promotionMoreIv, promotionTitleTv);
        }
        // Every break follows an assignment to id, so id names the lookup that failed. For
        // example, if promotionMoreIv is absent, id is R.id.promotionMoreIv, and its full
        // package:type/entry resource name ends up in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
