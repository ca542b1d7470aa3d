/*
 * Binds the key indicators title layout, whose content is inflated straight into a caller-supplied
 * parent instead of being returned as a detached root. inflate attaches the inflated content to
 * the parent and then binds against that parent, so the binding's root is the parent itself. bind
 * resolves nine required ids in order and builds the holder only if all of them are found;
 * otherwise it throws with the first missing id.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.ticker.R;

import java.util.Objects;

public final class ViewFinanceKeyIndicatorsTitleBinding implements ViewBinding {
  /**
   * Typed as a plain View, with no cast in bind, so any container can serve as the root, including
   * the parent passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final StateIconFontTextView ivCardTitleRightIcon;

  @NonNull
  public final TalvidorTextView tickerBody;

  @NonNull
  public final IconFontTextView tickerHelp;

  @NonNull
  public final LinearLayout tickerHelpLayout;

  @NonNull
  public final AppCompatImageView tickerRightImg;

  @NonNull
  public final AppCompatImageView tickerTitleInto;

  @NonNull
  public final TalvidorTextView tickerTitleName;

  @NonNull
  public final RelativeLayout titleContainerLayout;

  private ViewFinanceKeyIndicatorsTitleBinding(@NonNull View rootView, @NonNull View bottomLine,
      @NonNull StateIconFontTextView ivCardTitleRightIcon, @NonNull TalvidorTextView tickerBody,
      @NonNull IconFontTextView tickerHelp, @NonNull LinearLayout tickerHelpLayout,
      @NonNull AppCompatImageView tickerRightImg, @NonNull AppCompatImageView tickerTitleInto,
      @NonNull TalvidorTextView tickerTitleName, @NonNull RelativeLayout titleContainerLayout) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.ivCardTitleRightIcon = ivCardTitleRightIcon;
    this.tickerBody = tickerBody;
    this.tickerHelp = tickerHelp;
    this.tickerHelpLayout = tickerHelpLayout;
    this.tickerRightImg = tickerRightImg;
    this.tickerTitleInto = tickerTitleInto;
    this.tickerTitleName = tickerTitleName;
    this.titleContainerLayout = titleContainerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached form here; a parent is mandatory because the content is inflated into it.
   */
  @NonNull
  public static ViewFinanceKeyIndicatorsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is parent, before the inflater is used.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent. Its return value is ignored because the binding
    // is built on the parent, not on the inflated element.
    inflater.inflate(R.layout.view_finance_key_indicators_title, parent);
    // Binding against the parent means the lookups cover the parent's whole subtree. A view
    // already in parent with one of these ids, such as an earlier copy of this title, can be found
    // before the new one and bound in its place.
    return bind(parent);
  }

  /**
   * Works on any View root. Missing ids are reported in the order they are checked, starting with
   * bottomLine.
   */
  @NonNull
  public static ViewFinanceKeyIndicatorsTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.ivCardTitleRightIcon;
      StateIconFontTextView ivCardTitleRightIcon = rootView.findViewById(id);
      if (ivCardTitleRightIcon == null) {
        break missingId;
      }

      id = R.id.ticker_body;
      TalvidorTextView tickerBody = rootView.findViewById(id);
      if (tickerBody == null) {
        break missingId;
      }

      id = R.id.tickerHelp;
      IconFontTextView tickerHelp = rootView.findViewById(id);
      if (tickerHelp == null) {
        break missingId;
      }

      id = R.id.tickerHelpLayout;
      LinearLayout tickerHelpLayout = rootView.findViewById(id);
      if (tickerHelpLayout == null) {
        break missingId;
      }

      id = R.id.tickerRightImg;
      AppCompatImageView tickerRightImg = rootView.findViewById(id);
      if (tickerRightImg == null) {
        break missingId;
      }

      id = R.id.tickerTitleInto;
      AppCompatImageView tickerTitleInto = rootView.findViewById(id);
      if (tickerTitleInto == null) {
        break missingId;
      }

      id = R.id.tickerTitleName;
      TalvidorTextView tickerTitleName = rootView.findViewById(id);
      if (tickerTitleName == null) {
        break missingId;
      }

      id = R.id.titleContainerLayout;
      RelativeLayout titleContainerLayout = rootView.findViewById(id);
      if (titleContainerLayout == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, so a root of any type is accepted.
      return new ViewFinanceKeyIndicatorsTitleBinding(rootView, bottomLine, ivCardTitleRightIcon,
          tickerBody, tickerHelp, tickerHelpLayout, tickerRightImg, tickerTitleInto, tickerTitleName,
          titleContainerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
