/*
 * Binds an account card layout that is inflated into, and rooted at, a caller-supplied parent. The
 * card's views are a company name, an account name with its own container, a description, an arrow
 * icon and two icons. inflate rejects a null parent, adds the layout's content into that parent
 * and then binds the parent. bind checks seven IDs in a fixed order and builds the binding only
 * when every one resolves. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.CircleImageView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ViewEnterpriseAccountBinding implements ViewBinding {
    public final TalvidorTextView companyAccountDesc;
    public final TalvidorTextView companyAccountName;
    public final LinearLayoutCompat companyAccountNameLayout;
    public final TalvidorTextView companyName;
    public final IconFontTextView financialBriefArrow;
    public final AppCompatImageView ivOfficialIcon;
    public final CircleImageView officialAccountsIcon;
    /**
     * Holds the parent given to inflate, or whatever view bind was handed; it is not a view of its
     * own.
     */
    private final View rootView;

    private ViewEnterpriseAccountBinding(View rootView, TalvidorTextView companyAccountDesc, TalvidorTextView companyAccountName, LinearLayoutCompat companyAccountNameLayout, TalvidorTextView companyName, IconFontTextView financialBriefArrow, AppCompatImageView ivOfficialIcon, CircleImageView officialAccountsIcon) {
        this.rootView = rootView;
        this.companyAccountDesc = companyAccountDesc;
        this.companyAccountName = companyAccountName;
        this.companyAccountNameLayout = companyAccountNameLayout;
        this.companyName = companyName;
        this.financialBriefArrow = financialBriefArrow;
        this.ivOfficialIcon = ivOfficialIcon;
        this.officialAccountsIcon = officialAccountsIcon;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Always attaches, so the caller cannot inflate this layout detached.
     */
    public static ViewEnterpriseAccountBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            // The two-argument form attaches to a non-null root. The returned view is ignored in
            // favour of binding parent itself.
            inflater.inflate(R.layout.view_enterprise_account, parent);
            // Because the parent is the root, lookups also cover children that parent held before,
            // so an existing view with a matching ID elsewhere in parent can satisfy a check.
            return bind(parent);
        }
        // A null parent fails here before any inflation.
        throw new NullPointerException("parent");
    }

    public static ViewEnterpriseAccountBinding bind(View rootView) {
        // id is overwritten before each lookup, so it records the current ID. For example, with
        // companyAccountDesc and companyAccountName present but companyAccountNameLayout absent,
        // the chain stops at the third check and the message names companyAccountNameLayout.
        int id = R.id.companyAccountDesc;
        TalvidorTextView companyAccountDesc = (TalvidorTextView) rootView.findViewById(id);
        if (companyAccountDesc != null) {
            id = R.id.companyAccountName;
            TalvidorTextView companyAccountName = (TalvidorTextView) rootView.findViewById(id);
            if (companyAccountName != null) {
                id = R.id.companyAccountNameLayout;
                LinearLayoutCompat companyAccountNameLayout = (LinearLayoutCompat) rootView.findViewById(id);
                if (companyAccountNameLayout != null) {
                    id = R.id.companyName;
                    TalvidorTextView companyName = (TalvidorTextView) rootView.findViewById(id);
                    if (companyName != null) {
                        id = R.id.financialBriefArrow;
                        IconFontTextView financialBriefArrow = (IconFontTextView) rootView.findViewById(id);
                        if (financialBriefArrow != null) {
                            id = R.id.ivOfficialIcon;
                            AppCompatImageView ivOfficialIcon = (AppCompatImageView) rootView.findViewById(id);
                            if (ivOfficialIcon != null) {
                                id = R.id.officialAccountsIcon;
                                CircleImageView officialAccountsIcon = (CircleImageView) rootView.findViewById(id);
                                if (officialAccountsIcon != null) {
                                    // The root is passed uncast, so any View containing all seven
                                    // IDs can be bound.
                                    return new ViewEnterpriseAccountBinding(rootView, companyAccountDesc, companyAccountName, companyAccountNameLayout, companyName, financialBriefArrow, ivOfficialIcon, officialAccountsIcon);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the failing integer ID into its package:type/entry resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
