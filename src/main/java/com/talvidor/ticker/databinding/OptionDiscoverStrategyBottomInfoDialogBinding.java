/*
 * Binds an option strategy info dialog whose root is a NestedScrollView holding a title, two
 * description sections with titles, and eight included sub-layouts in top and bottom pairs. bind
 * looks each included view up as a plain View and immediately hands it to the matching nested
 * binding class's bind, so the outer object holds child bindings rather than raw views. The five
 * text views follow, and only when all thirteen lookups succeed is the root cast and the binding
 * built. Both inflate overloads inflate detached and optionally add the result to parent before
 * binding.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class OptionDiscoverStrategyBottomInfoDialogBinding implements ViewBinding {
    /**
     * The same object bind received, kept under its concrete type so getRoot returns
     * NestedScrollView without a cast by callers.
     */
    private final NestedScrollView rootView;

    /**
     * Child bindings, one per included sub-layout, each created by passing the view found under
     * the matching ID to that binding class's bind.
     */
    public final BuyCallBottomBinding buyCallBottom;

    public final BuyCallTopBinding buyCallTop;

    public final BuyPutBottomBinding buyPutBottom;

    public final BuyPutTopBinding buyPutTop;

    public final BuyWriteCoveredCallBottomBinding buyWriteCoveredCallBottom;

    public final BuyWriteCoveredCallTopBinding buyWriteCoveredCallTop;

    public final CashSecuredPutBottomBinding cashSecuredPutBottom;

    public final CashSecuredPutTopBinding cashSecuredPutTop;

    /**
     * Plain text views resolved directly; they are checked only after all eight included layouts
     * have been found and bound.
     */
    public final TalvidorTextView tvFirstDescription;

    public final TalvidorTextView tvFirstDescriptionTitle;

    public final TalvidorTextView tvSecondDescription;

    public final TalvidorTextView tvSecondDescriptionTitle;

    public final TalvidorTextView tvTitle;

    private OptionDiscoverStrategyBottomInfoDialogBinding(NestedScrollView rootView,
            BuyCallBottomBinding buyCallBottom, BuyCallTopBinding buyCallTop, BuyPutBottomBinding buyPutBottom,
            BuyPutTopBinding buyPutTop, BuyWriteCoveredCallBottomBinding buyWriteCoveredCallBottom,
            BuyWriteCoveredCallTopBinding buyWriteCoveredCallTop, CashSecuredPutBottomBinding cashSecuredPutBottom,
            CashSecuredPutTopBinding cashSecuredPutTop, TalvidorTextView tvFirstDescription,
            TalvidorTextView tvFirstDescriptionTitle, TalvidorTextView tvSecondDescription,
            TalvidorTextView tvSecondDescriptionTitle, TalvidorTextView tvTitle) {
        this.rootView = rootView;
        this.buyCallBottom = buyCallBottom;
        this.buyCallTop = buyCallTop;
        this.buyPutBottom = buyPutBottom;
        this.buyPutTop = buyPutTop;
        this.buyWriteCoveredCallBottom = buyWriteCoveredCallBottom;
        this.buyWriteCoveredCallTop = buyWriteCoveredCallTop;
        this.cashSecuredPutBottom = cashSecuredPutBottom;
        this.cashSecuredPutTop = cashSecuredPutTop;
        this.tvFirstDescription = tvFirstDescription;
        this.tvFirstDescriptionTitle = tvFirstDescriptionTitle;
        this.tvSecondDescription = tvSecondDescription;
        this.tvSecondDescriptionTitle = tvSecondDescriptionTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attachment; the caller is left to place getRoot()
     * somewhere itself.
     */
    public static OptionDiscoverStrategyBottomInfoDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false the inflater still uses parent to build layout params, but nothing
     * is attached; a null parent is allowed only in that case, since addView would otherwise
     * throw.
     */
    public static OptionDiscoverStrategyBottomInfoDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.option_discover_strategy_bottom_info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OptionDiscoverStrategyBottomInfoDialogBinding bind(View rootView) {
        // Returns on success; otherwise breaks out with the ID of the first missing required view.
        int id;
        // Each included view is bound right after it is found, before the next lookup, so an
        // exception from a nested bind leaves this method at once and the later IDs are never
        // checked.
        missingId: {
            id = R.id.buy_call_bottom;
            View buyCallBottom = rootView.findViewById(id);
            if (buyCallBottom == null) {
                break missingId;
            }
            // The null check above keeps a missing include reported by this method's own message
            // rather than passed on to the nested bind.
            BuyCallBottomBinding binding_buyCallBottom = BuyCallBottomBinding.bind(buyCallBottom);

            id = R.id.buy_call_top;
            View buyCallTop = rootView.findViewById(id);
            if (buyCallTop == null) {
                break missingId;
            }
            BuyCallTopBinding binding_buyCallTop = BuyCallTopBinding.bind(buyCallTop);

            id = R.id.buy_put_bottom;
            View buyPutBottom = rootView.findViewById(id);
            if (buyPutBottom == null) {
                break missingId;
            }
            BuyPutBottomBinding binding_buyPutBottom = BuyPutBottomBinding.bind(buyPutBottom);

            id = R.id.buy_put_top;
            View buyPutTop = rootView.findViewById(id);
            if (buyPutTop == null) {
                break missingId;
            }
            BuyPutTopBinding binding_buyPutTop = BuyPutTopBinding.bind(buyPutTop);

            id = R.id.buy_write_covered_call_bottom;
            View buyWriteCoveredCallBottom = rootView.findViewById(id);
            if (buyWriteCoveredCallBottom == null) {
                break missingId;
            }
            BuyWriteCoveredCallBottomBinding binding_buyWriteCoveredCallBottom = BuyWriteCoveredCallBottomBinding
                    .bind(buyWriteCoveredCallBottom);

            id = R.id.buy_write_covered_call_top;
            View buyWriteCoveredCallTop = rootView.findViewById(id);
            if (buyWriteCoveredCallTop == null) {
                break missingId;
            }
            BuyWriteCoveredCallTopBinding binding_buyWriteCoveredCallTop = BuyWriteCoveredCallTopBinding
                    .bind(buyWriteCoveredCallTop);

            id = R.id.cash_secured_put_bottom;
            View cashSecuredPutBottom = rootView.findViewById(id);
            if (cashSecuredPutBottom == null) {
                break missingId;
            }
            CashSecuredPutBottomBinding binding_cashSecuredPutBottom = CashSecuredPutBottomBinding
                    .bind(cashSecuredPutBottom);

            id = R.id.cash_secured_put_top;
            View cashSecuredPutTop = rootView.findViewById(id);
            if (cashSecuredPutTop == null) {
                break missingId;
            }
            CashSecuredPutTopBinding binding_cashSecuredPutTop = CashSecuredPutTopBinding.bind(cashSecuredPutTop);

            // From here on the lookups are for text views; e.g. if tvFirstDescription and tvTitle
            // were both absent, the message names tvFirstDescription since it is checked first.
            id = R.id.tvFirstDescription;
            TalvidorTextView tvFirstDescription = rootView.findViewById(id);
            if (tvFirstDescription == null) {
                break missingId;
            }

            id = R.id.tvFirstDescriptionTitle;
            TalvidorTextView tvFirstDescriptionTitle = rootView.findViewById(id);
            if (tvFirstDescriptionTitle == null) {
                break missingId;
            }

            id = R.id.tvSecondDescription;
            TalvidorTextView tvSecondDescription = rootView.findViewById(id);
            if (tvSecondDescription == null) {
                break missingId;
            }

            id = R.id.tvSecondDescriptionTitle;
            TalvidorTextView tvSecondDescriptionTitle = rootView.findViewById(id);
            if (tvSecondDescriptionTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TalvidorTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The NestedScrollView cast runs last, so a root of another type is reported as
            // ClassCastException only after every lookup and nested bind succeeded.
            return new OptionDiscoverStrategyBottomInfoDialogBinding((NestedScrollView) rootView,
                    binding_buyCallBottom, binding_buyCallTop, binding_buyPutBottom, binding_buyPutTop,
                    binding_buyWriteCoveredCallBottom, binding_buyWriteCoveredCallTop, binding_cashSecuredPutBottom,
                    binding_cashSecuredPutTop, tvFirstDescription, tvFirstDescriptionTitle, tvSecondDescription,
                    tvSecondDescriptionTitle, tvTitle);
        }
        // Reached only via break with id set to the first missing ID; getResourceName yields its
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
