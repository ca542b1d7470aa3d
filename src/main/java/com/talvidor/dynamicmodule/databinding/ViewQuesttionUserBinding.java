/*
 * Binds a question user block holding an avatar, a nickname and a label text view. The layout is
 * inflated directly into a required parent and bound against it, so getRoot returns that parent
 * rather than a view created here. bind fetches the three children in avatar, nickname, label
 * order and throws a NullPointerException with the resource name of the first missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.CircleImageView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ViewQuesttionUserBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CircleImageView avatarIv;

    @NonNull
    public final TalvidorTextView nicknameTv;

    @NonNull
    public final TalvidorTextView tvLabel;

    private ViewQuesttionUserBinding(@NonNull View rootView, @NonNull CircleImageView avatarIv,
        @NonNull TalvidorTextView nicknameTv, @NonNull TalvidorTextView tvLabel) {
        this.rootView = rootView;
        this.avatarIv = avatarIv;
        this.nicknameTv = nicknameTv;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewQuesttionUserBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The null check runs regardless of the annotation, producing an exception with the
        // message parent instead of a failure inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the views to parent, which is why bind is then given
        // parent rather than the inflater's result.
        inflater.inflate(R.layout.view_questtion_user, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewQuesttionUserBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.avatarIv;
            CircleImageView avatarIv = rootView.findViewById(id);
            if (avatarIv == null) {
                break missingId;
            }

            id = R.id.nicknameTv;
            TalvidorTextView nicknameTv = rootView.findViewById(id);
            if (nicknameTv == null) {
                break missingId;
            }

            // tvLabel is the last lookup, so it is reached only once the avatar and nickname are
            // both present.
            id = R.id.tvLabel;
            TalvidorTextView tvLabel = rootView.findViewById(id);
            if (tvLabel == null) {
                break missingId;
            }

            return new ViewQuesttionUserBinding(rootView, avatarIv, nicknameTv, tvLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
