package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;

import java.util.Objects;

/**
 * A view binding class for the layout R.layout.search_tab_item_news_view.
 */
public final class SearchTabItemNewsViewBinding implements ViewBinding {
    /**
     * Typed as View because it holds the parent given to inflate, or whatever view was passed to
     * bind, and not a root from this layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final RoundedImageView avatarIv;

    @NonNull
    public final LinearLayout bottomInfoLayout;

    @NonNull
    public final TalvidorTextView countTv;

    @NonNull
    public final RoundedImageView newsIv;

    @NonNull
    public final LinearLayout stockAllLayout;

    @NonNull
    public final TalvidorTextView stockChangeRadio1;

    @NonNull
    public final TalvidorTextView stockChangeRadio2;

    @NonNull
    public final TalvidorTextView stockChangeRadio3;

    @NonNull
    public final GradientLinearLayout stockLayout1;

    @NonNull
    public final GradientLinearLayout stockLayout2;

    @NonNull
    public final GradientLinearLayout stockLayout3;

    @NonNull
    public final TalvidorTextView stockSymbol1;

    @NonNull
    public final TalvidorTextView stockSymbol2;

    @NonNull
    public final TalvidorTextView stockSymbol3;

    @NonNull
    public final TalvidorTextView supplyTv;

    @NonNull
    public final TalvidorTextView titleTv;

    /**
     * Constructs a new instance of SearchTabItemNewsViewBinding with the provided components.
     *
     * @param rootView the root view
     * @param avatarIv the view representing the component avatarIv
     * @param bottomInfoLayout the view representing the component bottomInfoLayout
     * @param countTv the view representing the component countTv
     * @param newsIv the view representing the component newsIv
     * @param stockAllLayout the view representing the component stockAllLayout
     * @param stockChangeRadio1 the view representing the component stockChangeRadio1
     * @param stockChangeRadio2 the view representing the component stockChangeRadio2
     * @param stockChangeRadio3 the view representing the component stockChangeRadio3
     * @param stockLayout1 the view representing the component stockLayout1
     * @param stockLayout2 the view representing the component stockLayout2
     * @param stockLayout3 the view representing the component stockLayout3
     * @param stockSymbol1 the view representing the component stockSymbol1
     * @param stockSymbol2 the view representing the component stockSymbol2
     * @param stockSymbol3 the view representing the component stockSymbol3
     * @param supplyTv the view representing the component supplyTv
     * @param titleTv the view representing the component titleTv
     */
    private SearchTabItemNewsViewBinding(@NonNull View rootView, @NonNull RoundedImageView avatarIv,
            @NonNull LinearLayout bottomInfoLayout, @NonNull TalvidorTextView countTv,
            @NonNull RoundedImageView newsIv, @NonNull LinearLayout stockAllLayout,
            @NonNull TalvidorTextView stockChangeRadio1, @NonNull TalvidorTextView stockChangeRadio2,
            @NonNull TalvidorTextView stockChangeRadio3, @NonNull GradientLinearLayout stockLayout1,
            @NonNull GradientLinearLayout stockLayout2, @NonNull GradientLinearLayout stockLayout3,
            @NonNull TalvidorTextView stockSymbol1, @NonNull TalvidorTextView stockSymbol2,
            @NonNull TalvidorTextView stockSymbol3, @NonNull TalvidorTextView supplyTv,
            @NonNull TalvidorTextView titleTv) {
        this.rootView = rootView;
        this.avatarIv = avatarIv;
        this.bottomInfoLayout = bottomInfoLayout;
        this.countTv = countTv;
        this.newsIv = newsIv;
        this.stockAllLayout = stockAllLayout;
        this.stockChangeRadio1 = stockChangeRadio1;
        this.stockChangeRadio2 = stockChangeRadio2;
        this.stockChangeRadio3 = stockChangeRadio3;
        this.stockLayout1 = stockLayout1;
        this.stockLayout2 = stockLayout2;
        this.stockLayout3 = stockLayout3;
        this.stockSymbol1 = stockSymbol1;
        this.stockSymbol2 = stockSymbol2;
        this.stockSymbol3 = stockSymbol3;
        this.supplyTv = supplyTv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the parent passed to inflate, so detaching getRoot() detaches that parent and
        // everything else it contains.
        return rootView;
    }

    /**
     * Static factory method that inflates the layout into the given parent and binds the parent
     * into a new instance of SearchTabItemNewsViewBinding.
     *
     * @param inflater the LayoutInflater instance to be used to inflate the layout
     * @param parent the parent view to which the inflated layout will be attached
     * @return a new instance of SearchTabItemNewsViewBinding
     */
    @NonNull
    public static SearchTabItemNewsViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails with a NullPointerException whose message is "parent" before any inflation. Unlike
        // the other bindings, this one has no form without a parent.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate with a non-null parent attaches the inflated content to parent,
        // so the caller has no attach choice.
        inflater.inflate(R.layout.search_tab_item_news_view, parent);
        // Binds the parent, not the inflated view. If parent already holds views with these ids,
        // for example from an earlier call on the same parent, findViewById returns the first in
        // traversal order and the fields may point at the older copies.
        return bind(parent);
    }

    /**
     * Static factory method for binding an existing view hierarchy into a new instance of
     * SearchTabItemNewsViewBinding.
     *
     * @param rootView the root view of the existing view hierarchy
     * @return a new instance of SearchTabItemNewsViewBinding
     */
    @NonNull
    public static SearchTabItemNewsViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and only the first missing id in that order is reported.
        missingId: {
            id = R.id.avatarIv;
            RoundedImageView avatarIv = rootView.findViewById(id);
            if (avatarIv == null) {
                break missingId;
            }

            id = R.id.bottomInfoLayout;
            LinearLayout bottomInfoLayout = rootView.findViewById(id);
            if (bottomInfoLayout == null) {
                break missingId;
            }

            id = R.id.countTv;
            TalvidorTextView countTv = rootView.findViewById(id);
            if (countTv == null) {
                break missingId;
            }

            id = R.id.newsIv;
            RoundedImageView newsIv = rootView.findViewById(id);
            if (newsIv == null) {
                break missingId;
            }

            id = R.id.stockAllLayout;
            LinearLayout stockAllLayout = rootView.findViewById(id);
            if (stockAllLayout == null) {
                break missingId;
            }

            // The three stock rows are looked up as numbered sets: stockLayoutN, stockSymbolN and
            // stockChangeRadioN for N of 1 to 3. All nine views must exist in the layout for bind
            // to succeed.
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

            id = R.id.supplyTv;
            TalvidorTextView supplyTv = rootView.findViewById(id);
            if (supplyTv == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TalvidorTextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            // There is no cast on rootView, so any View passed to bind is accepted as the root.
            return new SearchTabItemNewsViewBinding(rootView, avatarIv, bottomInfoLayout, countTv, newsIv,
                    stockAllLayout, stockChangeRadio1, stockChangeRadio2, stockChangeRadio3, stockLayout1, stockLayout2,
                    stockLayout3, stockSymbol1, stockSymbol2, stockSymbol3, supplyTv, titleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException carrying the resource name, and not
        // as a resource error.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
