/*
 * Binds dialog_string_show_screen_layout, a FrameLayout root with two required children, bgView
 * and screenImgView. inflate inflates the layout detached, attaches it only on request, and hands
 * the root to bind. bind looks up both children in order and throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.photoView.PhotoView;
import com.talvidor.dynamicmodule.R;

public final class DialogStringShowScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView bgView;

  /**
   * A PhotoView is required here; a view of another class under this id fails with
   * ClassCastException at lookup.
   */
  @NonNull
  public final PhotoView screenImgView;

  private DialogStringShowScreenLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView bgView, @NonNull PhotoView screenImgView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.screenImgView = screenImgView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStringShowScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStringShowScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true, so the root is added to
    // parent exactly once; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_string_show_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStringShowScreenLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being searched, so after a break it names the missing view: with bgView
    // present and screenImgView absent, the message names screenImgView.
    missingId: {
      id = R.id.bgView;
      AppCompatImageView bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.screenImgView;
      PhotoView screenImgView = rootView.findViewById(id);
      if (screenImgView == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the layout root is some other type.
      return new DialogStringShowScreenLayoutBinding((FrameLayout) rootView, bgView, screenImgView);
    }
    // Reached only when a lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
