/*
 * Binds the item_operate_more_layout layout, a constraint-layout root holding a title text view
 * and a red-point view, to typed fields. inflate creates the tree and delegates to bind, which
 * resolves both children by ID in order. bind can also be used on an already inflated tree. It
 * either returns a fully populated binding or throws for the first ID it cannot find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.dynamicmodule.R;

public final class ItemOperateMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView itemOperateTitle;

  @NonNull
  public final RedPointView itemOperateUnreadRedPointView;

  /**
   * Only bind calls this, after both lookups have succeeded.
   */
  private ItemOperateMoreLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView itemOperateTitle,
      @NonNull RedPointView itemOperateUnreadRedPointView) {
    this.rootView = rootView;
    this.itemOperateTitle = itemOperateTitle;
    this.itemOperateUnreadRedPointView = itemOperateUnreadRedPointView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperateMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout parameters and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperateMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so layout parameters come from it, while
    // attachment happens only in the addView step that follows.
    View root = inflater.inflate(R.layout.item_operate_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperateMoreLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID looked up last; if the red-point lookup fails after the title succeeds, the
    // error names the red-point view's ID.
    int id;
    missingId: {
      id = R.id.item_operate_title;
      TalvidorTextView itemOperateTitle = rootView.findViewById(id);
      if (itemOperateTitle == null) {
        break missingId;
      }

      id = R.id.item_operate_unread_redPointView;
      RedPointView itemOperateUnreadRedPointView = rootView.findViewById(id);
      if (itemOperateUnreadRedPointView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails on this cast with ClassCastException.
      return new ItemOperateMoreLayoutBinding((ConstraintLayout) rootView, itemOperateTitle,
          itemOperateUnreadRedPointView);
    }
    // Reached only through a break; the resource name makes the failure message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
