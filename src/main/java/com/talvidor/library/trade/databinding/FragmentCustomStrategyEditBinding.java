/*
 * Collects the nine child views of fragment_custom_strategy_edit under a ConstraintLayout root
 * into final fields. The inflate overloads build the tree from the layout and hand it to bind, and
 * bind can also take a root the caller already has. bind searches the ids one after another and
 * returns a holder only when every view is present. Otherwise it throws a NullPointerException
 * naming the first id that was not found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.talvidor.option.view.OptionStrikesSelectSimplifyLayout;
import com.talvidor.library.trade.R;

public final class FragmentCustomStrategyEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * dateLayout, quantityLayout and typeLayout are typed as ConstraintLayout, so a view at any of
     * those ids with another layout class fails its lookup with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout dateLayout;

    @NonNull
    public final ConstraintLayout quantityLayout;

    @NonNull
    public final SubmitButton strategyEditCompleteBtn;

    /**
     * Bound to the id strikes_select_layout, while the other fields share their ids' names; an
     * error for this view reports the snake-case id, not this field name.
     */
    @NonNull
    public final OptionStrikesSelectSimplifyLayout strikesSelectLayout;

    @NonNull
    public final TalvidorTextView tvOptionDataValue;

    @NonNull
    public final TalvidorTextView tvOptionQuantityValue;

    @NonNull
    public final TalvidorTextView tvOptionTypeValue;

    @NonNull
    public final ConstraintLayout typeLayout;

    @NonNull
    public final View verticalDivider;

    /**
     * Stores each argument as given in declaration order; swapping two same-typed parameters, such
     * as the three text views, would still compile but put views in the wrong fields.
     */
    private FragmentCustomStrategyEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout dateLayout, @NonNull ConstraintLayout quantityLayout,
            @NonNull SubmitButton strategyEditCompleteBtn,
            @NonNull OptionStrikesSelectSimplifyLayout strikesSelectLayout,
            @NonNull TalvidorTextView tvOptionDataValue, @NonNull TalvidorTextView tvOptionQuantityValue,
            @NonNull TalvidorTextView tvOptionTypeValue, @NonNull ConstraintLayout typeLayout,
            @NonNull View verticalDivider) {
        this.rootView = rootView;
        this.dateLayout = dateLayout;
        this.quantityLayout = quantityLayout;
        this.strategyEditCompleteBtn = strategyEditCompleteBtn;
        this.strikesSelectLayout = strikesSelectLayout;
        this.tvOptionDataValue = tvOptionDataValue;
        this.tvOptionQuantityValue = tvOptionQuantityValue;
        this.tvOptionTypeValue = tvOptionTypeValue;
        this.typeLayout = typeLayout;
        this.verticalDivider = verticalDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomStrategyEditBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from inflation; the caller places it in a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomStrategyEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; the next step attaches when asked, and that
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_custom_strategy_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomStrategyEditBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the shared error path can report it.
        int id;
        // A failing check leaves this block through the break below and never reaches the return.
        missingId: {
            id = R.id.dateLayout;
            ConstraintLayout dateLayout = rootView.findViewById(id);
            if (dateLayout != null) {
                id = R.id.quantityLayout;
                ConstraintLayout quantityLayout = rootView.findViewById(id);
                if (quantityLayout != null) {
                    id = R.id.strategyEditCompleteBtn;
                    SubmitButton strategyEditCompleteBtn = rootView.findViewById(id);
                    if (strategyEditCompleteBtn != null) {
                        id = R.id.strikes_select_layout;
                        OptionStrikesSelectSimplifyLayout strikesSelectLayout = rootView.findViewById(id);
                        if (strikesSelectLayout != null) {
                            id = R.id.tvOptionDataValue;
                            TalvidorTextView tvOptionDataValue = rootView.findViewById(id);
                            if (tvOptionDataValue != null) {
                                id = R.id.tvOptionQuantityValue;
                                TalvidorTextView tvOptionQuantityValue = rootView.findViewById(id);
                                if (tvOptionQuantityValue != null) {
                                    id = R.id.tvOptionTypeValue;
                                    TalvidorTextView tvOptionTypeValue = rootView.findViewById(id);
                                    if (tvOptionTypeValue != null) {
                                        id = R.id.typeLayout;
                                        ConstraintLayout typeLayout = rootView.findViewById(id);
                                        if (typeLayout != null) {
                                            // verticalDivider is the last lookup, so it is
                                            // searched only after the other eight views have been
                                            // found.
                                            id = R.id.verticalDivider;
                                            View verticalDivider = rootView.findViewById(id);
                                            if (verticalDivider != null) {
                                                // Requires the root itself to be a ConstraintLayout;
                                                // a root of another class throws ClassCastException
                                                // here even though all views were found.
                                                return new FragmentCustomStrategyEditBinding((ConstraintLayout) rootView, dateLayout, quantityLayout, strategyEditCompleteBtn, strikesSelectLayout, tvOptionDataValue, tvOptionQuantityValue, tvOptionTypeValue, typeLayout, verticalDivider);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the stored id into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
