/*
 * Binds the header row layout of the simulated position list to typed fields. inflate creates
 * item_simulated_position_list_header_view and hands its root to bind, which looks up each
 * required child by id and builds the instance. The root must be a LinearLayout. That same object
 * is stored twice, as the private root and as iconStrategyLayout. Once built, every field is final
 * and non-null, so the divider lines, content frame, strategy views and ticker icon can be read
 * without further checks.
 */
package com.talvidor.trademodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.DividerView;
import com.talvidor.trademodule.R;

public final class ItemSimulatedPositionListHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DividerView bottomLine;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout iconStrategyLayout;

  @NonNull
  public final View ivStrategyCircle;

  @NonNull
  public final IconFontTextView ivStrategyTitle;

  @NonNull
  public final RoundedImageView tickerIcon;

  @NonNull
  public final DividerView topLine;

  private ItemSimulatedPositionListHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull DividerView bottomLine, @NonNull FrameLayout flContent,
      @NonNull LinearLayout iconStrategyLayout, @NonNull View ivStrategyCircle,
      @NonNull IconFontTextView ivStrategyTitle, @NonNull RoundedImageView tickerIcon,
      @NonNull DividerView topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.flContent = flContent;
    this.iconStrategyLayout = iconStrategyLayout;
    this.ivStrategyCircle = ivStrategyCircle;
    this.ivStrategyTitle = ivStrategyTitle;
    this.tickerIcon = tickerIcon;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimulatedPositionListHeaderViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimulatedPositionListHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here; attach is always false at this call.
    View root = inflater.inflate(R.layout.item_simulated_position_list_header_view, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimulatedPositionListHeaderViewBinding bind(@NonNull View rootView) {
    // Generated shape: each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Lookups run in a fixed order, and id is updated before each one so a break reports the
      // right view.
      id = R.id.bottom_line;
      DividerView bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      // This view is taken from the root itself rather than found by id, so it has no null check
      // and is never the id reported missing; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout iconStrategyLayout = (LinearLayout) rootView;

      id = R.id.iv_strategy_circle;
      View ivStrategyCircle = rootView.findViewById(id);
      if (ivStrategyCircle == null) {
        break missingId;
      }

      id = R.id.iv_strategy_title;
      IconFontTextView ivStrategyTitle = rootView.findViewById(id);
      if (ivStrategyTitle == null) {
        break missingId;
      }

      id = R.id.tickerIcon;
      RoundedImageView tickerIcon = rootView.findViewById(id);
      if (tickerIcon == null) {
        break missingId;
      }

      id = R.id.top_line;
      DividerView topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      return new ItemSimulatedPositionListHeaderViewBinding((LinearLayout) rootView, bottomLine,
          flContent, iconStrategyLayout, ivStrategyCircle, ivStrategyTitle, tickerIcon, topLine);
    }
    // If only top_line is absent, the five earlier lookups pass and id still holds R.id.top_line,
    // so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
