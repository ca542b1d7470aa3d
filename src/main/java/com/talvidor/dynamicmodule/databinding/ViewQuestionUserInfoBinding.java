/*
 * Binds a small question user-info block, an avatar image and a nickname text view, to typed
 * fields. inflate adds the layout's views straight into a required parent and binds against that
 * parent, so the binding's root is the caller's container. bind throws a NullPointerException
 * naming the first missing id.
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

public final class ViewQuestionUserInfoBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CircleImageView avatarIv;

    @NonNull
    public final TalvidorTextView nicknameTv;

    private ViewQuestionUserInfoBinding(@NonNull View rootView, @NonNull CircleImageView avatarIv,
        @NonNull TalvidorTextView nicknameTv) {
        this.rootView = rootView;
        this.avatarIv = avatarIv;
        this.nicknameTv = nicknameTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewQuestionUserInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Runtime guard for callers that pass null despite the annotation; it fails with the
        // message parent before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_question_user_info, parent);
        // Binding against parent works because the layout was just added into it, so the returned
        // root is parent itself.
        return bind(parent);
    }

    @NonNull
    public static ViewQuestionUserInfoBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first view that was not found.
        int id;
        missingId: {
            // The avatar is checked first, so a block lacking both children reports the avatarIv
            // id.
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

            return new ViewQuestionUserInfoBinding(rootView, avatarIv, nicknameTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
