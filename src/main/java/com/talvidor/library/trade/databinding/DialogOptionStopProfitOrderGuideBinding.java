/*
 * Binds the dialog_option_stop_profit_order_guide layout, whose root is a MaskView, to four typed
 * child fields. inflate builds the tree and passes it to bind, which finds each id in turn and
 * throws, naming the first one that is absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.guide.view.GuideMaskContainerLayout;
import com.talvidor.commonmodule.views.mask.MaskView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.trade.R;

public final class DialogOptionStopProfitOrderGuideBinding implements ViewBinding {
  @NonNull
  private final MaskView rootView;

  @NonNull
  public final GuideMaskContainerLayout contentView;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final FrameLayout selectChartView;

  @NonNull
  public final GradientTextView tvGotIt;

  private DialogOptionStopProfitOrderGuideBinding(@NonNull MaskView rootView,
      @NonNull GuideMaskContainerLayout contentView, @NonNull ImageView ivGuide,
      @NonNull FrameLayout selectChartView, @NonNull GradientTextView tvGotIt) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.ivGuide = ivGuide;
    this.selectChartView = selectChartView;
    this.tvGotIt = tvGotIt;
  }

  @Override
  @NonNull
  public MaskView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionStopProfitOrderGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The inflater never attaches; addView does it
   * afterwards, so the method still returns this layout's root rather than the parent.
   */
  @NonNull
  public static DialogOptionStopProfitOrderGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_option_stop_profit_order_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionStopProfitOrderGuideBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // With four lookups in field order, a tree lacking both ivGuide and tvGotIt throws for
    // ivGuide, since it is checked first.
    missingId: {
      id = R.id.contentView;
      GuideMaskContainerLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.ivGuide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.selectChartView;
      FrameLayout selectChartView = rootView.findViewById(id);
      if (selectChartView == null) {
        break missingId;
      }

      id = R.id.tvGotIt;
      GradientTextView tvGotIt = rootView.findViewById(id);
      if (tvGotIt == null) {
        break missingId;
      }

      // Also throws ClassCastException if the root is not a MaskView, even after all four children
      // were found.
      return new DialogOptionStopProfitOrderGuideBinding((MaskView) rootView, contentView, ivGuide,
          selectChartView, tvGotIt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a complete binding or this exception, never a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
