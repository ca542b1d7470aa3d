/*
 * Binds a view from item_rule_custom_layout, a LinearLayout root with a divider view, two
 * IconFontTextViews and two TalvidorTextViews, all exposed as typed fields. Both inflate overloads
 * end in bind, which finds the five children by ID in field order and either returns a complete
 * binding or throws, naming the first child it cannot find.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemRuleCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View div;

  @NonNull
  public final IconFontTextView iconEdit;

  @NonNull
  public final IconFontTextView tvChecked;

  @NonNull
  public final TalvidorTextView tvCustom;

  @NonNull
  public final TalvidorTextView tvValue;

  private ItemRuleCustomLayoutBinding(@NonNull LinearLayout rootView, @NonNull View div,
      @NonNull IconFontTextView iconEdit, @NonNull IconFontTextView tvChecked,
      @NonNull TalvidorTextView tvCustom, @NonNull TalvidorTextView tvValue) {
    this.rootView = rootView;
    this.div = div;
    this.iconEdit = iconEdit;
    this.tvChecked = tvChecked;
    this.tvCustom = tvCustom;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRuleCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRuleCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root. Attaching happens only through the addView call
    // below when requested.
    View root = inflater.inflate(R.layout.item_rule_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRuleCustomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks out of this block, so a returned binding always has all
    // five children.
    missingId: {
      // div is typed as a plain View, so any kind of view with this ID satisfies the lookup.
      id = R.id.div;
      View div = rootView.findViewById(id);
      if (div == null) {
        break missingId;
      }

      id = R.id.iconEdit;
      IconFontTextView iconEdit = rootView.findViewById(id);
      if (iconEdit == null) {
        break missingId;
      }

      // tvChecked and iconEdit share the IconFontTextView type. Each is found by its own ID, so
      // swapping the IDs in the layout would swap which field holds which view.
      id = R.id.tvChecked;
      IconFontTextView tvChecked = rootView.findViewById(id);
      if (tvChecked == null) {
        break missingId;
      }

      id = R.id.tvCustom;
      TalvidorTextView tvCustom = rootView.findViewById(id);
      if (tvCustom == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TalvidorTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child has been found, so a root of the
      // wrong type fails here instead of on the error path.
      return new ItemRuleCustomLayoutBinding((LinearLayout) rootView, div, iconEdit, tvChecked,
          tvCustom, tvValue);
    }
    // id holds the ID of the lookup that failed. For example, if only tvValue is missing, the
    // message ends with package:id/tvValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
