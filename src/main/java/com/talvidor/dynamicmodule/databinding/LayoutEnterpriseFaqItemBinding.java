/*
 * Binds a list-item layout whose ConstraintLayout root contains a FeedDetailItemHeaderView, a
 * LinearLayoutCompat, a TalvidorTextView and an EnterpriseItemFootLayout. The header and foot
 * views are classes from other packages, used here only as cast targets. Both inflate overloads
 * end in bind. bind resolves the four children by id in a fixed order and either returns a binding
 * with all fields non-null or throws one NullPointerException naming the first missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.enterprise.views.EnterpriseItemFootLayout;
import com.talvidor.postItem.view.FeedDetailItemHeaderView;

public final class LayoutEnterpriseFaqItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FeedDetailItemHeaderView faqDetailItemHeaderView;

  @NonNull
  public final LinearLayoutCompat tvFaqAnswerLayout;

  @NonNull
  public final TalvidorTextView tvFaqContentView;

  @NonNull
  public final EnterpriseItemFootLayout tvFaqItemFootLayout;

  private LayoutEnterpriseFaqItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FeedDetailItemHeaderView faqDetailItemHeaderView,
      @NonNull LinearLayoutCompat tvFaqAnswerLayout, @NonNull TalvidorTextView tvFaqContentView,
      @NonNull EnterpriseItemFootLayout tvFaqItemFootLayout) {
    this.rootView = rootView;
    this.faqDetailItemHeaderView = faqDetailItemHeaderView;
    this.tvFaqAnswerLayout = tvFaqAnswerLayout;
    this.tvFaqContentView = tvFaqContentView;
    this.tvFaqItemFootLayout = tvFaqItemFootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnterpriseFaqItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload returns a detached root with no container-derived layout params, so the caller
    // adds the view to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnterpriseFaqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, informs only the root's layout params. Attachment is a separate step
    // that requires a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_enterprise_faq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnterpriseFaqItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups share this labeled block so each failure breaks to one throw below carrying its own
    // id.
    missingId: {
      // The cast depends on the layout declaring this exact class. A view with the right id but
      // another type throws ClassCastException instead of the missing-view error.
      FeedDetailItemHeaderView faqDetailItemHeaderView = (FeedDetailItemHeaderView) rootView.findViewById(R.id.faqDetailItemHeaderView);
      if (faqDetailItemHeaderView == null) {
        id = R.id.faqDetailItemHeaderView;
        break missingId;
      }

      LinearLayoutCompat tvFaqAnswerLayout = (LinearLayoutCompat) rootView.findViewById(R.id.tvFaqAnswerLayout);
      if (tvFaqAnswerLayout == null) {
        id = R.id.tvFaqAnswerLayout;
        break missingId;
      }

      TalvidorTextView tvFaqContentView = (TalvidorTextView) rootView.findViewById(R.id.tvFaqContentView);
      if (tvFaqContentView == null) {
        id = R.id.tvFaqContentView;
        break missingId;
      }

      // This is the last check. With only this view absent, the message names tvFaqItemFootLayout;
      // if an earlier id is also missing, the earlier one is named instead.
      EnterpriseItemFootLayout tvFaqItemFootLayout = (EnterpriseItemFootLayout) rootView.findViewById(R.id.tvFaqItemFootLayout);
      if (tvFaqItemFootLayout == null) {
        id = R.id.tvFaqItemFootLayout;
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a root of another type fails here
      // even after all four children were found.
      return new LayoutEnterpriseFaqItemBinding((ConstraintLayout) rootView,
          faqDetailItemHeaderView, tvFaqAnswerLayout, tvFaqContentView, tvFaqItemFootLayout);
    }
    // Reached only through a break, so id is set. The message carries the resource name of the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
