/*
 * Builds, shows and restyles AppCompat alert dialogs that share the CommonDialogStyle theme, a
 * debug key hook and a fixed styling pass after showing. Most show methods follow the same path:
 * create a builder, wire debug key handling through bindKeyListener, set title and message through
 * setTitleAndMessage with sized spans, and add buttons whose labels go through applyStyledText or
 * applySizeSpan. After show() they run adjustTextSizes, applyDialogSize and tintTitle in that
 * order, because those work on the created window and its views. Button handlers report back
 * through the nested listener interfaces. Several entry points first check that the hosting
 * activity is not finishing. Title tinting reaches into AlertDialog's private fields by reflection
 * and logs instead of failing when they are absent.
 */
package com.talvidor.core.framework.baseui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan;
import com.talvidor.core.framework.baseui.views.FontLoader;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.resources.StringEditorHelper;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.session.CommunityUiService;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ViewUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.reflect.Field;

/**
 * Holds only static methods and no fields, so each call builds its dialog from scratch and nothing
 * carries over between dialogs.
 */
@Deprecated
public class DialogHelper {
    /**
     * Routes every key event reaching a dialog made from this builder to
     * StringEditorHelper.handleDebugKey. A null builder is ignored. Setting another key listener
     * on the builder afterwards replaces this one.
     */
    public static void bindKeyListener(AlertDialog.Builder alertDialogBuilder) {
        if (null == alertDialogBuilder) return;
        alertDialogBuilder.setOnKeyListener((dialog, keyCode, event) -> handleBuilderKey(alertDialogBuilder, dialog, keyCode, event));
    }

    /**
     * Passes the builder's context and, when the interface is a real Dialog, that Dialog
     * (otherwise null). The helper's boolean result decides whether the key is consumed.
     */
    private static boolean handleBuilderKey(AlertDialog.Builder alertDialogBuilder, DialogInterface dialog, int keyCode, KeyEvent event) {
        Dialog dialogInstance = dialog instanceof Dialog ? (Dialog) dialog : null;
        return StringEditorHelper.handleDebugKey(event, alertDialogBuilder.getContext(), dialogInstance);
    }

    /**
     * Wraps a caller's key listener so that debug key events are caught first and everything else
     * is forwarded. A null dialog is ignored and a null listener is allowed.
     */
    public static void bindKeyListener(Dialog dialog, DialogInterface.OnKeyListener keyListener) {
        if (null == dialog) return;
        dialog.setOnKeyListener((d, keyCode, event) -> handleDialogKey(dialog, keyListener, d, keyCode, event));
    }

    /**
     * A debug key event is always consumed, even when no CommunityUiService is registered and
     * nothing is shown, so the caller's listener never sees it. Other events return the caller's
     * answer, or false when there is no listener, so the dialog's default key handling proceeds.
     */
    private static boolean handleDialogKey(Dialog dialog, DialogInterface.OnKeyListener keyListener, DialogInterface d, int keyCode, KeyEvent event) {
        if (StringEditorHelper.isDebugKeyEvent(event)) {
            CommunityUiService communityUiService = ServiceRegistry.getInstance().getService(CommunityUiService.class);
            if (null != communityUiService) {
                communityUiService.showPopup(dialog.getContext(), null, dialog);
            }
            return true;
        }
        return null != keyListener && keyListener.onKey(d, keyCode, event);
    }

    /**
     * Returns an unshown dialog with none of the sizing or title styling applied; the caller does
     * that after showing it.
     */
    public static AlertDialog createDialog(Context context) {
        return createBuilder(context).create();
    }

