/*
 * Shows a privacy consent dialog built from a custom layout. The text view is height-capped and
 * scrollable, with agree and decline actions. Agreeing calls the listener's `onAgree` and closes
 * the dialog. Declining calls `onDisagree` and leaves the dialog open. `setPrivacyContent` fills
 * the body from a string template with two labels, turns each label into a link span, and colours
 * the surrounding text with the view's current text colour.
 */
package org.quadarix.stocks.home.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.talvidor.commonmodule.privacy.PrivacyAutoLinkUrlSpan;
import com.talvidor.commonmodule.webview.url.PdfDocUrl;
import com.talvidor.commonmodule.webview.url.ProtocolUrl;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.Locale;

import org.quadarix.stocks.utils.DialogCallbacks;
import org.quadarix.stocks.za.R;

public class PrivacyDialog extends AlertDialog {

    TalvidorTextView privacyDecline;
    TalvidorTextView privacyAgree;
    TalvidorTextView privacyContent;
    TalvidorTextView privacyTitle;
    /**
     * Must be set through `setListener` before either button is tapped; both click handlers call
     * it without a null check.
     */
    private DialogCallbacks.PrivacyDialogCallback listener;

    public PrivacyDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    protected PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public void initView(Context context) {
        DialogHelper.bindKeyListener((Dialog) this, (DialogInterface.OnKeyListener) null);
        View codePanel = LayoutInflater.from(context).inflate(org.quadarix.stocks.R.layout.layout_privacy_dialog, null);
        setContentView(codePanel);
        privacyContent = codePanel.findViewById(org.quadarix.stocks.R.id.tv_privacy_content);
        privacyAgree = codePanel.findViewById(org.quadarix.stocks.R.id.tv_privacy_agree);
        privacyTitle = codePanel.findViewById(org.quadarix.stocks.R.id.tv_privacy_title);
        privacyDecline = codePanel.findViewById(org.quadarix.stocks.R.id.tv_privacy_no);
        // Caps the content height at the `dd320` dimension so long text scrolls inside the view
        // instead of growing the dialog.
        int maxHeight = (int) context.getResources().getDimension(com.talvidor.resource.R.dimen.dd320);
        privacyContent.setMaxHeight(maxHeight);
        privacyContent.setMovementMethod(new ScrollingMovementMethod());
        privacyAgree.setOnClickListener(view -> onAgreeClick(view));
        privacyDecline.setOnClickListener(v -> onDeclineClick(v));
        setView(codePanel);
        // Prevents dismissal by tapping outside, so the user must choose one of the two buttons.
        setCanceledOnTouchOutside(false);
    }

    private void onAgreeClick(View view) {
        listener.onAgree();
        this.dismiss();
    }

    private void onDeclineClick(View v) {
        // Unlike agree, this does not dismiss; the callback decides what happens next.
        listener.onDisagree();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Builds the text from the template resource filled with the disclaimer and privacy labels
     * rather than from the `content` argument. Each label found in the result gets a link span,
     * and the plain stretches before, between and after are coloured with the text view's current
     * colour.
     */
    public void setPrivacyContent(String content) {
        String res = getContext().getString(org.quadarix.stocks.R.string.GRZX_Setting_617_1016).toString();
        String disclaimerLabel = getContext().getString(org.quadarix.stocks.R.string.GRZX_Setting_617_1017);
        String privacyLabel = getContext().getString(org.quadarix.stocks.R.string.GRZX_Setting_617_1018);
        String resstr = String.format(Locale.getDefault(), res, disclaimerLabel, privacyLabel);
        SpannableStringBuilder ssRet = new SpannableStringBuilder(resstr);
        int cyan_item = ThemeUtils.resolveThemeColor(privacyContent.getContext(), R.attr.c301);
        int black = privacyContent.getCurrentTextColor();
        // Both searches compare lowercased strings, so labels match regardless of case. The
        // indexes are then used on the original text, which assumes lowercasing keeps the length.
        int disclaimerStart = resstr.toLowerCase().indexOf(disclaimerLabel.toLowerCase());
        int privacyStart = resstr.toLowerCase().indexOf(privacyLabel.toLowerCase());
        // If either label is missing from the formatted text, no spans are added and the plain
        // text is shown.
        if ((disclaimerStart >= 0) && (privacyStart >= 0)) {
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(black);
            ForegroundColorSpan grey_color = new ForegroundColorSpan(cyan_item);

            String disclaimerUrl = ProtocolUrl.URL_ABOUT_DISCLAIMER.toUrl(false);

            String privacyUrl;
            // The privacy link points to the Chinese or English agreement document depending on
            // the device language.
            if (DeviceUtils.isChinese()) {
                privacyUrl = PdfDocUrl.APP_PRIVACY_PRIVACY_AGREEMENT_ZH.toUrl(false);
            } else {
                privacyUrl = PdfDocUrl.APP_PRIVACY_PRIVACY_AGREEMENT_EN.toUrl(false);
            }

            PrivacyAutoLinkUrlSpan disclaimer = new PrivacyAutoLinkUrlSpan(disclaimerUrl, getContext());
            PrivacyAutoLinkUrlSpan privacy = new PrivacyAutoLinkUrlSpan(privacyUrl, getContext());
            // Skipped when the text starts with the disclaimer label, since that range would be
            // empty.
            if (disclaimerStart != 0) {
                ssRet.setSpan(blackSpan, 0, disclaimerStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Example: in "See Terms and Policy" with disclaimerLabel "Terms", disclaimerStart is 4 and the link
            // covers 4 to 9.
            ssRet.setSpan(disclaimer, disclaimerStart, disclaimerStart + disclaimerLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Requires the privacy label to appear after the end of the disclaimer label.
            // Otherwise this span's end precedes its start and `setSpan` throws.
            ssRet.setSpan(new ForegroundColorSpan(black), disclaimerStart + disclaimerLabel.length(), privacyStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssRet.setSpan(privacy, privacyStart, privacyStart + privacyLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Example: for a 30-character text where the privacy label ends at 30, no trailing
            // span is added; ending at 25 colours 25 to 30.
            if (privacyStart + privacyLabel.length() < resstr.length()) {
                ssRet.setSpan(new ForegroundColorSpan(black), privacyStart + privacyLabel.length(), resstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        privacyContent.setText(ssRet);
        // Replaces the scrolling movement method set in `initView`; `LinkMovementMethod` also
        // scrolls and makes the link spans clickable.
        privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setPrivacyTitle(String content) {
        privacyTitle.setText(content);
    }

    public void setListener(DialogCallbacks.PrivacyDialogCallback callBack) {
        this.listener = callBack;
    }

}
