/*
 * Binds the position_header_view layout, inflated into a given parent, and exposes five of its
 * views as typed final fields. inflate attaches the layout to parent, and bind then looks up each
 * required ID in order, throwing with the resource name of the first one absent. The recorded root
 * is the parent, so getRoot returns that container.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class PositionHeaderViewBinding implements ViewBinding {
    /**
     * Holds the parent or view passed to bind, so its type is a plain View.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout filterLayout;

    @NonNull
    public final StateLinearLayout layoutQuickTrade;

    @NonNull
    public final IconFontTextView positionSetting;

    @NonNull
    public final ImageView selectIcon;

    @NonNull
    public final TalvidorTextView tvPositionTitle;

    private PositionHeaderViewBinding(@NonNull View rootView, @NonNull LinearLayout filterLayout,
            @NonNull StateLinearLayout layoutQuickTrade, @NonNull IconFontTextView positionSetting,
            @NonNull ImageView selectIcon, @NonNull TalvidorTextView tvPositionTitle) {
        this.rootView = rootView;
        this.filterLayout = filterLayout;
        this.layoutQuickTrade = layoutQuickTrade;
        this.positionSetting = positionSetting;
        this.selectIcon = selectIcon;
        this.tvPositionTitle = tvPositionTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is mandatory: requireNonNull rejects null with the message "parent", and the layout
     * is attached to parent before binding.
     */
    @NonNull
    public static PositionHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.position_header_view, parent);
        // Searches the whole parent, so the lookups reach the newly attached views.
        return bind(parent);
    }

    /**
     * Lookups follow field order. Example: with selectIcon absent, the message names selectIcon
     * even if tvPositionTitle is missing too.
     */
    @NonNull
    public static PositionHeaderViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.filterLayout;
            LinearLayout filterLayout = rootView.findViewById(id);
            if (filterLayout == null) {
                break missingId;
            }

            id = R.id.layoutQuickTrade;
            StateLinearLayout layoutQuickTrade = rootView.findViewById(id);
            if (layoutQuickTrade == null) {
                break missingId;
            }

            id = R.id.positionSetting;
            IconFontTextView positionSetting = rootView.findViewById(id);
            if (positionSetting == null) {
                break missingId;
            }

            id = R.id.selectIcon;
            ImageView selectIcon = rootView.findViewById(id);
            if (selectIcon == null) {
                break missingId;
            }

            id = R.id.tvPositionTitle;
            TalvidorTextView tvPositionTitle = rootView.findViewById(id);
            if (tvPositionTitle == null) {
                break missingId;
            }

            return new PositionHeaderViewBinding(rootView, filterLayout, layoutQuickTrade, positionSetting, selectIcon,
                    tvPositionTitle);
        }
        // getResourceName gives the readable name of the ID whose lookup broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
