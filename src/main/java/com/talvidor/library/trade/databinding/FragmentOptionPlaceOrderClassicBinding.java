/*
 * Holds typed references to the seventeen views of the fragment_option_place_order_classic layout,
 * plus its RelativeLayout root. inflate builds the view tree from that layout resource, adds it to
 * a parent if asked, and passes the root to bind. bind looks up each required id in a fixed order.
 * It either builds the holder or throws NullPointerException naming the first id it could not
 * find. Instances come only from bind, and every field is final, so a binding points at the same
 * views for its whole lifetime. Callers reach views through the public fields and the whole tree
 * through getRoot.
 */
package com.talvidor.library.trade.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.DataDisclamerView;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout;
import com.talvidor.library.broker.talvidor.option.desc.OptionDescContentLayoutV2;
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewV2;
import com.talvidor.library.broker.talvidor.option.v2.normal.head.OptionPlaceOrderNormalHeadView;
import com.talvidor.library.broker.talvidor.option.v2.normal.quote.StockQuoteView;
import com.talvidor.library.broker.talvidor.option.view.OptionBanDownNestedScrollView;
import com.talvidor.library.trade.R;

/**
 * Immutable holder for one inflated tree. Binding the same layout twice, for example after the
 * fragment view is recreated, gives a second, independent instance whose fields point at the new
 * views.
 */
public final class FragmentOptionPlaceOrderClassicBinding implements ViewBinding {
    /**
     * First id that bind checks. If the layout lacks it, no other lookup runs and the exception
     * names this id.
     */
    @NonNull
    public final LinearLayout bottomBtnLayout;
    /**
     * One of two TalvidorTextView fields, together with tvOpenAccountDesc. Each is found by its
     * own id, so the shared type does not make them interchangeable.
     */
    @NonNull
    public final TalvidorTextView closePositionTips;
    @NonNull
    public final StateLinearLayout closePositionTipsLayout;
    @NonNull
    public final DataDisclamerView dataDisclamerView;
    @NonNull
    public final OptionDescContentLayoutV2 descContentLayout;
    @NonNull
    public final OptionFormFieldsLayout formFieldsLayout;
    /**
     * Found by R.id.headView. A view with that id but a different class makes bind fail with
     * ClassCastException rather than NullPointerException.
     */
    @NonNull
    public final OptionPlaceOrderNormalHeadView headView;
    @NonNull
    public final IconFontTextView ivIconModeRight;
    @NonNull
    public final GradientLinearLayout layoutOpenAccount;
    @NonNull
    public final OptionNbboViewV2 optionNbboView;
    /**
     * The swipe-refresh container is looked up like any other child here. In this layout it is not
     * the root; the root is the RelativeLayout held in rootView.
     */
    @NonNull
    public final WbSwipeRefreshLayout refreshLayout;
    /**
     * One of two LinearLayout fields, together with bottomBtnLayout. The constructor takes both in
     * separate, ordered parameter slots.
     */
    @NonNull
    public final LinearLayout scrollContentLayout;
    /**
     * Typed as the module's own scroll view class. bind casts to exactly this type, so a plain
     * NestedScrollView with the same id would throw ClassCastException.
     */
    @NonNull
    public final OptionBanDownNestedScrollView scrollView;
    @NonNull
    public final StockQuoteView stockQuoteView;
    @NonNull
    public final SubmitButton submitButton;
    @NonNull
    public final TalvidorTextView tvOpenAccountDesc;
    @NonNull
    public final BottomShadowDivView viewBottomShadow;
    /**
     * Private, and exposed only through getRoot. It is the same View object given to bind, cast to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Private, so bind is the only way to build an instance. rootView comes first, then the views
     * in alphabetical order of their field names, matching the argument order in bind.
     */
    private FragmentOptionPlaceOrderClassicBinding(@NonNull RelativeLayout rootView,
                                                   @NonNull LinearLayout bottomBtnLayout,
                                                   @NonNull TalvidorTextView closePositionTips,
                                                   @NonNull StateLinearLayout closePositionTipsLayout,
                                                   @NonNull DataDisclamerView dataDisclamerView,
                                                   @NonNull OptionDescContentLayoutV2 descContentLayout,
                                                   @NonNull OptionFormFieldsLayout formFieldsLayout,
                                                   @NonNull OptionPlaceOrderNormalHeadView headView,
                                                   @NonNull IconFontTextView ivIconModeRight,
                                                   @NonNull GradientLinearLayout layoutOpenAccount,
                                                   @NonNull OptionNbboViewV2 optionNbboView,
                                                   @NonNull WbSwipeRefreshLayout refreshLayout,
                                                   @NonNull LinearLayout scrollContentLayout,
                                                   @NonNull OptionBanDownNestedScrollView scrollView,
                                                   @NonNull StockQuoteView stockQuoteView,
                                                   @NonNull SubmitButton submitButton,
                                                   @NonNull TalvidorTextView tvOpenAccountDesc,
                                                   @NonNull BottomShadowDivView viewBottomShadow) {
        // Assigns without null checks. The @NonNull contract is met because bind calls this only
        // after every lookup has returned non-null.
        this.rootView = rootView;
        this.bottomBtnLayout = bottomBtnLayout;
        this.closePositionTips = closePositionTips;
        this.closePositionTipsLayout = closePositionTipsLayout;
        this.dataDisclamerView = dataDisclamerView;
        this.descContentLayout = descContentLayout;
        this.formFieldsLayout = formFieldsLayout;
        this.headView = headView;
        this.ivIconModeRight = ivIconModeRight;
        this.layoutOpenAccount = layoutOpenAccount;
        this.optionNbboView = optionNbboView;
        this.refreshLayout = refreshLayout;
        this.scrollContentLayout = scrollContentLayout;
        this.scrollView = scrollView;
        this.stockQuoteView = stockQuoteView;
        this.submitButton = submitButton;
        this.tvOpenAccountDesc = tvOpenAccountDesc;
        this.viewBottomShadow = viewBottomShadow;
    }

