/*
 * Holds direct references to the views of the ETF tools card layout, so callers can reach them
 * without repeated lookups. inflate adds the layout's children straight into a caller-supplied
 * parent and then passes that parent to bind, so the parent itself becomes the root that getRoot
 * returns. bind looks up each of the twenty-two required ids under that root in a fixed order. At
 * the first id it cannot find, it throws with that id's resource name. Only when every lookup
 * succeeds does it call the private constructor, so a built instance never holds a null view.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.etf.card.tool.ETFToolsFlexLayout;
import com.talvidor.marketmodule.R;

import java.util.Objects;

/**
 * Instances come only from bind. The public final fields are fixed for the life of the binding and
 * point into the hierarchy under rootView.
 */
public final class LayoutEtfToolsCardBinding implements ViewBinding {
  /**
   * The view that bind searched. After inflate this is the parent passed in, not a view created
   * from this layout, so it may also contain views unrelated to this card.
   */
  @NonNull
  private final View rootView;

  /**
   * Declared as plain View, so the lookup accepts whatever view class the layout uses for this id.
   * The same holds for cardBottomSpaceDivider and centerGuideSpace.
   */
  @NonNull
  public final View cardBottomSpace;

  @NonNull
  public final View cardBottomSpaceDivider;

  @NonNull
  public final View centerGuideSpace;

  @NonNull
  public final TalvidorTextView etfToolsCardTitle;

  /**
   * The two-row and one-row card containers are bound side by side. Because bind requires every
   * id, the layout must contain both sets of views, with each title, summary and bottom text for
   * each.
   */
  @NonNull
  public final StateConstraintLayout leftCard;

  /**
   * Typed as ETFToolsFlexLayout. If the view under this id is of another class, the implicit cast
   * in bind throws ClassCastException rather than yielding null.
   */
  @NonNull
  public final ETFToolsFlexLayout leftCardFlexboxLayout;

  @NonNull
  public final StateLinearLayout leftCardMoreView;

  @NonNull
  public final StateConstraintLayout leftCardOneRow;

  @NonNull
  public final ETFToolsFlexLayout leftCardOneRowFlexboxLayout;

  @NonNull
  public final StateConstraintLayout rightCard;

  @NonNull
  public final StateConstraintLayout rightCardOneRow;

  @NonNull
  public final TalvidorTextView tvLeftCardBottomText;

  @NonNull
  public final TalvidorTextView tvLeftCardOneRowBottomText;

  @NonNull
  public final TalvidorTextView tvLeftCardOneRowSummary;

  @NonNull
  public final TalvidorTextView tvLeftCardOneRowTitle;

  @NonNull
  public final TalvidorTextView tvLeftCardSummary;

  @NonNull
  public final TalvidorTextView tvLeftCardTitle;

  @NonNull
  public final TalvidorTextView tvRightCardOneRowSummary;

  @NonNull
  public final TalvidorTextView tvRightCardOneRowTitle;

  @NonNull
  public final TalvidorTextView tvRightCardSummary;

  @NonNull
  public final TalvidorTextView tvRightCardTitle;

