/*
 * Binds the views of R.layout.layout_cumulative_pl_trade to typed fields so callers can reach them
 * without their own lookups. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind looks up sixteen child views by id and then calls the private
 * constructor, which stores them next to the root. If any lookup comes back null, bind stops at
 * that id and throws with the id's resource name, so an instance exists only when every view was
 * found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.chart.CumulativeBaseLineGroupView;
import com.talvidor.library.trade.R;

/**
 * The constructor is private, so instances come only from bind, directly or through either inflate
 * overload.
 */
public final class LayoutCumulativePlTradeBinding implements ViewBinding {
  /**
   * The view that bind received, cast to LinearLayout, so the layout's top element must be a
   * LinearLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and assigned once from bind's lookups, and bind throws before
   * construction when any lookup is null, so none of these fields holds null.
   */
  @NonNull
  public final LinearLayout assetLayout;

  @NonNull
  public final LoadingLayoutV2 emptyLayout;

  @NonNull
  public final IconFontTextView iconHelpPl;

  @NonNull
  public final IconFontTextView ivDateSelect;

  @NonNull
  public final IconFontTextView ivRealizedValue;

  @NonNull
  public final LinearLayout layoutChangeDate;

  @NonNull
  public final LinearLayout layoutRealizedValue;

  @NonNull
  public final LinearLayout layoutTimeDuration;

  @NonNull
  public final CumulativeBaseLineGroupView lineGroupView;

  @NonNull
  public final IconFontTextView plShare;

  @NonNull
  public final TalvidorAutoResizeTextView tvChangeDate;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvPlValue;

  @NonNull
  public final TalvidorAutoResizeTextView tvRealizedPlContent;

  @NonNull
  public final TalvidorAutoResizeTextView tvRealizedValue;

  @NonNull
  public final TalvidorAutoResizeTextView tvTimeDuration;

