/*
 * Binds a layout to its two required children, a DragRecyclerView and a title text view, so
 * callers use fields instead of repeated lookups. inflate builds the tree and passes the root to
 * bind. bind searches for recyclerView first and tv_title second. It returns a binding only when
 * both are present; otherwise it throws, naming the first one that is absent.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto dialog_talvidor_simple_select_layout_v2. The root must be a LinearLayout, and
 * the drag list and title are required.
 */
public final class DialogTalvidorSimpleSelectLayoutV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragRecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView tvTitle;

  private DialogTalvidorSimpleSelectLayoutV2Binding(@NonNull LinearLayout rootView,
      @NonNull DragRecyclerView recyclerView, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTalvidorSimpleSelectLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTalvidorSimpleSelectLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params for the root. The root is
    // added by hand when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_talvidor_simple_select_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTalvidorSimpleSelectLayoutV2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the missing view. For example, if
    // recyclerView is found but tv_title is not, id is R.id.tv_title when the exception is built.
    missingId: {
      id = R.id.recyclerView;
      DragRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root that is not a LinearLayout
      // then throws ClassCastException.
      return new DialogTalvidorSimpleSelectLayoutV2Binding((LinearLayout) rootView, recyclerView,
          tvTitle);
    }
    // getResourceName turns the remembered id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