  @NonNull
  public final ConstraintLayout twoCardLayout;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * The constructor only stores references and does no checks of its own.
   */
  private LayoutEtfToolsCardBinding(@NonNull View rootView, @NonNull View cardBottomSpace,
      @NonNull View cardBottomSpaceDivider, @NonNull View centerGuideSpace,
      @NonNull TalvidorTextView etfToolsCardTitle, @NonNull StateConstraintLayout leftCard,
      @NonNull ETFToolsFlexLayout leftCardFlexboxLayout, @NonNull StateLinearLayout leftCardMoreView,
      @NonNull StateConstraintLayout leftCardOneRow,
      @NonNull ETFToolsFlexLayout leftCardOneRowFlexboxLayout,
      @NonNull StateConstraintLayout rightCard, @NonNull StateConstraintLayout rightCardOneRow,
      @NonNull TalvidorTextView tvLeftCardBottomText,
      @NonNull TalvidorTextView tvLeftCardOneRowBottomText,
      @NonNull TalvidorTextView tvLeftCardOneRowSummary,
      @NonNull TalvidorTextView tvLeftCardOneRowTitle, @NonNull TalvidorTextView tvLeftCardSummary,
      @NonNull TalvidorTextView tvLeftCardTitle, @NonNull TalvidorTextView tvRightCardOneRowSummary,
      @NonNull TalvidorTextView tvRightCardOneRowTitle, @NonNull TalvidorTextView tvRightCardSummary,
      @NonNull TalvidorTextView tvRightCardTitle, @NonNull ConstraintLayout twoCardLayout) {
    this.rootView = rootView;
    this.cardBottomSpace = cardBottomSpace;
    this.cardBottomSpaceDivider = cardBottomSpaceDivider;
    this.centerGuideSpace = centerGuideSpace;
    this.etfToolsCardTitle = etfToolsCardTitle;
    this.leftCard = leftCard;
    this.leftCardFlexboxLayout = leftCardFlexboxLayout;
    this.leftCardMoreView = leftCardMoreView;
    this.leftCardOneRow = leftCardOneRow;
    this.leftCardOneRowFlexboxLayout = leftCardOneRowFlexboxLayout;
    this.rightCard = rightCard;
    this.rightCardOneRow = rightCardOneRow;
    this.tvLeftCardBottomText = tvLeftCardBottomText;
    this.tvLeftCardOneRowBottomText = tvLeftCardOneRowBottomText;
    this.tvLeftCardOneRowSummary = tvLeftCardOneRowSummary;
    this.tvLeftCardOneRowTitle = tvLeftCardOneRowTitle;
    this.tvLeftCardSummary = tvLeftCardSummary;
    this.tvLeftCardTitle = tvLeftCardTitle;
    this.tvRightCardOneRowSummary = tvRightCardOneRowSummary;
    this.tvRightCardOneRowTitle = tvRightCardOneRowTitle;
    this.tvRightCardSummary = tvRightCardSummary;
    this.tvRightCardTitle = tvRightCardTitle;
    this.twoCardLayout = twoCardLayout;
  }

