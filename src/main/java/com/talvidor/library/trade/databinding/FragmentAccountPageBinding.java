/*
 * Binds the fragment_account_page layout to a FrameLayout container, a MagicIndicator, a
 * TradeChildScrollableViewPager and two plain views. Its LinearLayout root also serves as
 * layoutTop. inflate passes the root to bind, which resolves five children by id, reuses the root
 * for layoutTop and builds the binding. The first id not found is named in a thrown
 * NullPointerException.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.home.page.adapter.TradeChildScrollableViewPager;
import com.talvidor.library.trade.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentAccountPageBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final FrameLayout flOverViewPageContainer;

    public final View indicatorDivider;

    public final MagicIndicator indicatorTradePage;

    /**
     * Refers to the same object as rootView and getRoot(), so changes made through either apply to
     * the whole inflated tree.
     */
    public final LinearLayout layoutTop;

    public final View rollHideView;

    public final TradeChildScrollableViewPager vpTradePage;

    private FragmentAccountPageBinding(
            LinearLayout rootView, FrameLayout flOverViewPageContainer,
            View indicatorDivider, MagicIndicator indicatorTradePage,
            LinearLayout layoutTop, View rollHideView,
            TradeChildScrollableViewPager vpTradePage) {
        this.rootView = rootView;
        this.flOverViewPageContainer = flOverViewPageContainer;
        this.indicatorDivider = indicatorDivider;
        this.indicatorTradePage = indicatorTradePage;
        this.layoutTop = layoutTop;
        this.rollHideView = rollHideView;
        this.vpTradePage = vpTradePage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAccountPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAccountPageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated root, not parent, reaches bind and its
        // LinearLayout cast.
        View root = inflater.inflate(R.layout.fragment_account_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAccountPageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.flOverViewPageContainer;
            FrameLayout flOverViewPageContainer = (FrameLayout) rootView.findViewById(id);
            if (flOverViewPageContainer == null) {
                break missingId;
            }

            // indicatorDivider and rollHideView are plain Views, so a found view of any class
            // passes; the other lookups cast and can throw ClassCastException on a mismatch.
            id = R.id.indicatorDivider;
            View indicatorDivider = rootView.findViewById(id);
            if (indicatorDivider == null) {
                break missingId;
            }

            id = R.id.indicatorTradePage;
            MagicIndicator indicatorTradePage = (MagicIndicator) rootView.findViewById(id);
            if (indicatorTradePage == null) {
                break missingId;
            }

            // The root view itself is the top layout
            LinearLayout layoutTop = (LinearLayout) rootView;

            id = R.id.rollHideView;
            View rollHideView = rootView.findViewById(id);
            if (rollHideView == null) {
                break missingId;
            }

            id = R.id.vpTradePage;
            TradeChildScrollableViewPager vpTradePage = (TradeChildScrollableViewPager) rootView.findViewById(id);
            if (vpTradePage == null) {
                break missingId;
            }

            // layoutTop and the first argument are the same rootView; if the root were not a
            // LinearLayout, the earlier layoutTop cast would already have thrown.
            return new FragmentAccountPageBinding((LinearLayout) rootView, flOverViewPageContainer,
                    indicatorDivider, indicatorTradePage, layoutTop, rollHideView, vpTradePage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only the five id lookups can lead here; the message ends in the resource name of
        // whichever of them came back null first.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
