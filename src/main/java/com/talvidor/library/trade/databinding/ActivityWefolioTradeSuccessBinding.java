/*
 * Gives typed access to the seven named views of the trade success layout,
 * R.layout.activity_wefolio_trade_success, whose root must be a RelativeLayout. Either inflate
 * overload builds the tree without attaching it, optionally adds it to a parent, and passes the
 * root to bind. bind checks each id in turn and either builds the binding or throws, naming the
 * first id it could not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.trade.R;

public final class ActivityWefolioTradeSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same id name as bottomLayout in the order detail binding, but declared here as
   * ConstraintLayout; each lookup is scoped to its own binding's root, so each layout may give the
   * id a different class.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ShadowButton mainBtn;

  @NonNull
  public final GradientTextView secondBtn;

  @NonNull
  public final TalvidorTextView statusContentTv;

  @NonNull
  public final ImageView statusIv;

  @NonNull
  public final TalvidorTextView statusTitleTv;

  @NonNull
  public final TalvidorTextView thirdBtn;

  /**
   * Reachable only through bind, which passes views it has already checked for null.
   */
  private ActivityWefolioTradeSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ShadowButton mainBtn,
      @NonNull GradientTextView secondBtn, @NonNull TalvidorTextView statusContentTv,
      @NonNull ImageView statusIv, @NonNull TalvidorTextView statusTitleTv,
      @NonNull TalvidorTextView thirdBtn) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.mainBtn = mainBtn;
    this.secondBtn = secondBtn;
    this.statusContentTv = statusContentTv;
    this.statusIv = statusIv;
    this.statusTitleTv = statusTitleTv;
    this.thirdBtn = thirdBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWefolioTradeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWefolioTradeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, so root stays this layout's own
    // RelativeLayout; the optional addView then does the attaching.
    View root = inflater.inflate(R.layout.activity_wefolio_trade_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWefolioTradeSuccessBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // A complete pass returns from inside the block, so reaching the code after it means one of
    // the lookups failed.
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.mainBtn;
      ShadowButton mainBtn = rootView.findViewById(id);
      if (mainBtn == null) {
        break missingId;
      }

      id = R.id.secondBtn;
      GradientTextView secondBtn = rootView.findViewById(id);
      if (secondBtn == null) {
        break missingId;
      }

      id = R.id.statusContentTv;
      TalvidorTextView statusContentTv = rootView.findViewById(id);
      if (statusContentTv == null) {
        break missingId;
      }

      id = R.id.statusIv;
      ImageView statusIv = rootView.findViewById(id);
      if (statusIv == null) {
        break missingId;
      }

      id = R.id.statusTitleTv;
      TalvidorTextView statusTitleTv = rootView.findViewById(id);
      if (statusTitleTv == null) {
        break missingId;
      }

      id = R.id.thirdBtn;
      TalvidorTextView thirdBtn = rootView.findViewById(id);
      if (thirdBtn == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after all seven lookups pass.
      return new ActivityWefolioTradeSuccessBinding((RelativeLayout) rootView, bottomLayout,
          mainBtn, secondBtn, statusContentTv, statusIv, statusTitleTv, thirdBtn);
    }
    // The qualified resource name puts the failing id into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
