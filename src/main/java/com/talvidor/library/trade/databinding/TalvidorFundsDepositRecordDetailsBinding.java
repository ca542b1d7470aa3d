/*
 * Holds typed references to the views of the talvidor_funds_deposit_record_details layout, so
 * callers can reach them without doing their own lookups. Either inflate overload produces the
 * layout's root view and hands it to bind. bind resolves all thirty-one child views by resource id
 * and passes them, with the root, to the private constructor. A missing id, a view of the wrong
 * class or a root that is not a RelativeLayout stops bind with an exception, so no instance ever
 * holds a null view. Instances keep no state beyond these final references.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.baseui.views.TintableImageView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view.DepositTradeGuideView;
import com.talvidor.library.trade.R;

/**
 * Implements ViewBinding, so code that holds only the interface can still reach the root through
 * getRoot. Because the fields are final, one binding points at one inflated view tree for its
 * whole life, and a fresh tree needs a fresh bind call.
 */
public final class TalvidorFundsDepositRecordDetailsBinding implements ViewBinding {
    /**
     * Kept private and reachable only through getRoot; its RelativeLayout type is fixed by the
     * cast in bind.
     */
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field is final and non-null once bind returns. This class attaches no listeners
     * and sets no text or visibility, so every such change is made by the caller through these
     * references.
     */
    @androidx.annotation.NonNull
    public final LinearLayoutCompat amountLayout;

    /**
     * DepositTradeGuideView comes from another library module. If the layout declares a different
     * class under this id, the lookup in bind fails with ClassCastException rather than the
     * missing-view exception.
     */
    @androidx.annotation.NonNull
    public final DepositTradeGuideView depositTradeView;

    @androidx.annotation.NonNull
    public final TintableImageView ivDescMore;

    /**
     * Guideline is a ConstraintLayout helper that only positions constrained siblings. It is still
     * looked up like any other view, so a missing guideline also makes bind fail.
     */
    @androidx.annotation.NonNull
    public final Guideline leftLine;

    @androidx.annotation.NonNull
    public final StateLinearLayout llDesc;

    @androidx.annotation.NonNull
    public final LinearLayout paymentLayout;

    @androidx.annotation.NonNull
    public final Guideline rightLine;

    /**
     * Group is a ConstraintLayout helper: setting its visibility applies to every view it
     * references. The views it covers are therefore shown or hidden together through this field,
     * not one by one.
     */
    @androidx.annotation.NonNull
    public final Group rlCommission;

    /**
     * Uses the same Group visibility mechanism as rlCommission, for whichever views this group
     * references.
     */
    @androidx.annotation.NonNull
    public final Group rlIRAReason;

    @androidx.annotation.NonNull
    public final Group rlIRAYear;

    @androidx.annotation.NonNull
    public final Group rlReceiveDate;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvAccountNumber;

    /**
     * Unlike the neighbouring text fields, this one is a CustomFontTextView, so code that uses it
     * must go by that type and not TalvidorTextView.
     */
    @androidx.annotation.NonNull
    public final CustomFontTextView tvAmount;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvAmountTitle;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvCommission;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvCommissionTitle;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvCreateDate;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvCreateDateTitle;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvDesc;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvIRAReason;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvIRAReasonTitle;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvIRAYear;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvIRAYearTitle;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvReceiveDate;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvReceiveDateKey;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvStatus;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvStatusTitle;

    /**
     * Typed as StateTextView; a layout that declares another class under this id makes bind throw
     * ClassCastException.
     */
    @androidx.annotation.NonNull
    public final StateTextView tvTransferType;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvUpdateDate;

    @androidx.annotation.NonNull
    public final TalvidorTextView tvUpdateDateTitle;

    @androidx.annotation.NonNull
    public final TalvidorTextView unit;

