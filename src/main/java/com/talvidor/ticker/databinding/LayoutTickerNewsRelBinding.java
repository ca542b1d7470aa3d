/*
 * Binds the related-stocks block of a ticker news layout: three GradientLinearLayout rows plus a
 * symbol text and a change text per row, exposed as fields numbered 1 to 3. inflate attaches the
 * layout's views to a required non-null parent and binds from that parent, so the parent is the
 * root. bind resolves all nine widgets before building the object, and the first one it cannot
 * find aborts with a NullPointerException naming that ID.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.ticker.R;

import java.util.Objects;

public final class LayoutTickerNewsRelBinding implements ViewBinding {
    /**
     * Is the parent passed to inflate, or whatever view was given to bind; this class never
     * creates it.
     */
    private final View rootView;

    /**
     * The numeric suffix is the only link between a symbol, a change text and a layout; bind
     * searches the whole tree, so nothing here checks that each text sits inside the layout with
     * the same number.
     */
    public final TalvidorTextView stockChangeRadio1;

    public final TalvidorTextView stockChangeRadio2;

    public final TalvidorTextView stockChangeRadio3;

    public final GradientLinearLayout stockLayout1;

    public final GradientLinearLayout stockLayout2;

    public final GradientLinearLayout stockLayout3;

    public final TalvidorTextView stockSymbol1;

    public final TalvidorTextView stockSymbol2;

    public final TalvidorTextView stockSymbol3;

    private LayoutTickerNewsRelBinding(View rootView, TalvidorTextView stockChangeRadio1,
            TalvidorTextView stockChangeRadio2, TalvidorTextView stockChangeRadio3, GradientLinearLayout stockLayout1,
            GradientLinearLayout stockLayout2, GradientLinearLayout stockLayout3, TalvidorTextView stockSymbol1,
            TalvidorTextView stockSymbol2, TalvidorTextView stockSymbol3) {
        this.rootView = rootView;
        this.stockChangeRadio1 = stockChangeRadio1;
        this.stockChangeRadio2 = stockChangeRadio2;
        this.stockChangeRadio3 = stockChangeRadio3;
        this.stockLayout1 = stockLayout1;
        this.stockLayout2 = stockLayout2;
        this.stockLayout3 = stockLayout3;
        this.stockSymbol1 = stockSymbol1;
        this.stockSymbol2 = stockSymbol2;
        this.stockSymbol3 = stockSymbol3;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Uses the attaching two-argument inflate, so there is no detached variant; calling it twice
     * on the same parent adds a second copy, and bind would then pick up whichever matching IDs
     * findViewById reaches first.
     */
    public static LayoutTickerNewsRelBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.layout_ticker_news_rel, parent);
        return bind(parent);
    }

    public static LayoutTickerNewsRelBinding bind(View rootView) {
        // Returns on success; otherwise breaks out with the ID of the first missing required view.
        int id;
        // Lookups run in a fixed order, change texts first, then layouts, then symbols; if
        // stockLayout2 and stockSymbol1 were both absent, the error would name stockLayout2
        // because it is checked earlier.
        missingId: {
            id = R.id.stockChangeRadio1;
            TalvidorTextView stockChangeRadio1 = rootView.findViewById(id);
            if (stockChangeRadio1 == null) {
                break missingId;
            }

            id = R.id.stockChangeRadio2;
            TalvidorTextView stockChangeRadio2 = rootView.findViewById(id);
            if (stockChangeRadio2 == null) {
                break missingId;
            }

            id = R.id.stockChangeRadio3;
            TalvidorTextView stockChangeRadio3 = rootView.findViewById(id);
            if (stockChangeRadio3 == null) {
                break missingId;
            }

            id = R.id.stockLayout1;
            GradientLinearLayout stockLayout1 = rootView.findViewById(id);
            if (stockLayout1 == null) {
                break missingId;
            }

            id = R.id.stockLayout2;
            GradientLinearLayout stockLayout2 = rootView.findViewById(id);
            if (stockLayout2 == null) {
                break missingId;
            }

            id = R.id.stockLayout3;
            GradientLinearLayout stockLayout3 = rootView.findViewById(id);
            if (stockLayout3 == null) {
                break missingId;
            }

            id = R.id.stockSymbol1;
            TalvidorTextView stockSymbol1 = rootView.findViewById(id);
            if (stockSymbol1 == null) {
                break missingId;
            }

            id = R.id.stockSymbol2;
            TalvidorTextView stockSymbol2 = rootView.findViewById(id);
            if (stockSymbol2 == null) {
                break missingId;
            }

            id = R.id.stockSymbol3;
            TalvidorTextView stockSymbol3 = rootView.findViewById(id);
            if (stockSymbol3 == null) {
                break missingId;
            }

            return new LayoutTickerNewsRelBinding(rootView, stockChangeRadio1, stockChangeRadio2, stockChangeRadio3,
                    stockLayout1, stockLayout2, stockLayout3, stockSymbol1, stockSymbol2, stockSymbol3);
        }
        // getResourceName converts the failing numeric ID to a package:type/entry string, so the
        // message ends in id/stockSymbol3 when that view is the one absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
