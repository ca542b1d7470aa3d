/*
 * Holds typed references to the views of the fund place-order layout so callers can reach them
 * without repeated lookups. Both inflate overloads load R.layout.layout_fund_place_order and pass
 * the result to bind. bind looks up 32 child views by id in a fixed order, then either builds an
 * instance holding all of them or throws with the name of the first id it could not find. The root
 * must be a LinearLayout and each child must have its declared view type, or a cast fails. Every
 * field is final, so a binding stays tied to the one view tree it was built from.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.edittext.CommonQuantityEditText;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientIconFontTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

/**
 * Each looked-up view is exposed as a public final field, and the root is reached through getRoot.
 * bind constructs an instance only after every lookup has succeeded, so callers may treat all
 * fields as non-null for the life of the binding.
 */
public final class LayoutFundPlaceOrderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout accountInfoLayout;

    @NonNull
    public final CommonQuantityEditText editText;

    /**
     * headSplit and inputSplit are held as plain View, so bind fetches them without a cast and
     * accepts any view type under these ids.
     */
    @NonNull
    public final View headSplit;

    @NonNull
    public final LinearLayout headTickerInfo;

    @NonNull
    public final RoundedImageView iconTicker;

    @NonNull
    public final View inputSplit;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final GradientIconFontTextView ivClearEdit;

    @NonNull
    public final LinearLayout llDesc2;

    @NonNull
    public final LinearLayout llDesc4;

    @NonNull
    public final LinearLayout llDesc5;

    @NonNull
    public final LinearLayout llInputUnit;

    @NonNull
    public final SubmitButton nextBtn;

    @NonNull
    public final TalvidorTextView tvAccount;

    @NonNull
    public final TalvidorTextView tvAccountBalance;

    @NonNull
    public final TalvidorTextView tvCurrency;

    @NonNull
    public final TalvidorTextView tvDesc1;

    @NonNull
    public final TalvidorTextView tvDesc2;

    @NonNull
    public final TalvidorTextView tvDesc3;

    @NonNull
    public final TalvidorTextView tvDesc4;

    @NonNull
    public final TalvidorTextView tvDesc5;

    @NonNull
    public final TalvidorTextView tvDisSymbol;

    @NonNull
    public final TalvidorTextView tvErrorMsg;

    @NonNull
    public final TalvidorTextView tvHint;

    @NonNull
    public final TalvidorTextView tvInputTitle;

    @NonNull
    public final GradientTextView tvInputUnit;

    @NonNull
    public final TalvidorTextView tvTickerName;

    @NonNull
    public final TalvidorTextView tvValue1;

    @NonNull
    public final TalvidorTextView tvValue2;

    @NonNull
    public final TalvidorTextView tvValue3;

    @NonNull
    public final TalvidorTextView tvValue4;

    @NonNull
    public final TalvidorTextView tvValue5;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument.
     * The argument order must match the call in bind: many parameters are TalvidorTextView, so
     * swapping two would still compile.
     */
    private LayoutFundPlaceOrderBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout accountInfoLayout,
            @NonNull CommonQuantityEditText editText, @NonNull View headSplit, @NonNull LinearLayout headTickerInfo,
            @NonNull RoundedImageView iconTicker, @NonNull View inputSplit, @NonNull AppCompatImageView ivArrow,
            @NonNull GradientIconFontTextView ivClearEdit, @NonNull LinearLayout llDesc2,
            @NonNull LinearLayout llDesc4, @NonNull LinearLayout llDesc5, @NonNull LinearLayout llInputUnit,
            @NonNull SubmitButton nextBtn, @NonNull TalvidorTextView tvAccount, @NonNull TalvidorTextView tvAccountBalance,
            @NonNull TalvidorTextView tvCurrency, @NonNull TalvidorTextView tvDesc1, @NonNull TalvidorTextView tvDesc2,
            @NonNull TalvidorTextView tvDesc3, @NonNull TalvidorTextView tvDesc4, @NonNull TalvidorTextView tvDesc5,
            @NonNull TalvidorTextView tvDisSymbol, @NonNull TalvidorTextView tvErrorMsg, @NonNull TalvidorTextView tvHint,
            @NonNull TalvidorTextView tvInputTitle, @NonNull GradientTextView tvInputUnit,
            @NonNull TalvidorTextView tvTickerName, @NonNull TalvidorTextView tvValue1, @NonNull TalvidorTextView tvValue2,
            @NonNull TalvidorTextView tvValue3, @NonNull TalvidorTextView tvValue4, @NonNull TalvidorTextView tvValue5) {
        // Each parameter is stored unchanged and no view is configured here, so setting text,
        // listeners or visibility is left to whoever holds the binding.
        this.rootView = rootView;
        this.accountInfoLayout = accountInfoLayout;
        this.editText = editText;
        this.headSplit = headSplit;
        this.headTickerInfo = headTickerInfo;
        this.iconTicker = iconTicker;
        this.inputSplit = inputSplit;
        this.ivArrow = ivArrow;
        this.ivClearEdit = ivClearEdit;
        this.llDesc2 = llDesc2;
        this.llDesc4 = llDesc4;
        this.llDesc5 = llDesc5;
        this.llInputUnit = llInputUnit;
        this.nextBtn = nextBtn;
        this.tvAccount = tvAccount;
        this.tvAccountBalance = tvAccountBalance;
        this.tvCurrency = tvCurrency;
        this.tvDesc1 = tvDesc1;
        this.tvDesc2 = tvDesc2;
        this.tvDesc3 = tvDesc3;
        this.tvDesc4 = tvDesc4;
        this.tvDesc5 = tvDesc5;
        this.tvDisSymbol = tvDisSymbol;
        this.tvErrorMsg = tvErrorMsg;
        this.tvHint = tvHint;
        this.tvInputTitle = tvInputTitle;
        this.tvInputUnit = tvInputUnit;
        this.tvTickerName = tvTickerName;
        this.tvValue1 = tvValue1;
        this.tvValue2 = tvValue2;
        this.tvValue3 = tvValue3;
        this.tvValue4 = tvValue4;
        this.tvValue5 = tvValue5;
    }

    /**
     * Overrides ViewBinding.getRoot with a covariant LinearLayout return, so callers can use
     * LinearLayout methods without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the inflater ignores the layout_* attributes on the XML root
     * until the caller adds the root to a container with its own params.
     */
    @NonNull
    public static LayoutFundPlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFundPlaceOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from that parent. It still returns the inflated root rather than the parent, which is
        // what bind needs; attaching is then done by hand below.
        View root = inflater.inflate(R.layout.layout_fund_place_order, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView is called on
        // null and throws NullPointerException. The root is added after the parent's existing
        // children.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a missing id throws while the root is already
        // added to parent.
        return bind(root);
    }

    /**
     * Each required child is found with findViewById, which searches rootView and its descendants,
     * so this works on any root that holds this layout. For example, if accountInfoLayout and
     * editText are found but headSplit is not, id still holds R.id.headSplit at the break, and the
     * exception names headSplit.
     */
    @NonNull
    public static LayoutFundPlaceOrderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first miss, so each call reports
            // only one missing id. Once that view is added, the next missing one, if any, shows up
            // on the following run.
            id = R.id.accountInfoLayout;
            // The cast is checked at run time. If a view with this id exists but is not a
            // FrameLayout, a ClassCastException is thrown here instead of the NullPointerException
            // used for absent views.
            FrameLayout accountInfoLayout = (FrameLayout) rootView.findViewById(id);
            if (accountInfoLayout == null) {
                break missingId;
            }

            id = R.id.editText;
            CommonQuantityEditText editText = (CommonQuantityEditText) rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.headSplit;
            // Fetched without a cast, so this lookup can fail only by returning null.
            View headSplit = rootView.findViewById(id);
            if (headSplit == null) {
                break missingId;
            }

            id = R.id.headTickerInfo;
            LinearLayout headTickerInfo = (LinearLayout) rootView.findViewById(id);
            if (headTickerInfo == null) {
                break missingId;
            }

            id = R.id.iconTicker;
            RoundedImageView iconTicker = (RoundedImageView) rootView.findViewById(id);
            if (iconTicker == null) {
                break missingId;
            }

            id = R.id.inputSplit;
            View inputSplit = rootView.findViewById(id);
            if (inputSplit == null) {
                break missingId;
            }

            id = R.id.ivArrow;
            AppCompatImageView ivArrow = (AppCompatImageView) rootView.findViewById(id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.ivClearEdit;
            GradientIconFontTextView ivClearEdit = (GradientIconFontTextView) rootView.findViewById(id);
            if (ivClearEdit == null) {
                break missingId;
            }

            id = R.id.llDesc2;
            LinearLayout llDesc2 = (LinearLayout) rootView.findViewById(id);
            if (llDesc2 == null) {
                break missingId;
            }

            id = R.id.llDesc4;
            LinearLayout llDesc4 = (LinearLayout) rootView.findViewById(id);
            if (llDesc4 == null) {
                break missingId;
            }

            id = R.id.llDesc5;
            LinearLayout llDesc5 = (LinearLayout) rootView.findViewById(id);
            if (llDesc5 == null) {
                break missingId;
            }

            id = R.id.llInputUnit;
            LinearLayout llInputUnit = (LinearLayout) rootView.findViewById(id);
            if (llInputUnit == null) {
                break missingId;
            }

            id = R.id.nextBtn;
            SubmitButton nextBtn = (SubmitButton) rootView.findViewById(id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.tvAccount;
            TalvidorTextView tvAccount = (TalvidorTextView) rootView.findViewById(id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tvAccountBalance;
            TalvidorTextView tvAccountBalance = (TalvidorTextView) rootView.findViewById(id);
            if (tvAccountBalance == null) {
                break missingId;
            }

            id = R.id.tvCurrency;
            TalvidorTextView tvCurrency = (TalvidorTextView) rootView.findViewById(id);
            if (tvCurrency == null) {
                break missingId;
            }

            id = R.id.tvDesc1;
            TalvidorTextView tvDesc1 = (TalvidorTextView) rootView.findViewById(id);
            if (tvDesc1 == null) {
                break missingId;
            }

            id = R.id.tvDesc2;
            TalvidorTextView tvDesc2 = (TalvidorTextView) rootView.findViewById(id);
            if (tvDesc2 == null) {
                break missingId;
            }

            id = R.id.tvDesc3;
            TalvidorTextView tvDesc3 = (TalvidorTextView) rootView.findViewById(id);
            if (tvDesc3 == null) {
                break missingId;
            }

            id = R.id.tvDesc4;
            TalvidorTextView tvDesc4 = (TalvidorTextView) rootView.findViewById(id);
            if (tvDesc4 == null) {
                break missingId;
            }

            id = R.id.tvDesc5;
            TalvidorTextView tvDesc5 = (TalvidorTextView) rootView.findViewById(id);
            if (tvDesc5 == null) {
                break missingId;
            }

            id = R.id.tvDisSymbol;
            TalvidorTextView tvDisSymbol = (TalvidorTextView) rootView.findViewById(id);
            if (tvDisSymbol == null) {
                break missingId;
            }

            id = R.id.tvErrorMsg;
            TalvidorTextView tvErrorMsg = (TalvidorTextView) rootView.findViewById(id);
            if (tvErrorMsg == null) {
                break missingId;
            }

            id = R.id.tvHint;
            TalvidorTextView tvHint = (TalvidorTextView) rootView.findViewById(id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tvInputTitle;
            TalvidorTextView tvInputTitle = (TalvidorTextView) rootView.findViewById(id);
            if (tvInputTitle == null) {
                break missingId;
            }

            id = R.id.tvInputUnit;
            GradientTextView tvInputUnit = (GradientTextView) rootView.findViewById(id);
            if (tvInputUnit == null) {
                break missingId;
            }

            id = R.id.tvTickerName;
            TalvidorTextView tvTickerName = (TalvidorTextView) rootView.findViewById(id);
            if (tvTickerName == null) {
                break missingId;
            }

            id = R.id.tvValue1;
            TalvidorTextView tvValue1 = (TalvidorTextView) rootView.findViewById(id);
            if (tvValue1 == null) {
                break missingId;
            }

            id = R.id.tvValue2;
            TalvidorTextView tvValue2 = (TalvidorTextView) rootView.findViewById(id);
            if (tvValue2 == null) {
                break missingId;
            }

            id = R.id.tvValue3;
            TalvidorTextView tvValue3 = (TalvidorTextView) rootView.findViewById(id);
            if (tvValue3 == null) {
                break missingId;
            }

            id = R.id.tvValue4;
            TalvidorTextView tvValue4 = (TalvidorTextView) rootView.findViewById(id);
            if (tvValue4 == null) {
                break missingId;
            }

            id = R.id.tvValue5;
            TalvidorTextView tvValue5 = (TalvidorTextView) rootView.findViewById(id);
            if (tvValue5 == null) {
                break missingId;
            }

            // The root is cast only after all 32 lookups succeed. A root that is not a
            // LinearLayout therefore gives a ClassCastException here, while a missing child is
            // always reported first. The arguments must follow the constructor's parameter order.
            return new LayoutFundPlaceOrderBinding((LinearLayout) rootView, accountInfoLayout, editText, headSplit,
                    headTickerInfo, iconTicker, inputSplit, ivArrow, ivClearEdit, llDesc2, llDesc4, llDesc5,
                    llInputUnit, nextBtn, tvAccount, tvAccountBalance, tvCurrency, tvDesc1, tvDesc2, tvDesc3, tvDesc4,
                    tvDesc5, tvDisSymbol, tvErrorMsg, tvHint, tvInputTitle, tvInputUnit, tvTickerName, tvValue1,
                    tvValue2, tvValue3, tvValue4, tvValue5);
        }
        // Reached only through a break, with id naming the first missing view. getResourceName
        // turns it into the package:type/entry form, so a missing headSplit gives a name ending in
        // id/headSplit. The local String may reuse the label's name because Java keeps labels and
        // variables in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the non-null promise of every field wherever a
        // binding exists.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
