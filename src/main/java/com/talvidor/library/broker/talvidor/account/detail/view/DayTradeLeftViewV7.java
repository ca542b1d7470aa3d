/*
 * Shows how many day trades remain on an account, either as one count with two tip lines or as a
 * per-weekday list of up to five rows. All content is driven by updateDayLeft, which must run
 * before a tap on the card does anything: it stores the account, the target URL and the enabled
 * flag that the root click listener reads later. The two booleans passed in select exactly one of
 * four display branches. When both flags are false and there is no weekday data, the whole view
 * hides itself.
 */
package com.talvidor.library.broker.talvidor.account.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.broker.talvidor.account.views.DayTradeLeftItem;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryDayLeft;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Day trade left view (V7).  Displays remaining day trade count, tips, and weekly distribution items.
 */
public class DayTradeLeftViewV7 extends LinearLayout {
    /**
     * Filled in layout order by initView with exactly five rows, so updateDayLeft binds at most
     * five weekday entries.
     */
    private List<DayTradeLeftItem> items = new ArrayList<>();
    private LinearLayout remainLayout;
    private TextView unlimitedView;
    private TextView tipsFirstView;
    private TextView tipsSecondView;
    private String jumpUrl;
    private AccountInfo secAccount;
    /**
     * Set only by updateDayLeft from isRuleFull; until then, taps on the card are ignored.
     */
    private boolean enabled = false;

    public DayTradeLeftViewV7(Context context) {
        this(context, null);
    }

    public DayTradeLeftViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTradeLeftViewV7(Context context, AttributeSet attrs, int arg) {
        super(context, attrs, arg);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout directly, so findViewById on root and on
     * this look up the same tree.
     */
    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(
                R.layout.layout_wb_account_details_day_trade_left_v7, this);
        items.add((DayTradeLeftItem) root.findViewById(R.id.first_item));
        items.add((DayTradeLeftItem) root.findViewById(R.id.second_item));
        items.add((DayTradeLeftItem) root.findViewById(R.id.third_item));
        items.add((DayTradeLeftItem) root.findViewById(R.id.fourth_item));
        items.add((DayTradeLeftItem) root.findViewById(R.id.fifth_item));

        remainLayout = (LinearLayout) root.findViewById(R.id.remain_layout);
        unlimitedView = (TextView) root.findViewById(R.id.tv_un_limit);
        tipsFirstView = (TextView) root.findViewById(R.id.tv_tips_1);
        tipsSecondView = (TextView) root.findViewById(R.id.tv_tips_2);

        View rootView = findViewById(R.id.root_left_day);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enabled) {
                    return;
                }
                // An empty jumpUrl with a known account opens a web page; String.replace rewrites
                // every "secAccountId=" in the URL, so account id 42 gives "secAccountId=42".
                // Every other case, including an empty jumpUrl with a null account, goes to the
                // router with jumpUrl.
                if (TextUtils.isEmpty(jumpUrl) && secAccount != null) {
                    TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(
                            v.getContext(), WebUrl.DAY_LEFT.toUrl().replace("secAccountId=", "secAccountId="
                                    + secAccount.secAccountId),
                            v.getContext().getString(R.string.JY_ZHZB_SY_1010), false);
                } else {
                    JumpRouter.jump(v.getContext(), ActionCollection.buildAction(jumpUrl, ""));
                }
            }
        });
    }

    /**
     * Negative counts show a resource string instead of a number; for example, 3 becomes "3" and
     * -1 becomes that text.
     */
    private String formatDayCount(int count) {
        if (count < 0) return getContext().getString(R.string.JY_ZHZB_RNJY_1012);
        return String.valueOf(count);
    }

    /**
     * The four if blocks cover every combination of isUnlimit and isRuleFull, so exactly one of
     * them runs. The first three show the single count and hide the weekday rows. The type
     * argument is kept as the jump target for clicks.
     */
    public void updateDayLeft(AccountInfo account, boolean isUnlimit, boolean isRuleFull,
                              int count, List<WbAccountSummaryDayLeft> dayLefts, String type) {
        setVisibility(VISIBLE);
        this.jumpUrl = type;
        this.enabled = isRuleFull;
        this.secAccount = account;
        if (isUnlimit && isRuleFull) {
            unlimitedView.setVisibility(VISIBLE);
            unlimitedView.setText(formatDayCount(count));
            remainLayout.setVisibility(GONE);
            tipsFirstView.setText(R.string.JY_ZHZB_RNJY_1013);
            tipsSecondView.setText("");
        }
        if (isUnlimit && !isRuleFull) {
            unlimitedView.setVisibility(VISIBLE);
            unlimitedView.setText(formatDayCount(count));
            remainLayout.setVisibility(GONE);
            // The resource holds two tips separated by a blank line, so the split on two newlines
            // yields two parts. If a translation lacks that separator, s[1] throws, and the catch
            // shows the whole text on the first line instead.
            try {
                String str = getContext().getString(R.string.JY_ZHZB_RNJY_1018);
                String[] s = str.split("\\n\\n");
                tipsFirstView.setText(s[0]);
                tipsSecondView.setText(s[1]);
            } catch (Exception e) {
                tipsFirstView.setText(R.string.JY_ZHZB_RNJY_1018);
                tipsSecondView.setText("");
            }
        }
        if (!isUnlimit && isRuleFull) {
            unlimitedView.setVisibility(VISIBLE);
            unlimitedView.setText(formatDayCount(count));
            remainLayout.setVisibility(GONE);
            try {
                String str = getContext().getString(R.string.JY_ZHZB_RNJY_1015);
                String[] s = str.split("\\n\\n");
                tipsFirstView.setText(s[0]);
                tipsSecondView.setText(s[1]);
            } catch (Exception e) {
                tipsFirstView.setText(R.string.JY_ZHZB_RNJY_1015);
                tipsSecondView.setText("");
            }
        }
        if (!isUnlimit && !isRuleFull) {
            // Hiding the whole view here overrides the setVisibility(VISIBLE) call at the top of
            // the method.
            if (CollectionUtils.isEmpty(dayLefts)) {
                setVisibility(GONE);
            } else {
                unlimitedView.setVisibility(GONE);
                remainLayout.setVisibility(VISIBLE);
                tipsFirstView.setText(R.string.JY_ZHZB_RNJY_1008);
                tipsSecondView.setText(String.format("%s\n\n%s",
                        getResources().getString(R.string.JY_ZHZB_RNJY_1009),
                        getResources().getString(R.string.JY_ZHZB_RNJY_1021)));
                // Rows past needSize are left untouched; for example, three entries bind rows 0 to
                // 2 and rows 3 and 4 keep whatever they showed before.
                int needSize = Math.min(dayLefts.size(), items.size());
                for (int i = 0; i < needSize; i++) {
                    WbAccountSummaryDayLeft dayLeft = dayLefts.get(i);
                    DayTradeLeftItem item = items.get(i);
                    item.bindData(i, dayLeft.getWeekDayName(), dayLeft.getQuantity());
                }
            }
        }
    }
}