  /**
   * Returns the same view that was given to bind; for an inflate-built binding this is the
   * caller's parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent. LayoutInflater.inflate(int, ViewGroup) attaches the inflated views
   * whenever the root argument is non-null, and the parent is then bound as the root. No overload
   * here leaves the views detached.
   */
  @NonNull
  public static LayoutEtfToolsCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException whose message is "parent", before the inflater is
    // called.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_etf_tools_card, parent);
    // Binds the parent rather than a new view, so the lookups search the parent's whole subtree.
    // If the parent already holds a view with one of these ids, that view may be the one bound.
    return bind(parent);
  }

  @NonNull
  public static LayoutEtfToolsCardBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when the block is left early it still holds the id
    // that was not found.
    int id;
    // Labeled block used as a forward jump: any break skips the constructor call and falls through
    // to the error path, while reaching the return means every lookup succeeded.
    missingId: {
      // Lookups run in constructor-parameter order, and when several ids are missing only the
      // first one in this order is reported. For example, if both leftCard and rightCard are
      // absent, the message names leftCard.
      id = R.id.cardBottomSpace;
      View cardBottomSpace = rootView.findViewById(id);
      if (cardBottomSpace == null) {
        break missingId;
      }

      id = R.id.cardBottomSpaceDivider;
      View cardBottomSpaceDivider = rootView.findViewById(id);
      if (cardBottomSpaceDivider == null) {
        break missingId;
      }

      id = R.id.centerGuideSpace;
      View centerGuideSpace = rootView.findViewById(id);
      if (centerGuideSpace == null) {
        break missingId;
      }

      id = R.id.etfToolsCardTitle;
      TalvidorTextView etfToolsCardTitle = rootView.findViewById(id);
      if (etfToolsCardTitle == null) {
        break missingId;
      }

      id = R.id.leftCard;
      StateConstraintLayout leftCard = rootView.findViewById(id);
      if (leftCard == null) {
        break missingId;
      }

      id = R.id.leftCardFlexboxLayout;
      ETFToolsFlexLayout leftCardFlexboxLayout = rootView.findViewById(id);
      if (leftCardFlexboxLayout == null) {
        break missingId;
      }

      id = R.id.leftCardMoreView;
      StateLinearLayout leftCardMoreView = rootView.findViewById(id);
      if (leftCardMoreView == null) {
        break missingId;
      }

      id = R.id.leftCardOneRow;
      StateConstraintLayout leftCardOneRow = rootView.findViewById(id);
      if (leftCardOneRow == null) {
        break missingId;
      }

      id = R.id.leftCardOneRowFlexboxLayout;
      ETFToolsFlexLayout leftCardOneRowFlexboxLayout = rootView.findViewById(id);
      if (leftCardOneRowFlexboxLayout == null) {
        break missingId;
      }

      id = R.id.rightCard;
      StateConstraintLayout rightCard = rootView.findViewById(id);
      if (rightCard == null) {
        break missingId;
      }

      id = R.id.rightCardOneRow;
      StateConstraintLayout rightCardOneRow = rootView.findViewById(id);
      if (rightCardOneRow == null) {
        break missingId;
      }

      id = R.id.tvLeftCardBottomText;
      TalvidorTextView tvLeftCardBottomText = rootView.findViewById(id);
      if (tvLeftCardBottomText == null) {
        break missingId;
      }

      id = R.id.tvLeftCardOneRowBottomText;
      TalvidorTextView tvLeftCardOneRowBottomText = rootView.findViewById(id);
      if (tvLeftCardOneRowBottomText == null) {
        break missingId;
      }

      id = R.id.tvLeftCardOneRowSummary;
      TalvidorTextView tvLeftCardOneRowSummary = rootView.findViewById(id);
      if (tvLeftCardOneRowSummary == null) {
        break missingId;
      }

      id = R.id.tvLeftCardOneRowTitle;
      TalvidorTextView tvLeftCardOneRowTitle = rootView.findViewById(id);
      if (tvLeftCardOneRowTitle == null) {
        break missingId;
      }

      id = R.id.tvLeftCardSummary;
      TalvidorTextView tvLeftCardSummary = rootView.findViewById(id);
      if (tvLeftCardSummary == null) {
        break missingId;
      }

      id = R.id.tvLeftCardTitle;
      TalvidorTextView tvLeftCardTitle = rootView.findViewById(id);
      if (tvLeftCardTitle == null) {
        break missingId;
      }

      id = R.id.tvRightCardOneRowSummary;
      TalvidorTextView tvRightCardOneRowSummary = rootView.findViewById(id);
      if (tvRightCardOneRowSummary == null) {
        break missingId;
      }

      id = R.id.tvRightCardOneRowTitle;
      TalvidorTextView tvRightCardOneRowTitle = rootView.findViewById(id);
      if (tvRightCardOneRowTitle == null) {
        break missingId;
      }

      id = R.id.tvRightCardSummary;
      TalvidorTextView tvRightCardSummary = rootView.findViewById(id);
      if (tvRightCardSummary == null) {
        break missingId;
      }

      id = R.id.tvRightCardTitle;
      TalvidorTextView tvRightCardTitle = rootView.findViewById(id);
      if (tvRightCardTitle == null) {
        break missingId;
      }

      id = R.id.twoCardLayout;
      ConstraintLayout twoCardLayout = rootView.findViewById(id);
      if (twoCardLayout == null) {
        break missingId;
      }

      // All twenty-two references are non-null at this point, so the constructor receives no
      // nulls.
      return new LayoutEtfToolsCardBinding(rootView, cardBottomSpace, cardBottomSpaceDivider,
          centerGuideSpace, etfToolsCardTitle, leftCard, leftCardFlexboxLayout, leftCardMoreView,
          leftCardOneRow, leftCardOneRowFlexboxLayout, rightCard, rightCardOneRow,
          tvLeftCardBottomText, tvLeftCardOneRowBottomText, tvLeftCardOneRowSummary,
          tvLeftCardOneRowTitle, tvLeftCardSummary, tvLeftCardTitle, tvRightCardOneRowSummary,
          tvRightCardOneRowTitle, tvRightCardSummary, tvRightCardTitle, twoCardLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers can tell it apart from other
    // null failures only by its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
