/*
 * Holds typed references to thirteen required views of the submit content block: an amount input
 * with its title, dm title and value texts with an end icon, db icon, title, account, tag and end
 * icon views, and the cardInfoLayout, dbValueLayout and selectPayLayout containers. Like the
 * parent-attaching bindings, inflate adds the layout into a caller's parent and binds that parent
 * as the root. bind resolves the ids in field order and either returns a binding holding all
 * thirteen views or throws, naming the first id missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class IncludeSubmitContentLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout cardInfoLayout;

  @NonNull
  public final TalvidorTextView dbAccountTv;

  /**
   * A StateTextView rather than a plain text view; the binding stores it without setting any
   * state.
   */
  @NonNull
  public final StateTextView dbCardTagView;

  @NonNull
  public final IconFontTextView dbEndIv;

  /**
   * The lookup's result is assigned to RoundedImageView, so a view with this id of another class
   * throws ClassCastException instead of being reported as missing.
   */
  @NonNull
  public final RoundedImageView dbIcon;

  @NonNull
  public final TalvidorTextView dbTitleTv;

  @NonNull
  public final LinearLayout dbValueLayout;

  @NonNull
  public final IconFontTextView dmEndIv;

  @NonNull
  public final TalvidorTextView dmTitleTv;

  @NonNull
  public final TalvidorTextView dmValueTv;

  /**
   * Editable input; the binding only keeps the reference and neither reads nor writes its text.
   */
  @NonNull
  public final TalvidorEditTextView inputMoneyEt;

  @NonNull
  public final TalvidorTextView inputTitleTv;

  @NonNull
  public final LinearLayout selectPayLayout;

  private IncludeSubmitContentLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayout cardInfoLayout, @NonNull TalvidorTextView dbAccountTv,
      @NonNull StateTextView dbCardTagView, @NonNull IconFontTextView dbEndIv,
      @NonNull RoundedImageView dbIcon, @NonNull TalvidorTextView dbTitleTv,
      @NonNull LinearLayout dbValueLayout, @NonNull IconFontTextView dmEndIv,
      @NonNull TalvidorTextView dmTitleTv, @NonNull TalvidorTextView dmValueTv,
      @NonNull TalvidorEditTextView inputMoneyEt, @NonNull TalvidorTextView inputTitleTv,
      @NonNull LinearLayout selectPayLayout) {
    this.rootView = rootView;
    this.cardInfoLayout = cardInfoLayout;
    this.dbAccountTv = dbAccountTv;
    this.dbCardTagView = dbCardTagView;
    this.dbEndIv = dbEndIv;
    this.dbIcon = dbIcon;
    this.dbTitleTv = dbTitleTv;
    this.dbValueLayout = dbValueLayout;
    this.dmEndIv = dmEndIv;
    this.dmTitleTv = dmTitleTv;
    this.dmValueTv = dmValueTv;
    this.inputMoneyEt = inputMoneyEt;
    this.inputTitleTv = inputTitleTv;
    this.selectPayLayout = selectPayLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSubmitContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here, because the layout's views must be attached somewhere for
    // bind to find them.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views into parent; if parent already has views with these ids, the
    // lookups in bind may return those instead.
    inflater.inflate(R.layout.include_submit_content_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeSubmitContentLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still names the view that was absent.
    int id;
    missingId: {
      // Lookups run in the same order as the fields, so if several views are missing the error
      // names the earliest, for example cardInfoLayout before selectPayLayout.
      id = R.id.cardInfoLayout;
      LinearLayout cardInfoLayout = rootView.findViewById(id);
      if (cardInfoLayout == null) {
        break missingId;
      }

      id = R.id.dbAccountTv;
      TalvidorTextView dbAccountTv = rootView.findViewById(id);
      if (dbAccountTv == null) {
        break missingId;
      }

      id = R.id.dbCardTagView;
      StateTextView dbCardTagView = rootView.findViewById(id);
      if (dbCardTagView == null) {
        break missingId;
      }

      id = R.id.dbEndIv;
      IconFontTextView dbEndIv = rootView.findViewById(id);
      if (dbEndIv == null) {
        break missingId;
      }

      id = R.id.dbIcon;
      RoundedImageView dbIcon = rootView.findViewById(id);
      if (dbIcon == null) {
        break missingId;
      }

      id = R.id.dbTitleTv;
      TalvidorTextView dbTitleTv = rootView.findViewById(id);
      if (dbTitleTv == null) {
        break missingId;
      }

      id = R.id.dbValueLayout;
      LinearLayout dbValueLayout = rootView.findViewById(id);
      if (dbValueLayout == null) {
        break missingId;
      }

      id = R.id.dmEndIv;
      IconFontTextView dmEndIv = rootView.findViewById(id);
      if (dmEndIv == null) {
        break missingId;
      }

      id = R.id.dmTitleTv;
      TalvidorTextView dmTitleTv = rootView.findViewById(id);
      if (dmTitleTv == null) {
        break missingId;
      }

      id = R.id.dmValueTv;
      TalvidorTextView dmValueTv = rootView.findViewById(id);
      if (dmValueTv == null) {
        break missingId;
      }

      id = R.id.inputMoneyEt;
      // Must be present for the binding to be built, like every other view in this block.
      TalvidorEditTextView inputMoneyEt = rootView.findViewById(id);
      if (inputMoneyEt == null) {
        break missingId;
      }

      id = R.id.inputTitleTv;
      TalvidorTextView inputTitleTv = rootView.findViewById(id);
      if (inputTitleTv == null) {
        break missingId;
      }

      id = R.id.selectPayLayout;
      LinearLayout selectPayLayout = rootView.findViewById(id);
      if (selectPayLayout == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null views; the constructor then
      // stores each one unchanged.
      return new IncludeSubmitContentLayoutBinding(rootView, cardInfoLayout, dbAccountTv,
          dbCardTagView, dbEndIv, dbIcon, dbTitleTv, dbValueLayout, dmEndIv, dmTitleTv, dmValueTv,
          inputMoneyEt, inputTitleTv, selectPayLayout);
    }
    // Reports the failing id by its full resource name in package:id/name form, which is easier to
    // match to the layout than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