  /**
   * The parameter order must match the argument list in bind, since many parameters share a type
   * and a swap would still compile.
   */
  private LayoutCumulativePlTradeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout assetLayout, @NonNull LoadingLayoutV2 emptyLayout,
      @NonNull IconFontTextView iconHelpPl, @NonNull IconFontTextView ivDateSelect,
      @NonNull IconFontTextView ivRealizedValue, @NonNull LinearLayout layoutChangeDate,
      @NonNull LinearLayout layoutRealizedValue, @NonNull LinearLayout layoutTimeDuration,
      @NonNull CumulativeBaseLineGroupView lineGroupView, @NonNull IconFontTextView plShare,
      @NonNull TalvidorAutoResizeTextView tvChangeDate, @NonNull TalvidorTextView tvDesc,
      @NonNull TalvidorTextView tvPlValue, @NonNull TalvidorAutoResizeTextView tvRealizedPlContent,
      @NonNull TalvidorAutoResizeTextView tvRealizedValue,
      @NonNull TalvidorAutoResizeTextView tvTimeDuration) {
    this.rootView = rootView;
    this.assetLayout = assetLayout;
    this.emptyLayout = emptyLayout;
    this.iconHelpPl = iconHelpPl;
    this.ivDateSelect = ivDateSelect;
    this.ivRealizedValue = ivRealizedValue;
    this.layoutChangeDate = layoutChangeDate;
    this.layoutRealizedValue = layoutRealizedValue;
    this.layoutTimeDuration = layoutTimeDuration;
    this.lineGroupView = lineGroupView;
    this.plShare = plShare;
    this.tvChangeDate = tvChangeDate;
    this.tvDesc = tvDesc;
    this.tvPlValue = tvPlValue;
    this.tvRealizedPlContent = tvRealizedPlContent;
    this.tvRealizedValue = tvRealizedValue;
    this.tvTimeDuration = tvTimeDuration;
  }

  /**
   * The return type is narrowed to LinearLayout, so callers get the concrete root type without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the inflater has no parent to build the root's layout
   * params from.
   */
  @NonNull
  public static LayoutCumulativePlTradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since parent.addView is then called on it.
   */
  @NonNull
  public static LayoutCumulativePlTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false, so parent only supplies layout params and attaching
    // happens below.
    View root = inflater.inflate(R.layout.layout_cumulative_pl_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is validated by bind whether or not it was attached first, so a missing view throws
    // after the root is already in parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, as well as a root from inflate.
   * findViewById also matches rootView itself.
   */
  @NonNull
  public static LayoutCumulativePlTradeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // A break leaves this block, skips the return and goes to the throw, so the id reported is the
    // first missing one in lookup order. For example, if both tvDesc and tvPlValue are absent, id
    // still holds R.id.tvDesc.
    missingId: {
      // Each lookup's result is cast to the local variable's type, so a view that has the right id
      // but the wrong class throws ClassCastException here instead of the missing-view error.
      id = R.id.assetLayout;
      LinearLayout assetLayout = rootView.findViewById(id);
      if (assetLayout == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LoadingLayoutV2 emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iconHelpPl;
      IconFontTextView iconHelpPl = rootView.findViewById(id);
      if (iconHelpPl == null) {
        break missingId;
      }

      id = R.id.ivDateSelect;
      IconFontTextView ivDateSelect = rootView.findViewById(id);
      if (ivDateSelect == null) {
        break missingId;
      }

      id = R.id.ivRealizedValue;
      IconFontTextView ivRealizedValue = rootView.findViewById(id);
      if (ivRealizedValue == null) {
        break missingId;
      }

      // The resource id is snake_case while the field is camelCase, so renaming the id in the
      // layout means changing this reference and not the field.
      id = R.id.layout_change_date;
      LinearLayout layoutChangeDate = rootView.findViewById(id);
      if (layoutChangeDate == null) {
        break missingId;
      }

      id = R.id.layout_realized_value;
      LinearLayout layoutRealizedValue = rootView.findViewById(id);
      if (layoutRealizedValue == null) {
        break missingId;
      }

      id = R.id.layoutTimeDuration;
      LinearLayout layoutTimeDuration = rootView.findViewById(id);
      if (layoutTimeDuration == null) {
        break missingId;
      }

      id = R.id.line_group_view;
      CumulativeBaseLineGroupView lineGroupView = rootView.findViewById(id);
      if (lineGroupView == null) {
        break missingId;
      }

      id = R.id.plShare;
      IconFontTextView plShare = rootView.findViewById(id);
      if (plShare == null) {
        break missingId;
      }

      id = R.id.tv_change_date;
      TalvidorAutoResizeTextView tvChangeDate = rootView.findViewById(id);
      if (tvChangeDate == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvPlValue;
      TalvidorTextView tvPlValue = rootView.findViewById(id);
      if (tvPlValue == null) {
        break missingId;
      }

      id = R.id.tv_realized_pl_content;
      TalvidorAutoResizeTextView tvRealizedPlContent = rootView.findViewById(id);
      if (tvRealizedPlContent == null) {
        break missingId;
      }

      id = R.id.tvRealizedValue;
      TalvidorAutoResizeTextView tvRealizedValue = rootView.findViewById(id);
      if (tvRealizedValue == null) {
        break missingId;
      }

      id = R.id.tvTimeDuration;
      TalvidorAutoResizeTextView tvTimeDuration = rootView.findViewById(id);
      if (tvTimeDuration == null) {
        break missingId;
      }

      // The cast runs only after all sixteen lookups succeed, so a non-LinearLayout root is
      // reported only when no view is missing.
      return new LayoutCumulativePlTradeBinding((LinearLayout) rootView, assetLayout, emptyLayout,
          iconHelpPl, ivDateSelect, ivRealizedValue, layoutChangeDate, layoutRealizedValue,
          layoutTimeDuration, lineGroupView, plShare, tvChangeDate, tvDesc, tvPlValue,
          tvRealizedPlContent, tvRealizedValue, tvTimeDuration);
    }
    // getResourceName gives the full resource name of the id in package:type/entry form, which is
    // easier to read in the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to match the null lookup, so callers that catch a broader
    // exception type will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
