/*
 * Binds the layout_base_post_detail layout, a LinearLayout root, to typed fields, one of which is
 * itself a LayoutPostTranslateBinding built from a child view. inflate creates the tree and passes
 * its root to bind; bind finds each required child by id, delegates the translateView child to
 * that nested binding, and builds this object from the results. A missing child ends in a
 * NullPointerException naming its id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.group.views.GroupLinkView;
import com.talvidor.postItem.view.FeedDetailItemFooterView;
import com.talvidor.postItem.view.FeedDetailItemHeaderView;

public final class LayoutBasePostDetailBinding implements ViewBinding {
    /**
     * Same object as postRoot: both are the View passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final FeedDetailItemFooterView feedDetailItemFooterView;

    @NonNull
    public final FeedDetailItemHeaderView feedDetailItemHeaderView;

    @NonNull
    public final FrameLayout llChildLayout;

    @NonNull
    public final CommunityRichTextView postContent;

    /**
     * Not found by id; bind assigns the root itself here, so it always equals getRoot().
     */
    @NonNull
    public final LinearLayout postRoot;

    /**
     * Holds a nested binding rather than a view; its own fields reach the children of the
     * translateView view.
     */
    @NonNull
    public final LayoutPostTranslateBinding translateView;

    @NonNull
    public final GroupLinkView tvBottomGroupView;

    private LayoutBasePostDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentContainer,
            @NonNull FeedDetailItemFooterView feedDetailItemFooterViewView,
            @NonNull FeedDetailItemHeaderView feedDetailItemHeaderViewView, @NonNull FrameLayout llChildLayout,
            @NonNull CommunityRichTextView postContent, @NonNull LinearLayout postRoot,
            @NonNull LayoutPostTranslateBinding translateView, @NonNull GroupLinkView tvBottomGroupView) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.feedDetailItemFooterView = feedDetailItemFooterViewView;
        this.feedDetailItemHeaderView = feedDetailItemHeaderViewView;
        this.llChildLayout = llChildLayout;
        this.postContent = postContent;
        this.postRoot = postRoot;
        this.translateView = translateView;
        this.tvBottomGroupView = tvBottomGroupView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBasePostDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBasePostDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach the root, so bind always receives the inflated LinearLayout
        // and never the parent.
        View root = inflater.inflate(R.layout.layout_base_post_detail, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here, before any view lookup.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBasePostDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.contentContainer;
            LinearLayout contentContainer = rootView.findViewById(id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.feedDetailItemFooterView;
            FeedDetailItemFooterView feedDetailItemFooterView = rootView.findViewById(id);
            if (feedDetailItemFooterView == null) {
                break missingId;
            }

            id = R.id.feedDetailItemHeaderView;
            FeedDetailItemHeaderView feedDetailItemHeaderView = rootView.findViewById(id);
            if (feedDetailItemHeaderView == null) {
                break missingId;
            }

            id = R.id.ll_child_layout;
            FrameLayout llChildLayout = rootView.findViewById(id);
            if (llChildLayout == null) {
                break missingId;
            }

            id = R.id.post_content;
            CommunityRichTextView postContent = rootView.findViewById(id);
            if (postContent == null) {
                break missingId;
            }

            // No lookup is made and id is not updated, so a root that is not a LinearLayout throws
            // ClassCastException here, not the named missing-view exception.
            LinearLayout postRoot = (LinearLayout) rootView;

            id = R.id.translateView;
            // Looked up as a plain View, since only the nested binding needs its concrete type.
            View translateView = rootView.findViewById(id);
            if (translateView == null) {
                break missingId;
            }
            // Runs only after translateView was found; any checks on its children are made by
            // LayoutPostTranslateBinding.bind, not by this method.
            LayoutPostTranslateBinding binding_translateView = LayoutPostTranslateBinding.bind(translateView);

            id = R.id.tv_bottom_group_view;
            // The last lookup: if this id is absent, every earlier child, including the nested
            // binding, has already been built and is discarded.
            GroupLinkView tvBottomGroupView = rootView.findViewById(id);
            if (tvBottomGroupView == null) {
                break missingId;
            }

            return new LayoutBasePostDetailBinding((LinearLayout) rootView, contentContainer, feedDetailItemFooterView,
                    feedDetailItemHeaderView, llChildLayout, postContent, postRoot, binding_translateView,
                    tvBottomGroupView);
        }
        // id holds whichever lookup failed first in the order above, and getResourceName turns it
        // into a "package:type/entry" name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
