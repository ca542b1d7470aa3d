/*
 * Binds the fragment_enterprise_faq_detail layout to typed fields: a FrameLayout root and ten
 * child views, among them a RecyclerView, a swipe-refresh layout, a loading layout and a
 * scrollable layout. inflate parses the layout and passes its root to bind, which searches for
 * each child in a fixed order and either builds a binding or throws naming the first absent id.
 * Only bind calls the private constructor, and only after every lookup succeeded, so each field of
 * a binding is non-null and found under the same root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.enterprise.views.EnterpriseItemFootLayout;
import com.talvidor.enterprise.views.EnterpriseQuestionUserView;

public final class FragmentEnterpriseFaqDetailBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout enterpriseQuestionLayout;

    @NonNull
    public final TalvidorTextView faqDetailAnswerTitle;

    @NonNull
    public final EnterpriseItemFootLayout faqDetailFootView;

    @NonNull
    public final LoadingLayout faqDetailLoadingLayout;

    @NonNull
    public final ScrollableLayout faqDetailScrollableLayout;

    @NonNull
    public final TalvidorTextView faqQuestionContent;

    @NonNull
    public final ConstraintLayout faqQuestionFootView;

    @NonNull
    public final EnterpriseQuestionUserView faqQuestionUserView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final WbSwipeRefreshLayout wipeRefreshLayout;

    private FragmentEnterpriseFaqDetailBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout enterpriseQuestionLayout,
            @NonNull TalvidorTextView faqDetailAnswerTitle,
            @NonNull EnterpriseItemFootLayout faqDetailFootView,
            @NonNull LoadingLayout faqDetailLoadingLayout,
            @NonNull ScrollableLayout faqDetailScrollableLayout,
            @NonNull TalvidorTextView faqQuestionContent,
            @NonNull ConstraintLayout faqQuestionFootView,
            @NonNull EnterpriseQuestionUserView faqQuestionUserView,
            @NonNull RecyclerView recyclerView,
            @NonNull WbSwipeRefreshLayout wipeRefreshLayout) {
        this.rootView = rootView;
        this.enterpriseQuestionLayout = enterpriseQuestionLayout;
        this.faqDetailAnswerTitle = faqDetailAnswerTitle;
        this.faqDetailFootView = faqDetailFootView;
        this.faqDetailLoadingLayout = faqDetailLoadingLayout;
        this.faqDetailScrollableLayout = faqDetailScrollableLayout;
        this.faqQuestionContent = faqQuestionContent;
        this.faqQuestionFootView = faqQuestionFootView;
        this.faqQuestionUserView = faqQuestionUserView;
        this.recyclerView = recyclerView;
        this.wipeRefreshLayout = wipeRefreshLayout;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEnterpriseFaqDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEnterpriseFaqDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params for the root during inflation; attachToRoot is false
        // so the only attachment is the explicit addView, and bind still receives the inflated
        // root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_enterprise_faq_detail, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; the single-argument inflate passes
            // false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEnterpriseFaqDetailBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each step stores the next id before searching, so when a lookup returns null the break
        // exits with id naming that view and the later lookups are skipped; for instance if
        // faqDetailFootView is absent, the first two views were found, id is
        // R.id.faqDetailFootView and the remaining seven are never searched.
        missingId: {
            id = R.id.enterpriseQuestionLayout;
            ConstraintLayout enterpriseQuestionLayout = rootView.findViewById(id);
            if (enterpriseQuestionLayout == null) {
                break missingId;
            }

            id = R.id.faqDetailAnswerTitle;
            TalvidorTextView faqDetailAnswerTitle = rootView.findViewById(id);
            if (faqDetailAnswerTitle == null) {
                break missingId;
            }

            id = R.id.faqDetailFootView;
            EnterpriseItemFootLayout faqDetailFootView = rootView.findViewById(id);
            if (faqDetailFootView == null) {
                break missingId;
            }

            // This id uses underscores, unlike the field name, so an error for this view reports
            // faq_detail_loading_layout; the next lookup follows the same pattern.
            id = R.id.faq_detail_loading_layout;
            LoadingLayout faqDetailLoadingLayout = rootView.findViewById(id);
            if (faqDetailLoadingLayout == null) {
                break missingId;
            }

            id = R.id.faq_detail_scrollable_layout;
            ScrollableLayout faqDetailScrollableLayout = rootView.findViewById(id);
            if (faqDetailScrollableLayout == null) {
                break missingId;
            }

            id = R.id.faqQuestionContent;
            TalvidorTextView faqQuestionContent = rootView.findViewById(id);
            if (faqQuestionContent == null) {
                break missingId;
            }

            id = R.id.faqQuestionFootView;
            ConstraintLayout faqQuestionFootView = rootView.findViewById(id);
            if (faqQuestionFootView == null) {
                break missingId;
            }

            id = R.id.faqQuestionUserView;
            EnterpriseQuestionUserView faqQuestionUserView = rootView.findViewById(id);
            if (faqQuestionUserView == null) {
                break missingId;
            }

            // R.id.recyclerView is also looked up by the post and QA bindings; findViewById
            // searches only this root's subtree, so the shared id resolves to the view in this
            // layout.
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.wipeRefreshLayout;
            WbSwipeRefreshLayout wipeRefreshLayout = rootView.findViewById(id);
            if (wipeRefreshLayout == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws ClassCastException; children
            // whose declared type differs from the variable fail at their own lookup instead.
            return new FragmentEnterpriseFaqDetailBinding((FrameLayout) rootView,
                    enterpriseQuestionLayout, faqDetailAnswerTitle, faqDetailFootView,
                    faqDetailLoadingLayout, faqDetailScrollableLayout, faqQuestionContent,
                    faqQuestionFootView, faqQuestionUserView, recyclerView, wipeRefreshLayout);
        }
        // getResourceName expands the integer id to package:type/name, giving a readable message;
        // the binding is never returned partly filled.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
