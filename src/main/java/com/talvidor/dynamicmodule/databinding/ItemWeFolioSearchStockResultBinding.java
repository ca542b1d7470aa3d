/*
 * Binds a search result row whose ConstraintLayout root holds an add button and three text views.
 * The inflate overloads create the row and call bind, which fetches btnAddStock, exchangeCodeId,
 * stockName and symbolOrNameId by id in that order. It returns a holder of typed non-null
 * references when all four exist and otherwise throws naming the first missing id. Nothing is
 * cached between calls, so each bind performs fresh lookups.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemWeFolioSearchStockResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateIconFontTextView btnAddStock;

  @NonNull
  public final TalvidorTextView exchangeCodeId;

  @NonNull
  public final TalvidorTextView stockName;

  @NonNull
  public final TalvidorTextView symbolOrNameId;

  /**
   * Private; bind is the sole caller and has null-checked every view passed in.
   */
  private ItemWeFolioSearchStockResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateIconFontTextView btnAddStock, @NonNull TalvidorTextView exchangeCodeId,
      @NonNull TalvidorTextView stockName, @NonNull TalvidorTextView symbolOrNameId) {
    this.rootView = rootView;
    this.btnAddStock = btnAddStock;
    this.exchangeCodeId = exchangeCodeId;
    this.stockName = stockName;
    this.symbolOrNameId = symbolOrNameId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeFolioSearchStockResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeFolioSearchStockResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The optional parent only informs the root's layout params; attachToRoot false keeps the
    // return value as the row's own root.
    View root = inflater.inflate(R.layout.item_we_folio_search_stock_result, parent, false);
    // attachToParent true needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeFolioSearchStockResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break exits with id holding the failed lookup. For example, if btnAddStock and
    // exchangeCodeId are found but stockName is not, id is R.id.stockName and symbolOrNameId is
    // never searched.
    missingId: {
      id = R.id.btnAddStock;
      StateIconFontTextView btnAddStock = rootView.findViewById(id);
      if (btnAddStock == null) {
        break missingId;
      }

      id = R.id.exchangeCodeId;
      TalvidorTextView exchangeCodeId = rootView.findViewById(id);
      if (exchangeCodeId == null) {
        break missingId;
      }

      id = R.id.stockName;
      TalvidorTextView stockName = rootView.findViewById(id);
      if (stockName == null) {
        break missingId;
      }

      id = R.id.symbolOrNameId;
      TalvidorTextView symbolOrNameId = rootView.findViewById(id);
      if (symbolOrNameId == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemWeFolioSearchStockResultBinding((ConstraintLayout) rootView, btnAddStock,
          exchangeCodeId, stockName, symbolOrNameId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
