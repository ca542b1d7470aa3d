/*
 * Binds the index ETF layout, a LinearLayout root that holds a MagicIndicator and a
 * MarketChildScrollableViewPager. inflate builds the view tree and hands its root to bind. bind
 * looks up both ids and either returns a binding with both fields set or throws a
 * NullPointerException that names the absent id.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.widget.MarketChildScrollableViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentIndexEtfBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final MarketChildScrollableViewPager viewPager;

    /**
     * Only bind calls this, and only after both lookups returned non-null views.
     */
    private FragmentIndexEtfBinding(@NonNull LinearLayout rootView,
            @NonNull MagicIndicator magicIndicator, @NonNull MarketChildScrollableViewPager viewPager) {
        this.rootView = rootView;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIndexEtfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIndexEtfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned view as the layout root, which bind casts
        // to LinearLayout; attaching happens next, and only when asked.
        View root = inflater.inflate(R.layout.fragment_index_etf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIndexEtfBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing id is reported.
        int id;
        missingId: {
            id = R.id.magicIndicator;
            MagicIndicator magicIndicator = rootView.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            // Reached only once magicIndicator was found, so if both views are missing the message
            // names magicIndicator, the earlier lookup.
            id = R.id.viewPager;
            MarketChildScrollableViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentIndexEtfBinding((LinearLayout) rootView, magicIndicator, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
