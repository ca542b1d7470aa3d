/*
 * Contact row inflated into this LinearLayout, offering a phone dialer, an email composer and an
 * online customer-service entry. When the app callback supplies a display phone number, the phone
 * entry replaces the email entry; without one the whole view is hidden. A show_feedback XML
 * attribute can remove the customer-service entry and its divider, and all clicks go through one
 * onClick.
 */
package com.talvidor.library.trade.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;

public class ContactUsView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView customerServiceText;
    private TextView tradeNumberText;
    private View splitLine;

    public ContactUsView(Context context) {
        this(context, null);
    }

    public ContactUsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactUsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Views are inflated first so the attribute check below can hide them.
        initViews();

        if (attrs != null) {
            TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.ContactUsView);
            // Defaults to true, so the entry stays visible unless XML sets it to false; without
            // attrs this whole block is skipped.
            boolean showFeedback = a.getBoolean(R.styleable.ContactUsView_show_feedback, true);
            if (!showFeedback) {
                customerServiceText.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
            }

            a.recycle();
        }
    }

    private void initViews() {
        // Passing this as root attaches the layout's children directly under this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.contact_us_view_layout, this);
        customerServiceText = findViewById(R.id.online_customer_service_id);
        splitLine = findViewById(R.id.splitLine);

        //如果有展示电话就显示电话，没有则不显示
        String displayPhoneNumber = TalvidorTradeApi.getTalvidorTradeAppCallback().getDisplayPhoneNumber();
        if (!TextUtils.isEmpty(displayPhoneNumber)) {
            findViewById(R.id.email_id).setVisibility(View.GONE);
            findViewById(R.id.telephone_id).setVisibility(View.VISIBLE);

            tradeNumberText = findViewById(R.id.tv_trade_number);
            tradeNumberText.setText(displayPhoneNumber);
        } else {
            // Hides the entire view, not just the phone entry, so none of the entries can be
            // reached.
            setVisibility(View.GONE);
        }

        findViewById(R.id.telephone_id).setOnClickListener(this);
        findViewById(R.id.email_id).setOnClickListener(this);
        customerServiceText.setOnClickListener(this);
    }

    public void setCustomerServerText(String text) {
        this.customerServiceText.setText(text);
    }

    @Override
    public void onClick(View v) {
        String eMail = getContext().getString(R.string.Android_tel_400);
        if (v.getId() == R.id.telephone_id) {
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ACTION_DIAL only opens the dialer with the shown number filled in;
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // Activity.
            i.setData(Uri.parse("tel:" + tradeNumberText.getText().toString()));
            getContext().startActivity(i);
        } else if (v.getId() == R.id.email_id) {
            try {
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                data.setData(Uri.parse("mailto:" + eMail));
                // startActivity throws when no installed app handles mailto, and the catch turns
                // that into a toast.
                getContext().startActivity(data);
            } catch (Exception e) {
                ToastHelper.showToast(R.string.Android_send_email_no_app);
            }
        } else if (v.getId() == R.id.online_customer_service_id) {
            // Customer service is handed to the host app callback along with the clicked view's
            // context.
            TalvidorTradeApi.getTalvidorTradeAppCallback().requestFeedBack(v.getContext());
        }
    }

}
