/*
 * Wraps R.layout.dialog_lite_talvidor_submit_layout in a binding holding a row container, three
 * value text views and a submit button, all under a LinearLayout root. inflate builds the tree and
 * calls bind. bind resolves the five children by id in declaration order and builds the instance
 * only when every lookup succeeds. It stops at the first absent id and raises a
 * NullPointerException carrying that id's resource name.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

/**
 * Holds R.layout.dialog_lite_talvidor_submit_layout. bind fills all five child fields or throws, so
 * callers need no null checks.
 */
public final class DialogLiteTalvidorSubmitLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * row3Layout is found by id like the other children, unlike bindings whose content
     * LinearLayout is the root itself. It is a separate view from getRoot.
     */
    @NonNull
    public final LinearLayout row3Layout;

    @NonNull
    public final TalvidorTextView rowValue1;

    @NonNull
    public final TalvidorTextView rowValue2;

    @NonNull
    public final TalvidorTextView rowValue3;

    @NonNull
    public final SubmitButton submitTv;

    private DialogLiteTalvidorSubmitLayoutBinding(@NonNull LinearLayout rootView,
                                                @NonNull LinearLayout row3Layout, @NonNull TalvidorTextView rowValue1,
                                                @NonNull TalvidorTextView rowValue2, @NonNull TalvidorTextView rowValue3,
                                                @NonNull SubmitButton submitTv) {
        this.rootView = rootView;
        this.row3Layout = row3Layout;
        this.rowValue1 = rowValue1;
        this.rowValue2 = rowValue2;
        this.rowValue3 = rowValue3;
        this.submitTv = submitTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLiteTalvidorSubmitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attach. Layout parameters declared on
        // the root are then not turned into container parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLiteTalvidorSubmitLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to build layout parameters here. Adding to it happens separately
        // below and only when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_lite_talvidor_submit_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLiteTalvidorSubmitLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.row3Layout;
            // findViewById returns its result cast to the declared type. If row3Layout named a
            // view of another class, this assignment would throw ClassCastException instead of
            // reaching the missing-id path.
            LinearLayout row3Layout = rootView.findViewById(id);
            if (row3Layout == null) {
                break missingId;
            }

            id = R.id.rowValue1;
            TalvidorTextView rowValue1 = rootView.findViewById(id);
            if (rowValue1 == null) {
                break missingId;
            }

            id = R.id.rowValue2;
            TalvidorTextView rowValue2 = rootView.findViewById(id);
            if (rowValue2 == null) {
                break missingId;
            }

            // The three value rows are checked in order 1, 2, 3. With rows 2 and 3 both absent,
            // the message reports rowValue2.
            id = R.id.rowValue3;
            TalvidorTextView rowValue3 = rootView.findViewById(id);
            if (rowValue3 == null) {
                break missingId;
            }

            id = R.id.submitTv;
            // submitTv is typed as SubmitButton even though its name suggests text. The layout
            // must declare that class for the implicit cast to pass.
            SubmitButton submitTv = rootView.findViewById(id);
            if (submitTv == null) {
                break missingId;
            }

            return new DialogLiteTalvidorSubmitLayoutBinding((LinearLayout) rootView, row3Layout, rowValue1, rowValue2,
                    rowValue3, submitTv);
        }
        // Reached only by a break, after id has been set to the id whose lookup came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
