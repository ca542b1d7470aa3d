/*
 * Holds typed references to the ten views of the floating launcher layout and offers two ways to
 * build them. inflate adds the layout's views directly into the caller's parent and then binds
 * that parent, so the parent itself becomes the binding root. bind on its own looks up each view
 * by id under a root that already exists. Lookups run in a fixed order and stop at the first id
 * that is not found, which is reported by resource name in a NullPointerException. All fields are
 * final and set once in the constructor.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.core.framework.baseui.views.BubbleTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class StringLauncherFloatLayoutBinding implements ViewBinding {
  /**
   * Typed only as View because it is whatever parent inflate received or whatever view bind was
   * given; unlike bindings with a fixed root class, no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView changeErrorTv;

  @NonNull
  public final LinearLayout changeErrorView;

  @NonNull
  public final TalvidorTextView closeFuncTv;

  @NonNull
  public final LinearLayout closeFuncView;

  @NonNull
  public final StateConstraintLayout dragContainer;

  @NonNull
  public final BubbleTextView newFuncTipsView;

  @NonNull
  public final RoundedImageView screenImgView;

  @NonNull
  public final ShadowLayout submitShadowLayout;

  @NonNull
  public final TalvidorTextView translateTv;

  @NonNull
  public final LinearLayout translateView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of a constructed
   * binding is null.
   */
  private StringLauncherFloatLayoutBinding(@NonNull View rootView,
      @NonNull TalvidorTextView changeErrorTv, @NonNull LinearLayout changeErrorView,
      @NonNull TalvidorTextView closeFuncTv, @NonNull LinearLayout closeFuncView,
      @NonNull StateConstraintLayout dragContainer, @NonNull BubbleTextView newFuncTipsView,
      @NonNull RoundedImageView screenImgView, @NonNull ShadowLayout submitShadowLayout,
      @NonNull TalvidorTextView translateTv, @NonNull LinearLayout translateView) {
    this.rootView = rootView;
    this.changeErrorTv = changeErrorTv;
    this.changeErrorView = changeErrorView;
    this.closeFuncTv = closeFuncTv;
    this.closeFuncView = closeFuncView;
    this.dragContainer = dragContainer;
    this.newFuncTipsView = newFuncTipsView;
    this.screenImgView = screenImgView;
    this.submitShadowLayout = submitShadowLayout;
    this.translateTv = translateTv;
    this.translateView = translateView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StringLauncherFloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with the message "parent" rather than with a later, less clear error inside
    // bind.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, and its return value is ignored.
    // The lookups that follow therefore search parent, and a child parent already had with a
    // matching id could be found first.
    inflater.inflate(R.layout.string_launcher_float_layout, parent);
    return bind(parent);
  }

  /**
   * rootView may be any view that has these ids anywhere beneath it, because findViewById searches
   * the view and its descendants; rootView becomes the binding root unchanged.
   */
  @NonNull
  public static StringLauncherFloatLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Success returns from inside the block, so the code after it runs only when a break has left
    // id set to the failing lookup.
    missingId: {
      id = R.id.changeErrorTv;
      TalvidorTextView changeErrorTv = rootView.findViewById(id);
      if (changeErrorTv == null) {
        break missingId;
      }

      id = R.id.changeErrorView;
      LinearLayout changeErrorView = rootView.findViewById(id);
      if (changeErrorView == null) {
        break missingId;
      }

      // Example: if changeErrorTv, changeErrorView and closeFuncView exist but closeFuncTv does
      // not, the break here leaves id at R.id.closeFuncTv and no later lookup runs.
      id = R.id.closeFuncTv;
      TalvidorTextView closeFuncTv = rootView.findViewById(id);
      if (closeFuncTv == null) {
        break missingId;
      }

      id = R.id.closeFuncView;
      LinearLayout closeFuncView = rootView.findViewById(id);
      if (closeFuncView == null) {
        break missingId;
      }

      id = R.id.dragContainer;
      StateConstraintLayout dragContainer = rootView.findViewById(id);
      if (dragContainer == null) {
        break missingId;
      }

      id = R.id.newFuncTipsView;
      BubbleTextView newFuncTipsView = rootView.findViewById(id);
      if (newFuncTipsView == null) {
        break missingId;
      }

      id = R.id.screenImgView;
      RoundedImageView screenImgView = rootView.findViewById(id);
      if (screenImgView == null) {
        break missingId;
      }

      id = R.id.submitShadowLayout;
      ShadowLayout submitShadowLayout = rootView.findViewById(id);
      if (submitShadowLayout == null) {
        break missingId;
      }

      id = R.id.translateTv;
      TalvidorTextView translateTv = rootView.findViewById(id);
      if (translateTv == null) {
        break missingId;
      }

      id = R.id.translateView;
      LinearLayout translateView = rootView.findViewById(id);
      if (translateView == null) {
        break missingId;
      }

      // Argument order must match the constructor. Three TalvidorTextViews and three LinearLayouts
      // share types here, so a swapped pair still compiles and binds the wrong view.
      return new StringLauncherFloatLayoutBinding(rootView, changeErrorTv, changeErrorView,
          closeFuncTv, closeFuncView, dragContainer, newFuncTipsView, screenImgView,
          submitShadowLayout, translateTv, translateView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is not known to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is raised as an exception rather than stored as null, so a caller gets either
    // a fully bound object or no object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
