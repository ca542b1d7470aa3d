/*
 * Covers deposits and withdrawals through the Lite funds pages. Both tests begin with
 * openTheUnlockedTradeTab, which signs in, opens the trade tab and enters the code on the number
 * pad when one appears. Each test then asks the server directly through UsTradeRequests for what
 * its page needs: the linked banks for the deposit, the withdrawable balance for the withdrawal.
 * It builds the page's Intent with the launcher's params plus the "ach", "account" and "amount"
 * extras. The deposit test goes from submit to the DepositSubmitDialog in the page fragment's
 * child manager, then confirms and waits for the page to finish before opening the transfer
 * records. The withdrawal test enters an amount derived from the balance and expects an
 * AlertDialog.
 */
package com.talvidor.library.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.ServedScreens;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositSubmitDialog;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivity;
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivityLauncher;
import com.talvidor.lite.deposit.ui.deposit.viewmodel.DepositPage;
import com.talvidor.lite.deposit.ui.withdraw.LiteWithdrawContainerActivity;
import com.talvidor.lite.deposit.ui.withdraw.LiteWithdrawContainerActivityLauncher;
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.WithdrawPage;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.trade.component.TradeHomeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The native deposit: past the trading password on the trade tab, the demo user opens the Lite deposit page with the
 * account's linked ACH bank (data/broker.json's bankAccounts), as the deposit page's launcher opens it for a linked
 * card; 500 typed there is checked with the bank, the confirmation sheet offers it and sends it; the transfer records
 * (the page's history) list it with the deposits and withdrawals of the account's history. The Lite withdraw page, opened
 * for a wire as its launcher opens it, refuses an amount that with the wire's fee exceeds the balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class LiteDepositTest {

    /**
     * Runs after each test, pass or fail, so a session or server from one test never reaches the
     * next.
     */
    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aDepositIsCheckedWithTheLinkedBankAndTheRecordsListTheTransfers() {
        // The trade tab has to be unlocked first, and the account manager has loaded its accounts
        // by the time it shows NVDA, so get(0) on the next line has a list to read.
        MainActivity home = openTheUnlockedTradeTab();
        AccountInfo account = TradeAccountDataManager.getInstance().getTradableAccounts().get(0);

        AtomicReference<List<AchAccount>> banks = new AtomicReference<>();
        // onError does nothing, so a failed query leaves the reference null. The wait then runs to
        // its limit and reading the first bank fails.
        UsTradeRequests.queryAchAccounts(account.secAccountId, new ApiCallback<List<AchAccount>>() {
            @Override
            public void onSuccess(retrofit2.Call<List<AchAccount>> call, List<AchAccount> data) {
                banks.set(data);
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        });
        ServedScreens.waitFor(() -> banks.get() != null, 30);
        AchAccount bank = banks.get().get(0);
        // The deposit page is opened for this bank, so the test first checks that the first link
        // is an ACH account.
        assertEquals("ACH", bank.type);

        Intent intent = new Intent(home, LiteDepositContainerActivity.class);
        // The launcher's params go in first. The extras after them are added by the keys the page
        // is given its bank, account and amount under.
        LiteDepositContainerActivityLauncher.addIntentParams(intent, DepositPage.Card, account);
        intent.putExtra("ach", bank);
        intent.putExtra("account", account);
        intent.putExtra("amount", "");
        FragmentActivity deposit = Robolectric.buildActivity(LiteDepositContainerActivity.class, intent).setup().get();
        // The input field belongs to the page's fragment, so it may not exist right after setup.
        // The test polls for it before typing.
        ServedScreens.waitFor(() -> deposit.findViewById(R.id.inputMoneyEt) != null, 30);
        // The label is built from the bank record fetched above, which proves the page took the
        // "ach" extra.
        assertTrue("the page shows the linked bank", ServedScreens.shows(deposit, "Checking(4321)"));
        ((EditText) deposit.findViewById(R.id.inputMoneyEt)).setText("500");
        tap(deposit.findViewById(R.id.submitTv));

        // The check comes back with the bank, and the confirmation sheet offers the deposit.
        Fragment page = deposit.getSupportFragmentManager().findFragmentById(com.talvidor.core.R.id.fragmentContainer);
        // The Supplier re-reads the page fragment's child fragments on every poll, because the
        // sheet is added only after the bank check answers. Until then it returns null.
        java.util.function.Supplier<DialogFragment> confirmation = () -> (DialogFragment) page.getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof DepositSubmitDialog).findFirst().orElse(null);
        ServedScreens.waitFor(() -> confirmation.get() != null, 30);
        DialogFragment sheet = confirmation.get();
        assertNotNull("the confirmation sheet opens", sheet);
        // contentEquals needs an exact match, so the sheet must format the 500 typed as "$500.00".
        assertTrue("the sheet confirms 500 from the bank", !ServedScreens.find(sheet.requireDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && "$500.00".contentEquals(((TextView) v).getText())).isEmpty());
        // Confirming sends the deposit: the page closes for its success screen.
        tap(sheet.requireView().findViewById(R.id.btnConfirm));
        // The page finishes only after the deposit is sent, so isFinishing stands in for the
        // success screen.
        ServedScreens.waitFor(deposit::isFinishing, 30);
        assertTrue("the deposit is sent and the page closes", deposit.isFinishing());

        // The transfer records (the page's history icon) list the ledger's deposits and withdrawals.
        Intent records = new Intent(home, TalvidorFundsRecordActivity.class);
        records.putExtra("account", account);
        Activity list = Robolectric.buildActivity(TalvidorFundsRecordActivity.class, records).setup().get();
        // The list loads asynchronously. The test waits for one known entry, then checks the other
        // two, including the 500 this test just sent.
        ServedScreens.waitFor(() -> ServedScreens.shows(list, "+$1,820.00"), 30);
        assertTrue("the records list the history's deposit", ServedScreens.shows(list, "+$1,820.00"));
        assertTrue("and its withdrawal", ServedScreens.shows(list, "-$1,000.00"));
        assertTrue("and the deposit just sent", ServedScreens.shows(list, "+$500.00"));
    }

    @Test
    public void aWireWithdrawalIsRefusedWhenTheAmountAndTheFeeExceedTheBalance() {
        MainActivity home = openTheUnlockedTradeTab();
        AccountInfo account = TradeAccountDataManager.getInstance().getTradableAccounts().get(0);
        AtomicReference<AvailableFundsInfo> funds = new AtomicReference<>();
        UsTradeRequests.queryAvailableToWithdraw(account.secAccountId, new ApiCallback<AvailableFundsInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<AvailableFundsInfo> call, AvailableFundsInfo data) {
                funds.set(data);
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        });
        // An error leaves the reference null, so this wait runs out and reading the balance below
        // fails.
        ServedScreens.waitFor(() -> funds.get() != null, 30);

        // A domestic wire costs 25 (data/broker.json's wireFees): 10 less than the balance is more than it leaves.
        AchAccount wire = new AchAccount();
        // A wire link built by hand. Its transferFees of 25.00 is the fee the page adds to the
        // amount.
        wire.id = "7002";
        wire.type = "WIRE";
        wire.transferMethod = "Domestic Wire";
        wire.transferFees = "25.00";
        wire.accountNum = "000987655678";
        Intent intent = new Intent(home, LiteWithdrawContainerActivity.class);
        LiteWithdrawContainerActivityLauncher.addIntentParams(intent, WithdrawPage.Card, account);
        intent.putExtra("ach", wire);
        intent.putExtra("account", account);
        intent.putExtra("amount", "");
        FragmentActivity withdraw = Robolectric.buildActivity(LiteWithdrawContainerActivity.class, intent).setup().get();
        // Waits until the balance row's text no longer contains "--", so that the amount is
        // checked against a loaded balance.
        ServedScreens.waitFor(() -> withdraw.findViewById(R.id.rowValueTv1) != null
                && !((TextView) withdraw.findViewById(R.id.rowValueTv1)).getText().toString().contains("--"), 30);
        // Ten less than the withdrawable balance, plus the 25 fee, exceeds it by 15. With 1,000.00
        // available, the test enters 990.00, and 990.00 plus 25.00 comes to 1,015.00.
        BigDecimal amount = new BigDecimal(funds.get().availableToWithdraw).subtract(BigDecimal.TEN);
        ((EditText) withdraw.findViewById(R.id.inputMoneyEt)).setText(amount.toPlainString());
        tap(withdraw.findViewById(R.id.submitTv));

        // The refusal is read right after the tap. The latest dialog must be an AlertDialog that
        // is still showing.
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue("the page refuses the withdrawal", refusal instanceof AlertDialog && refusal.isShowing());
        // The notice is compared with the string resource itself, so the check holds in whatever
        // locale the resources resolve to.
        assertTrue("as more than the balance less the fee", !ServedScreens.find(refusal.getWindow().getDecorView(),
                v -> v instanceof TextView && withdraw.getString(R.string.JY_Wire_Withdraw_Notice_1008)
                        .contentEquals(((TextView) v).getText())).isEmpty());
    }

    /**
     * The signed-in demo user's trade tab, past the trading password (data/broker.json) on its number pad when the
     * session asks for it.
     */
    private static MainActivity openTheUnlockedTradeTab() {
        // Signing in comes first, so the trade tab opens for the demo user.
        ServedScreens.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // The trade tab is found by its view's TradeHomeTab tag, not by text.
        tap(ServedScreens.find(root, v -> v.getTag() instanceof TradeHomeTab).get(0));
        // Waits for either the number pad or the unlocked tab, so the helper works whether or not
        // the session asks for the password.
        ServedScreens.waitFor(() -> root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord) != null
                || ServedScreens.shows(home, "NVDA"), 30);
        GridView pad = root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord);
        if (pad != null) {
            for (char digit : "135790".toCharArray()) {
                // Keys '1' to '9' are the pad's children 0 to 8, and '0' is child 10, skipping
                // child 9. For example, '3' taps child 2 and '0' taps child 10.
                pad.getChildAt(digit == '0' ? 10 : digit - '1').performClick();
            }
        }
        // Reached on both paths. Without the pad, the tab is already unlocked and the wait ends at
        // once.
        ServedScreens.waitFor(() -> ServedScreens.shows(home, "NVDA"), 30);
        return home;
    }

    /** A tap after the pages' guard against double taps. */
    private static void tap(View view) {
        // As in the other tests, these waits never succeed and only pass time around the click.
        ServedScreens.waitFor(() -> false, 1);
        view.performClick();
        ServedScreens.waitFor(() -> false, 1);
    }
}
