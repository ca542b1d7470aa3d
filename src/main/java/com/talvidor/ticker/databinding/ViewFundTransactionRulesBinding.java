/*
 * Holds typed references to four child views of the view_fund_transaction_rules layout. inflate
 * attaches the layout into a required parent and binds on that parent, so getRoot returns the
 * parent. bind searches for the bottomLayout, ll_fund_transaction_rules_note, ll_rules_next and
 * stepView ids, in that order. The first one it cannot find ends the bind with a
 * NullPointerException that carries the resource name.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.rules.view.TransactionRulesStepView;

import java.util.Objects;

public final class ViewFundTransactionRulesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout llFundTransactionRulesNote;

  @NonNull
  public final LinearLayout llRulesNext;

  @NonNull
  public final TransactionRulesStepView stepView;

  private ViewFundTransactionRulesBinding(@NonNull View rootView,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout llFundTransactionRulesNote,
      @NonNull LinearLayout llRulesNext, @NonNull TransactionRulesStepView stepView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.llFundTransactionRulesNote = llFundTransactionRulesNote;
    this.llRulesNext = llRulesNext;
    this.stepView = stepView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFundTransactionRulesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches immediately because parent is non-null; the following bind(parent) depends on the
    // views already being inside parent.
    inflater.inflate(R.layout.view_fund_transaction_rules, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFundTransactionRulesBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing id still in "id".
    int id;
    // Java field names are derived from the layout ids, which is why llRulesNext is read from
    // R.id.ll_rules_next; renaming an id in the layout means changing its lookup here. If only
    // stepView is missing, the three LinearLayouts are found first and the exception names
    // stepView.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_fund_transaction_rules_note;
      LinearLayout llFundTransactionRulesNote = rootView.findViewById(id);
      if (llFundTransactionRulesNote == null) {
        break missingId;
      }

      id = R.id.ll_rules_next;
      LinearLayout llRulesNext = rootView.findViewById(id);
      if (llRulesNext == null) {
        break missingId;
      }

      id = R.id.stepView;
      TransactionRulesStepView stepView = rootView.findViewById(id);
      if (stepView == null) {
        break missingId;
      }

      return new ViewFundTransactionRulesBinding(rootView, bottomLayout, llFundTransactionRulesNote,
          llRulesNext, stepView);
    }
    // Reached only through a break from the block above, with id set to the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
