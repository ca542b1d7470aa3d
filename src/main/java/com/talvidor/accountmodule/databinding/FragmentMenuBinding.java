/*
 * Holds typed references to the views of the fragment_menu layout, such as a RecyclerView, a
 * ViewStub and several text and image views. inflate builds the tree and passes the root to bind,
 * and bind may also be called on an existing tree. bind resolves eleven ids in order and stops at
 * the first missing one with a NullPointerException naming it. Only after all eleven succeed does
 * it cast the root to ConstraintLayout while creating the instance.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.views.UserSocialCounterView;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;

public final class FragmentMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView brokerAccountTv;

    @NonNull
    public final IconFontTextView ivMore;

    @NonNull
    public final GradientView menuCardBgView;

    @NonNull
    public final BottomShadowDivView menuCardShadowView;

    /**
     * Refers to the ViewStub placeholder; ViewStub.inflate removes the stub from the tree and puts
     * the inflated layout in its place, so this field keeps pointing at the detached stub and not
     * at the inflated content.
     */
    @NonNull
    public final ViewStub promotionViewStub;

    @NonNull
    public final RecyclerView shortcutList;

    @NonNull
    public final TalvidorTextView shortcutTitleTv;

    @NonNull
    public final UserSocialCounterView socialCounterView;

    @NonNull
    public final RoundedImageView userAvatarIv;

    /**
     * Unlike the root, this ConstraintLayout is a separate child found by its own id.
     */
    @NonNull
    public final ConstraintLayout userInfoContainer;

    @NonNull
    public final TalvidorTextView userNameTv;

    /**
     * Private and called only by bind once every lookup succeeded, so each field is non-null.
     */
    private FragmentMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull TalvidorTextView brokerAccountTv, @NonNull IconFontTextView ivMore,
            @NonNull GradientView menuCardBgView, @NonNull BottomShadowDivView menuCardShadowView,
            @NonNull ViewStub promotionViewStub, @NonNull RecyclerView shortcutList,
            @NonNull TalvidorTextView shortcutTitleTv,
            @NonNull UserSocialCounterView socialCounterView, @NonNull RoundedImageView userAvatarIv,
            @NonNull ConstraintLayout userInfoContainer, @NonNull TalvidorTextView userNameTv) {
        this.rootView = rootView;
        this.brokerAccountTv = brokerAccountTv;
        this.ivMore = ivMore;
        this.menuCardBgView = menuCardBgView;
        this.menuCardShadowView = menuCardShadowView;
        this.promotionViewStub = promotionViewStub;
        this.shortcutList = shortcutList;
        this.shortcutTitleTv = shortcutTitleTv;
        this.socialCounterView = socialCounterView;
        this.userAvatarIv = userAvatarIv;
        this.userInfoContainer = userInfoContainer;
        this.userNameTv = userNameTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false); no parent means the root's layout_ attributes
     * are not applied.
     */
    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation; when attachToParent is true it must
     * be non-null, because attaching is done by parent.addView.
     */
    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Because the stub's id is required, bind has to run on a tree whose promotionViewStub has not
     * yet been inflated; once inflated, the stub itself is gone from the tree.
     */
    @NonNull
    public static FragmentMenuBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check leaves this labeled block with id naming the missing view; full
        // success returns from inside.
        missingId: {
            id = R.id.brokerAccountTv;
            // findViewById checks rootView and then its descendants and returns the first match.
            TalvidorTextView brokerAccountTv = (TalvidorTextView) rootView.findViewById(id);
            if (brokerAccountTv == null) {
                break missingId;
            }

            id = R.id.ivMore;
            IconFontTextView ivMore = (IconFontTextView) rootView.findViewById(id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.menuCardBgView;
            GradientView menuCardBgView = (GradientView) rootView.findViewById(id);
            if (menuCardBgView == null) {
                break missingId;
            }

            id = R.id.menuCardShadowView;
            BottomShadowDivView menuCardShadowView = (BottomShadowDivView) rootView.findViewById(id);
            if (menuCardShadowView == null) {
                break missingId;
            }

            id = R.id.promotionViewStub;
            ViewStub promotionViewStub = (ViewStub) rootView.findViewById(id);
            if (promotionViewStub == null) {
                break missingId;
            }

            id = R.id.shortcutList;
            RecyclerView shortcutList = (RecyclerView) rootView.findViewById(id);
            if (shortcutList == null) {
                break missingId;
            }

            id = R.id.shortcutTitleTv;
            TalvidorTextView shortcutTitleTv = (TalvidorTextView) rootView.findViewById(id);
            if (shortcutTitleTv == null) {
                break missingId;
            }

            id = R.id.socialCounterView;
            UserSocialCounterView socialCounterView = (UserSocialCounterView) rootView.findViewById(id);
            if (socialCounterView == null) {
                break missingId;
            }

            id = R.id.userAvatarIv;
            RoundedImageView userAvatarIv = (RoundedImageView) rootView.findViewById(id);
            if (userAvatarIv == null) {
                break missingId;
            }

            id = R.id.userInfoContainer;
            ConstraintLayout userInfoContainer = (ConstraintLayout) rootView.findViewById(id);
            if (userInfoContainer == null) {
                break missingId;
            }

            id = R.id.userNameTv;
            TalvidorTextView userNameTv = (TalvidorTextView) rootView.findViewById(id);
            if (userNameTv == null) {
                break missingId;
            }

            // The root is cast only here, after all eleven lookups, so a root of another class
            // surfaces as ClassCastException only when every child id was found.
            return new FragmentMenuBinding((ConstraintLayout) rootView, brokerAccountTv, ivMore,
                    menuCardBgView, menuCardShadowView, promotionViewStub, shortcutList,
                    shortcutTitleTv, socialCounterView, userAvatarIv, userInfoContainer,
                    userNameTv);
        }
        // Example: if socialCounterView is missing, the seven lookups before it pass, id holds
        // R.id.socialCounterView, and getResourceName supplies its package:id/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
