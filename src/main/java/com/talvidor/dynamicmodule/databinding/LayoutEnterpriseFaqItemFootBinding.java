/*
 * Wraps the FAQ item foot layout and exposes its vote count text view and vote image view as typed
 * fields. inflate adds the layout's views straight into a required parent and then binds against
 * that parent, so the parent becomes the binding's root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutEnterpriseFaqItemFootBinding implements ViewBinding {
  private final View rootView;

  public final StateTextView faqItemFootVoteCountView;

  public final AppCompatImageView faqItemFootVoteView;

  private LayoutEnterpriseFaqItemFootBinding(View rootView,
      StateTextView faqItemFootVoteCountView, AppCompatImageView faqItemFootVoteView) {
    this.rootView = rootView;
    this.faqItemFootVoteCountView = faqItemFootVoteCountView;
    this.faqItemFootVoteView = faqItemFootVoteView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent must be non-null because this two-argument inflate call attaches the views to it
   * and bind then searches it; a null parent throws an NPE with the message "parent".
   */
  public static LayoutEnterpriseFaqItemFootBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_enterprise_faq_item_foot, parent);
    return bind(parent);
  }

  public static LayoutEnterpriseFaqItemFootBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the missing view's
    // ID, so the message after the block names exactly that view.
    missingId: {
      id = R.id.faqItemFootVoteCountView;
      StateTextView faqItemFootVoteCountView = (StateTextView) rootView.findViewById(id);
      if (faqItemFootVoteCountView == null) {
        break missingId;
      }

      id = R.id.faqItemFootVoteView;
      AppCompatImageView faqItemFootVoteView = (AppCompatImageView) rootView.findViewById(id);
      if (faqItemFootVoteView == null) {
        break missingId;
      }

      return new LayoutEnterpriseFaqItemFootBinding(rootView, faqItemFootVoteCountView,
          faqItemFootVoteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