    /**
     * Returns the stored root without any lookup, so repeated calls are cheap and always return
     * the same object.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching. Without a parent, the inflater
     * creates no parent-specific LayoutParams for the root, so layout_width and layout_height on
     * the root element are not turned into params until the view is added somewhere.
     */
    @NonNull
    public static FragmentOptionPlaceOrderClassicBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOptionPlaceOrderClassicBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent is passed with attachToRoot false, so the inflater can build LayoutParams
        // suited to the parent without adding the view. Adding is then done by hand on the next
        // lines.
        final View root = inflater.inflate(R.layout.fragment_option_place_order_classic, parent,
                false);
        // attachToParent true requires a non-null parent. With parent null and true, addView is
        // called on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the view has been added. If a required id is missing, the exception is
        // thrown while the view stays attached to the parent.
        return bind(root);
    }

    /**
     * Can also be called on a view inflated elsewhere, such as a fragment's existing view. That
     * view must be the RelativeLayout root of this layout, and must contain all seventeen ids with
     * the matching classes.
     */
    @SuppressLint("ResourceType")
    @NonNull
    public static FragmentOptionPlaceOrderClassicBinding bind(@NonNull final View rootView) {
        // Holds the id of the most recent lookup, so that after a failed null check it names
        // exactly the view that was missing. The throw below reads it.
        int id;
        // No break targets this label. The block only groups the nested checks, and control falls
        // out of it to the throw only when some lookup returned null.
        missingId:
        {
            id = R.id.bottom_btn_layout;
            // findViewById checks rootView itself and then its descendants, and returns the first
            // match. A duplicate id deeper in the tree is therefore silently ignored.
            LinearLayout bottomBtnLayout = (LinearLayout) rootView.findViewById(id);
            if (bottomBtnLayout != null) {
                id = R.id.closePositionTips;
                TalvidorTextView closePositionTips = (TalvidorTextView) rootView.findViewById(id);
                if (closePositionTips != null) {
                    id = R.id.closePositionTipsLayout;
                    StateLinearLayout closePositionTipsLayout = (StateLinearLayout) rootView.findViewById(id);
                    if (closePositionTipsLayout != null) {
                        id = R.id.dataDisclamerView;
                        DataDisclamerView dataDisclamerView = (DataDisclamerView) rootView.findViewById(id);
                        if (dataDisclamerView != null) {
                            id = R.id.descContentLayout;
                            OptionDescContentLayoutV2 descContentLayout = (OptionDescContentLayoutV2) rootView.findViewById(id);
                            if (descContentLayout != null) {
                                id = R.id.formFieldsLayout;
                                OptionFormFieldsLayout formFieldsLayout = (OptionFormFieldsLayout) rootView.findViewById(id);
                                if (formFieldsLayout != null) {
                                    id = R.id.headView;
                                    OptionPlaceOrderNormalHeadView headView = (OptionPlaceOrderNormalHeadView) rootView.findViewById(id);
                                    if (headView != null) {
                                        id = R.id.iv_icon_mode_right;
                                        IconFontTextView ivIconModeRight = (IconFontTextView) rootView.findViewById(id);
                                        if (ivIconModeRight != null) {
                                            id = R.id.layout_open_account;
                                            GradientLinearLayout layoutOpenAccount = (GradientLinearLayout) rootView.findViewById(id);
                                            if (layoutOpenAccount != null) {
                                                id = R.id.optionNbboView;
                                                OptionNbboViewV2 optionNbboView = (OptionNbboViewV2) rootView.findViewById(id);
                                                if (optionNbboView != null) {
                                                    id = R.id.refreshLayout;
                                                    WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView.findViewById(id);
                                                    if (refreshLayout != null) {
                                                        id = R.id.scroll_content_layout;
                                                        LinearLayout scrollContentLayout = (LinearLayout) rootView.findViewById(id);
                                                        if (scrollContentLayout != null) {
                                                            id = R.id.scrollView;
                                                            // Found by its id inside the tree; it is not assumed
                                                            // to be the root. Its content is presumably
                                                            // scrollContentLayout, but bind does not check that
                                                            // nesting.
                                                            OptionBanDownNestedScrollView scrollView = (OptionBanDownNestedScrollView) rootView.findViewById(id);
                                                            if (scrollView != null) {
                                                                id = R.id.stockQuoteView;
                                                                StockQuoteView stockQuoteView = (StockQuoteView) rootView.findViewById(id);
                                                                if (stockQuoteView != null) {
                                                                    id = R.id.submitButton;
                                                                    SubmitButton submitButton = (SubmitButton) rootView.findViewById(id);
                                                                    if (submitButton != null) {
                                                                        id = R.id.tv_open_account_desc;
                                                                        TalvidorTextView tvOpenAccountDesc = (TalvidorTextView) rootView.findViewById(id);
                                                                        if (tvOpenAccountDesc != null) {
                                                                            id = R.id.view_bottom_shadow;
                                                                            // Last of the seventeen lookups. Only if this one
                                                                            // also succeeds is the holder constructed; otherwise
                                                                            // id still equals R.id.view_bottom_shadow when the
                                                                            // throw runs.
                                                                            BottomShadowDivView viewBottomShadow = (BottomShadowDivView) rootView.findViewById(id);
                                                                            if (viewBottomShadow != null) {
                                                                                // Reached only when all seventeen lookups returned
                                                                                // non-null. Arguments must follow the constructor's
                                                                                // parameter order. Several share a type, such as the
                                                                                // two LinearLayout and two TalvidorTextView views, so
                                                                                // a swap would still compile but bind the wrong
                                                                                // views.
                                                                                return new FragmentOptionPlaceOrderClassicBinding((RelativeLayout) rootView, bottomBtnLayout, closePositionTips, closePositionTipsLayout, dataDisclamerView, descContentLayout, formFieldsLayout, headView, ivIconModeRight, layoutOpenAccount, optionNbboView, refreshLayout, scrollContentLayout, scrollView, stockQuoteView, submitButton, tvOpenAccountDesc, viewBottomShadow);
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
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into its package:type/name form. For example, if the
        // tenth lookup fails, the message ends with the entry name for R.id.optionNbboView, which
        // pinpoints the view absent from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