    /**
     * Below Lollipop the builder uses the context's default dialog theme rather than
     * CommonDialogStyle. The key listener is attached before the builder is returned, so every
     * dialog made from it gets the debug hook.
     */
    public static AlertDialog.Builder createBuilder(Context context) {
        AlertDialog.Builder alertDialogBuilder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(context);
        }
        bindKeyListener(alertDialogBuilder);
        return alertDialogBuilder;
    }

    /**
     * Takes string resource ids and resolves them with context.getString. Unlike showSimpleDialog
     * there is no check that the hosting activity is alive, so the caller must make sure it can
     * still show windows.
     */
    public static void showResourceDialog(Context context, int titleId, int msgId) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);

        setTitleAndMessage(alertDialogBuilder, context.getString(titleId), context.getString(msgId));
        // The positive label gets the semi-bold typeface plus a 15dp-based size; the other helpers
        // use the same pairing for their main button.
        alertDialogBuilder.setPositiveButton(applyStyledText(context.getText(R.string.Operate_Button_Prs_1007), 15),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // The styling helpers work on the created window and its views, so they run only after
        // show() has built them.
        final AlertDialog alertDialog = alertDialogBuilder.show();
        adjustTextSizes(alertDialog);
        applyDialogSize(alertDialog, context);
        tintTitle(context, alertDialog);

    }

    public static void showSimpleDialog(Context context, String title, String msg) {
        // the dialog is only shown while the hosting activity is alive
        boolean canShow = false;
        // If getActivity throws, or returns null so that isFinishing throws, the exception is
        // caught and canShow stays false. A context not backed by an activity therefore shows
        // nothing.
        try {
            canShow = !ContextUtils.getActivity(context).isFinishing();
        } catch (Exception e) {
        }
        if (!canShow) {
            return;
        }
        try {
            // Any exception from building or showing is printed and swallowed, so the caller gets
            // no signal that the dialog failed.
            showTextDialog(context, context.getResources().getString(R.string.Operate_Button_Prs_1007), title, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows span-formatted text in its own text view instead of the builder's message, so links
     * and other spans keep working.
     */
    public static void showSpannableDialog(Context context, String title, String button, SpannableString text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(builder);
        // The title is set raw, without the size span that setTitleAndMessage would add.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A TalvidorTextView is used here, and adjustTextSizes skips that type, so the dd16 pixel
        // size set below is kept after show().
        TalvidorTextView tv = new TalvidorTextView(context);
        tv.setText(text);
        int padding = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24);
        // Left, top and right padding come from dd24; the bottom padding is zero.
        tv.setPadding(padding, padding, padding, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16));
        // LinkMovementMethod makes clickable spans in the text respond to taps; without it they
        // render but do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setView(tv);
        builder.setPositiveButton(applyStyledText(button, 15), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.show();
        adjustTextSizes(alertDialog);
        applyDialogSize(alertDialog, context);
        tintTitle(context, alertDialog);
    }

    /**
     * This is the one-button form used by showSimpleDialog. It does no liveness check itself, so
     * calling it directly on a finishing activity is not guarded.
     */
    public static void showTextDialog(Context context, String buttonText, String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        setTitleAndMessage(alertDialogBuilder, title, msg);
        alertDialogBuilder.setPositiveButton(applyStyledText(buttonText, 15),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.show();
        adjustTextSizes(alertDialog);
        applyDialogSize(alertDialog, context);
        tintTitle(context, alertDialog);

    }

    /**
     * Only a positive button is added, so ConfirmListener.onCancel is never called from this
     * dialog. Closing it any other way reports nothing.
     */
    public static void showConfirmDialog(Context context, String title, String msg, String confirmMsg, final ConfirmListener listener) {

        boolean canShow = false;
        try {
            canShow = !ContextUtils.getActivity(context).isFinishing();
        } catch (Exception e) {
        }
        if (!canShow) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        setTitleAndMessage(alertDialogBuilder, title, msg);

        alertDialogBuilder.setPositiveButton(applyStyledText(confirmMsg, 15),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.show();
        adjustTextSizes(alertDialog);
        applyDialogSize(alertDialog, context);
        tintTitle(context, alertDialog);
    }


    /**
     * Button texts come from fixed string resources, and there is no liveness check. The cancel
     * button exists only when hasCancel is true, and onCancel is reported only from that button.
     */
    public static void showCheckedDialog(Context context, String title, String msg,
                                         final ConfirmListener listener, boolean hasCancel) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        setTitleAndMessage(alertDialogBuilder, title, msg);

        alertDialogBuilder.setPositiveButton(applyStyledText(context.getText(R.string.Operate_Button_Prs_1007), 15),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        if (hasCancel) {
            // The negative label gets only the size span, not the semi-bold typeface that the
            // positive button has.
            alertDialogBuilder.setNegativeButton(applySizeSpan(context.getText(R.string.Operate_Button_Prs_1003), 15)
                    , new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }

        final AlertDialog alertDialog = alertDialogBuilder.show();
        adjustTextSizes(alertDialog);
        applyDialogSize(alertDialog, context);
        tintTitle(context, alertDialog);
    }

    /**
     * A null or finishing activity shows nothing. The finishing state is checked again right
     * before show().
     */
    public static void showOptionDialog(final Activity activity, String title, String msg,
                                        final ConfirmListener listener, boolean hasCancel) {
        if (activity == null || activity.isFinishing()) return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        setTitleAndMessage(alertDialogBuilder, title, msg);

        alertDialogBuilder.setPositiveButton(applyStyledText(activity.getText(R.string.Operate_Button_Prs_1007), 15),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Dismissal is skipped once the activity is finishing, but the listener is
                        // still told which button was pressed.
                        if (!activity.isFinishing()) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        if (hasCancel) {
            alertDialogBuilder.setNegativeButton(applySizeSpan(activity.getText(R.string.Operate_Button_Prs_1003), 15)
                    , new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (!activity.isFinishing()) {
                                dialog.dismiss();
                            }
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }
        if (!activity.isFinishing()) {
            final AlertDialog alertDialog = alertDialogBuilder.show();
            adjustTextSizes(alertDialog);
            applyDialogSize(alertDialog, activity);
            tintTitle(activity, alertDialog);
        }
    }

    /**
     * Unlike the other confirm dialogs, these handlers do not call dismiss themselves; closing is
     * left to AlertDialog's own behavior after a button click. Each handler resolves the activity
     * from the context again at click time and stays silent if it is gone or finishing.
     */
    public static void showDialogWithResult(Context context, String title, String msg, String confirmMsg,
                                            final ConfirmListener listener, boolean hasCancel) {

        boolean canShow = false;
        try {
            canShow = !ContextUtils.getActivity(context).isFinishing();
        } catch (Exception e) {
        }
        if (!canShow) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        setTitleAndMessage(alertDialogBuilder, title, msg);

        alertDialogBuilder.setPositiveButton(applyStyledText(confirmMsg, 15),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        boolean isAlive = false;
                        try {
                            isAlive = !ContextUtils.getActivity(context).isFinishing();
                        } catch (Exception e) {
                        }
                        if (!isAlive) {
                            return;
                        }
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        // The cancel button and its onCancel callback exist only when hasCancel is true.
        if (hasCancel) {
            alertDialogBuilder.setNegativeButton(applySizeSpan(context.getText(R.string.Operate_Button_Prs_1003), 15),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            boolean isAlive = false;
                            try {
                                isAlive = !ContextUtils.getActivity(context).isFinishing();
                            } catch (Exception e) {
                            }
                            if (!isAlive) {
                                return;
                            }
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }

        final AlertDialog alertDialog = alertDialogBuilder.show();
        adjustTextSizes(alertDialog);
        applyDialogSize(alertDialog, context);
        tintTitle(context, alertDialog);
    }

    /**
     * Same dialog as {@link #showDialogWithResult(Context, String, String, String, ConfirmListener, boolean)}
     * with a cancel button titled cancelMsg; each button tells the listener while the hosting activity
     * is alive.
     */
    public static Dialog showDialogWithResult(Context context, String title, String msg, String confirmMsg,
                                              String cancelMsg, final ConfirmListener listener) {
        // The activity is resolved once and captured by the lambdas below, so their liveness check
        // reads the same activity the dialog was built for.
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        setTitleAndMessage(alertDialogBuilder, title, msg);
        alertDialogBuilder.setPositiveButton(applyStyledText(confirmMsg, 15), (dialog, id) -> {
            if (listener != null && !activity.isFinishing()) {
                listener.onConfirm();
            }
        });
        alertDialogBuilder.setNegativeButton(applySizeSpan(cancelMsg, 15), (dialog, id) -> {
            if (listener != null && !activity.isFinishing()) {
                listener.onCancel();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.show();
        adjustTextSizes(alertDialog);
        applyDialogSize(alertDialog, context);
        tintTitle(context, alertDialog);
        // The shown dialog is returned so the caller can dismiss it later. Null comes only from
        // the early exit above.
        return alertDialog;
    }

    /**
     * Same flow as the other showOptionDialog, but with caller-supplied button labels and a
     * CharSequence message, so spans already in msg survive through setTitleAndMessage.
     */
    public static void showOptionDialog(final Activity activity, String title, CharSequence msg, String confirmMsg,
                                        String cancelMsg, final ConfirmListener listener, boolean hasCancel) {
        if (activity == null || activity.isFinishing()) return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        setTitleAndMessage(alertDialogBuilder, title, msg);

        alertDialogBuilder.setPositiveButton(applyStyledText(confirmMsg, 15),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (!activity.isFinishing()) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        if (hasCancel) {
            alertDialogBuilder.setNegativeButton(applySizeSpan(cancelMsg, 15),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (!activity.isFinishing()) {
                                dialog.dismiss();
                            }
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }
        if (!activity.isFinishing()) {
            final AlertDialog alertDialog = alertDialogBuilder.show();
            adjustTextSizes(alertDialog);
            applyDialogSize(alertDialog, activity);
            tintTitle(activity, alertDialog);
        }
    }

    /**
     * Builds from the dialog_sub_text layout inside a CustomViewDialog instead of an AlertDialog.
     * Neither bindKeyListener nor the styling pass after showing is applied here.
     */
    public static void showSubTextDialog(Context context, String title, String mainText, String subText,
                                         int confirmTextId, int cancelTextId, final SubTextDialogListener listener) {
        View contentView = View.inflate(context, R.layout.dialog_sub_text, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
        TextView mainView = (TextView) contentView.findViewById(R.id.tv_main);
        TextView subView = (TextView) contentView.findViewById(R.id.tv_sub);
        TalvidorTextView confirmView = (TalvidorTextView) contentView.findViewById(R.id.tv_ok);
        TalvidorTextView cancelView = (TalvidorTextView) contentView.findViewById(R.id.tv_cancel);
        mainView.setText(mainText);
        subView.setText(subText);
        titleView.setText(title);
        // a zero resource id hides the button and makes the other one bold
        if (confirmTextId != 0) {
            confirmView.setText(context.getString(confirmTextId));
        } else {
            confirmView.setVisibility(View.GONE);
            cancelView.setBold(true);
        }
        // If both ids are zero, both buttons are hidden and the content offers no button to close
        // the dialog.
        if (cancelTextId != 0) {
            cancelView.setText(context.getString(cancelTextId));
        } else {
            cancelView.setVisibility(View.GONE);
            confirmView.setBold(true);
        }
        // The dialog is created before the click listeners are set so that they can capture it for
        // dismissal.
        final CustomViewDialog customDialog = new CustomViewDialog(context, contentView, false, false,
                context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd305));
        confirmView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Here the listener runs before dismissal, the reverse of the order in the
                // AlertDialog helpers.
                if (listener != null) {
                    listener.onConfirm();
                }
                customDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                customDialog.dismiss();
            }
        });
        // Failures in show() are swallowed without logging, so a dialog that cannot be shown
        // simply does not appear.
        try {
            customDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Walks the dialog's whole decor view. A null window or any other failure is printed and
     * ignored.
     */
    public static void adjustTextSizes(Dialog dialog) {
        try {
            adjustTextSizes(dialog.getWindow().getDecorView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // undoes the system font scale on plain TextViews inside the view tree
    public static void adjustTextSizes(View view) {
        // Recurses depth-first through view groups. Only leaf TextViews that are not
        // TalvidorTextView are changed, so views of that type keep the size they set themselves.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                adjustTextSizes(group.getChildAt(i));
            }
        } else if (!(view instanceof TalvidorTextView) && view instanceof TextView) {
            TextView textView = (TextView) view;
            try {
                FontUtils.applyRegularTypeface(textView);
                // Divides the current pixel size by fontScale from the application's
                // configuration: a 30px text at fontScale 1.5 passes 20 on. The regular typeface
                // is applied first. A failure on one view is printed without stopping the walk
                // over its siblings.
                FontUtils.applyScaledSize(textView, textView.getTextSize() / BaseApplication.instance.getResources().getConfiguration().fontScale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each button is added only when its label is non-empty per CollectionUtils.isEmpty, so with
     * neither label the dialog has no buttons. Returns null when the activity check fails or
     * show() itself throws. If show() succeeds and a later styling step throws, the shown dialog
     * is still returned.
     */
    public static Dialog showButtonsDialog(Context context, String title, CharSequence msg, String confirmMsg,
                                           String cancelMsg, final ConfirmListener listener) {
        boolean canShow = false;
        try {
            canShow = !ContextUtils.getActivity(context).isFinishing();
        } catch (Exception e) {
        }
        AlertDialog alertDialog = null;
        if (!canShow) {
            return null;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        setTitleAndMessage(alertDialogBuilder, title, msg);
        if (!CollectionUtils.isEmpty(confirmMsg)) {
            alertDialogBuilder.setPositiveButton(applyStyledText(confirmMsg, 15),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    });
        }
        if (!CollectionUtils.isEmpty(cancelMsg)) {
            alertDialogBuilder.setNegativeButton(applySizeSpan(cancelMsg, 15),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }
        try {
            alertDialog = alertDialogBuilder.show();
            adjustTextSizes(alertDialog);
            applyDialogSize(alertDialog, context);
            tintTitle(context, alertDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Returns the shown dialog, or null when the activity is null or finishing at either check.
     * Buttons follow the same empty-label rule as showButtonsDialog.
     */
    public static Dialog showActivityDialog(final Activity activity, String title, String msg, String confirmMsg,
                                            String cancelMsg, final ConfirmListener listener) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.CommonDialogStyle);
            bindKeyListener(alertDialogBuilder);
            setTitleAndMessage(alertDialogBuilder, title, msg);
            if (!CollectionUtils.isEmpty(confirmMsg)) {
                alertDialogBuilder.setPositiveButton(applyStyledText(confirmMsg, 15),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (!activity.isFinishing()) {
                                    dialog.dismiss();
                                }
                                if (listener != null) {
                                    listener.onConfirm();
                                }
                            }
                        });
            }
            if (!CollectionUtils.isEmpty(cancelMsg)) {
                // a lone cancel button gets the emphasized style
                alertDialogBuilder.setNegativeButton(CollectionUtils.isEmpty(confirmMsg) ? applyStyledText(cancelMsg, 15) : applySizeSpan(cancelMsg, 15),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (!activity.isFinishing()) {
                                    dialog.dismiss();
                                }
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            }
                        });
            }
            if (!activity.isFinishing()) {
                final AlertDialog alertDialog = alertDialogBuilder.show();
                adjustTextSizes(alertDialog);
                applyDialogSize(alertDialog, activity);
                tintTitle(activity, alertDialog);
                return alertDialog;
            }
        }
        return null;
    }

    /**
     * This convenience form never opens the keyboard.
     */
    public static void showInputDialog(Context context, String title, String text, InputResultListener listener) {
        showInputDialog(context, title, text, listener, false);
    }

    /**
     * The confirm handler reads the field when it is tapped and passes the text to the listener.
     * The cancel button only dismisses, and the listener hears nothing.
     */
    public static void showInputDialog(Context context, String title, String text, final InputResultListener listener,
                                       boolean showKeyboard) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_core_input, null);
        final EditText inputView = (EditText) contentView.findViewById(R.id.text_input);
        inputView.setText(text);
        // The cursor is placed at the end of the prefilled text; with null or empty text the
        // selection is left as it is.
        if (!CollectionUtils.isEmpty(text)) {
            inputView.setSelection(text.length());
        }
        if (!StringUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(applySizeSpan(title, 17));
        }
        alertDialogBuilder.setView(contentView);
        alertDialogBuilder.setPositiveButton(applyStyledText(context.getText(R.string.Operate_Button_Prs_1007), 15),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onResult(inputView.getText().toString());
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(applySizeSpan(context.getText(R.string.Operate_Button_Prs_1003), 15),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.show();
        if (showKeyboard) {
            // Posted so that it runs on a later pass of the view's message queue, after show() has
            // attached the view to the dialog window.
            inputView.post(new Runnable() {
                public void run() {
                    ViewUtils.showKeyboard(inputView);
                }
            });
        }
        adjustTextSizes(alertDialog);
        applyDialogSize(alertDialog, context);
        tintTitle(context, alertDialog);
    }

    /**
     * Item-only form: the button labels and the listener are passed as null.
     */
    public static void showSingleChoiceDialog(Context context, String title, CharSequence[] items, int checkedItem,
                                              DialogInterface.OnClickListener itemListener) {
        showSingleChoiceDialog(context, title, items, checkedItem, itemListener, null, null, null);
    }

    /**
     * Item taps go straight to itemListener and leave the dialog open. Confirm and cancel buttons
     * appear per the empty-label rule, and a lone cancel button gets the semi-bold style.
     */
    public static void showSingleChoiceDialog(Context context, String title, CharSequence[] items, int checkedItem,
                                              DialogInterface.OnClickListener itemListener, String confirmMsg,
                                              String cancelMsg, final ConfirmListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        if (!StringUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(applySizeSpan(title, 17));
        }
        alertDialogBuilder.setSingleChoiceItems(items, checkedItem, itemListener);
        if (!CollectionUtils.isEmpty(confirmMsg)) {
            alertDialogBuilder.setPositiveButton(applyStyledText(confirmMsg, 15),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    });
        }
        if (!CollectionUtils.isEmpty(cancelMsg)) {
            // Same lone-cancel rule as in showActivityDialog: the cancel label is emphasized only
            // when there is no confirm label.
            alertDialogBuilder.setNegativeButton(CollectionUtils.isEmpty(confirmMsg) ? applyStyledText(cancelMsg, 15) : applySizeSpan(cancelMsg, 15),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }
        final AlertDialog alertDialog = alertDialogBuilder.show();
        adjustTextSizes(alertDialog);
        applyDialogSize(alertDialog, context);
        tintTitle(context, alertDialog);
    }

    /**
     * Builds without showing, so no text sizing, window sizing or title tint is applied; the
     * caller does those after show() if wanted.
     */
    public static AlertDialog createViewDialog(Context context, String title, View view, String confirmMsg,
                                               String cancelMsg, final ConfirmListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        if (!StringUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(applySizeSpan(title, 17));
        }
        // Layout params are set to fill the parent before setView, replacing any params the caller
        // had set on the view.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!CollectionUtils.isEmpty(confirmMsg)) {
            alertDialogBuilder.setPositiveButton(applyStyledText(confirmMsg, 15),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    });
        }
        if (!CollectionUtils.isEmpty(cancelMsg)) {
            alertDialogBuilder.setNegativeButton(CollectionUtils.isEmpty(confirmMsg) ? applyStyledText(cancelMsg, 15) : applySizeSpan(cancelMsg, 15),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }
        alertDialogBuilder.setView(view);
        return alertDialogBuilder.create();
    }

    /**
     * In portrait the width is 7/8 of the screen width and the height is capped at 3/4 of the
     * screen height: a 1080x1920 screen gives width 945 and a cap of 1440. Math.min leaves a
     * WRAP_CONTENT or MATCH_PARENT height unchanged, since both are negative constants, so only
     * explicit pixel heights are capped.
     */
    public static void applyDialogSize(AlertDialog dialog, Context context) {
        if (dialog == null) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (screenWidth < screenHeight) {
            attributes.width = screenWidth * 7 / 8;
            attributes.height = Math.min(attributes.height, screenHeight * 3 / 4);
        } else {
            if (BaseApplication.instance.isPad()) {
                attributes.width = screenWidth / 3;
            } else {
                attributes.width = screenHeight * 7 / 8;
            }
            attributes.height = Math.min(attributes.height, screenWidth * 3 / 4);
        }
        window.setAttributes(attributes);
    }

    /**
     * Every item tap goes to the listener and leaves the dialog open. Neither adjustTextSizes nor
     * applyDialogSize runs here; the height limit and the pad width are applied after the first
     * layout instead.
     */
    public static void showSingleChoiceListDialog(final Context context, String title, String cancelMsg,
                                                  CharSequence[] items, int checkedItem,
                                                  final SingleChoiceListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        bindKeyListener(alertDialogBuilder);
        // Items are bound through an ArrayAdapter that shows each one in android.R.id.text1 of the
        // select_dialog_singlechoice layout, with checkedItem preselected.
        alertDialogBuilder.setSingleChoiceItems(new ArrayAdapter<CharSequence>(context, R.layout.select_dialog_singlechoice,
                android.R.id.text1, items), checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSingleClick(dialog, which);
                }
            }
        });
        if (!StringUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(applySizeSpan(title, 17));
        }
        // With a null handler this button only closes the dialog through AlertDialog's default
        // behavior.
        alertDialogBuilder.setNegativeButton(applyStyledText(cancelMsg, 15), null);
        final AlertDialog alertDialog = alertDialogBuilder.show();
        tintTitle(context, alertDialog);
        final Window window = alertDialog.getWindow();
        if (window != null) {
            // sizes are applied once the list has been measured
            window.getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            DialogHelper.limitDialogHeight(alertDialog, context);
                            if (BaseApplication.instance.isPad()) {
                                DialogHelper.applyPadWidth(alertDialog, context);
                            }
                            // Removing itself makes the resizing run only on the first layout
                            // pass; otherwise every later layout would resize the dialog again.
                            window.getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        }
    }

    /**
     * Unlike applyDialogSize, this changes only the width and leaves the height alone: 7/8 of the
     * screen width in portrait, a third in landscape.
     */
    private static void applyPadWidth(AlertDialog dialog, Context context) {
        if (dialog == null) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (screenWidth < screenHeight) {
            attributes.width = screenWidth * 7 / 8;
        } else {
            attributes.width = screenWidth / 3;
        }
        window.setAttributes(attributes);
    }

    /**
     * Sets the window height to the decor's measured height, capped at 445dp: at density 2 the cap
     * is 890px, so a measured 1000 becomes 890 and 600 stays 600. The measured height is
     * meaningful only after layout, which is why it is called from the global layout listener.
     */
    public static void limitDialogHeight(AlertDialog dialog, Context context) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int maxHeight = ScreenUtils.dpToPx(context, 445.0F);
        int measuredHeight = decorView.getMeasuredHeight();
        if (measuredHeight >= maxHeight) {
            attributes.height = maxHeight;
        } else {
            attributes.height = measuredHeight;
        }
        // The changed attributes are passed on through the dialog's onWindowAttributesChanged
        // callback rather than through Window.setAttributes.
        dialog.onWindowAttributesChanged(attributes);
    }

    // the title view is reached through the private fields of AlertDialog
    public static void tintTitle(Context context, AlertDialog dialog) {
        // Does nothing when either argument is null. A missing field or a null title view raises
        // an exception that is logged, and the title keeps its default look.
        if (context != null && dialog != null) {
            try {
                Field alertField = AlertDialog.class.getDeclaredField("mAlert");
                alertField.setAccessible(true);
                Object alertController = alertField.get(dialog);
                Field titleField = alertController.getClass().getDeclaredField("mTitleView");
                titleField.setAccessible(true);
                TextView titleView = (TextView) titleField.get(alertController);
                titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
                titleView.setTypeface(FontLoader.loadTypeface("OpenSans-Bold.ttf", context));
            } catch (Exception e) {
                Logger2.error("error", e.toString());
            }
        }
    }

    /**
     * Returns at once on Lollipop and newer, so the reflection runs only on older versions. There
     * it tints the title and sets the normal typeface and the given gravity.
     */
    public static void styleTitle(Context context, AlertDialog dialog, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (context != null && dialog != null) {
            try {
                Field alertField = AlertDialog.class.getDeclaredField("mAlert");
                alertField.setAccessible(true);
                Object alertController = alertField.get(dialog);
                Field titleField = alertController.getClass().getDeclaredField("mTitleView");
                titleField.setAccessible(true);
                TextView titleView = (TextView) titleField.get(alertController);
                titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                titleView.setGravity(gravity);
            } catch (Exception e) {
                Logger2.error("error", e.toString());
            }
        }
    }

    /**
     * A non-empty title gets a 17dp-based size span; otherwise the title is set without a span,
     * with null turned into an empty string. The message is always set, with null becoming an
     * empty string, and gets a 15dp-based size span.
     */
    private static void setTitleAndMessage(AlertDialog.Builder alertDialogBuilder, String title, CharSequence msg) {
        if (!StringUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(applySizeSpan(title, 17));
        } else {
            alertDialogBuilder.setTitle(title == null ? "" : title);
        }
        alertDialogBuilder.setMessage(applySizeSpan(msg == null ? "" : msg, 15));
    }

    /**
     * An existing SpannableString is styled in place, so the caller's object gains the span; any
     * other text is copied into a new one. If the font cannot be loaded, the text is returned
     * without a typeface span.
     */
    private static CharSequence applySemiBoldFont(CharSequence text) {
        SpannableString spannable;
        if (text instanceof SpannableString) {
            spannable = (SpannableString) text;
        } else {
            spannable = new SpannableString(text);
        }
        Typeface typeface = FontLoader.loadTypeface("OpenSans-SemiBold.ttf", BaseApplication.instance);
        if (typeface != null) {
            spannable.setSpan(new CustomTypefaceSpan("", typeface), 0, spannable.length(), 17);
        }
        return spannable;
    }

    /**
     * The size is given in dp, converted to pixels, passed through FontUtils.adjustSize and
     * applied as an absolute pixel size over the whole text; at density 3 a size of 15 is 45px
     * before adjustSize. As above, a SpannableString argument is changed in place.
     */
    private static CharSequence applySizeSpan(CharSequence text, int size) {
        SpannableString spannable;
        if (text instanceof SpannableString) {
            spannable = (SpannableString) text;
        } else {
            spannable = new SpannableString(text);
        }
        int textSize = (int) FontUtils.adjustSize(ViewUtils.dpToPx((float) size));
        spannable.setSpan(new AbsoluteSizeSpan(textSize, false), 0, spannable.length(), 17);
        return spannable;
    }

    /**
     * The font span is applied first and the size span second. Both land on the same
     * SpannableString, so the result carries the semi-bold typeface and the size.
     */
    private static CharSequence applyStyledText(CharSequence text, int size) {
        return applySizeSpan(applySemiBoldFont(text), size);
    }

    /**
     * Callback for showSubTextDialog's two buttons; each method is called before that dialog is
     * dismissed.
     */
    public interface SubTextDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Receives the field's text only when the confirm button is pressed.
     */
    public interface InputResultListener {
        void onResult(String text);
    }

    /**
     * Shared by the confirm-style dialogs. onCancel fires only from a cancel button those dialogs
     * add; no cancel listener is set for back presses or outside touches.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Receives the tapped index for each item tap in showSingleChoiceListDialog. The dialog stays
     * open, so closing it is left to the listener or the cancel button.
     */
    public interface SingleChoiceListener {
        void onSingleClick(DialogInterface dialog, int which);
    }
}
