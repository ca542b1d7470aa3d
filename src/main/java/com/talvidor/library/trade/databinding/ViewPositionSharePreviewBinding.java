/*
 * Holds typed references to the views of the position share preview layout, so callers can fill in
 * the chart, logos, ticker name and text fields without looking each one up again. The inflate
 * methods build the view tree and pass it to bind. bind finds all thirteen child views by ID in a
 * fixed order. It either returns a fully populated instance or throws at the first ID it cannot
 * find. Every field is final, so an instance keeps pointing at the views of the tree it was bound
 * to, and rebinding means calling bind again.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.PmIconTextLabelView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.financechats.trade.touchchart.FMTradeTouchChart;
import com.talvidor.library.trade.R;

public final class ViewPositionSharePreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout; bind casts the given view to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final FMTradeTouchChart chartLayout;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final RoundedImageView ivTickerLogo;

  @NonNull
  public final RelativeLayout rlContentNoBg;

  @NonNull
  public final PmIconTextLabelView sharePmView;

  @NonNull
  public final FrameLayout tickerLogoLayout;

  @NonNull
  public final LinearLayout tickerNameLayout;

  @NonNull
  public final TalvidorTextView tvId;

  @NonNull
  public final TalvidorTextView tvNumber;

  @NonNull
  public final TalvidorTextView tvPositionDays;

  @NonNull
  public final TalvidorTextView tvTickerName;

  @NonNull
  public final TalvidorAutoResizeTextView tvTime;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ViewPositionSharePreviewBinding(@NonNull FrameLayout rootView, @NonNull View bgView,
      @NonNull FMTradeTouchChart chartLayout, @NonNull AppCompatImageView ivLogo,
      @NonNull RoundedImageView ivTickerLogo, @NonNull RelativeLayout rlContentNoBg,
      @NonNull PmIconTextLabelView sharePmView, @NonNull FrameLayout tickerLogoLayout,
      @NonNull LinearLayout tickerNameLayout, @NonNull TalvidorTextView tvId,
      @NonNull TalvidorTextView tvNumber, @NonNull TalvidorTextView tvPositionDays,
      @NonNull TalvidorTextView tvTickerName, @NonNull TalvidorAutoResizeTextView tvTime) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.chartLayout = chartLayout;
    this.ivLogo = ivLogo;
    this.ivTickerLogo = ivTickerLogo;
    this.rlContentNoBg = rlContentNoBg;
    this.sharePmView = sharePmView;
    this.tickerLogoLayout = tickerLogoLayout;
    this.tickerNameLayout = tickerNameLayout;
    this.tvId = tvId;
    this.tvNumber = tvNumber;
    this.tvPositionDays = tvPositionDays;
    this.tvTickerName = tvTickerName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ViewPositionSharePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater while keeping attachToRoot false lets the layout root pick up
   * layout params suited to that parent without adding it yet. The explicit addView then attaches
   * it only when asked. When attachToParent is true, parent must be non-null for addView to work.
   */
  @NonNull
  public static ViewPositionSharePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_position_share_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before every lookup, so when a lookup returns null and the labeled block is left, id
   * still holds the ID that was missing. For example, if chartLayout is absent, the search stops
   * there and ivLogo through tvTime are never looked up.
   */
  @NonNull
  public static ViewPositionSharePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bgView;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.chartLayout;
      FMTradeTouchChart chartLayout = rootView.findViewById(id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivTickerLogo;
      RoundedImageView ivTickerLogo = rootView.findViewById(id);
      if (ivTickerLogo == null) {
        break missingId;
      }

      id = R.id.rlContentNoBg;
      RelativeLayout rlContentNoBg = rootView.findViewById(id);
      if (rlContentNoBg == null) {
        break missingId;
      }

      id = R.id.share_pm_view;
      PmIconTextLabelView sharePmView = rootView.findViewById(id);
      if (sharePmView == null) {
        break missingId;
      }

      id = R.id.tickerLogoLayout;
      FrameLayout tickerLogoLayout = rootView.findViewById(id);
      if (tickerLogoLayout == null) {
        break missingId;
      }

      id = R.id.tickerNameLayout;
      LinearLayout tickerNameLayout = rootView.findViewById(id);
      if (tickerNameLayout == null) {
        break missingId;
      }

      id = R.id.tvId;
      TalvidorTextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TalvidorTextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tvPositionDays;
      TalvidorTextView tvPositionDays = rootView.findViewById(id);
      if (tvPositionDays == null) {
        break missingId;
      }

      id = R.id.tvTickerName;
      TalvidorTextView tvTickerName = rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TalvidorAutoResizeTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the view passed in is not a FrameLayout.
      return new ViewPositionSharePreviewBinding((FrameLayout) rootView, bgView, chartLayout,
          ivLogo, ivTickerLogo, rlContentNoBg, sharePmView, tickerLogoLayout, tickerNameLayout,
          tvId, tvNumber, tvPositionDays, tvTickerName, tvTime);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the missing view readably instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
