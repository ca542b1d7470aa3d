/*
 * Binds the expandable rank-item layout, whose LinearLayout root also serves as the item layout
 * and contains an icon-font text view. inflate creates the tree and passes it to bind. bind casts
 * the root, looks up the one child by id, and throws a NullPointerException naming that id when it
 * is absent.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.dynamicmodule.R;

public final class ViewRankItemExpendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItemLayout;

  @NonNull
  public final IconFontTextView tvExpand;

  private ViewRankItemExpendLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemLayout, @NonNull IconFontTextView tvExpand) {
    this.rootView = rootView;
    this.llItemLayout = llItemLayout;
    this.tvExpand = tvExpand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRankItemExpendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRankItemExpendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. addView then attaches only on request,
    // and in that case it requires a non-null parent.
    View root = inflater.inflate(R.layout.view_rank_item_expend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRankItemExpendLayoutBinding bind(@NonNull View rootView) {
    // The root view itself is the item layout.
    LinearLayout llItemLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tvExpand;
      IconFontTextView tvExpand = rootView.findViewById(id);
      if (tvExpand == null) {
        break missingId;
      }

      // rootView and llItemLayout refer to the same object, so both fields expose one view.
      return new ViewRankItemExpendLayoutBinding((LinearLayout) rootView, llItemLayout, tvExpand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
