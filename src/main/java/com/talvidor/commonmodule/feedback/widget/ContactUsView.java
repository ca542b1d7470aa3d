/*
 * Shows a contact row with a phone item and an email item whose visibility depends on the user's
 * region and on the ContactInfo passed to setContactInformation. The constructor inflates the row
 * with both items hidden. setContactInformation stores the phone and email, then calls
 * updateContactViews, which picks the visible items and the phone text. Every visibility change
 * goes through setItemVisibility, which re-derives the three separator lines from the combined
 * state of both items. Tapping the phone opens the dialer with the shown number, and tapping the
 * email hands the stored address to an EmailClickListener.
 */
package com.talvidor.commonmodule.feedback.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config.PhoneConfigModel;
import com.talvidor.commonmodule.feedback.network.model.ContactInfo;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.utils.StringUtils;

public class ContactUsView extends LinearLayout implements View.OnClickListener {

    private LinearLayout rootLayout;
    private LayoutInflater inflater;
    private LinearLayout telephoneLayout;
    private LinearLayout emailLayout;
    private TextView phoneNumberText;
    private View leftLine;
    private View centerLine;
    private View rightLine;
    /**
     * Phone and email stay null until setContactInformation receives a non-null ContactInfo, and
     * updateContactViews treats null the same as empty.
     */
    private String phone;
    private String email;
    private EmailClickListener listener;

    private String feedbackType;

    public ContactUsView(Context context) {
        this(context, null);
    }

    public ContactUsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactUsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then added with explicit params below, so
        // the row fills the width and wraps its height.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.layout_contact_us_view, null, true);
        leftLine = rootLayout.findViewById(R.id.left_line);
        centerLine = rootLayout.findViewById(R.id.center_line);
        rightLine = rootLayout.findViewById(R.id.right_line);
        emailLayout = rootLayout.findViewById(R.id.email_id);
        telephoneLayout = rootLayout.findViewById(R.id.telephone_id);
        phoneNumberText = rootLayout.findViewById(R.id.tv_phone_number);

        // Both items start hidden. Because setItemVisibility reads both layouts, both must be
        // looked up before the first call.
        setItemVisibility(telephoneLayout, false);
        setItemVisibility(emailLayout, false);

        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootLayout, rootParams);

        telephoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
    }

    /**
     * telephone emailLayout 节点是否显示逻辑
     */
    public void updateContactViews() {

        // Region id 1 always shows the phone and never the email. The number is chosen in order:
        // the phone from ContactInfo, then the service phone from PhoneConfigModel, then a string
        // resource.
        if (isDomesticRegion()) {
            setItemVisibility(emailLayout, false);
            setItemVisibility(telephoneLayout, true);
            if (StringUtils.isEmpty(phone)) {
                if (!TextUtils.isEmpty(PhoneConfigModel.getInstance().getServicePhone())) {
                    phoneNumberText.setText(PhoneConfigModel.getInstance().getServicePhone());
                } else {
                    phoneNumberText.setText(getContext().getString(R.string.Android_talvidor_customer_service_400));
                }
            } else {
                phoneNumberText.setText(phone);
            }
        } else if (isOtherRegion()) {

            if (StringUtils.isEmpty(email)) {
                setItemVisibility(emailLayout, false);
            } else {
                setItemVisibility(emailLayout, true);
            }

            if (StringUtils.isEmpty(phone)) {
                setItemVisibility(telephoneLayout, false);
            } else {
                setItemVisibility(telephoneLayout, true);
                phoneNumberText.setText(phone);
            }

        } else {
            setItemVisibility(emailLayout, false);
            setItemVisibility(telephoneLayout, false);
        }
    }

    private boolean isDomesticRegion() {
        return UserRegionId.getInstance().getRegionId() == 1;
    }

    private boolean isOtherRegion() {
        return UserRegionId.getInstance().getRegionId() == 6;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String mail = email;
        if (id == R.id.telephone_id) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The dial URI uses the text on screen, which may be a fallback number rather than the
            // stored phone. ACTION_DIAL opens the dialer without placing the call, and NEW_TASK
            // lets the start work from a non-activity context.
            intent.setData(Uri.parse("tel:" + phoneNumberText.getText().toString()));
            getContext().startActivity(intent);
        } else if (id == R.id.email_id) {
            // An empty stored email stops the click here, and if no listener is set the tap does
            // nothing.
            if (StringUtils.isEmpty(mail)) {
                return;
            }
            if (listener != null) {
                listener.onEmailClick(mail);
            }
        }
    }

    /**
     * Shows or hides one item, then re-derives the separators from both items. Both visible shows
     * only the center line, phone alone shows only the right line, and email alone shows only the
     * left line. When both are hidden, only the center line is turned off, and the left and right
     * lines keep their earlier state.
     */
    private void setItemVisibility(View layout, boolean b) {
        layout.setVisibility(b ? View.VISIBLE : View.GONE);

        if (telephoneLayout.getVisibility() == View.VISIBLE
                && emailLayout.getVisibility() == View.VISIBLE) {
            leftLine.setVisibility(View.GONE);
            centerLine.setVisibility(View.VISIBLE);
            rightLine.setVisibility(View.GONE);
        } else if (telephoneLayout.getVisibility() == View.VISIBLE
                && emailLayout.getVisibility() != View.VISIBLE) {
            leftLine.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            rightLine.setVisibility(View.VISIBLE);
        } else if (telephoneLayout.getVisibility() != View.VISIBLE
                && emailLayout.getVisibility() == View.VISIBLE) {
            leftLine.setVisibility(View.VISIBLE);
            centerLine.setVisibility(View.GONE);
            rightLine.setVisibility(View.GONE);
        } else {
            centerLine.setVisibility(View.GONE);
        }
    }

    /**
     * A null info is ignored, so the previous phone, email and visibility remain.
     */
    public void setContactInformation(ContactInfo info) {
        if (info == null) {
            return;
        }
        phone = info.getPhone();
        email = info.getEmail();
        updateContactViews();
        Log.d("ContactUsView", "phone: " + phone + "   email: " + email);
    }

    private String getFeedBackEmail() {
        if (StringUtils.isEmpty(feedbackType)) {
            return null;
        }
        if ("talvidor_trade".equals(feedbackType)) {
            return getResources().getString(R.string.Android_talvidor_trading_email);
        }
        if ("talvidor_open_account".equals(feedbackType)) {
            return getResources().getString(R.string.Android_talvidor_accounts_email);
        }
        if ("personal".equals(feedbackType)) {
            return getResources().getString(R.string.Android_talvidor_genneral_email);
        }
        return null;
    }


    public void setListener(EmailClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the non-empty stored email on each email tap. The view itself opens nothing for
     * email.
     */
    public interface EmailClickListener {
        void onEmailClick(String email);
    }
}
