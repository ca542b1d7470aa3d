/*
 * Wraps the view tree of the fragment_unusual_option_detail layout and exposes its twenty-one
 * required child views as typed final fields, with the ConstraintLayout root returned by getRoot.
 * Callers either use inflate, which builds the tree with the LayoutInflater and can add it to a
 * parent, or call bind on a tree that is already inflated. Both paths end in bind, which looks up
 * every child by ID and calls the private constructor only after all lookups succeed. After
 * construction the object only holds references, so its fields point at the same View instances
 * that live in the hierarchy.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.marketmodule.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentUnusualOptionDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers get the root typed as a ConstraintLayout.
   * It is the same View object that was passed to bind, cast rather than looked up.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once in the constructor from a findViewById result that bind has
   * already checked for null, so none of them is null on a constructed binding.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * The market cap, price and volume filters each appear as a container field plus arrow, label
   * and value fields further down. All of them are looked up from the root independently, so the
   * binding does not record which child sits inside which container.
   */
  @NonNull
  public final ConstraintLayout filterMarketCapLayout;

  @NonNull
  public final ConstraintLayout filterPriceLayout;

  @NonNull
  public final ConstraintLayout filterVolumeLayout;

  @NonNull
  public final ExpandableTextView riskProfileTips;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final BottomShadowDivView shadowView;

  @NonNull
  public final VpSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final IconFontTextView tvFilterMarketCapArrow;

  @NonNull
  public final TalvidorTextView tvFilterMarketCapLabel;

  @NonNull
  public final AutoResizeTextView tvFilterMarketCapValue;

  @NonNull
  public final IconFontTextView tvFilterPriceArrow;

  @NonNull
  public final TalvidorTextView tvFilterPriceLabel;

  @NonNull
  public final AutoResizeTextView tvFilterPriceValue;

  @NonNull
  public final IconFontTextView tvFilterVolumeArrow;

  @NonNull
  public final TalvidorTextView tvFilterVolumeLabel;

  @NonNull
  public final AutoResizeTextView tvFilterVolumeValue;

  @NonNull
  public final TalvidorTextView tvSubscribeTips;

  /**
   * The binding only holds the indicator and the pager as separate references and does nothing to
   * connect them to each other.
   */
  @NonNull
  public final MagicIndicator unusualOptionIndicator;

  @NonNull
  public final LinearLayout unusualOptionIndicatorLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Private, so instances come only from bind. Several parameters share a type: four
   * ConstraintLayout including the root, two LinearLayout, three IconFontTextView, three
   * AutoResizeTextView and four TalvidorTextView. A swap among parameters of the same type still
   * compiles but silently binds the wrong view, so the argument order in bind must match this
   * list.
   */
  private FragmentUnusualOptionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ConstraintLayout filterMarketCapLayout,
      @NonNull ConstraintLayout filterPriceLayout, @NonNull ConstraintLayout filterVolumeLayout,
      @NonNull ExpandableTextView riskProfileTips, @NonNull ScrollableLayout scrollableLayout,
      @NonNull BottomShadowDivView shadowView, @NonNull VpSwipeRefreshLayout swipeRefreshLayout,
      @NonNull IconFontTextView tvFilterMarketCapArrow,
      @NonNull TalvidorTextView tvFilterMarketCapLabel,
      @NonNull AutoResizeTextView tvFilterMarketCapValue,
      @NonNull IconFontTextView tvFilterPriceArrow, @NonNull TalvidorTextView tvFilterPriceLabel,
      @NonNull AutoResizeTextView tvFilterPriceValue,
      @NonNull IconFontTextView tvFilterVolumeArrow, @NonNull TalvidorTextView tvFilterVolumeLabel,
      @NonNull AutoResizeTextView tvFilterVolumeValue, @NonNull TalvidorTextView tvSubscribeTips,
      @NonNull MagicIndicator unusualOptionIndicator,
      @NonNull LinearLayout unusualOptionIndicatorLayout, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.filterMarketCapLayout = filterMarketCapLayout;
    this.filterPriceLayout = filterPriceLayout;
    this.filterVolumeLayout = filterVolumeLayout;
    this.riskProfileTips = riskProfileTips;
    this.scrollableLayout = scrollableLayout;
    this.shadowView = shadowView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvFilterMarketCapArrow = tvFilterMarketCapArrow;
    this.tvFilterMarketCapLabel = tvFilterMarketCapLabel;
    this.tvFilterMarketCapValue = tvFilterMarketCapValue;
    this.tvFilterPriceArrow = tvFilterPriceArrow;
    this.tvFilterPriceLabel = tvFilterPriceLabel;
    this.tvFilterPriceValue = tvFilterPriceValue;
    this.tvFilterVolumeArrow = tvFilterVolumeArrow;
    this.tvFilterVolumeLabel = tvFilterVolumeLabel;
    this.tvFilterVolumeValue = tvFilterVolumeValue;
    this.tvSubscribeTips = tvSubscribeTips;
    this.unusualOptionIndicator = unusualOptionIndicator;
    this.unusualOptionIndicatorLayout = unusualOptionIndicatorLayout;
    this.viewPager2 = viewPager2;
  }

  /**
   * Returns the object bind received, unchanged, with the narrower ConstraintLayout type allowed
   * by this covariant override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the returned tree is detached and the
   * layout_ attributes on its root are not turned into LayoutParams. Use the three-argument form
   * when a parent is available.
   */
  @NonNull
  public static FragmentUnusualOptionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater.inflate only so the root receives LayoutParams generated by
   * that parent, always with attachToRoot false. Attaching is done separately so that inflate
   * returns the layout root rather than the parent, which is what bind expects.
   */
  @NonNull
  public static FragmentUnusualOptionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_unusual_option_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing the exception is thrown while the
    // root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static FragmentUnusualOptionDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The labeled block works as a forward jump: each break skips the remaining lookups and the
    // return, and lands on the error path with id still holding the ID that failed.
    missingId: {
      // id is written before each lookup rather than after, which lets the error path report the
      // failing ID. For example, if only filterPriceLayout is missing, the two lookups before it
      // succeed and the break happens while id equals R.id.filterPriceLayout.
      id = R.id.bottomLayout;
      // findViewById searches the root and all its descendants, so children may sit at any depth.
      // Its generic result is cast when assigned, so a view with the right ID but a different
      // class throws ClassCastException instead of taking the missing-ID path.
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.filterMarketCapLayout;
      ConstraintLayout filterMarketCapLayout = rootView.findViewById(id);
      if (filterMarketCapLayout == null) {
        break missingId;
      }

      id = R.id.filterPriceLayout;
      ConstraintLayout filterPriceLayout = rootView.findViewById(id);
      if (filterPriceLayout == null) {
        break missingId;
      }

      id = R.id.filterVolumeLayout;
      ConstraintLayout filterVolumeLayout = rootView.findViewById(id);
      if (filterVolumeLayout == null) {
        break missingId;
      }

      id = R.id.riskProfileTips;
      ExpandableTextView riskProfileTips = rootView.findViewById(id);
      if (riskProfileTips == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.shadowView;
      BottomShadowDivView shadowView = rootView.findViewById(id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      VpSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvFilterMarketCapArrow;
      IconFontTextView tvFilterMarketCapArrow = rootView.findViewById(id);
      if (tvFilterMarketCapArrow == null) {
        break missingId;
      }

      id = R.id.tvFilterMarketCapLabel;
      TalvidorTextView tvFilterMarketCapLabel = rootView.findViewById(id);
      if (tvFilterMarketCapLabel == null) {
        break missingId;
      }

      id = R.id.tvFilterMarketCapValue;
      AutoResizeTextView tvFilterMarketCapValue = rootView.findViewById(id);
      if (tvFilterMarketCapValue == null) {
        break missingId;
      }

      id = R.id.tvFilterPriceArrow;
      IconFontTextView tvFilterPriceArrow = rootView.findViewById(id);
      if (tvFilterPriceArrow == null) {
        break missingId;
      }

      id = R.id.tvFilterPriceLabel;
      TalvidorTextView tvFilterPriceLabel = rootView.findViewById(id);
      if (tvFilterPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvFilterPriceValue;
      AutoResizeTextView tvFilterPriceValue = rootView.findViewById(id);
      if (tvFilterPriceValue == null) {
        break missingId;
      }

      id = R.id.tvFilterVolumeArrow;
      IconFontTextView tvFilterVolumeArrow = rootView.findViewById(id);
      if (tvFilterVolumeArrow == null) {
        break missingId;
      }

      id = R.id.tvFilterVolumeLabel;
      TalvidorTextView tvFilterVolumeLabel = rootView.findViewById(id);
      if (tvFilterVolumeLabel == null) {
        break missingId;
      }

      id = R.id.tvFilterVolumeValue;
      AutoResizeTextView tvFilterVolumeValue = rootView.findViewById(id);
      if (tvFilterVolumeValue == null) {
        break missingId;
      }

      id = R.id.tvSubscribeTips;
      TalvidorTextView tvSubscribeTips = rootView.findViewById(id);
      if (tvSubscribeTips == null) {
        break missingId;
      }

      id = R.id.unusualOptionIndicator;
      MagicIndicator unusualOptionIndicator = rootView.findViewById(id);
      if (unusualOptionIndicator == null) {
        break missingId;
      }

      id = R.id.unusualOptionIndicatorLayout;
      LinearLayout unusualOptionIndicatorLayout = rootView.findViewById(id);
      if (unusualOptionIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a root of another type that still holds
      // every ID fails here with ClassCastException, not with the missing-view
      // NullPointerException.
      return new FragmentUnusualOptionDetailBinding((ConstraintLayout) rootView, bottomLayout,
          filterMarketCapLayout, filterPriceLayout, filterVolumeLayout, riskProfileTips,
          scrollableLayout, shadowView, swipeRefreshLayout, tvFilterMarketCapArrow,
          tvFilterMarketCapLabel, tvFilterMarketCapValue, tvFilterPriceArrow, tvFilterPriceLabel,
          tvFilterPriceValue, tvFilterVolumeArrow, tvFilterVolumeLabel, tvFilterVolumeValue,
          tvSubscribeTips, unusualOptionIndicator, unusualOptionIndicatorLayout, viewPager2);
    }
    // getResourceName gives the full name in package:type/entry form, which makes the message
    // readable instead of showing a raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
