/*
 * Shows the stock a speech command named and hands it to the trade service's handler, which checks
 * and places the order. checkOrder reads the command and error from the arguments, fills the
 * ticker line, and lets the handler's listener fill the message and account lines. The check
 * starts from onStart behind the checked flag, which is saved and restored so the check does not
 * run again.
 */
package com.talvidor.commonmodule.speech;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.voice.TickerTradeHandler;
import com.talvidor.commonmodule.trade.tickerapi.voice.TradeMessageListener;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;

/**
 * 语音快捷下单弹窗：显示语音指令说的股票，交给交易配置检查并下单，显示检查给出的账户或提示
 */
public class QuickDealBottomDialog extends BaseSpeechDialog {

    /**
     * Argument and saved-state keys; the command and the error go into the Bundle as Serializable
     * values.
     */
    private static final String KEY_COMMAND = "speech_command";
    private static final String KEY_ERROR = "speech_error";
    private static final String KEY_CHECKED = "speech_checked";

    private TextView tickerView;
    private TextView accountView;
    private TextView messageView;
    /**
     * The order check runs once per dialog, not again when it comes back to the front.
     */
    private boolean checked;

    /**
     * @param command the server's reading of the sentence
     * @param error   why the sentence could not be read fully; null when it could
     */
    public static QuickDealBottomDialog create(SpeechResult command, SpeechError error) {
        QuickDealBottomDialog dialog = new QuickDealBottomDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_COMMAND, command);
        args.putSerializable(KEY_ERROR, error);
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "QuickDealBottomDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restored before onStart reads it, so a dialog rebuilt from saved state skips the check
        // it already ran.
        if (savedInstanceState != null) {
            checked = savedInstanceState.getBoolean(KEY_CHECKED, checked);
        }
        LinearLayout root = createColumn();

        tickerView = addTextLine(root);

        accountView = addTextLine(root);
        // Hidden until the handler reports a chosen account.
        accountView.setVisibility(View.GONE);

        messageView = addTextLine(root);

        addCloseButton(root, android.R.string.cancel);
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_CHECKED, checked);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Placed in onStart, once the dialog's window exists; placeAtBottom does nothing when
        // there is no window.
        placeAtBottom();
        if (!checked) {
            // Set before the call, so the check counts as done however it ends.
            checked = true;
            checkOrder();
        }
    }

    private void checkOrder() {
        Bundle args = getArguments();
        SpeechResult command = args == null ? null : (SpeechResult) args.getSerializable(KEY_COMMAND);
        SpeechError error = args == null ? null : (SpeechError) args.getSerializable(KEY_ERROR);
        // A missing arguments Bundle, command or parameters all lead to a null ticker.
        TickerBase ticker = command != null && command.parameters != null ? command.parameters.tickerInfo : null;
        // A sentence that names no stock, or that could not be read, cannot become an order.
        if (ticker == null || error != null) {
            messageView.setText(R.string.Trade_Voice_Order_1051);
            return;
        }
        // The symbol alone when the name is empty, else the symbol and the name, for example "ABC
        // Sample Co".
        tickerView.setText(TextUtils.isEmpty(ticker.getName()) ? ticker.getDisSymbol() : ticker.getDisSymbol() + " " + ticker.getName());
        // If no trade service is registered or it has no trade config, the dialog shows message
        // 1054 and places no order.
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        TickerTradeHandler tradeHandler = tradeService == null ? null : tradeService.getTradeConfig();
        if (tradeHandler == null) {
            messageView.setText(R.string.Trade_Voice_Order_1054);
            return;
        }
        tradeHandler.checkAndPlaceOrder(requireActivity(), ticker, new TradeMessageListener() {
            @Override
            public void onMessage(String message) {
                // Empty messages leave the current text in place.
                if (messageView != null && !TextUtils.isEmpty(message)) {
                    messageView.setText(message);
                }
            }

            @Override
            public void onAccountSelected(int brokerId, String brokerName) {
                if (accountView != null) {
                    // Only the broker name is shown; brokerId is not used here.
                    accountView.setText(brokerName);
                    accountView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
