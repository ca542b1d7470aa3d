/*
 * Binds the views of the fragment_wefolio_add_ticker layout to typed fields, either by inflating
 * that layout or by looking the views up under an existing root. Both inflate overloads end in
 * bind, which finds each of 29 views by ID and stops at the first one absent. Otherwise bind
 * passes all of them, with the root, to the private constructor. The fields are final and set
 * once, so a binding reflects only the view tree it was built from, and each inflate call returns
 * a new binding. A missing ID surfaces as a NullPointerException naming the resource, never as a
 * null field.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.OneDirectionViewPager;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.dynamicmodule.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds no state beyond the final view references, and instances come only from bind or the
 * inflate overloads because the constructor is private.
 */
public final class FragmentWefolioAddTickerBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and exposed through getRoot; bind casts it to
   * ConstraintLayout only after every child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateLinearLayout basketsButtonLayout;

  @NonNull
  public final FrameLayout basketsFragment;

  @NonNull
  public final ImageView basketsIcon;

  @NonNull
  public final RedPointView basketsNum;

  @NonNull
  public final ConstraintLayout bottomButtonLayout;

  @NonNull
  public final IconFontTextView clear;

  @NonNull
  public final IconFontTextView closeWealthTips;

  /**
   * Typed only as View, so callers get View methods alone without a cast; maskView and
   * portfolioIndicatorDivider are the same.
   */
  @NonNull
  public final View extraKeyboardView;

  @NonNull
  public final StateConstraintLayout leftSearchLayout;

  @NonNull
  public final FrameLayout listParentLayout;

  @NonNull
  public final View maskView;

  @NonNull
  public final LoadingLayoutV2 myLoadingLayout;

  @NonNull
  public final FrameLayout myLoadingParentLayout;

  @NonNull
  public final SubmitButton nextBtn;

  @NonNull
  public final ScrollableLayout outScrollableLayout;

  @NonNull
  public final MagicIndicator portfolioIndicator;

  @NonNull
  public final View portfolioIndicatorDivider;

  @NonNull
  public final LinearLayout portfolioLayout;

  @NonNull
  public final OneDirectionViewPager portfolioViewPager;

  /**
   * Looked up by R.id.search_empty_hint; this field and searchIcon, searchStateHintIv and
   * stateRetry use camel-case names for IDs written with underscores, so search the layout by the
   * underscore form.
   */
  @NonNull
  public final TalvidorTextView searchEmptyHint;

  @NonNull
  public final LinearLayout searchEmptyLl;

  @NonNull
  public final IconFontTextView searchIcon;

  @NonNull
  public final LMRecyclerView searchResultRecyclerview;

  @NonNull
  public final AppCompatImageView searchStateHintIv;

  @NonNull
  public final TalvidorTextView stateRetry;

  @NonNull
  public final TalvidorTextView tvCancelSearch;

  @NonNull
  public final StateLinearLayout wealthTipsLayout;

  @NonNull
  public final ConstraintLayout wefolioNameEditTextParent;

  @NonNull
  public final TalvidorEditTextView wefolioSearchEditText;

  /**
   * Stores references without checking them, because bind has already rejected any null; the
   * parameter order must match bind's argument list exactly.
   */
  private FragmentWefolioAddTickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateLinearLayout basketsButtonLayout, @NonNull FrameLayout basketsFragment,
      @NonNull ImageView basketsIcon, @NonNull RedPointView basketsNum,
      @NonNull ConstraintLayout bottomButtonLayout, @NonNull IconFontTextView clear,
      @NonNull IconFontTextView closeWealthTips, @NonNull View extraKeyboardView,
      @NonNull StateConstraintLayout leftSearchLayout, @NonNull FrameLayout listParentLayout,
      @NonNull View maskView, @NonNull LoadingLayoutV2 myLoadingLayout,
      @NonNull FrameLayout myLoadingParentLayout, @NonNull SubmitButton nextBtn,
      @NonNull ScrollableLayout outScrollableLayout, @NonNull MagicIndicator portfolioIndicator,
      @NonNull View portfolioIndicatorDivider, @NonNull LinearLayout portfolioLayout,
      @NonNull OneDirectionViewPager portfolioViewPager, @NonNull TalvidorTextView searchEmptyHint,
      @NonNull LinearLayout searchEmptyLl, @NonNull IconFontTextView searchIcon,
      @NonNull LMRecyclerView searchResultRecyclerview,
      @NonNull AppCompatImageView searchStateHintIv, @NonNull TalvidorTextView stateRetry,
      @NonNull TalvidorTextView tvCancelSearch, @NonNull StateLinearLayout wealthTipsLayout,
      @NonNull ConstraintLayout wefolioNameEditTextParent,
      @NonNull TalvidorEditTextView wefolioSearchEditText) {
    this.rootView = rootView;
    this.basketsButtonLayout = basketsButtonLayout;
    this.basketsFragment = basketsFragment;
    this.basketsIcon = basketsIcon;
    this.basketsNum = basketsNum;
    this.bottomButtonLayout = bottomButtonLayout;
    this.clear = clear;
    this.closeWealthTips = closeWealthTips;
    this.extraKeyboardView = extraKeyboardView;
    this.leftSearchLayout = leftSearchLayout;
    this.listParentLayout = listParentLayout;
    this.maskView = maskView;
    this.myLoadingLayout = myLoadingLayout;
    this.myLoadingParentLayout = myLoadingParentLayout;
    this.nextBtn = nextBtn;
    this.outScrollableLayout = outScrollableLayout;
    this.portfolioIndicator = portfolioIndicator;
    this.portfolioIndicatorDivider = portfolioIndicatorDivider;
    this.portfolioLayout = portfolioLayout;
    this.portfolioViewPager = portfolioViewPager;
    this.searchEmptyHint = searchEmptyHint;
    this.searchEmptyLl = searchEmptyLl;
    this.searchIcon = searchIcon;
    this.searchResultRecyclerview = searchResultRecyclerview;
    this.searchStateHintIv = searchStateHintIv;
    this.stateRetry = stateRetry;
    this.tvCancelSearch = tvCancelSearch;
    this.wealthTipsLayout = wealthTipsLayout;
    this.wefolioNameEditTextParent = wefolioNameEditTextParent;
    this.wefolioSearchEditText = wefolioSearchEditText;
  }

  /**
   * Returns the same view that bind received, narrowing ViewBinding's View return type to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentWefolioAddTickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent goes to the inflater so it can build layout params for the root, and attaching is done
   * separately; when attachToParent is true, parent must be non-null or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentWefolioAddTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true inflate would return parent rather than the new
    // root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_wefolio_add_ticker, parent, false);
    if (attachToParent) {
      // Adding after inflation attaches the layout just as inflating into parent would, while root
      // keeps pointing at the layout's own top view.
      parent.addView(root);
    }
    // Binding runs after attachment, so if a lookup fails the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these IDs, including one inflated elsewhere;
   * findViewById searches rootView itself and its descendants. Lookups run in field order and stop
   * at the first failure, so each call reports only one missing ID even if several are absent.
   */
  @NonNull
  public static FragmentWefolioAddTickerBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still names the view that was not
    // found; the throw after the block reads it.
    int id;
    // The labeled block lets every failed lookup jump past the return straight to the throw, so
    // the exception code is written once instead of 29 times.
    missingId: {
      id = R.id.basketsButtonLayout;
      // findViewById is generic, so this assignment casts the result; a view with this ID but a
      // different class throws ClassCastException here instead of breaking out.
      StateLinearLayout basketsButtonLayout = rootView.findViewById(id);
      if (basketsButtonLayout == null) {
        break missingId;
      }

      id = R.id.basketsFragment;
      FrameLayout basketsFragment = rootView.findViewById(id);
      if (basketsFragment == null) {
        break missingId;
      }

      id = R.id.basketsIcon;
      ImageView basketsIcon = rootView.findViewById(id);
      if (basketsIcon == null) {
        break missingId;
      }

      id = R.id.basketsNum;
      RedPointView basketsNum = rootView.findViewById(id);
      if (basketsNum == null) {
        break missingId;
      }

      id = R.id.bottomButtonLayout;
      ConstraintLayout bottomButtonLayout = rootView.findViewById(id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.clear;
      IconFontTextView clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.closeWealthTips;
      IconFontTextView closeWealthTips = rootView.findViewById(id);
      if (closeWealthTips == null) {
        break missingId;
      }

      id = R.id.extraKeyboardView;
      View extraKeyboardView = rootView.findViewById(id);
      if (extraKeyboardView == null) {
        break missingId;
      }

      id = R.id.leftSearchLayout;
      StateConstraintLayout leftSearchLayout = rootView.findViewById(id);
      if (leftSearchLayout == null) {
        break missingId;
      }

      id = R.id.listParentLayout;
      FrameLayout listParentLayout = rootView.findViewById(id);
      if (listParentLayout == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.myLoadingLayout;
      LoadingLayoutV2 myLoadingLayout = rootView.findViewById(id);
      if (myLoadingLayout == null) {
        break missingId;
      }

      id = R.id.myLoadingParentLayout;
      FrameLayout myLoadingParentLayout = rootView.findViewById(id);
      if (myLoadingParentLayout == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      SubmitButton nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.outScrollableLayout;
      ScrollableLayout outScrollableLayout = rootView.findViewById(id);
      if (outScrollableLayout == null) {
        break missingId;
      }

      id = R.id.portfolioIndicator;
      MagicIndicator portfolioIndicator = rootView.findViewById(id);
      if (portfolioIndicator == null) {
        break missingId;
      }

      id = R.id.portfolioIndicatorDivider;
      View portfolioIndicatorDivider = rootView.findViewById(id);
      if (portfolioIndicatorDivider == null) {
        break missingId;
      }

      id = R.id.portfolioLayout;
      LinearLayout portfolioLayout = rootView.findViewById(id);
      if (portfolioLayout == null) {
        break missingId;
      }

      id = R.id.portfolioViewPager;
      OneDirectionViewPager portfolioViewPager = rootView.findViewById(id);
      if (portfolioViewPager == null) {
        break missingId;
      }

      id = R.id.search_empty_hint;
      TalvidorTextView searchEmptyHint = rootView.findViewById(id);
      if (searchEmptyHint == null) {
        break missingId;
      }

      id = R.id.searchEmptyLl;
      LinearLayout searchEmptyLl = rootView.findViewById(id);
      if (searchEmptyLl == null) {
        break missingId;
      }

      id = R.id.search_icon;
      IconFontTextView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchResultRecyclerview;
      LMRecyclerView searchResultRecyclerview = rootView.findViewById(id);
      if (searchResultRecyclerview == null) {
        break missingId;
      }

      id = R.id.search_state_hint_iv;
      AppCompatImageView searchStateHintIv = rootView.findViewById(id);
      if (searchStateHintIv == null) {
        break missingId;
      }

      id = R.id.state_retry;
      TalvidorTextView stateRetry = rootView.findViewById(id);
      if (stateRetry == null) {
        break missingId;
      }

      id = R.id.tvCancelSearch;
      TalvidorTextView tvCancelSearch = rootView.findViewById(id);
      if (tvCancelSearch == null) {
        break missingId;
      }

      id = R.id.wealthTipsLayout;
      StateLinearLayout wealthTipsLayout = rootView.findViewById(id);
      if (wealthTipsLayout == null) {
        break missingId;
      }

      id = R.id.wefolioNameEditTextParent;
      ConstraintLayout wefolioNameEditTextParent = rootView.findViewById(id);
      if (wefolioNameEditTextParent == null) {
        break missingId;
      }

      // Last lookup; when it succeeds, control moves on to the constructor call and the throw is
      // never reached.
      id = R.id.wefolioSearchEditText;
      TalvidorEditTextView wefolioSearchEditText = rootView.findViewById(id);
      if (wefolioSearchEditText == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeed. Several arguments share a type, such as the
      // three IconFontTextViews and three TalvidorTextViews. Swapping them would still compile but
      // bind the wrong view.
      return new FragmentWefolioAddTickerBinding((ConstraintLayout) rootView, basketsButtonLayout,
          basketsFragment, basketsIcon, basketsNum, bottomButtonLayout, clear, closeWealthTips,
          extraKeyboardView, leftSearchLayout, listParentLayout, maskView, myLoadingLayout,
          myLoadingParentLayout, nextBtn, outScrollableLayout, portfolioIndicator,
          portfolioIndicatorDivider, portfolioLayout, portfolioViewPager, searchEmptyHint,
          searchEmptyLl, searchIcon, searchResultRecyclerview, searchStateHintIv, stateRetry,
          tvCancelSearch, wealthTipsLayout, wefolioNameEditTextParent, wefolioSearchEditText);
    }
    // Reached only through a break, so id is the first ID not found; getResourceName gives its
    // package:type/entry form, so an absent basketsIcon yields a name ending in id/basketsIcon.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned, so callers cannot end up holding one with unset views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
