/*
 * Wraps a view tree inflated from dialog_string_change_error_layout, whose root is a
 * StringChangeErrorView, and exposes six required child views as final fields. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order. The binding is built
 * only after every lookup succeeds. A missing child stops the lookups and throws a
 * NullPointerException naming that child's id resource, so no partly filled binding is returned.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.mask.MaskView;
import com.talvidor.core.framework.baseui.views.state.StateAutoFitTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.res.view.StringChangeErrorView;
import com.talvidor.views.FloatDragView;

public final class DialogStringChangeErrorLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its type is set by the cast in bind, so a layout
   * whose root is some other view type fails there with a ClassCastException.
   */
  @NonNull
  private final StringChangeErrorView rootView;

  @NonNull
  public final StateAutoFitTextView changeExitBtn;

  @NonNull
  public final StateAutoFitTextView changeSaveBtn;

  @NonNull
  public final FloatDragView debugLayout;

  @NonNull
  public final MaskView maskView;

  @NonNull
  public final RecyclerView showTvRecycler;

  @NonNull
  public final StateAutoFitTextView showTvSwitch;

  private DialogStringChangeErrorLayoutBinding(@NonNull StringChangeErrorView rootView,
      @NonNull StateAutoFitTextView changeExitBtn, @NonNull StateAutoFitTextView changeSaveBtn,
      @NonNull FloatDragView debugLayout, @NonNull MaskView maskView,
      @NonNull RecyclerView showTvRecycler, @NonNull StateAutoFitTextView showTvSwitch) {
    this.rootView = rootView;
    this.changeExitBtn = changeExitBtn;
    this.changeSaveBtn = changeSaveBtn;
    this.debugLayout = debugLayout;
    this.maskView = maskView;
    this.showTvRecycler = showTvRecycler;
    this.showTvSwitch = showTvSwitch;
  }

  @Override
  @NonNull
  public StringChangeErrorView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStringChangeErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStringChangeErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; passing parent still lets the inflater build layout params
    // that suit it, and attaching is done separately below. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_string_change_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStringChangeErrorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a failed lookup leaves its own id here when the
    // break skips the constructor; for example, if changeExitBtn is found but changeSaveBtn is
    // not, the error names the changeSaveBtn resource.
    missingId: {
      id = R.id.changeExitBtn;
      StateAutoFitTextView changeExitBtn = rootView.findViewById(id);
      if (changeExitBtn == null) {
        break missingId;
      }

      id = R.id.changeSaveBtn;
      StateAutoFitTextView changeSaveBtn = rootView.findViewById(id);
      if (changeSaveBtn == null) {
        break missingId;
      }

      id = R.id.debugLayout;
      FloatDragView debugLayout = rootView.findViewById(id);
      if (debugLayout == null) {
        break missingId;
      }

      id = R.id.maskView;
      MaskView maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.showTvRecycler;
      RecyclerView showTvRecycler = rootView.findViewById(id);
      if (showTvRecycler == null) {
        break missingId;
      }

      id = R.id.showTvSwitch;
      StateAutoFitTextView showTvSwitch = rootView.findViewById(id);
      if (showTvSwitch == null) {
        break missingId;
      }

      return new DialogStringChangeErrorLayoutBinding((StringChangeErrorView) rootView,
          changeExitBtn, changeSaveBtn, debugLayout, maskView, showTvRecycler, showTvSwitch);
    }
    // Reached only through a break; it turns the numeric id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
