/*
 * Binds a text-input dialog layout to typed references for its editable text field, a ScrollView
 * and a title text. inflate builds the tree and hands its root to bind, which resolves the three
 * views by ID, casts the root to ConstraintLayout and returns a binding whose fields are all
 * non-null. A missing view ends bind with a NullPointerException that names it, and a root of
 * another type ends it with a ClassCastException.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class DialogDrawingInputTextV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorEditTextView drawingInputText;

    @NonNull
    public final ScrollView editScrollLayout;

    @NonNull
    public final TalvidorTextView inputDialogTitle;

    private DialogDrawingInputTextV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull TalvidorEditTextView drawingInputText, @NonNull ScrollView editScrollLayout,
            @NonNull TalvidorTextView inputDialogTitle) {
        this.rootView = rootView;
        this.drawingInputText = drawingInputText;
        this.editScrollLayout = editScrollLayout;
        this.inputDialogTitle = inputDialogTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDrawingInputTextV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDrawingInputTextV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Not attaching during inflation makes the inflater return the layout root rather than the
        // parent; attaching, when asked, happens through addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_drawing_input_text_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDrawingInputTextV2Binding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break names the first absent view; e.g. a layout
        // without editScrollLayout leaves id at R.id.editScrollLayout after drawing_input_text
        // resolves, and inputDialogTitle is never searched.
        missingId: {
            id = R.id.drawing_input_text;
            // The edit field is searched from the root, not from inside editScrollLayout, so bind
            // does not require it to be the scroll view's child.
            TalvidorEditTextView drawingInputText = rootView.findViewById(id);
            if (drawingInputText == null) {
                break missingId;
            }

            id = R.id.editScrollLayout;
            ScrollView editScrollLayout = rootView.findViewById(id);
            if (editScrollLayout == null) {
                break missingId;
            }

            id = R.id.inputDialogTitle;
            TalvidorTextView inputDialogTitle = rootView.findViewById(id);
            if (inputDialogTitle == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed; a root of another type throws
            // ClassCastException here.
            return new DialogDrawingInputTextV2Binding((ConstraintLayout) rootView, drawingInputText, editScrollLayout,
                    inputDialogTitle);
        }
        // Reached only through a break; getResourceName turns the int ID into its package:id/name
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