    /**
     * The constructor is private, so the only way to get an instance is bind, which has already
     * checked that every argument is non-null. The constructor itself only stores references and
     * does no checking of its own.
     */
    private TalvidorFundsDepositRecordDetailsBinding(@androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull LinearLayoutCompat amountLayout,
            @androidx.annotation.NonNull DepositTradeGuideView depositTradeView,
            @androidx.annotation.NonNull TintableImageView ivDescMore,
            @androidx.annotation.NonNull Guideline leftLine,
            @androidx.annotation.NonNull StateLinearLayout llDesc,
            @androidx.annotation.NonNull LinearLayout paymentLayout,
            @androidx.annotation.NonNull Guideline rightLine,
            @androidx.annotation.NonNull Group rlCommission,
            @androidx.annotation.NonNull Group rlIRAReason,
            @androidx.annotation.NonNull Group rlIRAYear,
            @androidx.annotation.NonNull Group rlReceiveDate,
            @androidx.annotation.NonNull TalvidorTextView tvAccountNumber,
            @androidx.annotation.NonNull CustomFontTextView tvAmount,
            @androidx.annotation.NonNull TalvidorTextView tvAmountTitle,
            @androidx.annotation.NonNull TalvidorTextView tvCommission,
            @androidx.annotation.NonNull TalvidorTextView tvCommissionTitle,
            @androidx.annotation.NonNull TalvidorTextView tvCreateDate,
            @androidx.annotation.NonNull TalvidorTextView tvCreateDateTitle,
            @androidx.annotation.NonNull TalvidorTextView tvDesc,
            @androidx.annotation.NonNull TalvidorTextView tvIRAReason,
            @androidx.annotation.NonNull TalvidorTextView tvIRAReasonTitle,
            @androidx.annotation.NonNull TalvidorTextView tvIRAYear,
            @androidx.annotation.NonNull TalvidorTextView tvIRAYearTitle,
            @androidx.annotation.NonNull TalvidorTextView tvReceiveDate,
            @androidx.annotation.NonNull TalvidorTextView tvReceiveDateKey,
            @androidx.annotation.NonNull TalvidorTextView tvStatus,
            @androidx.annotation.NonNull TalvidorTextView tvStatusTitle,
            @androidx.annotation.NonNull StateTextView tvTransferType,
            @androidx.annotation.NonNull TalvidorTextView tvUpdateDate,
            @androidx.annotation.NonNull TalvidorTextView tvUpdateDateTitle,
            @androidx.annotation.NonNull TalvidorTextView unit) {
        this.rootView = rootView;
        this.amountLayout = amountLayout;
        this.depositTradeView = depositTradeView;
        this.ivDescMore = ivDescMore;
        this.leftLine = leftLine;
        this.llDesc = llDesc;
        this.paymentLayout = paymentLayout;
        this.rightLine = rightLine;
        this.rlCommission = rlCommission;
        this.rlIRAReason = rlIRAReason;
        this.rlIRAYear = rlIRAYear;
        this.rlReceiveDate = rlReceiveDate;
        this.tvAccountNumber = tvAccountNumber;
        this.tvAmount = tvAmount;
        this.tvAmountTitle = tvAmountTitle;
        this.tvCommission = tvCommission;
        this.tvCommissionTitle = tvCommissionTitle;
        this.tvCreateDate = tvCreateDate;
        this.tvCreateDateTitle = tvCreateDateTitle;
        this.tvDesc = tvDesc;
        this.tvIRAReason = tvIRAReason;
        this.tvIRAReasonTitle = tvIRAReasonTitle;
        this.tvIRAYear = tvIRAYear;
        this.tvIRAYearTitle = tvIRAYearTitle;
        this.tvReceiveDate = tvReceiveDate;
        this.tvReceiveDateKey = tvReceiveDateKey;
        this.tvStatus = tvStatus;
        this.tvStatusTitle = tvStatusTitle;
        this.tvTransferType = tvTransferType;
        this.tvUpdateDate = tvUpdateDate;
        this.tvUpdateDateTitle = tvUpdateDateTitle;
        this.unit = unit;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        // Returns the root given to bind. The narrower RelativeLayout return type is a covariant
        // override of the interface's View return.
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached. The caller must add getRoot to a hierarchy itself.
     */
    @androidx.annotation.NonNull
    public static TalvidorFundsDepositRecordDetailsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout params for the root from that container even
     * when it is not attached. attachToParent true needs a non-null parent, because parent.addView
     * is then called on it directly.
     */
    @androidx.annotation.NonNull
    public static TalvidorFundsDepositRecordDetailsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always uses attachToParent false, so inflate returns the layout's own root
        // rather than the parent, and that root is what bind needs.
        View root = inflater.inflate(R.layout.talvidor_funds_deposit_record_details, parent, false);
        // Adding the root here, after inflation, gives the same hierarchy as inflating with attach
        // set to true while keeping root pointing at the layout root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree that already holds this layout, not only one made by inflate. The
     * root must be a RelativeLayout, or the cast at the end throws ClassCastException after every
     * lookup has succeeded.
     */
    @androidx.annotation.NonNull
    public static TalvidorFundsDepositRecordDetailsBinding bind(@androidx.annotation.NonNull View rootView) {
        // Looks up every required view; the first one missing is reported by its resource name.
         int id;
         // The labelled block lets each failed lookup jump straight past the constructor call to
         // the error path. Control leaves the block only by break, because its last statement
         // returns.
         missingId: {
             // Each id is stored before its lookup, so after a break the variable still names the
             // view that was not found. For example, if only tvStatus is absent, the first
             // twenty-five lookups succeed and id equals R.id.tvStatus when the exception is
             // built.
             id = R.id.amountLayout;
             // findViewById searches rootView and all its descendants, so the view may sit at any
             // depth. The result's type is inferred from the local variable, so a view of another
             // class fails here with ClassCastException.
             LinearLayoutCompat amountLayout = rootView.findViewById(id);
             if (amountLayout == null) {
                 break missingId;
             }

             id = R.id.depositTradeView;
             DepositTradeGuideView depositTradeView = rootView.findViewById(id);
             if (depositTradeView == null) {
                 break missingId;
             }

             id = R.id.ivDescMore;
             TintableImageView ivDescMore = rootView.findViewById(id);
             if (ivDescMore == null) {
                 break missingId;
             }

             id = R.id.leftLine;
             Guideline leftLine = rootView.findViewById(id);
             if (leftLine == null) {
                 break missingId;
             }

             id = R.id.llDesc;
             StateLinearLayout llDesc = rootView.findViewById(id);
             if (llDesc == null) {
                 break missingId;
             }

             id = R.id.paymentLayout;
             LinearLayout paymentLayout = rootView.findViewById(id);
             if (paymentLayout == null) {
                 break missingId;
             }

             id = R.id.rightLine;
             Guideline rightLine = rootView.findViewById(id);
             if (rightLine == null) {
                 break missingId;
             }

             id = R.id.rlCommission;
             Group rlCommission = rootView.findViewById(id);
             if (rlCommission == null) {
                 break missingId;
             }

             id = R.id.rlIRAReason;
             Group rlIRAReason = rootView.findViewById(id);
             if (rlIRAReason == null) {
                 break missingId;
             }

             id = R.id.rlIRAYear;
             Group rlIRAYear = rootView.findViewById(id);
             if (rlIRAYear == null) {
                 break missingId;
             }

             id = R.id.rlReceiveDate;
             Group rlReceiveDate = rootView.findViewById(id);
             if (rlReceiveDate == null) {
                 break missingId;
             }

             id = R.id.tvAccountNumber;
             TalvidorTextView tvAccountNumber = rootView.findViewById(id);
             if (tvAccountNumber == null) {
                 break missingId;
             }

             id = R.id.tvAmount;
             CustomFontTextView tvAmount = rootView.findViewById(id);
             if (tvAmount == null) {
                 break missingId;
             }

             // The resource id is snake-case while the field is camel-case. The two are linked
             // only by this line, so renaming either one means updating it.
             id = R.id.tv_amount_title;
             TalvidorTextView tvAmountTitle = rootView.findViewById(id);
             if (tvAmountTitle == null) {
                 break missingId;
             }

             id = R.id.tvCommission;
             TalvidorTextView tvCommission = rootView.findViewById(id);
             if (tvCommission == null) {
                 break missingId;
             }

             id = R.id.tvCommissionTitle;
             TalvidorTextView tvCommissionTitle = rootView.findViewById(id);
             if (tvCommissionTitle == null) {
                 break missingId;
             }

             id = R.id.tvCreateDate;
             TalvidorTextView tvCreateDate = rootView.findViewById(id);
             if (tvCreateDate == null) {
                 break missingId;
             }

             id = R.id.tvCreateDateTitle;
             TalvidorTextView tvCreateDateTitle = rootView.findViewById(id);
             if (tvCreateDateTitle == null) {
                 break missingId;
             }

             id = R.id.tvDesc;
             TalvidorTextView tvDesc = rootView.findViewById(id);
             if (tvDesc == null) {
                 break missingId;
             }

             id = R.id.tvIRAReason;
             TalvidorTextView tvIRAReason = rootView.findViewById(id);
             if (tvIRAReason == null) {
                 break missingId;
             }

             id = R.id.tvIRAReasonTitle;
             TalvidorTextView tvIRAReasonTitle = rootView.findViewById(id);
             if (tvIRAReasonTitle == null) {
                 break missingId;
             }

             id = R.id.tvIRAYear;
             TalvidorTextView tvIRAYear = rootView.findViewById(id);
             if (tvIRAYear == null) {
                 break missingId;
             }

             id = R.id.tvIRAYearTitle;
             TalvidorTextView tvIRAYearTitle = rootView.findViewById(id);
             if (tvIRAYearTitle == null) {
                 break missingId;
             }

             id = R.id.tvReceiveDate;
             TalvidorTextView tvReceiveDate = rootView.findViewById(id);
             if (tvReceiveDate == null) {
                 break missingId;
             }

             id = R.id.tvReceiveDateKey;
             TalvidorTextView tvReceiveDateKey = rootView.findViewById(id);
             if (tvReceiveDateKey == null) {
                 break missingId;
             }

             id = R.id.tvStatus;
             TalvidorTextView tvStatus = rootView.findViewById(id);
             if (tvStatus == null) {
                 break missingId;
             }

             id = R.id.tvStatusTitle;
             TalvidorTextView tvStatusTitle = rootView.findViewById(id);
             if (tvStatusTitle == null) {
                 break missingId;
             }

             id = R.id.tvTransferType;
             StateTextView tvTransferType = rootView.findViewById(id);
             if (tvTransferType == null) {
                 break missingId;
             }

             id = R.id.tvUpdateDate;
             TalvidorTextView tvUpdateDate = rootView.findViewById(id);
             if (tvUpdateDate == null) {
                 break missingId;
             }

             id = R.id.tvUpdateDateTitle;
             TalvidorTextView tvUpdateDateTitle = rootView.findViewById(id);
             if (tvUpdateDateTitle == null) {
                 break missingId;
             }

             // This is the last lookup. Lookup order matters only for which missing view gets
             // reported when several are absent, since the first gap breaks out before later ids
             // are tried.
             id = R.id.unit;
             TalvidorTextView unit = rootView.findViewById(id);
             if (unit == null) {
                 break missingId;
             }

             // Reached only when all thirty-one lookups succeeded. The arguments must follow the
             // constructor's parameter order exactly, because many share the TalvidorTextView type
             // and a swap would still compile.
             return new TalvidorFundsDepositRecordDetailsBinding((RelativeLayout) rootView, amountLayout,
                     depositTradeView, ivDescMore, leftLine, llDesc, paymentLayout, rightLine, rlCommission,
                     rlIRAReason, rlIRAYear, rlReceiveDate, tvAccountNumber, tvAmount, tvAmountTitle, tvCommission,
                     tvCommissionTitle, tvCreateDate, tvCreateDateTitle, tvDesc, tvIRAReason, tvIRAReasonTitle,
                     tvIRAYear, tvIRAYearTitle, tvReceiveDate, tvReceiveDateKey, tvStatus, tvStatusTitle,
                     tvTransferType, tvUpdateDate, tvUpdateDateTitle, unit);
         }
        // getResourceName returns the full package:type/entry form, such as a name ending in
        // id/tvStatus, so the message points at the exact layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null keeps bind's NonNull contract. Callers see the
        // failure at bind time rather than later, when they first touch a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
