/*
 * Holds typed references to the views of the dialog_fragment_crypto_menu layout, which has a
 * linear-layout root and two parallel groups, each with a state frame layout, a linear-layout
 * container and a summary text. Every inflate path ends in bind, which looks up all six children
 * before the private constructor stores them in public final fields that are set once.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.library.trade.R;

public final class DialogFragmentCryptoMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateFrameLayout cryptoReceiveIntoTalvidorIcon;

  @NonNull
  public final StateFrameLayout cryptoSendFromTalvidorIcon;

  @NonNull
  public final LinearLayout receiveCryptoLayout;

  @NonNull
  public final TalvidorTextView receiveCryptoSummary;

  @NonNull
  public final LinearLayout sendCryptoLayout;

  @NonNull
  public final TalvidorTextView sendCryptoSummary;

  private DialogFragmentCryptoMenuBinding(@NonNull LinearLayout rootView,
      @NonNull StateFrameLayout cryptoReceiveIntoTalvidorIcon,
      @NonNull StateFrameLayout cryptoSendFromTalvidorIcon,
      @NonNull LinearLayout receiveCryptoLayout, @NonNull TalvidorTextView receiveCryptoSummary,
      @NonNull LinearLayout sendCryptoLayout, @NonNull TalvidorTextView sendCryptoSummary) {
    this.rootView = rootView;
    this.cryptoReceiveIntoTalvidorIcon = cryptoReceiveIntoTalvidorIcon;
    this.cryptoSendFromTalvidorIcon = cryptoSendFromTalvidorIcon;
    this.receiveCryptoLayout = receiveCryptoLayout;
    this.receiveCryptoSummary = receiveCryptoSummary;
    this.sendCryptoLayout = sendCryptoLayout;
    this.sendCryptoSummary = sendCryptoSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCryptoMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: the inflater then has no parent to build layout
    // params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCryptoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call and done by addView below, so the returned view is
    // the layout root itself in both cases and bind can cast it.
    View root = inflater.inflate(R.layout.dialog_fragment_crypto_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCryptoMenuBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first null; id then still holds that view's id
    // for the message built after the block.
    int id;
    missingId: {
      id = R.id.cryptoReceiveIntoTalvidorIcon;
      StateFrameLayout cryptoReceiveIntoTalvidorIcon = rootView.findViewById(id);
      if (cryptoReceiveIntoTalvidorIcon == null) {
        break missingId;
      }

      id = R.id.cryptoSendFromTalvidorIcon;
      StateFrameLayout cryptoSendFromTalvidorIcon = rootView.findViewById(id);
      if (cryptoSendFromTalvidorIcon == null) {
        break missingId;
      }

      id = R.id.receiveCryptoLayout;
      LinearLayout receiveCryptoLayout = rootView.findViewById(id);
      if (receiveCryptoLayout == null) {
        break missingId;
      }

      id = R.id.receiveCryptoSummary;
      TalvidorTextView receiveCryptoSummary = rootView.findViewById(id);
      if (receiveCryptoSummary == null) {
        break missingId;
      }

      id = R.id.sendCryptoLayout;
      LinearLayout sendCryptoLayout = rootView.findViewById(id);
      if (sendCryptoLayout == null) {
        break missingId;
      }

      id = R.id.sendCryptoSummary;
      TalvidorTextView sendCryptoSummary = rootView.findViewById(id);
      if (sendCryptoSummary == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views; the cast requires the layout
      // root to be a LinearLayout.
      return new DialogFragmentCryptoMenuBinding((LinearLayout) rootView,
          cryptoReceiveIntoTalvidorIcon, cryptoSendFromTalvidorIcon, receiveCryptoLayout,
          receiveCryptoSummary, sendCryptoLayout, sendCryptoSummary);
    }
    // Example: with both icons present but receiveCryptoLayout absent, id is
    // R.id.receiveCryptoLayout, the three later lookups are skipped, and the exception names that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
