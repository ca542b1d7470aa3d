/*
 * Binds the follow-info layout's root LinearLayout and five descendant views into final fields, so
 * callers reach them without repeated lookups. Both inflate overloads build the view tree and pass
 * its root to bind. bind resolves every id in a fixed order and either returns the binding or
 * throws, naming the first id it could not find.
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

public final class LayoutNewsFollowInfoViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed LinearLayout because bind casts the given root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout followersLl;

  @NonNull
  public final LinearLayout newsTotalLayout;

  @NonNull
  public final TalvidorTextView txFollowers;

  @NonNull
  public final TalvidorTextView txFollowersTitle;

  @NonNull
  public final TalvidorTextView txNewTotal;

  @NonNull
  public final TalvidorTextView txNewTotalTitle;

  private LayoutNewsFollowInfoViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout followersLl, @NonNull LinearLayout newsTotalLayout,
      @NonNull TalvidorTextView txFollowers, @NonNull TalvidorTextView txFollowersTitle,
      @NonNull TalvidorTextView txNewTotal, @NonNull TalvidorTextView txNewTotalTitle) {
    this.rootView = rootView;
    this.followersLl = followersLl;
    this.newsTotalLayout = newsTotalLayout;
    this.txFollowers = txFollowers;
    this.txFollowersTitle = txFollowersTitle;
    this.txNewTotal = txNewTotal;
    this.txNewTotalTitle = txNewTotalTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewsFollowInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the XML root's layout attributes into layout
    // params, so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewsFollowInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater create layout params from the
    // parent's type without adding the view; any attaching is done by addView below.
    View root = inflater.inflate(R.layout.layout_news_follow_info_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewsFollowInfoViewBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    // Lookups run in field order and stop at the first null. For example, if tx_followers and
    // tx_new_total are both absent, only tx_followers is reported.
    missingId: {
      id = R.id.followers_ll;
      LinearLayout followersLl = rootView.findViewById(id);
      if (followersLl == null) {
        break missingId;
      }

      id = R.id.newsTotalLayout;
      LinearLayout newsTotalLayout = rootView.findViewById(id);
      if (newsTotalLayout == null) {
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

      id = R.id.tx_new_total;
      TalvidorTextView txNewTotal = rootView.findViewById(id);
      if (txNewTotal == null) {
        break missingId;
      }

      id = R.id.tx_new_total_title;
      TalvidorTextView txNewTotalTitle = rootView.findViewById(id);
      if (txNewTotalTitle == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view error.
      return new LayoutNewsFollowInfoViewBinding((LinearLayout) rootView, followersLl,
          newsTotalLayout, txFollowers, txFollowersTitle, txNewTotal, txNewTotalTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
