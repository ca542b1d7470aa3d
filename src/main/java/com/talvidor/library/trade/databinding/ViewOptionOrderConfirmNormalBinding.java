/*
 * Binds the view_option_order_confirm_normal layout, whose root is a NestedScrollView holding six
 * required views: amFlag, a RecyclerView, a split line and three text views. The inflate overloads
 * produce the tree and pass its root to bind. bind finds each child in turn and only then builds
 * the binding, so every public field on an instance is non-null. The first child that cannot be
 * found ends binding with a NullPointerException naming its resource.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class ViewOptionOrderConfirmNormalBinding implements ViewBinding {
  /**
   * Kept private and typed as NestedScrollView, and getRoot() is the only way to reach it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final StateTextView amFlag;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a plain View, so any view class declared under the splitLine id is accepted.
   */
  @NonNull
  public final View splitLine;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvSubTitle;

  @NonNull
  public final TalvidorTextView tvTitle;

  private ViewOptionOrderConfirmNormalBinding(@NonNull NestedScrollView rootView,
      @NonNull StateTextView amFlag, @NonNull RecyclerView recyclerView, @NonNull View splitLine,
      @NonNull TalvidorTextView tvDesc, @NonNull TalvidorTextView tvSubTitle,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.amFlag = amFlag;
    this.recyclerView = recyclerView;
    this.splitLine = splitLine;
    this.tvDesc = tvDesc;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionOrderConfirmNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionOrderConfirmNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params, while the inflater is told not to attach. The addView below
    // is the only attach and runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_option_order_confirm_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionOrderConfirmNormalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The six lookups run in field order. If recyclerView and tvTitle were both missing, the break
    // would come at recyclerView, so only that id would be reported.
    missingId: {
      id = R.id.amFlag;
      StateTextView amFlag = rootView.findViewById(id);
      if (amFlag == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.splitLine;
      View splitLine = rootView.findViewById(id);
      if (splitLine == null) {
        break missingId;
      }

      // The id is named tv_desc although the field is tvDesc, so an error for this view shows the
      // tv_desc name.
      id = R.id.tv_desc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TalvidorTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The NestedScrollView cast is checked only after all six children are found, and it throws
      // ClassCastException if the root has another type.
      return new ViewOptionOrderConfirmNormalBinding((NestedScrollView) rootView, amFlag,
          recyclerView, splitLine, tvDesc, tvSubTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
