/*
 * Binds the search_function_item resource into an existing parent and exposes four child views by
 * id. inflate requires a parent, adds the layout's content to it, and then binds the parent
 * itself. getRoot therefore returns the container passed in, not a new view. bind throws on the
 * first of the four ids it cannot find.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;

public final class SearchFunctionItemBinding implements ViewBinding {
  /**
   * Typed as plain View, so any container passed to inflate or bind can serve as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final GradientView gvFunctionBg;

  @NonNull
  public final ImageView ivFunctionIcon;

  @NonNull
  public final IconFontTextView tvFunctionArrowRight;

  @NonNull
  public final TalvidorTextView tvFunctionTitle;

  private SearchFunctionItemBinding(@NonNull View rootView, @NonNull GradientView gvFunctionBg,
      @NonNull ImageView ivFunctionIcon, @NonNull IconFontTextView tvFunctionArrowRight,
      @NonNull TalvidorTextView tvFunctionTitle) {
    this.rootView = rootView;
    this.gvFunctionBg = gvFunctionBg;
    this.ivFunctionIcon = ivFunctionIcon;
    this.tvFunctionArrowRight = tvFunctionArrowRight;
    this.tvFunctionTitle = tvFunctionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's content is added to it and the parent becomes
    // the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the inflated content to parent and returns parent, so the
    // returned value is not needed here.
    inflater.inflate(R.layout.search_function_item, parent);
    // Binding the parent means the lookups search the whole parent, including any views it already
    // held before this call.
    return bind(parent);
  }

  @NonNull
  public static SearchFunctionItemBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, which is the missing one when the block is left by break.
    int id;
    missingId: {
      id = R.id.gvFunctionBg;
      GradientView gvFunctionBg = rootView.findViewById(id);
      if (gvFunctionBg == null) {
        break missingId;
      }

      id = R.id.ivFunctionIcon;
      ImageView ivFunctionIcon = rootView.findViewById(id);
      if (ivFunctionIcon == null) {
        break missingId;
      }

      id = R.id.tvFunctionArrowRight;
      IconFontTextView tvFunctionArrowRight = rootView.findViewById(id);
      if (tvFunctionArrowRight == null) {
        break missingId;
      }

      id = R.id.tvFunctionTitle;
      TalvidorTextView tvFunctionTitle = rootView.findViewById(id);
      if (tvFunctionTitle == null) {
        break missingId;
      }

      return new SearchFunctionItemBinding(rootView, gvFunctionBg, ivFunctionIcon,
          tvFunctionArrowRight, tvFunctionTitle);
    }
    // Only the first missing id in lookup order is reported. For example, if both ivFunctionIcon
    // and tvFunctionTitle are absent, the message names ivFunctionIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
