/*
 * Gives typed, null-checked access to the views of the layout_user_follow_info_view layout, whose
 * root is a LinearLayout. Callers either inflate the layout through one of the inflate overloads,
 * which hand the new root to bind, or call bind directly on a view tree they already hold. bind
 * resolves twelve child views by id in a fixed order. It then either builds the binding from all
 * of them or throws, naming the first one absent. The binding only keeps these view references and
 * holds no other state.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutUserFollowInfoViewBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot; it is the same view that was passed to bind, cast
     * to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout followersLl;

    @NonNull
    public final LinearLayout followingLl;

    @NonNull
    public final LinearLayout llFavorite;

    @NonNull
    public final LinearLayout posttotalLl;

    @NonNull
    public final TalvidorTextView tvFavorite;

    @NonNull
    public final TalvidorTextView tvFavoriteTitle;

    @NonNull
    public final TalvidorTextView txFollowers;

    @NonNull
    public final TalvidorTextView txFollowersTitle;

    @NonNull
    public final TalvidorTextView txFollowing;

    @NonNull
    public final TalvidorTextView txFollowingTitle;

    @NonNull
    public final TalvidorTextView txPostTotal;

    @NonNull
    public final TalvidorTextView txPostTotalTitle;

    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * was found and non-null.
     */
    private LayoutUserFollowInfoViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout followersLl,
            @NonNull LinearLayout followingLl, @NonNull LinearLayout llFavorite, @NonNull LinearLayout posttotalLl,
            @NonNull TalvidorTextView tvFavorite, @NonNull TalvidorTextView tvFavoriteTitle,
            @NonNull TalvidorTextView txFollowers, @NonNull TalvidorTextView txFollowersTitle,
            @NonNull TalvidorTextView txFollowing, @NonNull TalvidorTextView txFollowingTitle,
            @NonNull TalvidorTextView txPostTotal, @NonNull TalvidorTextView txPostTotalTitle) {
        this.rootView = rootView;
        this.followersLl = followersLl;
        this.followingLl = followingLl;
        this.llFavorite = llFavorite;
        this.posttotalLl = posttotalLl;
        this.tvFavorite = tvFavorite;
        this.tvFavoriteTitle = tvFavoriteTitle;
        this.txFollowers = txFollowers;
        this.txFollowersTitle = txFollowersTitle;
        this.txFollowing = txFollowing;
        this.txFollowingTitle = txFollowingTitle;
        this.txPostTotal = txPostTotal;
        this.txPostTotalTitle = txPostTotalTitle;
    }

    /**
     * Returns the LinearLayout type rather than plain View, so callers can use it as a layout
     * without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from a container; a later addView
     * without params falls back to that parent's default LayoutParams.
     */
    @NonNull
    public static LayoutUserFollowInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutUserFollowInfoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, even when attaching, so the returned View is the layout's
        // own root rather than the parent; a non-null parent still supplies LayoutParams for that
        // root.
        View root = inflater.inflate(R.layout.layout_user_follow_info_view, parent, false);
        // Attaching needs a non-null parent: with attachToParent true, parent must not be null,
        // because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds the layout's root rather than the parent, so lookups cover only this layout's own
        // views.
        return bind(root);
    }

    @NonNull
    public static LayoutUserFollowInfoViewBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its resource name.
        int id;
        // The labelled block lets each failed lookup jump past the constructor call straight to
        // the throw below; at that point id still holds the resource id of the lookup that failed.
        missingId: {
            id = R.id.followers_ll;
            // findViewById searches rootView and its descendants, and the assignment casts the
            // result; a view with this id but another type therefore throws ClassCastException
            // instead of being reported as missing.
            LinearLayout followersLl = rootView.findViewById(id);
            if (followersLl == null) {
                break missingId;
            }

            id = R.id.following_ll;
            LinearLayout followingLl = rootView.findViewById(id);
            if (followingLl == null) {
                break missingId;
            }

            id = R.id.ll_favorite;
            LinearLayout llFavorite = rootView.findViewById(id);
            if (llFavorite == null) {
                break missingId;
            }

            id = R.id.posttotal_ll;
            LinearLayout posttotalLl = rootView.findViewById(id);
            if (posttotalLl == null) {
                break missingId;
            }

            id = R.id.tv_favorite;
            TalvidorTextView tvFavorite = rootView.findViewById(id);
            if (tvFavorite == null) {
                break missingId;
            }

            id = R.id.tv_favorite_title;
            TalvidorTextView tvFavoriteTitle = rootView.findViewById(id);
            if (tvFavoriteTitle == null) {
                break missingId;
            }

            id = R.id.tx_followers;
            TalvidorTextView txFollowers = rootView.findViewById(id);
            if (txFollowers == null) {
                break missingId;
            }

            id = R.id.tx_followers_title;
            TalvidorTextView txFollowersTitle = rootView.findViewById(id);
            if (txFollowersTitle == null) {
                break missingId;
            }

            id = R.id.tx_following;
            TalvidorTextView txFollowing = rootView.findViewById(id);
            if (txFollowing == null) {
                break missingId;
            }

            id = R.id.tx_following_title;
            TalvidorTextView txFollowingTitle = rootView.findViewById(id);
            if (txFollowingTitle == null) {
                break missingId;
            }

            id = R.id.tx_post_total;
            TalvidorTextView txPostTotal = rootView.findViewById(id);
            if (txPostTotal == null) {
                break missingId;
            }

            id = R.id.tx_post_total_title;
            TalvidorTextView txPostTotalTitle = rootView.findViewById(id);
            if (txPostTotalTitle == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; the cast requires rootView itself to
            // be a LinearLayout, otherwise a ClassCastException is thrown here.
            return new LayoutUserFollowInfoViewBinding((LinearLayout) rootView, followersLl, followingLl, llFavorite,
                    posttotalLl, tvFavorite, tvFavoriteTitle, txFollowers, txFollowersTitle, txFollowing,
                    txFollowingTitle, txPostTotal, txPostTotalTitle);
        }
        // getResourceName returns the full package:type/entry name. For example, a layout lacking
        // tx_followers passes the first six lookups and produces a message ending in
        // id/tx_followers.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
