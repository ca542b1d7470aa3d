/*
 * Gives typed references to the views of the layout activity_option_dne_update, whose root is a
 * LinearLayout. Either inflate overload inflates that layout and hands the root to bind, and bind
 * can also be called on a tree inflated elsewhere. bind searches the tree for twelve required ids
 * in a fixed order and stops at the first missing one, throwing a NullPointerException with its
 * resource name; otherwise it passes every view to the private constructor. Several fields hold
 * custom views from the option and exercise packages, so each of those ids must sit on a view of
 * exactly that class or a subclass.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.talvidor.option.exercise.ExerciseOptionQuantityLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionBidAskView;
import com.talvidor.library.broker.talvidor.option.view.OptionTradeHeadView;
import com.talvidor.library.broker.talvidor.option.view.TickerRealTimeView;
import com.talvidor.library.trade.R;

public final class ActivityOptionDneUpdateBinding implements ViewBinding {
    public final TalvidorTextView noteTips;
    public final OptionBidAskView optionBidask;
    public final OptionTradeHeadView optionHeader;
    public final ExerciseOptionQuantityLayout quantityInput;
    /**
     * Private and exposed through getRoot typed as LinearLayout; bind gets it by casting the view
     * it is given.
     */
    private final LinearLayout rootView;
    /**
     * A NestedScrollView inside the root, found by id like the other views; it is not the root
     * itself.
     */
    public final NestedScrollView scrollView;
    /**
     * A third-party SwitchButton, not the platform Switch. The layout must use the same class, or
     * bind fails at its cast.
     */
    public final SwitchButton switchButton;
    public final TickerRealTimeView tickerRealTimeView;
    public final TalvidorTextView tvAvailableQty;
    public final TalvidorTextView tvKey;
    public final TalvidorTextView tvOptionTitle;
    public final TalvidorTextView tvPosition;
    public final SubmitButton tvSubmit;

    /**
     * Only bind calls this, with every argument already checked non-null. Five arguments share the
     * type TalvidorTextView, so their order must match the call in bind; the compiler would not
     * catch a swap.
     */
    private ActivityOptionDneUpdateBinding(LinearLayout rootView, TalvidorTextView noteTips, OptionBidAskView optionBidask, OptionTradeHeadView optionHeader, ExerciseOptionQuantityLayout quantityInput, NestedScrollView scrollView, SwitchButton switchButton, TickerRealTimeView tickerRealTimeView, TalvidorTextView tvAvailableQty, TalvidorTextView tvKey, TalvidorTextView tvOptionTitle, TalvidorTextView tvPosition, SubmitButton tvSubmit) {
        // Fields are assigned once here. Every argument was checked in bind, so none is null
        // afterwards.
        this.rootView = rootView;
        this.noteTips = noteTips;
        this.optionBidask = optionBidask;
        this.optionHeader = optionHeader;
        this.quantityInput = quantityInput;
        this.scrollView = scrollView;
        this.switchButton = switchButton;
        this.tickerRealTimeView = tickerRealTimeView;
        this.tvAvailableQty = tvAvailableQty;
        this.tvKey = tvKey;
        this.tvOptionTitle = tvOptionTitle;
        this.tvPosition = tvPosition;
        this.tvSubmit = tvSubmit;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityOptionDneUpdateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent. The inflater is always told not to attach,
     * so it returns the layout root itself, which is what bind needs; attachment is done
     * separately just below.
     */
    public static ActivityOptionDneUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_option_dne_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityOptionDneUpdateBinding bind(View rootView) {
        // Ids mix spellings. noteTips, switchButton, tvAvailableQty, tvKey, tvPosition and
        // tvSubmit match their fields, while option_bidask, option_header, quantity_input,
        // scroll_view, ticker_real_time_view and tv_option_title are snake_case. Renaming an id in
        // the layout renames its R.id constant, so the matching lookup here must change with it.
        int id = R.id.noteTips;
        TalvidorTextView noteTips = (TalvidorTextView) rootView.findViewById(id);
        if (noteTips != null) {
            id = R.id.option_bidask;
            OptionBidAskView optionBidask = (OptionBidAskView) rootView.findViewById(id);
            if (optionBidask != null) {
                id = R.id.option_header;
                OptionTradeHeadView optionHeader = (OptionTradeHeadView) rootView.findViewById(id);
                if (optionHeader != null) {
                    id = R.id.quantity_input;
                    ExerciseOptionQuantityLayout quantityInput = (ExerciseOptionQuantityLayout) rootView.findViewById(id);
                    if (quantityInput != null) {
                        id = R.id.scroll_view;
                        NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
                        if (scrollView != null) {
                            id = R.id.switchButton;
                            SwitchButton switchButton = (SwitchButton) rootView.findViewById(id);
                            if (switchButton != null) {
                                id = R.id.ticker_real_time_view;
                                TickerRealTimeView tickerRealTimeView = (TickerRealTimeView) rootView.findViewById(id);
                                if (tickerRealTimeView != null) {
                                    id = R.id.tvAvailableQty;
                                    TalvidorTextView tvAvailableQty = (TalvidorTextView) rootView.findViewById(id);
                                    if (tvAvailableQty != null) {
                                        id = R.id.tvKey;
                                        TalvidorTextView tvKey = (TalvidorTextView) rootView.findViewById(id);
                                        if (tvKey != null) {
                                            id = R.id.tv_option_title;
                                            TalvidorTextView tvOptionTitle = (TalvidorTextView) rootView.findViewById(id);
                                            if (tvOptionTitle != null) {
                                                id = R.id.tvPosition;
                                                TalvidorTextView tvPosition = (TalvidorTextView) rootView.findViewById(id);
                                                if (tvPosition != null) {
                                                    id = R.id.tvSubmit;
                                                    // tvSubmit is a SubmitButton despite its tv prefix,
                                                    // so its id must be on a SubmitButton in the layout.
                                                    SubmitButton tvSubmit = (SubmitButton) rootView.findViewById(id);
                                                    if (tvSubmit != null) {
                                                        // Built only after all twelve lookups passed. The
                                                        // root is cast to LinearLayout here, last, so a
                                                        // different root class fails after every view was
                                                        // already found.
                                                        return new ActivityOptionDneUpdateBinding((LinearLayout) rootView, noteTips, optionBidask, optionHeader, quantityInput, scrollView, switchButton, tickerRealTimeView, tvAvailableQty, tvKey, tvOptionTitle, tvPosition, tvSubmit);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first view not found in the order above; with switchButton and tvKey both
        // absent, for instance, the message names switchButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
