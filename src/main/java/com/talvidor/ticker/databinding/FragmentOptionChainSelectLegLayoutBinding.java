/*
 * Binds the option chain leg-selection layout, a linear-layout root holding seven required
 * children: an icon-font text view, a linear layout, a frame layout, an option cart layout, two
 * text views and an option table view. inflate produces the view tree and always passes it to
 * bind. bind looks each child up by id in a fixed order and builds the binding only when all seven
 * are found. A missing child makes bind throw a NullPointerException naming the first id that
 * failed, so no instance ever has a null field.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.view.OptionCartLayout;
import com.talvidor.ticker.detailsub.widget.TalvidorOptionTableV2View;

/**
 * All fields are final and set once by the private constructor, which only bind calls, after every
 * lookup has succeeded.
 */
public final class FragmentOptionChainSelectLegLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iconOpenOptionClose;

  @NonNull
  public final LinearLayout llDelayLayout;

  @NonNull
  public final FrameLayout llOpenOptionLayout;

  @NonNull
  public final OptionCartLayout optionCartLayout;

  @NonNull
  public final TalvidorTextView tvDelayHint;

  @NonNull
  public final TalvidorTextView tvOpenOption;

  @NonNull
  public final TalvidorOptionTableV2View talvidorOptionTableView;

  private FragmentOptionChainSelectLegLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iconOpenOptionClose, @NonNull LinearLayout llDelayLayout,
      @NonNull FrameLayout llOpenOptionLayout, @NonNull OptionCartLayout optionCartLayout,
      @NonNull TalvidorTextView tvDelayHint, @NonNull TalvidorTextView tvOpenOption,
      @NonNull TalvidorOptionTableV2View talvidorOptionTableView) {
    this.rootView = rootView;
    this.iconOpenOptionClose = iconOpenOptionClose;
    this.llDelayLayout = llDelayLayout;
    this.llOpenOptionLayout = llOpenOptionLayout;
    this.optionCartLayout = optionCartLayout;
    this.tvDelayHint = tvDelayHint;
    this.tvOpenOption = tvOpenOption;
    this.talvidorOptionTableView = talvidorOptionTableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionChainSelectLegLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no parent-derived layout parameters and must be added to a
    // hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionChainSelectLegLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_option_chain_select_leg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionChainSelectLegLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so if several views are absent the one reported is the earliest
      // here; for example, with both tv_delay_hint and talvidorOptionTableView missing, the
      // message names tv_delay_hint.
      id = R.id.icon_open_option_close;
      IconFontTextView iconOpenOptionClose = rootView.findViewById(id);
      if (iconOpenOptionClose == null) {
        break missingId;
      }

      id = R.id.ll_delay_layout;
      LinearLayout llDelayLayout = rootView.findViewById(id);
      if (llDelayLayout == null) {
        break missingId;
      }

      id = R.id.ll_open_option_layout;
      FrameLayout llOpenOptionLayout = rootView.findViewById(id);
      if (llOpenOptionLayout == null) {
        break missingId;
      }

      id = R.id.optionCartLayout;
      OptionCartLayout optionCartLayout = rootView.findViewById(id);
      if (optionCartLayout == null) {
        break missingId;
      }

      id = R.id.tv_delay_hint;
      TalvidorTextView tvDelayHint = rootView.findViewById(id);
      if (tvDelayHint == null) {
        break missingId;
      }

      id = R.id.tv_open_option;
      TalvidorTextView tvOpenOption = rootView.findViewById(id);
      if (tvOpenOption == null) {
        break missingId;
      }

      id = R.id.talvidorOptionTableView;
      TalvidorOptionTableV2View talvidorOptionTableView = rootView.findViewById(id);
      if (talvidorOptionTableView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new FragmentOptionChainSelectLegLayoutBinding((LinearLayout) rootView,
          iconOpenOptionClose, llDelayLayout, llOpenOptionLayout, optionCartLayout, tvDelayHint,
          tvOpenOption, talvidorOptionTableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
