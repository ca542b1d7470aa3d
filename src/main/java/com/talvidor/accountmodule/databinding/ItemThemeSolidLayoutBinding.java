package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

import java.util.Objects;

/**
 * Binds item_theme_solid_layout. Its views go straight into a parent rather than under a root
 * of their own, so rootView is the parent passed in.
 */
public final class ItemThemeSolidLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView itemThemeCheckDesc;

  @NonNull
  public final IconFontTextView itemThemeCheckTv;

  @NonNull
  public final AppCompatImageView itemThemeSolidColor;

  private ItemThemeSolidLayoutBinding(@NonNull View rootView,
      @NonNull TalvidorTextView itemThemeCheckDesc, @NonNull IconFontTextView itemThemeCheckTv,
      @NonNull AppCompatImageView itemThemeSolidColor) {
    this.rootView = rootView;
    this.itemThemeCheckDesc = itemThemeCheckDesc;
    this.itemThemeCheckTv = itemThemeCheckTv;
    this.itemThemeSolidColor = itemThemeSolidColor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemeSolidLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required: there is no overload without it, and a null parent fails here with the
    // message "parent".
    Objects.requireNonNull(parent, "parent");
    // Inflating with a parent attaches the views to it. bind then searches that parent, which must
    // contain all three ids.
    inflater.inflate(R.layout.item_theme_solid_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemThemeSolidLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_theme_check_desc;
      TalvidorTextView itemThemeCheckDesc = (TalvidorTextView) rootView.findViewById(id);
      if (itemThemeCheckDesc == null) {
        break missingId;
      }

      id = R.id.item_theme_check_tv;
      IconFontTextView itemThemeCheckTv = (IconFontTextView) rootView.findViewById(id);
      if (itemThemeCheckTv == null) {
        break missingId;
      }

      id = R.id.item_theme_solid_color;
      AppCompatImageView itemThemeSolidColor = (AppCompatImageView) rootView.findViewById(id);
      if (itemThemeSolidColor == null) {
        break missingId;
      }

      // rootView is stored uncast because it is whatever parent was given.
      return new ItemThemeSolidLayoutBinding(rootView, itemThemeCheckDesc, itemThemeCheckTv,
          itemThemeSolidColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
