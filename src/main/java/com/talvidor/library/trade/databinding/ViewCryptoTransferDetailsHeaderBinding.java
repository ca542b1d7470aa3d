/*
 * Binds a LinearLayout-rooted header layout with twenty-five views found by id: seven
 * RelativeLayout and three LinearLayout containers, ten TalvidorTextView fields, one auto-resizing
 * text view, and single ConstraintLayout, FrameLayout, icon-font and rounded-image views. inflate
 * creates the layout detached, adds it to a parent only when asked, and passes the new root to
 * bind. bind looks each id up in one fixed sequence and stops at the first it cannot find.
 * Otherwise it calls the private constructor, which stores every view in a final public field, and
 * getRoot returns the root as its LinearLayout type.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class ViewCryptoTransferDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every view field is a view that bind found under rootView; each is assigned once in the
   * constructor and is not rebound if the hierarchy changes later.
   */
  @NonNull
  public final ConstraintLayout headLayout;

  @NonNull
  public final FrameLayout headStatusLayout;

  @NonNull
  public final IconFontTextView iconStatus;

  @NonNull
  public final RoundedImageView ivTickerIcon;

  /**
   * The layout ids behind llErrorLayout and tvErrorMsg are ll_error_layout and tv_error_msg, which
   * differ in spelling from the field names; the layout must declare those id names.
   */
  @NonNull
  public final LinearLayout llErrorLayout;

  @NonNull
  public final RelativeLayout networkFeesLayout;

  @NonNull
  public final LinearLayout receiveCryptoLayout;

  @NonNull
  public final RelativeLayout receiveQuantityLayout;

  @NonNull
  public final LinearLayout sendCryptoLayout;

  @NonNull
  public final RelativeLayout sendQuantityLayout;

  @NonNull
  public final RelativeLayout symbolLayout;

  @NonNull
  public final RelativeLayout totalQuantityLayout;

  @NonNull
  public final TalvidorTextView transferSide;

  @NonNull
  public final RelativeLayout transferSideLayout;

  @NonNull
  public final TalvidorTextView tvErrorMsg;

  /**
   * Unlike the other text fields, tvHeadStatus is typed as TalvidorAutoResizeTextView. The layout
   * must declare that class for this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TalvidorAutoResizeTextView tvHeadStatus;

  @NonNull
  public final TalvidorTextView tvNetworkFees;

  @NonNull
  public final TalvidorTextView tvReceiveQuantity;

  @NonNull
  public final TalvidorTextView tvSendQuantity;

  @NonNull
  public final TalvidorTextView tvSubTitle;

  @NonNull
  public final TalvidorTextView tvSymbol;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final TalvidorTextView tvTotalQuantity;

  /**
   * tvTalvidorFees and talvidorFeesLayout come last here, in the constructor and in bind, out of
   * the alphabetical order of the rest; a new field needs the same position in all three places.
   */
  @NonNull
  public final TalvidorTextView tvTalvidorFees;

  @NonNull
  public final RelativeLayout talvidorFeesLayout;

  /**
   * Parameter order must match the call at the end of bind. Many parameters share the types
   * RelativeLayout and TalvidorTextView, so a swapped argument still compiles but binds the wrong
   * view.
   */
  private ViewCryptoTransferDetailsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout headLayout, @NonNull FrameLayout headStatusLayout,
      @NonNull IconFontTextView iconStatus, @NonNull RoundedImageView ivTickerIcon,
      @NonNull LinearLayout llErrorLayout, @NonNull RelativeLayout networkFeesLayout,
      @NonNull LinearLayout receiveCryptoLayout, @NonNull RelativeLayout receiveQuantityLayout,
      @NonNull LinearLayout sendCryptoLayout, @NonNull RelativeLayout sendQuantityLayout,
      @NonNull RelativeLayout symbolLayout, @NonNull RelativeLayout totalQuantityLayout,
      @NonNull TalvidorTextView transferSide, @NonNull RelativeLayout transferSideLayout,
      @NonNull TalvidorTextView tvErrorMsg, @NonNull TalvidorAutoResizeTextView tvHeadStatus,
      @NonNull TalvidorTextView tvNetworkFees, @NonNull TalvidorTextView tvReceiveQuantity,
      @NonNull TalvidorTextView tvSendQuantity, @NonNull TalvidorTextView tvSubTitle,
      @NonNull TalvidorTextView tvSymbol, @NonNull TalvidorTextView tvTitle,
      @NonNull TalvidorTextView tvTotalQuantity, @NonNull TalvidorTextView tvTalvidorFees,
      @NonNull RelativeLayout talvidorFeesLayout) {
    this.rootView = rootView;
    this.headLayout = headLayout;
    this.headStatusLayout = headStatusLayout;
    this.iconStatus = iconStatus;
    this.ivTickerIcon = ivTickerIcon;
    this.llErrorLayout = llErrorLayout;
    this.networkFeesLayout = networkFeesLayout;
    this.receiveCryptoLayout = receiveCryptoLayout;
    this.receiveQuantityLayout = receiveQuantityLayout;
    this.sendCryptoLayout = sendCryptoLayout;
    this.sendQuantityLayout = sendQuantityLayout;
    this.symbolLayout = symbolLayout;
    this.totalQuantityLayout = totalQuantityLayout;
    this.transferSide = transferSide;
    this.transferSideLayout = transferSideLayout;
    this.tvErrorMsg = tvErrorMsg;
    this.tvHeadStatus = tvHeadStatus;
    this.tvNetworkFees = tvNetworkFees;
    this.tvReceiveQuantity = tvReceiveQuantity;
    this.tvSendQuantity = tvSendQuantity;
    this.tvSubTitle = tvSubTitle;
    this.tvSymbol = tvSymbol;
    this.tvTitle = tvTitle;
    this.tvTotalQuantity = tvTotalQuantity;
    this.tvTalvidorFees = tvTalvidorFees;
    this.talvidorFeesLayout = talvidorFeesLayout;
  }

  /**
   * Narrowing the return type to LinearLayout lets callers use LinearLayout methods on the root
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCryptoTransferDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no container from which to build layout params for
    // the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCryptoTransferDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false and attaching is a separate addView call, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_crypto_transfer_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the new root rather than parent, so the lookups see only this layout's views
    // even if parent already holds views with the same ids.
    return ViewCryptoTransferDetailsHeaderBinding.bind(root);
  }

  @NonNull
  public static ViewCryptoTransferDetailsHeaderBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up so the code after the block can name it; if
    // tvSymbol is missing, bind stops there, never checks tvTitle or anything after it, and the
    // message carries tvSymbol's resource name.
    int id;
    missingId: {
      id = R.id.headLayout;
      ConstraintLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.headStatusLayout;
      FrameLayout headStatusLayout = rootView.findViewById(id);
      if (headStatusLayout == null) {
        break missingId;
      }

      id = R.id.iconStatus;
      IconFontTextView iconStatus = rootView.findViewById(id);
      if (iconStatus == null) {
        break missingId;
      }

      id = R.id.ivTickerIcon;
      RoundedImageView ivTickerIcon = rootView.findViewById(id);
      if (ivTickerIcon == null) {
        break missingId;
      }

      id = R.id.ll_error_layout;
      LinearLayout llErrorLayout = rootView.findViewById(id);
      if (llErrorLayout == null) {
        break missingId;
      }

      id = R.id.networkFeesLayout;
      RelativeLayout networkFeesLayout = rootView.findViewById(id);
      if (networkFeesLayout == null) {
        break missingId;
      }

      id = R.id.receiveCryptoLayout;
      LinearLayout receiveCryptoLayout = rootView.findViewById(id);
      if (receiveCryptoLayout == null) {
        break missingId;
      }

      id = R.id.receiveQuantityLayout;
      RelativeLayout receiveQuantityLayout = rootView.findViewById(id);
      if (receiveQuantityLayout == null) {
        break missingId;
      }

      id = R.id.sendCryptoLayout;
      LinearLayout sendCryptoLayout = rootView.findViewById(id);
      if (sendCryptoLayout == null) {
        break missingId;
      }

      id = R.id.sendQuantityLayout;
      RelativeLayout sendQuantityLayout = rootView.findViewById(id);
      if (sendQuantityLayout == null) {
        break missingId;
      }

      id = R.id.symbolLayout;
      RelativeLayout symbolLayout = rootView.findViewById(id);
      if (symbolLayout == null) {
        break missingId;
      }

      id = R.id.totalQuantityLayout;
      RelativeLayout totalQuantityLayout = rootView.findViewById(id);
      if (totalQuantityLayout == null) {
        break missingId;
      }

      id = R.id.transferSide;
      TalvidorTextView transferSide = rootView.findViewById(id);
      if (transferSide == null) {
        break missingId;
      }

      id = R.id.transferSideLayout;
      RelativeLayout transferSideLayout = rootView.findViewById(id);
      if (transferSideLayout == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TalvidorTextView tvErrorMsg = rootView.findViewById(id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvHeadStatus;
      TalvidorAutoResizeTextView tvHeadStatus = rootView.findViewById(id);
      if (tvHeadStatus == null) {
        break missingId;
      }

      id = R.id.tvNetworkFees;
      TalvidorTextView tvNetworkFees = rootView.findViewById(id);
      if (tvNetworkFees == null) {
        break missingId;
      }

      id = R.id.tvReceiveQuantity;
      TalvidorTextView tvReceiveQuantity = rootView.findViewById(id);
      if (tvReceiveQuantity == null) {
        break missingId;
      }

      id = R.id.tvSendQuantity;
      TalvidorTextView tvSendQuantity = rootView.findViewById(id);
      if (tvSendQuantity == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TalvidorTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvSymbol;
      TalvidorTextView tvSymbol = rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalQuantity;
      TalvidorTextView tvTotalQuantity = rootView.findViewById(id);
      if (tvTotalQuantity == null) {
        break missingId;
      }

      id = R.id.tvTalvidorFees;
      TalvidorTextView tvTalvidorFees = rootView.findViewById(id);
      if (tvTalvidorFees == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor call below means all twenty-five ids
      // resolved to views of the declared types.
      id = R.id.talvidorFeesLayout;
      RelativeLayout talvidorFeesLayout = rootView.findViewById(id);
      if (talvidorFeesLayout == null) {
        break missingId;
      }

      // The root cast requires the bound view itself to be a LinearLayout; it runs after every
      // child lookup, so a wrong root type raises ClassCastException only once all children are
      // present.
      return new ViewCryptoTransferDetailsHeaderBinding((LinearLayout) rootView, headLayout,
          headStatusLayout, iconStatus, ivTickerIcon, llErrorLayout, networkFeesLayout,
          receiveCryptoLayout, receiveQuantityLayout, sendCryptoLayout, sendQuantityLayout,
          symbolLayout, totalQuantityLayout, transferSide, transferSideLayout, tvErrorMsg,
          tvHeadStatus, tvNetworkFees, tvReceiveQuantity, tvSendQuantity, tvSubTitle, tvSymbol,
          tvTitle, tvTotalQuantity, tvTalvidorFees, talvidorFeesLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry resource name for the
    // message; a missing view is always reported by throwing, never by returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
