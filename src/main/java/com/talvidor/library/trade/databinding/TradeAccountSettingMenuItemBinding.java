/*
 * Wraps the one view inflated from the trade_account_setting_menu_item layout, whose root must be
 * an AccountSettingMenu, behind the ViewBinding interface. Both inflate overloads lead into bind,
 * which only casts the root, because this binding exposes no child views by ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.home.page.fragment.setting.view.AccountSettingMenu;
import com.talvidor.library.trade.R;

public final class TradeAccountSettingMenuItemBinding implements ViewBinding {
    @NonNull
    private final AccountSettingMenu rootView;

    private TradeAccountSettingMenuItemBinding(@NonNull AccountSettingMenu rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AccountSettingMenu getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeAccountSettingMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradeAccountSettingMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false still lets parent supply the root's layout
        // params, but the view is not added to parent; the explicit addView below attaches it, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.trade_account_setting_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradeAccountSettingMenuItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TradeAccountSettingMenuItemBinding((AccountSettingMenu) rootView);
    }
}
