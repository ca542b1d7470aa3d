/*
 * Holds typed references to the views of a layout whose root is an SGMoneyBullView. It contains
 * two parallel Sgd and Usd sets of views plus shared title, description, more and unavailable
 * views. inflate builds the tree and passes it to bind. bind looks up all twenty-two children by
 * ID in the order the fields are declared, and returns an instance only when every one was found.
 * Fields are final and are set once in the private constructor, so a binding always refers to the
 * views of the tree it was bound to.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.SGMoneyBullView;
import com.talvidor.library.trade.R;

public final class ViewSgMoneyBullBinding implements ViewBinding {
  /**
   * The root is typed as SGMoneyBullView itself, so getRoot hands callers that type with no cast
   * on their side; bind performs the cast once.
   */
  @NonNull
  private final SGMoneyBullView rootView;

  @NonNull
  public final ImageView iv;

  /**
   * The Sgd and Usd fields form two parallel sets of seven views each: icon, Pl icon, name, Pl
   * text, state, value and value label. Each view has its own ID, so the two sets share no views.
   */
  @NonNull
  public final RoundedImageView ivSgdIcon;

  @NonNull
  public final IconFontTextView ivSgdPl;

  @NonNull
  public final RoundedImageView ivUsdIcon;

  @NonNull
  public final IconFontTextView ivUsdPl;

  /**
   * sgdContainer and usdContainer are looked up separately from the views named after them.
   * Nothing here ties a child to either container beyond its ID.
   */
  @NonNull
  public final StateConstraintLayout sgdContainer;

  @NonNull
  public final TalvidorTextView tvCardTitle;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvMore;

  @NonNull
  public final TalvidorTextView tvSgdName;

  @NonNull
  public final TalvidorTextView tvSgdPL;

  @NonNull
  public final TalvidorTextView tvSgdState;

  @NonNull
  public final TalvidorTextView tvSgdValue;

  @NonNull
  public final TalvidorTextView tvSgdValueLabel;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final TalvidorTextView tvUsdName;

  @NonNull
  public final TalvidorTextView tvUsdPL;

  @NonNull
  public final TalvidorTextView tvUsdState;

  @NonNull
  public final TalvidorTextView tvUsdValue;

  @NonNull
  public final TalvidorTextView tvUsdValueLabel;

  /**
   * Required like every other field. findViewById finds a view whatever its visibility, so a
   * hidden container still satisfies bind.
   */
  @NonNull
  public final StateConstraintLayout unavailableContainer;

  @NonNull
  public final StateConstraintLayout usdContainer;

  /**
   * Private so that instances come only from bind, after all twenty-two lookups succeeded.
   */
  private ViewSgMoneyBullBinding(@NonNull SGMoneyBullView rootView, @NonNull ImageView iv,
      @NonNull RoundedImageView ivSgdIcon, @NonNull IconFontTextView ivSgdPl,
      @NonNull RoundedImageView ivUsdIcon, @NonNull IconFontTextView ivUsdPl,
      @NonNull StateConstraintLayout sgdContainer, @NonNull TalvidorTextView tvCardTitle,
      @NonNull TalvidorTextView tvDesc, @NonNull TalvidorTextView tvMore,
      @NonNull TalvidorTextView tvSgdName, @NonNull TalvidorTextView tvSgdPL,
      @NonNull TalvidorTextView tvSgdState, @NonNull TalvidorTextView tvSgdValue,
      @NonNull TalvidorTextView tvSgdValueLabel, @NonNull TalvidorTextView tvTitle,
      @NonNull TalvidorTextView tvUsdName, @NonNull TalvidorTextView tvUsdPL,
      @NonNull TalvidorTextView tvUsdState, @NonNull TalvidorTextView tvUsdValue,
      @NonNull TalvidorTextView tvUsdValueLabel,
      @NonNull StateConstraintLayout unavailableContainer,
      @NonNull StateConstraintLayout usdContainer) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivSgdIcon = ivSgdIcon;
    this.ivSgdPl = ivSgdPl;
    this.ivUsdIcon = ivUsdIcon;
    this.ivUsdPl = ivUsdPl;
    this.sgdContainer = sgdContainer;
    this.tvCardTitle = tvCardTitle;
    this.tvDesc = tvDesc;
    this.tvMore = tvMore;
    this.tvSgdName = tvSgdName;
    this.tvSgdPL = tvSgdPL;
    this.tvSgdState = tvSgdState;
    this.tvSgdValue = tvSgdValue;
    this.tvSgdValueLabel = tvSgdValueLabel;
    this.tvTitle = tvTitle;
    this.tvUsdName = tvUsdName;
    this.tvUsdPL = tvUsdPL;
    this.tvUsdState = tvUsdState;
    this.tvUsdValue = tvUsdValue;
    this.tvUsdValueLabel = tvUsdValueLabel;
    this.unavailableContainer = unavailableContainer;
    this.usdContainer = usdContainer;
  }

  @Override
  @NonNull
  public SGMoneyBullView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static ViewSgMoneyBullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false gives the root layout params suited to parent without
   * adding it. addView then attaches it only when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static ViewSgMoneyBullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_sg_money_bull, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSgMoneyBullBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first missing view.
    int id;
    missingId: {
      // Lookups run one at a time and stop at the first null. For example, if tvMore is missing,
      // the nine views before it are found and discarded, tvSgdName onward are never searched, and
      // the exception names tvMore.
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ivSgdIcon;
      RoundedImageView ivSgdIcon = rootView.findViewById(id);
      if (ivSgdIcon == null) {
        break missingId;
      }

      id = R.id.ivSgdPl;
      IconFontTextView ivSgdPl = rootView.findViewById(id);
      if (ivSgdPl == null) {
        break missingId;
      }

      id = R.id.ivUsdIcon;
      RoundedImageView ivUsdIcon = rootView.findViewById(id);
      if (ivUsdIcon == null) {
        break missingId;
      }

      id = R.id.ivUsdPl;
      IconFontTextView ivUsdPl = rootView.findViewById(id);
      if (ivUsdPl == null) {
        break missingId;
      }

      id = R.id.sgdContainer;
      StateConstraintLayout sgdContainer = rootView.findViewById(id);
      if (sgdContainer == null) {
        break missingId;
      }

      id = R.id.tvCardTitle;
      TalvidorTextView tvCardTitle = rootView.findViewById(id);
      if (tvCardTitle == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TalvidorTextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvSgdName;
      TalvidorTextView tvSgdName = rootView.findViewById(id);
      if (tvSgdName == null) {
        break missingId;
      }

      id = R.id.tvSgdPL;
      TalvidorTextView tvSgdPL = rootView.findViewById(id);
      if (tvSgdPL == null) {
        break missingId;
      }

      id = R.id.tvSgdState;
      TalvidorTextView tvSgdState = rootView.findViewById(id);
      if (tvSgdState == null) {
        break missingId;
      }

      id = R.id.tvSgdValue;
      TalvidorTextView tvSgdValue = rootView.findViewById(id);
      if (tvSgdValue == null) {
        break missingId;
      }

      id = R.id.tvSgdValueLabel;
      TalvidorTextView tvSgdValueLabel = rootView.findViewById(id);
      if (tvSgdValueLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUsdName;
      TalvidorTextView tvUsdName = rootView.findViewById(id);
      if (tvUsdName == null) {
        break missingId;
      }

      id = R.id.tvUsdPL;
      TalvidorTextView tvUsdPL = rootView.findViewById(id);
      if (tvUsdPL == null) {
        break missingId;
      }

      id = R.id.tvUsdState;
      TalvidorTextView tvUsdState = rootView.findViewById(id);
      if (tvUsdState == null) {
        break missingId;
      }

      id = R.id.tvUsdValue;
      TalvidorTextView tvUsdValue = rootView.findViewById(id);
      if (tvUsdValue == null) {
        break missingId;
      }

      id = R.id.tvUsdValueLabel;
      TalvidorTextView tvUsdValueLabel = rootView.findViewById(id);
      if (tvUsdValueLabel == null) {
        break missingId;
      }

      id = R.id.unavailableContainer;
      StateConstraintLayout unavailableContainer = rootView.findViewById(id);
      if (unavailableContainer == null) {
        break missingId;
      }

      id = R.id.usdContainer;
      StateConstraintLayout usdContainer = rootView.findViewById(id);
      if (usdContainer == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast throws ClassCastException if the root is
      // not an SGMoneyBullView, after all the child work is already done.
      return new ViewSgMoneyBullBinding((SGMoneyBullView) rootView, iv, ivSgdIcon, ivSgdPl,
          ivUsdIcon, ivUsdPl, sgdContainer, tvCardTitle, tvDesc, tvMore, tvSgdName, tvSgdPL,
          tvSgdState, tvSgdValue, tvSgdValueLabel, tvTitle, tvUsdName, tvUsdPL, tvUsdState,
          tvUsdValue, tvUsdValueLabel, unavailableContainer, usdContainer);
    }
    // getResourceName gives the package:type/entry form of the ID that failed, which the exception
    // message then includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
