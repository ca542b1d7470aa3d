/*
 * Dialog offering three choices (camera, file, cancel) that reports the choice to the host only
 * after it has closed. A click stores the clicked view's id and dismisses; onDismiss then maps
 * that id to one listener callback. The listener is taken from the context at attach time, so the
 * host must implement PhotoSelectListener to get results. onStart sizes the window to the screen
 * width minus 40dp, or a fixed 400dp in the legacy mode.
 */
package com.talvidor.library.trade.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FixBaseDialogFragment;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.library.trade.R;

public class SelectPhotoFromDialog extends FixBaseDialogFragment implements View.OnClickListener {
    private PhotoSelectListener listener;
    /**
     * -1 means no button was clicked, so a dismissal from any other path fires no callback.
     */
    private int selectedId = -1;

    private String title;
    /**
     * Kept so setTitle can update the label after the dialog exists.
     */
    private TextView cameraButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null and every choice is
        // silently dropped.
        if (context instanceof PhotoSelectListener) {
            listener = (PhotoSelectListener) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is set in onStart because the window attributes are only final after the
            // dialog is shown.
            lp.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 40f);

            if (BaseApplication.instance.isCnLegacy()) {
                lp.width = DensityUtils.dpToPx(getContext(), 400f);
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset so a recreated dialog does not replay a choice from an earlier instance.
        selectedId = -1;

        Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_select_photo_from_pop);
        dialog.setCanceledOnTouchOutside(true);

        this.cameraButton = dialog.findViewById(R.id.btn_camera);
        // Applies a title set before creation; setTitle covers the case where it is set
        // afterwards.
        if (!TextUtils.isEmpty(title) && cameraButton != null) {
            cameraButton.setText(title);
        }

        dialog.findViewById(R.id.btn_camera).setOnClickListener(this);
        dialog.findViewById(R.id.btn_file).setOnClickListener(this);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Marks the fragment non-cancelable, so the back key does not dismiss it and the choice
        // comes through the buttons.
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // The camera button is reported through onDeleteSuccess.
            if (selectedId == R.id.btn_camera) {
                listener.onDeleteSuccess();
            } else if (selectedId == R.id.btn_file) {
                listener.onFileClick();
            } else if (selectedId == R.id.btn_cancel) {
                listener.onCancelClick();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Recording the id before dismiss matters because onDismiss reads it to pick the callback.
        selectedId = v.getId();
        dismiss();
    }

    public void setTitle(String title) {
        this.title = title;
        if (!TextUtils.isEmpty(this.title) && cameraButton != null) {
            cameraButton.setText(this.title);
        }
    }

    public interface PhotoSelectListener {

        void onDeleteSuccess();

        void onFileClick();

        void onCancelClick();
    }
}
