/*
 * Shows the bank account picked for a deposit as a header card: the masked number with an optional
 * type prefix, the holder name, the bank logo, a frozen notice and tips that can expand.
 * bindAccount must be called before the card can draw, because refreshView reads both the account
 * and the bank without null checks. After binding, the view listens to the broker's AccountStore
 * and redraws when the store reports an updated bank account. The host must forward activity
 * results to onResult, which picks up a bank chosen from the list screen. It reports both cases
 * through AchAccountListener.
 */
package com.talvidor.library.trade.funds.talvidor.deposit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.CircleImageView;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.BankAccountListActivity;
import com.talvidor.library.trade.funds.talvidor.bank.SelectAchLinkTypeActivity;
import com.talvidor.library.trade.funds.talvidor.bank.ach.ACHBankDetailsActivity;
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils;
import com.talvidor.library.trade.funds.talvidor.bank.change.ChangeAccountPendingActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;

public class DepositHeaderCardView extends LinearLayout implements ActivityResultListener {
    private AccountInfo account;

    /**
     * Debounced, and does nothing until bindAccount has supplied both the account and the bank;
     * only the frozen notice uses it, to open the details of the current bank.
     */
    private View.OnClickListener bankDetailsClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View view) {
            if (account == null || achBank == null) {
                return;
            }

            ACHBankDetailsActivity.launch(ContextUtils.getActivity(context), account, achBank);

        }
    };

    /**
     * Branches on how many accounts the broker's store holds: with 2 or more it opens the list
     * screen with request code 4097, which onResult checks for; with exactly 1 it goes straight to
     * that bank's details.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean largerThan1 = AccountStore.forBroker(account.brokerId).getAccountList().size() > 1;
            if (largerThan1) {
                BankAccountListActivity.openBankAccountListForResult(ContextUtils.getActivity(context), account, 1, 4097);
            } else {
                ACHBankDetailsActivity.launch(ContextUtils.getActivity(context), account, achBank);
            }
        }
    };

    /**
     * The confirm dialog opens first; the click report is sent whether or not the user confirms.
     */
    private View.OnClickListener changeAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showChangeAccountNotice();
            TalvidorReportManager.reportPageWithExtra("Transfer_inputDepositMoney", "click", ReportParams.from("click_type", "changeAccount"));
        }
    };

    /**
     * The tips text and the chevron share this listener, so tapping either flips the same flag;
     * expanded removes the line limit, collapsed caps the text at 4 lines.
     */
    private View.OnClickListener tipsToggleListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            tipsExpanded = !tipsExpanded;
            if (tipsExpanded) {
                tipsView.setMaxLines(Integer.MAX_VALUE);
                expandTipsIcon.setText(R.string.icon_chevron_up);
            } else {
                tipsView.setMaxLines(4);
                expandTipsIcon.setText(R.string.icon_chevron_down);
            }
        }
    };

    private Context context;
    private AchAccount achBank;
    private TextView cardTypeView;
    private TextView cardNumberView;
    private TextView cardNameView;
    private TextView frozenTipsView;
    private TextView tipsView;
    private IconFontTextView expandTipsIcon;

    private TextView changeAccountView;
    private IconFontTextView changeAccountIcon;
    private IconFontTextView switchAccountIcon;
    private CircleImageView cardLogoView;
    private RelativeLayout cardLayout;
    /**
     * Starts false, so the first tap on the tips expands them.
     */
    private boolean tipsExpanded = false;

    /**
     * Added to and removed from the broker's store by bindAccount and the window attach and detach
     * callbacks. Only onNeedSetup and onAccountUpdated act; every other event is ignored.
     */
    private AccountChangeListener accountChangeListener = new AccountChangeListener() {
        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadFinish() {
        }

        @Override
        public void onLoadError(String error) {

        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onPending(String pendingAchId) {

        }

        @Override
        public void onNeedSetup(AchAccount acct) {
            // Opens the pending-change screen with the new account and the bank shown now, then
            // tells the host the account changed.
            ChangeAccountPendingActivity.start(context, account, acct, achBank);
            if (achAcctListener != null) {
                achAcctListener.onAchAccountChanged();
            }
        }

        @Override
        public void onAccountError(String bankId) {

        }

        @Override
        public void onAccountUpdated(AchAccount acct) {
            // The new account is stored before refreshView because refreshView reads achBank; the
            // host is told only after the card has redrawn.
            achBank = acct;
            refreshView();
            if (achAcctListener != null) {
                achAcctListener.onAchAccountSelected(acct);
            }
        }

        @Override
        public void onAccountRemoved(AchAccount achAccount) {

        }
    };

    private AchAccountListener achAcctListener;

    /**
     * Optional; every call site checks for null, so leaving it unset just means no callbacks.
     */
    public void setAchAcctListener(AchAccountListener achAcctListener) {
        this.achAcctListener = achAcctListener;
    }

    public DepositHeaderCardView(Context context) {
        super(context);
        initView(context);
    }

    public DepositHeaderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DepositHeaderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. findViewById only works after inflate has attached the
     * layout to this view, so the inflate call must come first.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        this.context = context;
        inflate(context, com.talvidor.library.trade.R.layout.view_deposit_submit_header_card_layout, this);
        // The card background comes from a different theme attribute when the black theme is
        // active, so it follows the active theme.
        int rounderBgColor = ThemeUtils.resolveThemeColor(context, ThemeUtils.isBlackThemeActive()
                ? com.talvidor.resource.R.attr.zx015 : com.talvidor.resource.R.attr.nc104);
        setBackground(DrawableUtils.createRoundDrawable(rounderBgColor,
                new float[]{3f}));

        cardTypeView = findViewById(com.talvidor.library.trade.R.id.tv_card_type);
        cardNumberView = findViewById(com.talvidor.library.trade.R.id.tvCardNumber);
        cardNameView = findViewById(com.talvidor.library.trade.R.id.tvName);
        cardLogoView = findViewById(com.talvidor.library.trade.R.id.card_logo);
        cardLayout = findViewById(com.talvidor.library.trade.R.id.rl_card_layout);
        changeAccountView = findViewById(com.talvidor.library.trade.R.id.tv_change_account);
        changeAccountIcon = findViewById(com.talvidor.library.trade.R.id.iv_change_account);
        switchAccountIcon = findViewById(com.talvidor.library.trade.R.id.iv_switch_account);
        frozenTipsView = findViewById(com.talvidor.library.trade.R.id.tv_frozen_tips);
        tipsView = findViewById(com.talvidor.library.trade.R.id.tv_tips);
        expandTipsIcon = findViewById(com.talvidor.library.trade.R.id.iv_expand_tips);
        tipsView.setOnClickListener(tipsToggleListener);
        expandTipsIcon.setOnClickListener(tipsToggleListener);
        frozenTipsView.setOnClickListener(bankDetailsClickListener);

        // Gives the card-type label its own rounded tag background, drawn from a separate theme
        // colour.
        int tagBgColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401);
        cardTypeView.setBackground(DrawableUtils.createRoundDrawable(tagBgColor,
                new float[]{3f}));
    }

    /**
     * Unregisters from the previous account's store before switching, so a store for the old
     * broker can no longer redraw this card. Registration uses the new account, so accountInfo
     * must not be null.
     */
    public void bindAccount(AccountInfo accountInfo, AchAccount achBank) {
        if (this.account != null) {
            AccountStore.forBroker(this.account.brokerId).removeListener(accountChangeListener);
        }
        this.account = accountInfo;
        this.achBank = achBank;
        refreshView();
        AccountStore.forBroker(account.brokerId).addListener(accountChangeListener);
    }

    /**
     * Registers again when the view is attached, so a card that was detached and then reattached
     * keeps receiving store updates.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (account != null) {
            AccountStore.forBroker(account.brokerId).addListener(accountChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super so no store event reaches the card after it has left the
        // window.
        if (account != null) {
            AccountStore.forBroker(account.brokerId).removeListener(accountChangeListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * For a type name "Checking" and a masked number "****1234", the number line reads
     * "Checking(****1234)"; with an empty type name it reads just "****1234".
     */
    private void refreshView() {
        if (TextUtils.isEmpty(achBank.achTypeName)) {
            cardNumberView.setText(BankCardUtils.getMaskedAccountNumber(achBank));
        } else {
            cardNumberView.setText(String.format("%s(%s)", achBank.achTypeName, BankCardUtils.getMaskedAccountNumber(achBank)));
        }
        cardNameView.setText(achBank.name);
        BankCardUtils.loadBankCardImage(context, cardLogoView, achBank);

        // Each refresh first hides the change-account control and drops its click listener. A
        // later refresh where the store has no ACH account therefore leaves it hidden and inert.
        changeAccountIcon.setVisibility(View.GONE);
        changeAccountView.setVisibility(View.GONE);
        cardLayout.setOnClickListener(cardClickListener);
        changeAccountView.setOnClickListener(null);

        // The store's answer alone decides whether the change-account text and icon appear and
        // respond to taps.
        boolean hasMoreAch = AccountStore.forBroker(account.brokerId).hasAchAccount();
        if (hasMoreAch) {
            changeAccountView.setOnClickListener(changeAccountClickListener);
            changeAccountIcon.setVisibility(View.VISIBLE);
            changeAccountView.setVisibility(View.VISIBLE);
            enlargeChangeAccountTouchArea();
        }

        // Joins the two strings with no separator between them. The notice is tappable through
        // bankDetailsClickListener.
        if (achBank.isFrozen) {
            frozenTipsView.setText(String.format("%s%s", context.getString(com.talvidor.library.trade.R.string.Android_account_frozen_tips), context.getString(com.talvidor.library.trade.R.string.Withdraw_Dpst_Dtls_1005)));
            frozenTipsView.setVisibility(View.VISIBLE);
        } else {
            frozenTipsView.setVisibility(View.GONE);
        }

        // The weight of 1 lets the name take the row space left over; the cast requires the name's
        // parent to be a LinearLayout.
        LayoutParams cardNamelayoutParams = (LayoutParams) cardNameView.getLayoutParams();
        cardNamelayoutParams.weight = 1;
        cardNameView.setLayoutParams(cardNamelayoutParams);

    }

    /**
     * Posted to the parent so it runs after layout, when getHitRect gives real bounds. Each edge
     * grows by the dd04 size: with a hit rect from 100 to 140 and a delta of 8, the tap area runs
     * from 92 to 148. A parent holds only one TouchDelegate, so every refresh replaces the last
     * one.
     */
    private void enlargeChangeAccountTouchArea() {
        if (changeAccountView.getParent() instanceof View) {
            final View changeAccountParent = (View) changeAccountView.getParent();
            changeAccountParent.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int delta = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
                        Rect bounds = new Rect();
                        changeAccountView.setEnabled(true);
                        changeAccountView.getHitRect(bounds);
                        bounds.top -= delta;
                        bounds.bottom += delta;
                        bounds.left -= delta;
                        bounds.right += delta;
                        TouchDelegate touchDelegate = new TouchDelegate(bounds, changeAccountView);
                        changeAccountParent.setTouchDelegate(touchDelegate);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only the list screen opened by cardClickListener uses 4097. Cancelled results and
        // results without an Intent are ignored.
        if (requestCode != 4097) return;
        if (resultCode != Activity.RESULT_OK || data == null) return;
        // The chosen bank arrives as a Serializable extra. Unlike onAccountUpdated, this path
        // notifies the host before the card redraws.
        AchAccount newAcct = (AchAccount) data.getSerializableExtra("intent_key_select_item");
        if (newAcct != null) {
            achBank = newAcct;
            if (achAcctListener != null) {
                achAcctListener.onAchAccountSelected(newAcct);
            }
            refreshView();
        }

    }

    /**
     * Confirming starts link-type selection for the bound account with true as its flag;
     * cancelling does nothing.
     */
    private void showChangeAccountNotice() {
        String title = getContext().getString(com.talvidor.library.trade.R.string.JY_Deposit_Notice_1020);
        String notice = getContext().getString(com.talvidor.library.trade.R.string.JY_Deposit_Notice_1021);
        String cancel = getContext().getString(com.talvidor.library.trade.R.string.JY_Deposit_Notice_1023);
        String yes = getContext().getString(com.talvidor.library.trade.R.string.JY_Deposit_Notice_1022);

        DialogHelper.showDialogWithResult(getContext(), title, notice, cancel, yes, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                SelectAchLinkTypeActivity.start(context, account, true);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * onAchAccountSelected carries the bank now shown on the card, while onAchAccountChanged only
     * signals that a pending account change has started.
     */
    public interface AchAccountListener {

        void onAchAccountSelected(AchAccount achAccount);

        void onAchAccountChanged();
    }
}
