/*
 * Binds the fragment_user_center layout, whose root is a ConstraintLayout, to six typed fields:
 * two icon buttons, a background view, an image, a ViewStub and a Space. inflate inflates
 * detached, adds the root to a parent when asked, and passes the root to bind. bind checks each id
 * in order and throws on the first one that is absent. Otherwise it builds the binding through the
 * private constructor, so all fields are non-null.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.IconFontTextView;

public final class FragmentUserCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView scanButton;

  @NonNull
  public final IconFontTextView switchThemeButton;

  @NonNull
  public final View userCenterActionBarBg;

  @NonNull
  public final AppCompatImageView userCenterBgIv;

  /**
   * The field holds the ViewStub itself. Once inflate() is called on the stub it removes itself
   * from its parent, so this field then refers to a detached view, and the inflated content must
   * be taken from inflate()'s return value.
   */
  @NonNull
  public final ViewStub userCenterContentStub;

  /**
   * Bound as a Space, which draws nothing; the layout must declare exactly that class here.
   */
  @NonNull
  public final Space userCenterSpace;

  /**
   * Reached only from bind with views already checked for null.
   */
  private FragmentUserCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView scanButton, @NonNull IconFontTextView switchThemeButton,
      @NonNull View userCenterActionBarBg, @NonNull AppCompatImageView userCenterBgIv,
      @NonNull ViewStub userCenterContentStub, @NonNull Space userCenterSpace) {
    this.rootView = rootView;
    this.scanButton = scanButton;
    this.switchThemeButton = switchThemeButton;
    this.userCenterActionBarBg = userCenterActionBarBg;
    this.userCenterBgIv = userCenterBgIv;
    this.userCenterContentStub = userCenterContentStub;
    this.userCenterSpace = userCenterSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies LayoutParams for the root's layout attributes; attaching is done by addView,
   * so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's whole subtree for the six ids; the root itself must be a ConstraintLayout
   * for the final cast to pass.
   */
  @NonNull
  public static FragmentUserCenterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.scanButton;
      IconFontTextView scanButton = rootView.findViewById(id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.switchThemeButton;
      IconFontTextView switchThemeButton = rootView.findViewById(id);
      if (switchThemeButton == null) {
        break missingId;
      }

      id = R.id.userCenterActionBarBg;
      View userCenterActionBarBg = rootView.findViewById(id);
      if (userCenterActionBarBg == null) {
        break missingId;
      }

      id = R.id.userCenterBgIv;
      AppCompatImageView userCenterBgIv = rootView.findViewById(id);
      if (userCenterBgIv == null) {
        break missingId;
      }

      // The stub counts as present only while it is still in the tree. Binding a root whose stub
      // has already been inflated finds nothing under this id and throws.
      id = R.id.userCenterContentStub;
      ViewStub userCenterContentStub = rootView.findViewById(id);
      if (userCenterContentStub == null) {
        break missingId;
      }

      id = R.id.userCenterSpace;
      Space userCenterSpace = rootView.findViewById(id);
      if (userCenterSpace == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the layout root is another ViewGroup.
      return new FragmentUserCenterBinding((ConstraintLayout) rootView, scanButton,
          switchThemeButton, userCenterActionBarBg, userCenterBgIv, userCenterContentStub,
          userCenterSpace);
    }
    // The message carries the full resource name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
