/*
 * Binds a text-input dialog whose root is a LinearLayoutCompat to typed references for a submit
 * button, a title text and an editable text field. inflate builds the tree and passes its root to
 * bind, which resolves the three children by ID in that order, casts the root and constructs the
 * binding only when every lookup succeeds. The edit field is found by R.id.drawing_input_text, the
 * same ID the other text-input dialog binding uses for its own edit field.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class DialogDrawingInputTextVirBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final SubmitButton dialogOkButton;

    @NonNull
    public final TalvidorTextView dialogTitle;

    @NonNull
    public final TalvidorEditTextView drawingInputText;

    private DialogDrawingInputTextVirBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull SubmitButton dialogOkButton, @NonNull TalvidorTextView dialogTitle,
            @NonNull TalvidorEditTextView drawingInputText) {
        this.rootView = rootView;
        this.dialogOkButton = dialogOkButton;
        this.dialogTitle = dialogTitle;
        this.drawingInputText = drawingInputText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDrawingInputTextVirBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // layout size attributes are not applied; pass the intended parent through the
        // three-argument form to keep them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDrawingInputTextVirBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach so it returns the layout root for bind; when
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_drawing_input_text_vir, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDrawingInputTextVirBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it naming the first view not found; e.g.
        // if dialogTitle is absent, dialogOkButton resolves, id stays at R.id.dialogTitle, and
        // drawing_input_text is never searched.
        missingId: {
            id = R.id.dialogOkButton;
            SubmitButton dialogOkButton = rootView.findViewById(id);
            if (dialogOkButton == null) {
                break missingId;
            }

            id = R.id.dialogTitle;
            TalvidorTextView dialogTitle = rootView.findViewById(id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.drawing_input_text;
            TalvidorEditTextView drawingInputText = rootView.findViewById(id);
            if (drawingInputText == null) {
                break missingId;
            }

            // The root is cast, not searched, so a root that is not a LinearLayoutCompat throws
            // ClassCastException instead of the missing-view error.
            return new DialogDrawingInputTextVirBinding((LinearLayoutCompat) rootView, dialogOkButton, dialogTitle,
                    drawingInputText);
        }
        // Runs only after a break; the message gives the full package:id/name of the view that was
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
