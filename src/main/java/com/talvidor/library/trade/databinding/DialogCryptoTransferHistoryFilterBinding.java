/*
 * Binds the views of the dialog_crypto_transfer_history_filter layout to typed final fields. Both
 * inflate methods end in bind, which first takes the root itself as dialogParent. It then looks up
 * thirty-two descendants by id in a fixed order, casts each one to its widget type, and passes all
 * of them to the private constructor. Most of these views come in pairs sharing a name suffix: an
 * IconFontTextView named iv plus the suffix and a text view named tv plus the same suffix. A
 * missing id stops the binding with an exception that names the first absent view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogCryptoTransferHistoryFilterBinding implements ViewBinding {
  /**
   * The same object as dialogParent, because bind stores the one root cast into both parameters.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id. Since it is the root, any change made through it also changes the view
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout dialogParent;

  /**
   * Each of the fourteen iv fields from here on has a tv field with the same suffix. tvDone is the
   * only tv field without an iv partner.
   */
  @NonNull
  public final IconFontTextView ivCompleted;

  @NonNull
  public final IconFontTextView ivFailed;

  @NonNull
  public final IconFontTextView ivPlaceAll;

  @NonNull
  public final IconFontTextView ivPlaceCustomize;

  @NonNull
  public final IconFontTextView ivPlaceLastMonth;

  @NonNull
  public final IconFontTextView ivPlaceLastWeek;

  @NonNull
  public final IconFontTextView ivPlaceThreeMonth;

  @NonNull
  public final IconFontTextView ivPlaceToDay;

  @NonNull
  public final IconFontTextView ivProcessing;

  @NonNull
  public final IconFontTextView ivReceive;

  @NonNull
  public final IconFontTextView ivRejected;

  @NonNull
  public final IconFontTextView ivSend;

  @NonNull
  public final IconFontTextView ivStatusAll;

  @NonNull
  public final IconFontTextView ivTransferSideAll;

  /**
   * These three LinearLayout fields are the only containers found by id. Unlike dialogParent, each
   * one must exist as a descendant of the root.
   */
  @NonNull
  public final LinearLayout llPlaceDateContent;

  @NonNull
  public final LinearLayout transferSideLayout;

  @NonNull
  public final LinearLayout transferStatusLayout;

  @NonNull
  public final TalvidorTextView tvCompleted;

  /**
   * Declared as ShadowButton even though its name follows the tv pattern of the text views. It is
   * the only field of that type in this class.
   */
  @NonNull
  public final ShadowButton tvDone;

  @NonNull
  public final TalvidorTextView tvFailed;

  @NonNull
  public final TalvidorTextView tvPlaceAll;

  @NonNull
  public final TalvidorTextView tvPlaceCustomize;

  @NonNull
  public final TalvidorTextView tvPlaceLastMonth;

  @NonNull
  public final TalvidorTextView tvPlaceLastWeek;

  @NonNull
  public final TalvidorTextView tvPlaceThreeMonth;

  @NonNull
  public final TalvidorTextView tvPlaceToDay;

  @NonNull
  public final TalvidorTextView tvProcessing;

  @NonNull
  public final TalvidorTextView tvReceive;

  @NonNull
  public final TalvidorTextView tvRejected;

  @NonNull
  public final TalvidorTextView tvSend;

  @NonNull
  public final TalvidorTextView tvStatusAll;

  @NonNull
  public final TalvidorTextView tvTransferSideAll;

  /**
   * Called only from bind after all thirty-two lookups succeeded. It stores every reference
   * unchanged, with rootView and dialogParent receiving the same instance.
   */
  private DialogCryptoTransferHistoryFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogParent, @NonNull IconFontTextView ivCompleted,
      @NonNull IconFontTextView ivFailed, @NonNull IconFontTextView ivPlaceAll,
      @NonNull IconFontTextView ivPlaceCustomize, @NonNull IconFontTextView ivPlaceLastMonth,
      @NonNull IconFontTextView ivPlaceLastWeek, @NonNull IconFontTextView ivPlaceThreeMonth,
      @NonNull IconFontTextView ivPlaceToDay, @NonNull IconFontTextView ivProcessing,
      @NonNull IconFontTextView ivReceive, @NonNull IconFontTextView ivRejected,
      @NonNull IconFontTextView ivSend, @NonNull IconFontTextView ivStatusAll,
      @NonNull IconFontTextView ivTransferSideAll, @NonNull LinearLayout llPlaceDateContent,
      @NonNull LinearLayout transferSideLayout, @NonNull LinearLayout transferStatusLayout,
      @NonNull TalvidorTextView tvCompleted, @NonNull ShadowButton tvDone,
      @NonNull TalvidorTextView tvFailed, @NonNull TalvidorTextView tvPlaceAll,
      @NonNull TalvidorTextView tvPlaceCustomize, @NonNull TalvidorTextView tvPlaceLastMonth,
      @NonNull TalvidorTextView tvPlaceLastWeek, @NonNull TalvidorTextView tvPlaceThreeMonth,
      @NonNull TalvidorTextView tvPlaceToDay, @NonNull TalvidorTextView tvProcessing,
      @NonNull TalvidorTextView tvReceive, @NonNull TalvidorTextView tvRejected,
      @NonNull TalvidorTextView tvSend, @NonNull TalvidorTextView tvStatusAll,
      @NonNull TalvidorTextView tvTransferSideAll) {
    this.rootView = rootView;
    this.dialogParent = dialogParent;
    this.ivCompleted = ivCompleted;
    this.ivFailed = ivFailed;
    this.ivPlaceAll = ivPlaceAll;
    this.ivPlaceCustomize = ivPlaceCustomize;
    this.ivPlaceLastMonth = ivPlaceLastMonth;
    this.ivPlaceLastWeek = ivPlaceLastWeek;
    this.ivPlaceThreeMonth = ivPlaceThreeMonth;
    this.ivPlaceToDay = ivPlaceToDay;
    this.ivProcessing = ivProcessing;
    this.ivReceive = ivReceive;
    this.ivRejected = ivRejected;
    this.ivSend = ivSend;
    this.ivStatusAll = ivStatusAll;
    this.ivTransferSideAll = ivTransferSideAll;
    this.llPlaceDateContent = llPlaceDateContent;
    this.transferSideLayout = transferSideLayout;
    this.transferStatusLayout = transferStatusLayout;
    this.tvCompleted = tvCompleted;
    this.tvDone = tvDone;
    this.tvFailed = tvFailed;
    this.tvPlaceAll = tvPlaceAll;
    this.tvPlaceCustomize = tvPlaceCustomize;
    this.tvPlaceLastMonth = tvPlaceLastMonth;
    this.tvPlaceLastWeek = tvPlaceLastWeek;
    this.tvPlaceThreeMonth = tvPlaceThreeMonth;
    this.tvPlaceToDay = tvPlaceToDay;
    this.tvProcessing = tvProcessing;
    this.tvReceive = tvReceive;
    this.tvRejected = tvRejected;
    this.tvSend = tvSend;
    this.tvStatusAll = tvStatusAll;
    this.tvTransferSideAll = tvTransferSideAll;
  }

  /**
   * Returns the same instance held in dialogParent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static DialogCryptoTransferHistoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCryptoTransferHistoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from parent
    // without adding the root, so the optional add below controls attachment.
    View root = inflater.inflate(R.layout.dialog_crypto_transfer_history_filter, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly. bind then runs on the root after it has been attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCryptoTransferHistoryFilterBinding bind(@NonNull View rootView) {
    int id;
    // The root cast runs before any lookup. A root of another class therefore fails with
    // ClassCastException before any missing id is checked, and no null check is needed here
    // because rootView itself is the dialogParent.
    missingId: {
      // The root layout itself is the dialog parent.
      LinearLayout dialogParent = (LinearLayout) rootView;

      // Each step sets id before its lookup, so a break out of the block leaves id pointing at the
      // view that was not found. The order of these steps decides which view is reported when
      // several are absent.
      id = R.id.ivCompleted;
      IconFontTextView ivCompleted = (IconFontTextView) rootView.findViewById(id);
      if (ivCompleted == null) {
        break missingId;
      }

      id = R.id.ivFailed;
      IconFontTextView ivFailed = (IconFontTextView) rootView.findViewById(id);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.ivPlaceAll;
      IconFontTextView ivPlaceAll = (IconFontTextView) rootView.findViewById(id);
      if (ivPlaceAll == null) {
        break missingId;
      }

      id = R.id.ivPlaceCustomize;
      IconFontTextView ivPlaceCustomize = (IconFontTextView) rootView.findViewById(id);
      if (ivPlaceCustomize == null) {
        break missingId;
      }

      id = R.id.ivPlaceLastMonth;
      IconFontTextView ivPlaceLastMonth = (IconFontTextView) rootView.findViewById(id);
      if (ivPlaceLastMonth == null) {
        break missingId;
      }

      id = R.id.ivPlaceLastWeek;
      IconFontTextView ivPlaceLastWeek = (IconFontTextView) rootView.findViewById(id);
      if (ivPlaceLastWeek == null) {
        break missingId;
      }

      id = R.id.ivPlaceThreeMonth;
      IconFontTextView ivPlaceThreeMonth = (IconFontTextView) rootView.findViewById(id);
      if (ivPlaceThreeMonth == null) {
        break missingId;
      }

      id = R.id.ivPlaceToDay;
      IconFontTextView ivPlaceToDay = (IconFontTextView) rootView.findViewById(id);
      if (ivPlaceToDay == null) {
        break missingId;
      }

      id = R.id.ivProcessing;
      IconFontTextView ivProcessing = (IconFontTextView) rootView.findViewById(id);
      if (ivProcessing == null) {
        break missingId;
      }

      id = R.id.ivReceive;
      IconFontTextView ivReceive = (IconFontTextView) rootView.findViewById(id);
      if (ivReceive == null) {
        break missingId;
      }

      id = R.id.ivRejected;
      IconFontTextView ivRejected = (IconFontTextView) rootView.findViewById(id);
      if (ivRejected == null) {
        break missingId;
      }

      id = R.id.ivSend;
      IconFontTextView ivSend = (IconFontTextView) rootView.findViewById(id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.ivStatusAll;
      IconFontTextView ivStatusAll = (IconFontTextView) rootView.findViewById(id);
      if (ivStatusAll == null) {
        break missingId;
      }

      id = R.id.ivTransferSideAll;
      IconFontTextView ivTransferSideAll = (IconFontTextView) rootView.findViewById(id);
      if (ivTransferSideAll == null) {
        break missingId;
      }

      // The containers are looked up after all the icons. For example, if ivSend and
      // transferSideLayout are both absent, the error names ivSend.
      id = R.id.llPlaceDateContent;
      LinearLayout llPlaceDateContent = (LinearLayout) rootView.findViewById(id);
      if (llPlaceDateContent == null) {
        break missingId;
      }

      id = R.id.transferSideLayout;
      LinearLayout transferSideLayout = (LinearLayout) rootView.findViewById(id);
      if (transferSideLayout == null) {
        break missingId;
      }

      id = R.id.transferStatusLayout;
      LinearLayout transferStatusLayout = (LinearLayout) rootView.findViewById(id);
      if (transferStatusLayout == null) {
        break missingId;
      }

      // The tv lookups begin here and follow the same alphabetical suffix order as the iv lookups,
      // with tvDone placed among them.
      id = R.id.tvCompleted;
      TalvidorTextView tvCompleted = (TalvidorTextView) rootView.findViewById(id);
      if (tvCompleted == null) {
        break missingId;
      }

      // tvDone is cast to ShadowButton, not TalvidorTextView. The layout must declare that type
      // under this id, or the cast throws ClassCastException.
      id = R.id.tvDone;
      ShadowButton tvDone = (ShadowButton) rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvFailed;
      TalvidorTextView tvFailed = (TalvidorTextView) rootView.findViewById(id);
      if (tvFailed == null) {
        break missingId;
      }

      id = R.id.tvPlaceAll;
      TalvidorTextView tvPlaceAll = (TalvidorTextView) rootView.findViewById(id);
      if (tvPlaceAll == null) {
        break missingId;
      }

      id = R.id.tvPlaceCustomize;
      TalvidorTextView tvPlaceCustomize = (TalvidorTextView) rootView.findViewById(id);
      if (tvPlaceCustomize == null) {
        break missingId;
      }

      id = R.id.tvPlaceLastMonth;
      TalvidorTextView tvPlaceLastMonth = (TalvidorTextView) rootView.findViewById(id);
      if (tvPlaceLastMonth == null) {
        break missingId;
      }

      id = R.id.tvPlaceLastWeek;
      TalvidorTextView tvPlaceLastWeek = (TalvidorTextView) rootView.findViewById(id);
      if (tvPlaceLastWeek == null) {
        break missingId;
      }

      id = R.id.tvPlaceThreeMonth;
      TalvidorTextView tvPlaceThreeMonth = (TalvidorTextView) rootView.findViewById(id);
      if (tvPlaceThreeMonth == null) {
        break missingId;
      }

      id = R.id.tvPlaceToDay;
      TalvidorTextView tvPlaceToDay = (TalvidorTextView) rootView.findViewById(id);
      if (tvPlaceToDay == null) {
        break missingId;
      }

      id = R.id.tvProcessing;
      TalvidorTextView tvProcessing = (TalvidorTextView) rootView.findViewById(id);
      if (tvProcessing == null) {
        break missingId;
      }

      id = R.id.tvReceive;
      TalvidorTextView tvReceive = (TalvidorTextView) rootView.findViewById(id);
      if (tvReceive == null) {
        break missingId;
      }

      id = R.id.tvRejected;
      TalvidorTextView tvRejected = (TalvidorTextView) rootView.findViewById(id);
      if (tvRejected == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TalvidorTextView tvSend = (TalvidorTextView) rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tvStatusAll;
      TalvidorTextView tvStatusAll = (TalvidorTextView) rootView.findViewById(id);
      if (tvStatusAll == null) {
        break missingId;
      }

      // Passing this last check means every required view exists with the expected class.
      id = R.id.tvTransferSideAll;
      TalvidorTextView tvTransferSideAll = (TalvidorTextView) rootView.findViewById(id);
      if (tvTransferSideAll == null) {
        break missingId;
      }

      // Many arguments share a type, so the order here must match the constructor's parameter
      // order exactly. Swapping two IconFontTextView or TalvidorTextView arguments would still
      // compile but would bind the wrong views to the fields.
      return new DialogCryptoTransferHistoryFilterBinding((LinearLayout) rootView, dialogParent,
          ivCompleted, ivFailed, ivPlaceAll, ivPlaceCustomize, ivPlaceLastMonth, ivPlaceLastWeek,
          ivPlaceThreeMonth, ivPlaceToDay, ivProcessing, ivReceive, ivRejected, ivSend, ivStatusAll,
          ivTransferSideAll, llPlaceDateContent, transferSideLayout, transferStatusLayout,
          tvCompleted, tvDone, tvFailed, tvPlaceAll, tvPlaceCustomize, tvPlaceLastMonth,
          tvPlaceLastWeek, tvPlaceThreeMonth, tvPlaceToDay, tvProcessing, tvReceive, tvRejected,
          tvSend, tvStatusAll, tvTransferSideAll);
    }
    // Resolves the id of the first missing view to its full resource name, in package:type/entry
    // form. The resource name must exist, since getResourceName throws for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used here to report a missing required view; it does not come from
    // dereferencing null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
