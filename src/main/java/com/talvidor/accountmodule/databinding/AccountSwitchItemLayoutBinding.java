/*
 * Gives typed access to the views of the account_switch_item_layout row. inflate builds the tree
 * and hands its root to bind. bind finds seven children by ID and uses the root FrameLayout itself
 * as cardBg. A binding is created only when every lookup succeeds, so all public fields are
 * non-null afterwards. Otherwise bind throws, naming the first missing ID in lookup order.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.CircleImageView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;

public final class AccountSwitchItemLayoutBinding implements ViewBinding {
    /**
     * The row's root. bind passes this same object as cardBg, so both fields refer to one
     * FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CircleImageView avatarIv;

    @NonNull
    public final FrameLayout cardBg;

    @NonNull
    public final StateIconFontTextView deleteIcon;

    /**
     * Typed as plain View, so any view class that carries this ID satisfies bind.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TalvidorTextView nicknameTv;

    @NonNull
    public final FrameLayout operationLayout;

    @NonNull
    public final IconFontTextView selectIcon;

    @NonNull
    public final TalvidorTextView tvPhoneOrEmail;

    /**
     * Private, so instances come only from bind after all nine references are known to be
     * non-null.
     */
    private AccountSwitchItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView avatarIv,
            @NonNull FrameLayout cardBg, @NonNull StateIconFontTextView deleteIcon, @NonNull View divider,
            @NonNull TalvidorTextView nicknameTv, @NonNull FrameLayout operationLayout,
            @NonNull IconFontTextView selectIcon, @NonNull TalvidorTextView tvPhoneOrEmail) {
        this.rootView = rootView;
        this.avatarIv = avatarIv;
        this.cardBg = cardBg;
        this.deleteIcon = deleteIcon;
        this.divider = divider;
        this.nicknameTv = nicknameTv;
        this.operationLayout = operationLayout;
        this.selectIcon = selectIcon;
        this.tvPhoneOrEmail = tvPhoneOrEmail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountSwitchItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument overload with no parent and no attaching, so the root
        // gets no parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountSwitchItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached, and then adds the root only if asked. That keeps the parent's
        // layout parameters either way. A true attachToParent with a null parent fails at addView
        // with NullPointerException.
        View root = inflater.inflate(R.layout.account_switch_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountSwitchItemLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // The lookup order decides which ID is reported. If both avatarIv and divider are
            // missing, only avatarIv appears in the exception.
            id = R.id.avatarIv;
            CircleImageView avatarIv = rootView.findViewById(id);
            if (avatarIv == null) {
                break missingId;
            }

            // cardBg is the root cast to FrameLayout, which throws ClassCastException for any
            // other root type. Because the cast comes after the avatar lookup, a missing avatarIv
            // is reported before a wrong root type.
            FrameLayout cardBg = (FrameLayout) rootView;

            id = R.id.deleteIcon;
            StateIconFontTextView deleteIcon = rootView.findViewById(id);
            if (deleteIcon == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.nicknameTv;
            TalvidorTextView nicknameTv = rootView.findViewById(id);
            if (nicknameTv == null) {
                break missingId;
            }

            id = R.id.operationLayout;
            FrameLayout operationLayout = rootView.findViewById(id);
            if (operationLayout == null) {
                break missingId;
            }

            id = R.id.selectIcon;
            IconFontTextView selectIcon = rootView.findViewById(id);
            if (selectIcon == null) {
                break missingId;
            }

            id = R.id.tv_phone_or_email;
            TalvidorTextView tvPhoneOrEmail = rootView.findViewById(id);
            if (tvPhoneOrEmail == null) {
                break missingId;
            }

            // The root is cast again for the rootView field. This cannot fail here, since the same
            // cast already succeeded for cardBg.
            return new AccountSwitchItemLayoutBinding((FrameLayout) rootView, avatarIv, cardBg, deleteIcon, divider,
                    nicknameTv, operationLayout, selectIcon, tvPhoneOrEmail);
        }
        // id holds the last ID assigned before the break. For example, a row lacking selectIcon
        // yields R.id.selectIcon, which is resolved to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
