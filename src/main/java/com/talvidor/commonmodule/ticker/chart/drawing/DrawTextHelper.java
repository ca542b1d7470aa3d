/*
 * Ties a chart anchor view to its drawing-tool view model so a text drawing can be edited. While
 * the anchor is attached to a window, it observes the model's tip and hint LiveData and acts only
 * on events whose ticker id matches the view's TickerIdProvider. A tip event passes its visibility
 * flag to the callback. A hint event with true opens an editor prefilled from the model's text: an
 * input dialog in landscape, a DrawTextDialog otherwise. The edited text is written back with
 * setText, and the hint is then reset to false.
 */
package com.talvidor.commonmodule.ticker.chart.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;

public class DrawTextHelper {

    public interface VisibilityCallback {
        void onVisibilityChanged(boolean isShow);
    }

    /**
     * Used to find the view model, lifecycle owner, ticker provider and activity on every call.
     */
    protected View anchorView;
    private DrawTextDialog textDialog = null;
    private DrawTextInputDialog inputDialog = null;
    protected VisibilityCallback callback;
    /**
     * The model and both observers are kept so that detaching removes exactly what was registered.
     */
    private DrawingToolViewModel observedModel;
    private Observer tipObserver;
    private Observer hintObserver;

    public DrawTextHelper(View anchorView, VisibilityCallback callback) {
        this.anchorView = anchorView;
        setCallback(callback);
        // With a null anchor no listener is added, so observation never starts.
        if (anchorView != null) {
            anchorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    observeToolChanges();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    stopObservingToolChanges();
                }
            });
        }
    }

    private void observeToolChanges() {
        DrawingToolViewModel model = DrawingToolViewModel.findModel(anchorView);
        LifecycleOwner lifecycleOwner = DrawingToolViewModel.findLifecycleOwner(anchorView);
        // Returns quietly when either lookup fails; both observers are tied to the found lifecycle
        // owner.
        if (model == null || lifecycleOwner == null) {
            return;
        }
        observedModel = model;
        model.getTipLiveData().observe(lifecycleOwner, tipObserver = new Observer() {
            @Override
            public void onChanged(Object value) {
                handleVisibility((Pair<String, Boolean>) value);
            }

            // Ignores null pairs, empty ticker ids, a missing provider and other tickers; e.g. a
            // pair ("X", true) reaches the callback only when the provider returns "X".
            public void handleVisibility(Pair<String, Boolean> value) {
                if (value == null) {
                    return;
                }
                if (TextUtils.isEmpty(value.first)) {
                    return;
                }
                TickerIdProvider tickerIdProvider = EventDispatcher.find(anchorView, TickerIdProvider.class);
                if (tickerIdProvider == null) {
                    return;
                }
                if (!TextUtils.equals(tickerIdProvider.getTickerId(), value.first)) {
                    return;
                }
                boolean visibility = value.second;
                if (callback != null) {
                    callback.onVisibilityChanged(visibility);
                }
            }
        });
        model.getHintLiveData().observe(lifecycleOwner, hintObserver = new Observer() {
            @Override
            public void onChanged(Object changed) {
                handleTipSelected((Pair<String, Boolean>) changed);
            }

            public void handleTipSelected(Pair<String, Boolean> eventTip) {
                if (eventTip == null) {
                    return;
                }
                if (TextUtils.isEmpty(eventTip.first)) {
                    return;
                }
                TickerIdProvider tickerIdProvider = EventDispatcher.find(anchorView, TickerIdProvider.class);
                if (tickerIdProvider == null) {
                    return;
                }
                if (!TextUtils.equals(tickerIdProvider.getTickerId(), eventTip.first)) {
                    return;
                }
                // Only true opens an editor. The second element of the text LiveData pair is the
                // prefill, and the activity's orientation picks which dialog is used.
                if (eventTip.second) {
                    Pair value = (Pair) model.getTextLiveData().getValue();
                    if (value == null) {
                        return;
                    }
                    boolean isLandscape = ActivityUtils.findActivity(anchorView.getContext()).getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE;
                    if (isLandscape) {
                        showLandscapeTextDialog((String) value.second);
                    } else {
                        showTextDialog((String) value.second);
                    }
                }
            }
        });
    }

    private void stopObservingToolChanges() {
        // Calling this again is harmless because observedModel is null after the first call.
        if (observedModel == null) {
            return;
        }
        observedModel.getTipLiveData().removeObserver(tipObserver);
        observedModel.getHintLiveData().removeObserver(hintObserver);
        observedModel = null;
    }

    public void clearDrawings() {
        DrawingToolViewModel.detachObservers(anchorView);
    }

    public void showTextDialog(String initValue) {
        // Only one dialog is shown at a time; a null or empty start value is replaced by the
        // default string resource.
        if (textDialog != null && textDialog.isDialogShowing()) {
            return;
        }
        Context context = ActivityUtils.findActivity(this.anchorView.getContext());
        if (initValue == null || initValue.isEmpty()) {
            initValue = context.getString(R.string.GGXQ_Chart_312_1031);
        }
        textDialog = DrawTextDialog.Companion.show(
                context,
                initValue,
                val -> {
                    // The confirmed text is stored first and the hint is then cleared for this
                    // ticker; the callback returns null because its type expects a return value.
                    applyText(val);
                    TickerIdProvider tickerIdProvider = EventDispatcher.find(anchorView, TickerIdProvider.class);
                    if (tickerIdProvider == null) {
                        return null;
                    }
                    DrawingToolViewModel.findModel(anchorView).setHint(tickerIdProvider.getTickerId(), false);
                    return null;
                }
        );
    }

    protected void applyText(String val) {
        Context context = ActivityUtils.findActivity(this.anchorView.getContext());
        DrawingToolViewModel model = DrawingToolViewModel.findModel(anchorView);
        // Empty text falls back to the default string, and without a ticker provider nothing is
        // stored.
        if (TextUtils.isEmpty(val)) {
            val = context.getString(R.string.GGXQ_Chart_312_1031);
        }
        TickerIdProvider tickerIdProvider = EventDispatcher.find(anchorView, TickerIdProvider.class);
        if (tickerIdProvider == null) {
            return;
        }
        model.setText(tickerIdProvider.getTickerId(), val);
    }

    public void setCallback(VisibilityCallback callback) {
        this.callback = callback;
    }


    private void showLandscapeTextDialog(String initValue) {
        // Orientation is locked to landscape while the dialog is open and set back to unspecified
        // on dismiss.
        if (inputDialog != null && inputDialog.isShowing()) {
            return;
        }
        Activity activity = ContextKt.findActivity(anchorView.getContext());
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Context context = ActivityUtils.findActivity(this.anchorView.getContext());
        inputDialog = new DrawTextInputDialog(context);
        final EditText input = inputDialog.getInputField();
        input.setText(TextUtils.isEmpty(initValue) ? context.getString(R.string.GGXQ_Chart_312_1031) : initValue);
        input.setSelectAllOnFocus(true);
        // The whole prefilled text is selected, so typing replaces it.
        input.selectAll();
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Activity activity = ContextKt.findActivity(anchorView.getContext());
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                // the tag is only set when the text was confirmed
                if (input.getTag() != null) {
                    applyText(input.getText().toString());
                } else {
                    applyText("_tag_&&_dialog_&&_cancel");
                }

                // The hint is reset on every dismiss, whether the text was confirmed or cancelled.
                TickerIdProvider tickerIdProvider = EventDispatcher.find(anchorView, TickerIdProvider.class);
                if (tickerIdProvider == null) {
                    return;
                }
                DrawingToolViewModel.findModel(anchorView).setHint(tickerIdProvider.getTickerId(), false);
            }
        });
        // The confirm button is wired once the dialog is shown, and onConfirmClicked decides
        // whether it closes.
        inputDialog.setOnShowListener(dialog -> bindConfirmButton(input, dialog));
        inputDialog.show();
        // The dialog size is applied after show.
        DialogHelper.applyDialogSize(inputDialog, context);
    }

    private void bindConfirmButton(final EditText input, DialogInterface dialog) {
        ((DrawTextInputDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(view -> onConfirmClicked(input, view));
    }

    private void onConfirmClicked(final EditText input, View confirmButton) {
        String text = input.getText().toString();
        // Empty or whitespace-only text, e.g. "  ", leaves the dialog open and untagged. Valid
        // text sets the tag and dismisses, so the dismiss listener stores it.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            input.setTag(true);
            if (inputDialog != null) {
                inputDialog.dismiss();
            }
        }
    }
}
