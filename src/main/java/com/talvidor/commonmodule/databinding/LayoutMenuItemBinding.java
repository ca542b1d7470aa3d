/*
 * Binds thirteen views of the menu item layout into typed final fields. The layout is inflated
 * straight into a caller-supplied parent, and that parent then becomes the binding's root, so
 * there is no overload without a parent. bind resolves every id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. It returns a binding only when all
 * thirteen lookups succeed.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

import java.util.Objects;

public final class LayoutMenuItemBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is the parent given to inflate, or whatever view bind
   * received, not a view this layout creates.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TalvidorTextView contentText;

  @NonNull
  public final View div;

  @NonNull
  public final IconFontTextView endIcon;

  @NonNull
  public final IconFontTextView icNew;

  @NonNull
  public final IconFontTextView icSwitchNew;

  /**
   * Barrier is a ConstraintLayout helper, but it needs an id and is looked up and required here
   * like any other view.
   */
  @NonNull
  public final Barrier leftBr;

  @NonNull
  public final LinearLayout mainContentLayout;

  /**
   * A ViewStub removes itself from the hierarchy once it is inflated. This field keeps pointing at
   * the stub object, and a later bind on the same root fails at this id unless the inflated view
   * carries the same id.
   */
  @NonNull
  public final ViewStub menuViewStub;

  @NonNull
  public final Barrier rightBr;

  @NonNull
  public final IconFontTextView startIcon;

  @NonNull
  public final AppCompatImageView startImage;

  @NonNull
  public final TalvidorTextView subContentText;

  private LayoutMenuItemBinding(@NonNull View rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull TalvidorTextView contentText, @NonNull View div, @NonNull IconFontTextView endIcon,
      @NonNull IconFontTextView icNew, @NonNull IconFontTextView icSwitchNew,
      @NonNull Barrier leftBr, @NonNull LinearLayout mainContentLayout,
      @NonNull ViewStub menuViewStub, @NonNull Barrier rightBr, @NonNull IconFontTextView startIcon,
      @NonNull AppCompatImageView startImage, @NonNull TalvidorTextView subContentText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contentText = contentText;
    this.div = div;
    this.endIcon = endIcon;
    this.icNew = icNew;
    this.icSwitchNew = icSwitchNew;
    this.leftBr = leftBr;
    this.mainContentLayout = mainContentLayout;
    this.menuViewStub = menuViewStub;
    this.rightBr = rightBr;
    this.startIcon = startIcon;
    this.startImage = startImage;
    this.subContentText = subContentText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the message "parent", because the inflated views must attach to a parent,
    // and that parent also becomes the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_menu_item, parent);
    // With a non-null root, inflate attaches the new views and returns that same root, so binding
    // parent searches the children just added.
    return bind(parent);
  }

  @NonNull
  public static LayoutMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every findViewById so the error path reports exactly the lookup that
    // failed; if contentText and subContentText are both missing, only contentText is named
    // because it is checked first.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentText;
      TalvidorTextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.div;
      View div = rootView.findViewById(id);
      if (div == null) {
        break missingId;
      }

      id = R.id.endIcon;
      IconFontTextView endIcon = rootView.findViewById(id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.icNew;
      IconFontTextView icNew = rootView.findViewById(id);
      if (icNew == null) {
        break missingId;
      }

      id = R.id.icSwitchNew;
      IconFontTextView icSwitchNew = rootView.findViewById(id);
      if (icSwitchNew == null) {
        break missingId;
      }

      id = R.id.leftBr;
      Barrier leftBr = rootView.findViewById(id);
      if (leftBr == null) {
        break missingId;
      }

      id = R.id.mainContentLayout;
      LinearLayout mainContentLayout = rootView.findViewById(id);
      if (mainContentLayout == null) {
        break missingId;
      }

      id = R.id.menuViewStub;
      ViewStub menuViewStub = rootView.findViewById(id);
      if (menuViewStub == null) {
        break missingId;
      }

      id = R.id.rightBr;
      Barrier rightBr = rootView.findViewById(id);
      if (rightBr == null) {
        break missingId;
      }

      id = R.id.startIcon;
      IconFontTextView startIcon = rootView.findViewById(id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.startImage;
      AppCompatImageView startImage = rootView.findViewById(id);
      if (startImage == null) {
        break missingId;
      }

      id = R.id.subContentText;
      TalvidorTextView subContentText = rootView.findViewById(id);
      if (subContentText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view.
      return new LayoutMenuItemBinding(rootView, contentLayout, contentText, div, endIcon, icNew,
          icSwitchNew, leftBr, mainContentLayout, menuViewStub, rightBr, startIcon, startImage,
          subContentText);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, so
    // the message reads like "Missing required view with ID: package:id/div".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
