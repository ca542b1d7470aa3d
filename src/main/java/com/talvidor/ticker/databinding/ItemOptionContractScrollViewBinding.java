/*
 * Holds the twelve TalvidorTextView children of item_option_contract_scroll_view, each value view
 * paired with a Title view, together with its ConstraintLayout root. inflate builds the tree and
 * hands its root to bind, which can also bind a tree inflated elsewhere. bind resolves all twelve
 * children by id in alphabetical order, matching the constructor, and returns an instance only if
 * every lookup succeeds. The first null lookup aborts with a NullPointerException carrying that
 * id's resource name. Every field is final and set once, so the binding reflects the tree as it
 * was when bind ran.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemOptionContractScrollViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView ask;

  @NonNull
  public final TalvidorTextView askTitle;

  @NonNull
  public final TalvidorTextView bid;

  @NonNull
  public final TalvidorTextView bidTitle;

  @NonNull
  public final TalvidorTextView change;

  @NonNull
  public final TalvidorTextView changeTitle;

  @NonNull
  public final TalvidorTextView last;

  @NonNull
  public final TalvidorTextView lastTitle;

  @NonNull
  public final TalvidorTextView openInt;

  @NonNull
  public final TalvidorTextView openIntTitle;

  @NonNull
  public final TalvidorTextView volume;

  @NonNull
  public final TalvidorTextView volumeTitle;

  /**
   * The twelve views follow the root in the same order bind finds them; only bind calls this, so
   * every argument is non-null.
   */
  private ItemOptionContractScrollViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView ask, @NonNull TalvidorTextView askTitle, @NonNull TalvidorTextView bid,
      @NonNull TalvidorTextView bidTitle, @NonNull TalvidorTextView change,
      @NonNull TalvidorTextView changeTitle, @NonNull TalvidorTextView last,
      @NonNull TalvidorTextView lastTitle, @NonNull TalvidorTextView openInt,
      @NonNull TalvidorTextView openIntTitle, @NonNull TalvidorTextView volume,
      @NonNull TalvidorTextView volumeTitle) {
    this.rootView = rootView;
    this.ask = ask;
    this.askTitle = askTitle;
    this.bid = bid;
    this.bidTitle = bidTitle;
    this.change = change;
    this.changeTitle = changeTitle;
    this.last = last;
    this.lastTitle = lastTitle;
    this.openInt = openInt;
    this.openIntTitle = openIntTitle;
    this.volume = volume;
    this.volumeTitle = volumeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionContractScrollViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets the root take layout parameters from it; with attachToParent true the
   * root is then added through addView, which needs a non-null parent.
   */
  @NonNull
  public static ItemOptionContractScrollViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_option_contract_scroll_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionContractScrollViewBinding bind(@NonNull View rootView) {
    // Written just before each of the twelve lookups, so after a break it names the one that
    // failed.
    int id;
    // Breaking out of this labelled block is the single exit for any missing child. For example,
    // if only openInt is absent, the first eight lookups succeed, id becomes R.id.openInt, and the
    // break skips the remaining lookups and construction.
    missingId: {
      id = R.id.ask;
      TalvidorTextView ask = rootView.findViewById(id);
      if (ask == null) {
        break missingId;
      }

      id = R.id.askTitle;
      TalvidorTextView askTitle = rootView.findViewById(id);
      if (askTitle == null) {
        break missingId;
      }

      id = R.id.bid;
      TalvidorTextView bid = rootView.findViewById(id);
      if (bid == null) {
        break missingId;
      }

      id = R.id.bidTitle;
      TalvidorTextView bidTitle = rootView.findViewById(id);
      if (bidTitle == null) {
        break missingId;
      }

      id = R.id.change;
      TalvidorTextView change = rootView.findViewById(id);
      if (change == null) {
        break missingId;
      }

      id = R.id.changeTitle;
      TalvidorTextView changeTitle = rootView.findViewById(id);
      if (changeTitle == null) {
        break missingId;
      }

      id = R.id.last;
      TalvidorTextView last = rootView.findViewById(id);
      if (last == null) {
        break missingId;
      }

      id = R.id.lastTitle;
      TalvidorTextView lastTitle = rootView.findViewById(id);
      if (lastTitle == null) {
        break missingId;
      }

      id = R.id.openInt;
      TalvidorTextView openInt = rootView.findViewById(id);
      if (openInt == null) {
        break missingId;
      }

      id = R.id.openIntTitle;
      TalvidorTextView openIntTitle = rootView.findViewById(id);
      if (openIntTitle == null) {
        break missingId;
      }

      id = R.id.volume;
      TalvidorTextView volume = rootView.findViewById(id);
      if (volume == null) {
        break missingId;
      }

      id = R.id.volumeTitle;
      TalvidorTextView volumeTitle = rootView.findViewById(id);
      if (volumeTitle == null) {
        break missingId;
      }

      return new ItemOptionContractScrollViewBinding((ConstraintLayout) rootView, ask, askTitle, bid,
          bidTitle, change, changeTitle, last, lastTitle, openInt, openIntTitle, volume,
          volumeTitle);
    }
    // getResourceName gives the full package:type/entry name of the id, for example ending in
    // id/openInt, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
