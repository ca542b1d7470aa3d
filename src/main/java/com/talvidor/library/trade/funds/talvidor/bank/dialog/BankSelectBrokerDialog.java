/*
 * A dialog fragment that lets the user pick one of up to two accounts from its arguments and then
 * opens the bank account list for the chosen one. newInstance stores the list in the argument
 * bundle. onCreateView inflates the layout and calls initViews, which wires the click handlers,
 * reads the list back, fills the two rows and renders the first selection. The field
 * talvidorSelected holds the selection: the row clicks write it, updateSelection paints it, and
 * the OK handler reads it to pick the account it passes on. onStart sizes the window once the
 * dialog is shown.
 */
package com.talvidor.library.trade.funds.talvidor.bank.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FixBaseDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.funds.talvidor.bank.BankAccountListActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class BankSelectBrokerDialog extends FixBaseDialogFragment {
    private RelativeLayout talvidorRow;
    private TextView talvidorAccountName;
    private AppCompatImageView talvidorCheckbox;

    private RelativeLayout iraRow;
    private TextView iraAccountName;
    private AppCompatImageView iraCheckbox;

    /**
     * Set from the argument list in initViews; either may stay null, and a null slot hides its
     * row.
     */
    private AccountInfo talvidorAccount;
    private AccountInfo iraAccount;
    /**
     * True means OK passes talvidorAccount, false means iraAccount.
     */
    private boolean talvidorSelected = true;


    /**
     * Keeping the list in the arguments rather than a field lets it survive the fragment being
     * recreated; ArrayList is used because putSerializable needs a Serializable.
     */
    public static BankSelectBrokerDialog newInstance(ArrayList<AccountInfo> accountList) {
        BankSelectBrokerDialog dialog = new BankSelectBrokerDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_list", accountList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it runs before the dialog is created, which is why it sits
        // in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // requestFeature must run before any content is added to the window, so it comes before
        // inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(com.talvidor.library.trade.R.layout.layout_bank_select_broker_dialog, container, false);
        view.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc104), new float[]{2.0F}));

        // initViews needs the arguments that newInstance set, and it both binds and fills the
        // views.
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        talvidorRow = view.findViewById(com.talvidor.library.trade.R.id.rl_talvidor);
        talvidorAccountName = view.findViewById(com.talvidor.library.trade.R.id.tv_talvidor_account_name);
        talvidorCheckbox = view.findViewById(com.talvidor.library.trade.R.id.cb_talvidor_account);

        iraRow = view.findViewById(com.talvidor.library.trade.R.id.rl_ira);
        iraAccountName = view.findViewById(com.talvidor.library.trade.R.id.tv_ira_account_name);
        iraCheckbox = view.findViewById(com.talvidor.library.trade.R.id.cb_ira_account);

        talvidorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the first row is ignored unless a second account exists to switch
                // away from.
                if (iraAccount == null) {
                    return;
                }
                talvidorSelected = true;
                updateSelection(talvidorSelected);
            }
        });

        iraRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the second row is ignored unless a first account exists.
                if (talvidorAccount == null) {
                    return;
                }
                talvidorSelected = false;
                updateSelection(talvidorSelected);
            }
        });

        view.findViewById(com.talvidor.library.trade.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(com.talvidor.library.trade.R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the chosen slot is null, OK does nothing and the dialog stays open.
                AccountInfo selectedAccount = talvidorSelected ? talvidorAccount : iraAccount;
                if (selectedAccount == null) {
                    return;
                }
                // Launches before dismissing, so getContext() is read while the fragment is still
                // attached.
                BankAccountListActivity.openBankAccountList(getContext(), selectedAccount);
                dismiss();
            }
        });

        // A missing bundle or an empty list returns early, so both rows keep their layout defaults
        // and no selection is painted.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        ArrayList<AccountInfo> accountList = (ArrayList<AccountInfo>) bundle.getSerializable("account_list");
        if (CollectionUtils.isEmpty(accountList)) {
            return;
        }
        // Sorts the accounts into the two slots by brokerId. Any other id is ignored, and if an id
        // appears twice the later entry wins.
        for (AccountInfo accountInfo : accountList) {
            if (accountInfo.brokerId == 8) {
                talvidorAccount = accountInfo;
            } else if (accountInfo.brokerId == 11) {
                iraAccount = accountInfo;
            }
        }

        if (talvidorAccount != null) {
            talvidorRow.setBackground(DrawableUtils.createStrokeDrawable(
                    DensityUtils.dpToPx(0.5F),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc505),
                    new float[]{3.0F}));
            talvidorRow.setVisibility(View.VISIBLE);
            // Without a brokerAccountId, only brokerName is shown.
            if (TextUtils.isEmpty(talvidorAccount.brokerAccountId)) {
                talvidorAccountName.setText(talvidorAccount.brokerName);
            } else {
                talvidorAccountName.setText(String.format("", talvidorAccount.brokerName, talvidorAccount.brokerAccountId));
            }
        } else {
            talvidorRow.setVisibility(View.GONE);
        }

        if (iraAccount != null) {
            iraRow.setBackground(DrawableUtils.createStrokeDrawable(
                    DensityUtils.dpToPx(0.5F),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc505),
                    new float[]{3.0F}));
            iraRow.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(iraAccount.brokerAccountId)) {
                iraAccountName.setText(iraAccount.brokerName);
            } else {
                iraAccountName.setText(String.format("", iraAccount.brokerName, iraAccount.brokerAccountId));
            }
        } else {
            iraRow.setVisibility(View.GONE);
        }
        // The first row starts highlighted when its account exists; otherwise the second row does.
        updateSelection(talvidorAccount != null);
    }

    /**
     * Paints a one-of-two choice. The chosen row gets the nc401 text colour and
     * icon_vector_xuanzhong, and the other row gets nc301 and icon_vector_weixuanzhong. Both rows
     * are set on every call, so exactly one looks selected.
     */
    private void updateSelection(boolean isTalvidorSelected) {
        talvidorAccountName.setTextColor(ThemeUtils.resolveThemeColor(getContext(), isTalvidorSelected ? com.talvidor.resource.R.attr.nc401 : com.talvidor.resource.R.attr.nc301));
        iraAccountName.setTextColor(ThemeUtils.resolveThemeColor(getContext(), isTalvidorSelected ? com.talvidor.resource.R.attr.nc301 : com.talvidor.resource.R.attr.nc401));

        talvidorCheckbox.setImageResource(isTalvidorSelected ? com.talvidor.resource.R.drawable.icon_vector_xuanzhong : com.talvidor.resource.R.drawable.icon_vector_weixuanzhong);
        iraCheckbox.setImageResource(isTalvidorSelected ? com.talvidor.resource.R.drawable.icon_vector_weixuanzhong : com.talvidor.resource.R.drawable.icon_vector_xuanzhong);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart because the dialog window exists and is laid
        // out by then.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = getDimAmount();
            // Width is the screen width minus 48dp. For example, a 1080px screen at density 3
            // gives 1080 - 144 = 936px. When isCnLegacy is true, a fixed 400dp replaces it.
            lp.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 48.0F);
            if (BaseApplication.instance.isCnLegacy()) {
                lp.width = ScreenUtils.dpToPx(getContext(), 400.0F);
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Shows under the tag from getDialogTag. Both getDialogTag and getDimAmount are public and not
     * final, so a subclass can change the tag and the dimming.
     */
    public void showDialog(FragmentManager manager) {
        show(manager, getDialogTag());
    }

    public float getDimAmount() {
        return 0.48f;
    }

    public String getDialogTag() {
        return "DeleteAccountConfirmDialog";
    }
}
