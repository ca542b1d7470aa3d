/*
 * Binds layout_wb_account_details_asset_allocation_legend, whose views are inflated straight into
 * a caller-supplied parent, not under a root of their own. inflate requires that parent, attaches
 * the inflated layout to it and then binds against the parent, so the binding's root is the parent
 * view. bind finds a help icon, a legend view, an auto-resizing name text and a value text by ID,
 * or throws naming the first one absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutWbAccountDetailsAssetAllocationLegendBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever parent was passed to inflate or view passed
     * to bind, and no cast is made.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final IconFontTextView iconHelp;

    @NonNull
    public final View ivLegend;

    @NonNull
    public final TalvidorAutoResizeTextView tvName;

    @NonNull
    public final TalvidorTextView tvValue;

    private LayoutWbAccountDetailsAssetAllocationLegendBinding(@NonNull View rootView,
                                                               @NonNull IconFontTextView iconHelp, @NonNull View ivLegend,
                                                               @NonNull TalvidorAutoResizeTextView tvName, @NonNull TalvidorTextView tvValue) {
        this.rootView = rootView;
        this.iconHelp = iconHelp;
        this.ivLegend = ivLegend;
        this.tvName = tvName;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWbAccountDetailsAssetAllocationLegendBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Throws NullPointerException with message parent before any inflation, since no overload
        // here inflates without a parent.
        Objects.requireNonNull(parent, "parent");
        // The two-argument LayoutInflater.inflate attaches to parent because parent is non-null.
        // Its return value is not needed, because bind is given parent directly.
        inflater.inflate(R.layout.layout_wb_account_details_asset_allocation_legend, parent);
        // findViewById searches parent and all its descendants and returns the first match. If
        // parent already held views with these IDs, for example from an earlier inflate into the
        // same parent, those can be bound instead of the new ones.
        return bind(parent);
    }

    @NonNull
    public static LayoutWbAccountDetailsAssetAllocationLegendBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.icon_help;
            IconFontTextView iconHelp = rootView.findViewById(id);
            if (iconHelp == null) {
                break missingId;
            }

            id = R.id.iv_legend;
            View ivLegend = rootView.findViewById(id);
            if (ivLegend == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TalvidorAutoResizeTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TalvidorTextView tvValue = rootView.findViewById(id);
            if (tvValue == null) {
                break missingId;
            }

            // rootView is stored as given, with no cast, so bind accepts any View type as root.
            return new LayoutWbAccountDetailsAssetAllocationLegendBinding(rootView, iconHelp,
                    ivLegend, tvName, tvValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
