/*
 * Binds the cash manager guide layout after its views are inflated directly into a caller-supplied
 * parent. inflate attaches the layout to that parent and binds the parent, so getRoot returns the
 * caller's container. bind requires all five child views and throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class ViewHkCashManagerGuideBinding implements ViewBinding {
  /**
   * The view given to bind, kept without a cast; on the inflate path this is the parent, not a
   * view created by inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout centerContainer;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvMore;

  @NonNull
  public final TalvidorTextView tvTitle;

  private ViewHkCashManagerGuideBinding(@NonNull View rootView,
      @NonNull LinearLayout centerContainer, @NonNull ImageView ivGuide,
      @NonNull TalvidorTextView tvDesc, @NonNull TalvidorTextView tvMore,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.centerContainer = centerContainer;
    this.ivGuide = ivGuide;
    this.tvDesc = tvDesc;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHkCashManagerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException carrying the message parent before any
    // inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate adds the layout's views to parent, so the following bind searches
    // parent for them.
    inflater.inflate(R.layout.view_hk_cash_manager_guide, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewHkCashManagerGuideBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves the id of the missing view here.
    int id;
    missingId: {
      // Worked case: if centerContainer is missing, the first check breaks at once, the message
      // names centerContainer, and ivGuide through tvTitle are never searched for.
      id = R.id.centerContainer;
      LinearLayout centerContainer = rootView.findViewById(id);
      if (centerContainer == null) {
        break missingId;
      }

      id = R.id.ivGuide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TalvidorTextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // No cast: the root can be any view that contains all five ids.
      return new ViewHkCashManagerGuideBinding(rootView, centerContainer, ivGuide, tvDesc, tvMore,
          tvTitle);
    }
    // getResourceName turns the failed id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
