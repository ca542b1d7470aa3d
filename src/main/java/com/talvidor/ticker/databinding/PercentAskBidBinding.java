/*
 * Wraps an inflated percent_ask_bid layout so callers reach its four views as fields instead of
 * looking them up each time. Both inflate overloads create the view tree unattached and pass it to
 * bind. bind is also the entry point for a tree inflated elsewhere: it finds each view by id and
 * builds the binding. A missing id ends the lookup and becomes an exception that names that id.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

/**
 * View binding for R.layout.percent_ask_bid: a LinearLayout root with llAskRatio and llBidRatio,
 * each holding its ratio text (askRatio, bidRatio).
 */
public final class PercentAskBidBinding implements ViewBinding {
    /**
     * getRoot returns this layout root; bind casts the view it is given to LinearLayout, so that
     * view must be the layout's root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView askRatio;

    @NonNull
    public final TextView bidRatio;

    @NonNull
    public final LinearLayout llAskRatio;

    @NonNull
    public final LinearLayout llBidRatio;

    private PercentAskBidBinding(@NonNull LinearLayout rootView, @NonNull TextView askRatio,
            @NonNull TextView bidRatio, @NonNull LinearLayout llAskRatio, @NonNull LinearLayout llBidRatio) {
        this.rootView = rootView;
        this.askRatio = askRatio;
        this.bidRatio = bidRatio;
        this.llAskRatio = llAskRatio;
        this.llBidRatio = llBidRatio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PercentAskBidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PercentAskBidBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent supply layout params but does
        // not add the view. It is added below only when attachToParent is true, and then parent
        // must not be null.
        View root = inflater.inflate(R.layout.percent_ask_bid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PercentAskBidBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the id that was not
        // found, so the code after the block can name it. The return inside the block runs only
        // when all four views are found.
        missingId: {
            id = R.id.ask_ratio;
            TextView askRatio = rootView.findViewById(id);
            if (askRatio == null) {
                break missingId;
            }
            id = R.id.bid_ratio;
            TextView bidRatio = rootView.findViewById(id);
            if (bidRatio == null) {
                break missingId;
            }
            id = R.id.ll_ask_ratio;
            LinearLayout llAskRatio = rootView.findViewById(id);
            if (llAskRatio == null) {
                break missingId;
            }
            id = R.id.ll_bid_ratio;
            LinearLayout llBidRatio = rootView.findViewById(id);
            if (llBidRatio == null) {
                break missingId;
            }
            return new PercentAskBidBinding((LinearLayout) rootView, askRatio, bidRatio, llAskRatio, llBidRatio);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
