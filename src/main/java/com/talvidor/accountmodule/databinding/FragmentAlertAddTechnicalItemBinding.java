/*
 * Keeps direct, typed references to the views of the fragment_alert_add_technical_item layout so
 * callers reach them without repeated findViewById calls. Callers get an instance from either
 * inflate method, which builds the tree and hands its root to bind, or call bind on a tree they
 * already hold. bind resolves each required child by id in a fixed order and stops at the first
 * absent one with an exception naming that id. Only a complete set reaches the private
 * constructor, and every field of the resulting object is final.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class FragmentAlertAddTechnicalItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SubmitButton btnAlertAddComplete;

    /**
     * A ConstraintLayout Group draws nothing itself; changing its visibility changes the
     * visibility of every view it references in the layout.
     */
    @NonNull
    public final Group groupUnit;

    @NonNull
    public final IconFontTextView icAlertAddItemCycle;

    @NonNull
    public final LinearLayout llAlertAddTechnicalCycle;

    @NonNull
    public final LinearLayout llAlertAddTechnicalIndicators;

    @NonNull
    public final LinearLayout llAlertAddTechnicalType;

    @NonNull
    public final LinearLayout llAlertAddTechnicalUnit;

    /**
     * Not found by id: bind stores the root here, so this field and getRoot() return the same
     * instance.
     */
    @NonNull
    public final ConstraintLayout llMarketContent;

    @NonNull
    public final TalvidorTextView tvAlertAddCycle;

    @NonNull
    public final TalvidorTextView tvAlertAddIndicators;

    @NonNull
    public final TalvidorTextView tvAlertAddTechnicalDes;

    @NonNull
    public final TalvidorTextView tvAlertAddType;

    @NonNull
    public final TalvidorTextView tvAlertAddUnit;

    /**
     * Declared as plain View, so bind stores it without a cast and accepts any view class that has
     * this id.
     */
    @NonNull
    public final View vAlertAddTechnicalItem1;

    @NonNull
    public final View vAlertAddTechnicalItem2;

    @NonNull
    public final View vAlertAddTechnicalItem3;

    @NonNull
    public final View vAlertAddTechnicalItemUnit;

    private FragmentAlertAddTechnicalItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull SubmitButton btnAlertAddComplete, @NonNull Group groupUnit,
            @NonNull IconFontTextView icAlertAddItemCycle, @NonNull LinearLayout llAlertAddTechnicalCycle,
            @NonNull LinearLayout llAlertAddTechnicalIndicators, @NonNull LinearLayout llAlertAddTechnicalType,
            @NonNull LinearLayout llAlertAddTechnicalUnit, @NonNull ConstraintLayout llMarketContent,
            @NonNull TalvidorTextView tvAlertAddCycle, @NonNull TalvidorTextView tvAlertAddIndicators,
            @NonNull TalvidorTextView tvAlertAddTechnicalDes, @NonNull TalvidorTextView tvAlertAddType,
            @NonNull TalvidorTextView tvAlertAddUnit, @NonNull View vAlertAddTechnicalItem1,
            @NonNull View vAlertAddTechnicalItem2, @NonNull View vAlertAddTechnicalItem3,
            @NonNull View vAlertAddTechnicalItemUnit) {
        this.rootView = rootView;
        this.btnAlertAddComplete = btnAlertAddComplete;
        this.groupUnit = groupUnit;
        this.icAlertAddItemCycle = icAlertAddItemCycle;
        this.llAlertAddTechnicalCycle = llAlertAddTechnicalCycle;
        this.llAlertAddTechnicalIndicators = llAlertAddTechnicalIndicators;
        this.llAlertAddTechnicalType = llAlertAddTechnicalType;
        this.llAlertAddTechnicalUnit = llAlertAddTechnicalUnit;
        this.llMarketContent = llMarketContent;
        this.tvAlertAddCycle = tvAlertAddCycle;
        this.tvAlertAddIndicators = tvAlertAddIndicators;
        this.tvAlertAddTechnicalDes = tvAlertAddTechnicalDes;
        this.tvAlertAddType = tvAlertAddType;
        this.tvAlertAddUnit = tvAlertAddUnit;
        this.vAlertAddTechnicalItem1 = vAlertAddTechnicalItem1;
        this.vAlertAddTechnicalItem2 = vAlertAddTechnicalItem2;
        this.vAlertAddTechnicalItem3 = vAlertAddTechnicalItem3;
        this.vAlertAddTechnicalItemUnit = vAlertAddTechnicalItemUnit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, LayoutInflater ignores the root's
     * layout_ attributes and nothing is attached.
     */
    @NonNull
    public static FragmentAlertAddTechnicalItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only so the root's layout_ attributes become layout params of that
     * container type. Attaching is a separate addView, done only when attachToParent is true, so
     * passing true requires a non-null parent.
     */
    @NonNull
    public static FragmentAlertAddTechnicalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps LayoutInflater from attaching, so the returned view is the inflated
        // root and not the parent, which is what bind must receive.
        View root = inflater.inflate(R.layout.fragment_alert_add_technical_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view found with the right id but of another class fails on its cast with
     * ClassCastException, not the NullPointerException below; this includes a root that is not a
     * ConstraintLayout.
     */
    @NonNull
    public static FragmentAlertAddTechnicalItemBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so after a break it holds the id of the view that was
        // missing.
        int id;
        // Each null check breaks out of this labeled block, and success returns from inside it, so
        // falling past its end always means a required view was absent.
        missingId: {
            id = R.id.btn_alert_add_complete;
            // findViewById tests rootView itself and then searches its descendants, returning the
            // first match, so a duplicated id binds whichever of those views comes first.
            SubmitButton btnAlertAddComplete = (SubmitButton) rootView.findViewById(id);
            if (btnAlertAddComplete == null) {
                break missingId;
            }

            id = R.id.groupUnit;
            Group groupUnit = (Group) rootView.findViewById(id);
            if (groupUnit == null) {
                break missingId;
            }

            id = R.id.ic_alert_add_item_cycle;
            IconFontTextView icAlertAddItemCycle = (IconFontTextView) rootView.findViewById(id);
            if (icAlertAddItemCycle == null) {
                break missingId;
            }

            id = R.id.ll_alert_add_technical_cycle;
            LinearLayout llAlertAddTechnicalCycle = (LinearLayout) rootView.findViewById(id);
            if (llAlertAddTechnicalCycle == null) {
                break missingId;
            }

            id = R.id.ll_alert_add_technical_indicators;
            LinearLayout llAlertAddTechnicalIndicators = (LinearLayout) rootView.findViewById(id);
            if (llAlertAddTechnicalIndicators == null) {
                break missingId;
            }

            id = R.id.ll_alert_add_technical_type;
            LinearLayout llAlertAddTechnicalType = (LinearLayout) rootView.findViewById(id);
            if (llAlertAddTechnicalType == null) {
                break missingId;
            }

            id = R.id.ll_alert_add_technical_unit;
            LinearLayout llAlertAddTechnicalUnit = (LinearLayout) rootView.findViewById(id);
            if (llAlertAddTechnicalUnit == null) {
                break missingId;
            }

            // No lookup happens here, so id keeps its previous value; the root itself is cast and
            // stored, which throws ClassCastException if the layout root is another class.
            ConstraintLayout llMarketContent = (ConstraintLayout) rootView;

            id = R.id.tv_alert_add_cycle;
            TalvidorTextView tvAlertAddCycle = (TalvidorTextView) rootView.findViewById(id);
            if (tvAlertAddCycle == null) {
                break missingId;
            }

            id = R.id.tv_alert_add_indicators;
            TalvidorTextView tvAlertAddIndicators = (TalvidorTextView) rootView.findViewById(id);
            if (tvAlertAddIndicators == null) {
                break missingId;
            }

            id = R.id.tv_alert_add_technical_des;
            TalvidorTextView tvAlertAddTechnicalDes = (TalvidorTextView) rootView.findViewById(id);
            if (tvAlertAddTechnicalDes == null) {
                break missingId;
            }

            id = R.id.tv_alert_add_type;
            TalvidorTextView tvAlertAddType = (TalvidorTextView) rootView.findViewById(id);
            if (tvAlertAddType == null) {
                break missingId;
            }

            id = R.id.tvAlertAddUnit;
            TalvidorTextView tvAlertAddUnit = (TalvidorTextView) rootView.findViewById(id);
            if (tvAlertAddUnit == null) {
                break missingId;
            }

            id = R.id.v_alert_add_technical_item_1;
            View vAlertAddTechnicalItem1 = rootView.findViewById(id);
            if (vAlertAddTechnicalItem1 == null) {
                break missingId;
            }

            id = R.id.v_alert_add_technical_item_2;
            View vAlertAddTechnicalItem2 = rootView.findViewById(id);
            if (vAlertAddTechnicalItem2 == null) {
                break missingId;
            }

            id = R.id.v_alert_add_technical_item_3;
            View vAlertAddTechnicalItem3 = rootView.findViewById(id);
            if (vAlertAddTechnicalItem3 == null) {
                break missingId;
            }

            id = R.id.v_alert_add_technical_item_unit;
            View vAlertAddTechnicalItemUnit = rootView.findViewById(id);
            if (vAlertAddTechnicalItemUnit == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned a view; the root goes in twice, as
            // rootView and as llMarketContent.
            return new FragmentAlertAddTechnicalItemBinding((ConstraintLayout) rootView,
                    btnAlertAddComplete, groupUnit, icAlertAddItemCycle, llAlertAddTechnicalCycle,
                    llAlertAddTechnicalIndicators, llAlertAddTechnicalType, llAlertAddTechnicalUnit,
                    llMarketContent, tvAlertAddCycle, tvAlertAddIndicators, tvAlertAddTechnicalDes,
                    tvAlertAddType, tvAlertAddUnit, vAlertAddTechnicalItem1, vAlertAddTechnicalItem2,
                    vAlertAddTechnicalItem3, vAlertAddTechnicalItemUnit);
        }
        // Example: if tv_alert_add_type is missing, the first ten lookups succeed, id still holds
        // R.id.tv_alert_add_type, and the message ends with its full package:id/entry name from
        // getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
