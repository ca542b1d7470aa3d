/*
 * Holds typed references to the ticker name view, latest-signal text and volume text of the
 * item_market_card_technical_item layout, whose root is a LinearLayout. Both inflate overloads end
 * in bind, which also accepts a root that is already inflated. bind finds each child once and
 * stops with an exception at the first one that is absent, so callers read fixed fields instead of
 * searching the tree again.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.marketmodule.R;

public final class ItemMarketCardTechnicalItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TickerNameView tickerNameView;

    @NonNull
    public final TalvidorAutoResizeTextView tvLastestSignal;

    @NonNull
    public final TalvidorTextView tvVolume;

    private ItemMarketCardTechnicalItemBinding(@NonNull LinearLayout rootView,
            @NonNull TickerNameView tickerNameView, @NonNull TalvidorAutoResizeTextView tvLastestSignal,
            @NonNull TalvidorTextView tvVolume) {
        this.rootView = rootView;
        this.tickerNameView = tickerNameView;
        this.tvLastestSignal = tvLastestSignal;
        this.tvVolume = tvVolume;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMarketCardTechnicalItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMarketCardTechnicalItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent gives the root that parent's layout params. Passing false makes
        // the call return the item root itself, which is what bind needs. Attaching is then done
        // by hand, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_market_card_technical_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMarketCardTechnicalItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // id always holds the id of the latest lookup, so after a break it names the view that was
        // not found. If only tvVolume is absent, the first two lookups pass and the throw reports
        // R.id.tvVolume.
        missingId: {
            id = R.id.tickerNameView;
            TickerNameView tickerNameView = rootView.findViewById(id);
            if (tickerNameView == null) {
                break missingId;
            }

            id = R.id.tvLastestSignal;
            TalvidorAutoResizeTextView tvLastestSignal = rootView.findViewById(id);
            if (tvLastestSignal == null) {
                break missingId;
            }

            id = R.id.tvVolume;
            TalvidorTextView tvVolume = rootView.findViewById(id);
            if (tvVolume == null) {
                break missingId;
            }

            return new ItemMarketCardTechnicalItemBinding((LinearLayout) rootView, tickerNameView,
                    tvLastestSignal, tvVolume);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
