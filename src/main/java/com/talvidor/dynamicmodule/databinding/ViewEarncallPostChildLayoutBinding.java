/*
 * Holds typed references to the fifteen views of a post child layout that is inflated straight
 * into a caller's container. inflate adds the layout's views to parent and binds parent itself, so
 * the binding root is the caller's view. bind finds each view by id in declaration order inside a
 * labelled block, and the first missing id ends the search. That id is reported by resource name
 * in a NullPointerException. All fields are final, so a binding never points at a different view
 * after construction.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.SimpleTickerNameView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewEarncallPostChildLayoutBinding implements ViewBinding {
  /**
   * Typed only as View because it is the caller's parent or whatever view bind was given; no cast
   * is applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView bookIconTv;

  @NonNull
  public final StateLinearLayout bookLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final FrameLayout cardContainerView;

  @NonNull
  public final TalvidorTextView earnDescTv;

  @NonNull
  public final TalvidorTextView earnTitleTv;

  @NonNull
  public final StateTextView livePlayTv;

  @NonNull
  public final TalvidorTextView liveStateTv;

  @NonNull
  public final GradientLinearLayout liveStateView;

  @NonNull
  public final RoundedImageView showImgView;

  @NonNull
  public final SimpleTickerNameView simpleTickerNameView;

  @NonNull
  public final TalvidorTextView subTitleTv;

  @NonNull
  public final LinearLayout tickerLayout;

  @NonNull
  public final TalvidorTextView tickerPriceTv;

  @NonNull
  public final TalvidorTextView titleTv;

  /**
   * Only bind calls this, once all fifteen lookups have succeeded, so none of the fields is null.
   */
  private ViewEarncallPostChildLayoutBinding(@NonNull View rootView,
      @NonNull IconFontTextView bookIconTv, @NonNull StateLinearLayout bookLayout,
      @NonNull RelativeLayout bottomLayout, @NonNull FrameLayout cardContainerView,
      @NonNull TalvidorTextView earnDescTv, @NonNull TalvidorTextView earnTitleTv,
      @NonNull StateTextView livePlayTv, @NonNull TalvidorTextView liveStateTv,
      @NonNull GradientLinearLayout liveStateView, @NonNull RoundedImageView showImgView,
      @NonNull SimpleTickerNameView simpleTickerNameView, @NonNull TalvidorTextView subTitleTv,
      @NonNull LinearLayout tickerLayout, @NonNull TalvidorTextView tickerPriceTv,
      @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.bookIconTv = bookIconTv;
    this.bookLayout = bookLayout;
    this.bottomLayout = bottomLayout;
    this.cardContainerView = cardContainerView;
    this.earnDescTv = earnDescTv;
    this.earnTitleTv = earnTitleTv;
    this.livePlayTv = livePlayTv;
    this.liveStateTv = liveStateTv;
    this.liveStateView = liveStateView;
    this.showImgView = showImgView;
    this.simpleTickerNameView = simpleTickerNameView;
    this.subTitleTv = subTitleTv;
    this.tickerLayout = tickerLayout;
    this.tickerPriceTv = tickerPriceTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEarncallPostChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with the message "parent" rather than with a later error inside bind.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent, and its return is unused. bind then
    // searches all of parent, so a child parent already held with a matching id could be found
    // first.
    inflater.inflate(R.layout.view_earncall_post_child_layout, parent);
    return bind(parent);
  }

  /**
   * rootView may be any ancestor of these ids, since findViewById searches the view and its
   * descendants.
   */
  @NonNull
  public static ViewEarncallPostChildLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The only return is inside the block, so the lines after it run only after a break has left
    // id at the failing lookup.
    missingId: {
      id = R.id.bookIconTv;
      IconFontTextView bookIconTv = rootView.findViewById(id);
      if (bookIconTv == null) {
        break missingId;
      }

      // Example: if bookIconTv is found but bookLayout is not, id stays at R.id.bookLayout and the
      // thirteen later lookups are skipped.
      id = R.id.bookLayout;
      StateLinearLayout bookLayout = rootView.findViewById(id);
      if (bookLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cardContainerView;
      FrameLayout cardContainerView = rootView.findViewById(id);
      if (cardContainerView == null) {
        break missingId;
      }

      id = R.id.earnDescTv;
      TalvidorTextView earnDescTv = rootView.findViewById(id);
      if (earnDescTv == null) {
        break missingId;
      }

      id = R.id.earnTitleTv;
      TalvidorTextView earnTitleTv = rootView.findViewById(id);
      if (earnTitleTv == null) {
        break missingId;
      }

      id = R.id.livePlayTv;
      StateTextView livePlayTv = rootView.findViewById(id);
      if (livePlayTv == null) {
        break missingId;
      }

      id = R.id.liveStateTv;
      TalvidorTextView liveStateTv = rootView.findViewById(id);
      if (liveStateTv == null) {
        break missingId;
      }

      id = R.id.liveStateView;
      GradientLinearLayout liveStateView = rootView.findViewById(id);
      if (liveStateView == null) {
        break missingId;
      }

      id = R.id.showImgView;
      RoundedImageView showImgView = rootView.findViewById(id);
      if (showImgView == null) {
        break missingId;
      }

      // Lookups are by id and assigned to the declared type, so a view with this id but of another
      // class would fail with ClassCastException rather than this method's NullPointerException.
      id = R.id.simpleTickerNameView;
      SimpleTickerNameView simpleTickerNameView = rootView.findViewById(id);
      if (simpleTickerNameView == null) {
        break missingId;
      }

      id = R.id.subTitleTv;
      TalvidorTextView subTitleTv = rootView.findViewById(id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.tickerLayout;
      LinearLayout tickerLayout = rootView.findViewById(id);
      if (tickerLayout == null) {
        break missingId;
      }

      id = R.id.tickerPriceTv;
      TalvidorTextView tickerPriceTv = rootView.findViewById(id);
      if (tickerPriceTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Six of these arguments are TalvidorTextView. Their order must match the constructor exactly,
      // since a swap compiles and binds the wrong text views to the wrong fields.
      return new ViewEarncallPostChildLayoutBinding(rootView, bookIconTv, bookLayout, bottomLayout,
          cardContainerView, earnDescTv, earnTitleTv, livePlayTv, liveStateTv, liveStateView,
          showImgView, simpleTickerNameView, subTitleTv, tickerLayout, tickerPriceTv, titleTv);
    }
    // getResourceName gives the package:type/entry name of the failing id for the message and
    // throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is always raised as an exception, so a caller never receives a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
