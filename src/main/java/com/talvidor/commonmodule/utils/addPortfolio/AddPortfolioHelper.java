/*
 * Adds a ticker to one or more portfolios through PortfolioService and enforces two caps: 1000
 * entries in the list the service returns for id "-1", and 500 tickers in any single portfolio.
 * addTickerWithSelector marks the portfolios that already contain the ticker. selectPortfolios
 * then either adds the ticker straight to a lone portfolio or opens SelectPortfolioActivity and
 * applies the choices the user saves there. Additions go through addPosition and removals through
 * removePortfolioTicker. Unchecking a portfolio where the ticker has non-zero shares needs a
 * confirmation dialog first. The static listeners are notified only after changes from the
 * selector are applied, not on the direct single-portfolio path.
 */
package com.talvidor.commonmodule.utils.addPortfolio;

import com.talvidor.commonmodule.utils.NumberUtils;
import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AddPortfolioHelper {
    /**
     * Wraps the option in a TickerKey and runs the normal add flow with status 0 and
     * needCheckMultiAdd true.
     */
    public static void addToPortfolio(Context context, TickerOptionBean optionBean) {
        TickerKey ticker = new TickerKey(optionBean);
        AddPortfolioHelper.addTicker(context, ticker,
                0, true);
    }

    /**
     * Same flow as addTickerWithSelector with isLite false, so the selector screen uses its
     * non-lite styling.
     */
    public static void addTicker(Context context, TickerKey ticker, int status,
                                 boolean needCheckMultiAdd) {
        addTickerWithSelector(context, ticker, status, needCheckMultiAdd, false);
    }

    public static void addTickerWithSelector(Context context, TickerKey ticker, int status,
                                             boolean needCheckMultiAdd, boolean isLite) {
        // Without the service the call ends silently: no dialog, no selector and no add.
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService == null) {
            return;
        }
        // The overall cap is checked before any choices are built. When it reports full, the limit
        // dialog replaces the selector.
        boolean isLimitedPortfolio = isPortfolioFull(portfolioService, ticker);

        if (isLimitedPortfolio) {
            showLimitDialog(context);
            return;
        }
        List<PortfolioInfo> portfolioInfos = portfolioService.getPortfolios();
        List<PortfolioInfo> tickerInPortfolios = portfolioService.getPortfoliosContaining(ticker.tickerId);
        ArrayList<SelectablePortfolio> selectablePortfolios = new ArrayList<SelectablePortfolio>();
        for (PortfolioInfo info : portfolioInfos) {
            //加入选择器之前 需要判断当前资产是否已在组合中
            boolean checked = false;
            // Matching relies on PortfolioInfo equality. Each portfolio the service reports as
            // holding the ticker starts checked, and the constructor records the same value as
            // originSelected.
            if (tickerInPortfolios.contains(info)) {
                checked = true;
            }
            selectablePortfolios.add(new SelectablePortfolio(info, checked));
        }
        selectPortfolios(selectablePortfolios, context, ticker, status, needCheckMultiAdd, isLite);
    }

    /**
     * Returns true only when the "-1" list has at least 1000 entries, the ticker is non-null and
     * its id is absent from that list. Example: 1000 entries without the ticker give true, 1000
     * entries that include it give false, and 999 entries give false.
     */
    public static boolean isPortfolioFull(PortfolioService portfolioService, TickerKey ticker) {
        List<PortfolioTicker> positions = portfolioService.getPortfolioTickers("-1");
        boolean isLimitedPortfolio = false;
        if (!CollectionUtils.isEmpty(positions) && positions.size() >= 1000) {
            if (ticker != null) {
                boolean needLimit = true;
                // Any entry with the same tickerId means adding it again does not grow the list,
                // so the cap does not apply.
                for (PortfolioTicker position : positions) {
                    if (TextUtils.equals(ticker.tickerId, position.getTickerId())) {
                        needLimit = false;
                        break;
                    }
                }
                if (needLimit) {
                    isLimitedPortfolio = true;
                }
            }
        }
        return isLimitedPortfolio;
    }

    /**
     * 判断是否超过限制
     */
    public static boolean trimAndCheckLimit(PortfolioService portfolioService, TickerKey ticker) {
        // Unlike isPortfolioFull, null entries are dropped before counting. They are removed from
        // the very list object the service returned, and the count is then compared to 1000 again.
        List<PortfolioTicker> positions = portfolioService.getPortfolioTickers("-1");
        if (!CollectionUtils.isEmpty(positions) && positions.size() >= 1000) {
            if (ticker != null) {
                // Walking backwards lets remove(i) run without shifting the entries that are still
                // to be visited.
                for (int i = positions.size() - 1; i >= 0; i--) {
                    PortfolioTicker position = positions.get(i);
                    if (position != null && TextUtils.equals(position.getTickerId(), ticker.tickerId)) {
                        return false;//如果已经有这只Ticker，肯定没超
                    }
                    // A matching tickerId has already returned false on the line above, so in
                    // practice only null entries are removed here. Example: 1002 entries with 3
                    // nulls shrink to 999, and the method returns false.
                    if (position == null || TextUtils.equals(position.getTickerId(), ticker.tickerId)) {
                        positions.remove(i);
                    }
                }
                if (positions.size() >= 1000) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The message shows the current size of the "-1" list.
     */
    public static void showLimitDialog(Context context) {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService != null) {
            List<PortfolioTicker> allHoldings = portfolioService.getPortfolioTickers("-1");
            String portfoliosAlreadyContainMax = context.getResources().getString(R.string.ZX_SY_ZXLB_111_1064, String.valueOf(allHoldings.size()));
            DialogHelper.showDialogWithResult(context, "",
                    portfoliosAlreadyContainMax,
                    context.getResources().getString(R.string.Operate_Button_Prs_1003),
                    context.getResources().getString(R.string.Android_btn_delete),
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                            // The second button opens the delete-positions screen for the "-1"
                            // list, so the user can free room.
                            JumpRouter.jump(context, ActionCollection.deletePositionsUrl("-1", -1, 0, true));
                        }
                    });
        } else {
            // When the service is missing, a fixed message with a single button and no callback is
            // shown instead.
            DialogHelper.showDialogWithResult(context, "",
                    context.getResources().getString(R.string.ZX_SY_ZXLB_111_1064_temp),
                    context.getResources().getString(R.string.Operate_Button_Prs_1007),
                    null, null);
        }
    }

    /**
     * Only the first entry of the list is used. The caller passes a list of exactly one portfolio.
     */
    private static void addSinglePortfolio(List<SelectablePortfolio> portfolios, Context context, TickerKey ticker, int status,
                                           boolean needCheckMultiAdd) {
        SelectablePortfolio selectablePortfolio = portfolios.get(0);
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        List<PortfolioTicker> portfolioTickers = portfolioService.getPortfolioTickers(selectablePortfolio.portfolio.getId());
        // Per-portfolio cap: with 500 or more tickers already in it, the add is refused. The
        // dialog's confirm button routes to the portfolio-limit screen.
        if (!CollectionUtils.isEmpty(portfolioTickers) && portfolioTickers.size() >= 500) {
            DialogHelper.showDialogWithResult(context, "",
                    BaseApplication.getFormattedString(R.string.Android_comment_over_200_position_hint_to_add_portfolio),
                    BaseApplication.getFormattedString(R.string.Buy_Sell_Order_1010),
                    null, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            String route = ActionCollection.portfolioLimitUrl();
                            JumpRouter.jump(context, route);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            //直接添加
            boolean isLimitedPortfolio = trimAndCheckLimit(portfolioService, ticker);
            // The overall cap is checked only after the per-portfolio cap passes.
            if (isLimitedPortfolio) {
                showLimitDialog(context);
            } else {
                // The ticker is added, a success toast is shown, and the source is reported. A
                // reporting exception is printed and ignored, so it cannot block or undo the add.
                addPosition(portfolios.get(0).portfolio.getId(), context, ticker, status, needCheckMultiAdd);
                ToastHelper.showToast(R.string.Android_add_portfolio_success);
                try {
                    TalvidorReportManager.reportTickerSource(ticker.tickerId, 10091, ticker.source, null);// 添加来源上报
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }


    /**
     * Takes the shortcut only when there is exactly one portfolio and it does not yet hold the
     * ticker. If that lone portfolio already holds it, the selector opens so the user can uncheck
     * it. A null or empty list also goes to the selector.
     */
    private static void selectPortfolios(final List<SelectablePortfolio> list, Context context, TickerKey ticker, int status,
                                         boolean needCheckMultiAdd, boolean isLite) {
        if (list != null && list.size() == 1) {
            SelectablePortfolio onlyPortfolio = list.get(0);
            if (onlyPortfolio != null && !onlyPortfolio.isSelected) {
                addSinglePortfolio(list, context, ticker, status, needCheckMultiAdd);
                return;
            }
        }

        String title = context.getString(R.string.Portfolio_Choice_Scl_1002);
        // The callback receives the activity's whole item list, where isSelected is the user's
        // choice and originSelected is the state when the list was built.
        SelectPortfolioActivity.start(context, title, ticker, new SelectPortfolioActivity.SelectionCallback() {
            @Override
            public void onSelected(List<SelectablePortfolio> selected) {
                StringBuilder nameBuilder = new StringBuilder();
                int repeatCount = 0;
                // The separator for the names in the confirmation message is a full-width comma
                // when DeviceUtils.isChinese() is true, otherwise ", ".
                String space = DeviceUtils.isChinese() ? "，" : ", ";
                for (int i = 0; i < selected.size(); i++) {
                    SelectablePortfolio selectablePortfolio = selected.get(i);
                    // Items whose checked state did not change are skipped entirely. A newly
                    // checked item is reported as an added source.
                    if (selectablePortfolio.isSelected != selectablePortfolio.originSelected) {
                        if (selectablePortfolio.isSelected && !selectablePortfolio.originSelected) {
                            try {
                                TalvidorReportManager.reportTickerSource(ticker.tickerId, 10091, ticker.source, null);// 添加来源上报
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        int portfolioId = selected.get(i).portfolio.getId();
                        // Only portfolios being unchecked where isTickerHeld finds non-zero shares
                        // go into the message. Example: A and B both qualify, which gives "A", "B"
                        // with the surrounding quotes.
                        if (!selectablePortfolio.isSelected && isTickerHeld(portfolioId, ticker.tickerId)) {
                            nameBuilder.append(repeatCount == 0 ? "" : space).append("\"").append(selectablePortfolio.portfolio.getTitle()).append("\"");
                            repeatCount++;
                        }
                    }
                }
                // If any held position would be removed, nothing is applied until the user
                // confirms. Cancelling drops every change, additions included.
                if (repeatCount > 0) {
                    String msg = context.getString(R.string.Android_confirm_delete_ticker, nameBuilder.toString());
                    DialogHelper.showDialogWithResult(context, null, msg,
                            context.getString(R.string.Android_btn_delete),
                            context.getString(R.string.Operate_Button_Prs_1003),
                            new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    applyAndNotify(selected, context, ticker, status, needCheckMultiAdd);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    applyAndNotify(selected, context, ticker, status, needCheckMultiAdd);
                }
            }
        }, isLite);
    }

    /**
     * Listeners are called once after the changes are applied, whether the changes added or
     * removed the ticker.
     */
    private static void applyAndNotify(List<SelectablePortfolio> selected, Context context, TickerKey ticker, int status, boolean needCheckMultiAdd) {
        applyChanges(selected, context, ticker, status, needCheckMultiAdd);
        for (PortfolioAddedListener listener : listeners) {
            listener.onPortfolioAdded(ticker.tickerId);
        }
    }

    /**
     * Walks the same list a second time: newly checked items are added through addPosition, and
     * newly unchecked items are removed through the service.
     */
    private static void applyChanges(List<SelectablePortfolio> selected, Context context, TickerKey ticker,
                                     int status, boolean needCheckMaxCount) {
        for (int i = 0; i < selected.size(); i++) {
            SelectablePortfolio item = selected.get(i);
            if (item.isSelected != item.originSelected) {
                int portfolioId = selected.get(i).portfolio.getId();
                if (item.isSelected) {
                    addPosition(portfolioId, context, ticker, status, needCheckMaxCount);
                } else {
                    ServiceRegistry.getInstance().getService(PortfolioService.class)
                            .removePortfolioTicker(portfolioId, ticker.tickerId);
                }
            }
        }
    }

    /**
     * Returns true only when the portfolio has a position for this ticker and its shares string
     * converts to a non-zero number. Example: "0" gives false, "10" gives true, and null shares
     * give false.
     */
    private static boolean isTickerHeld(int portfolioId, String tickerId) {
        if (CollectionUtils.isEmpty(tickerId)) {
            return false;
        }
        PortfolioTicker position = ServiceRegistry.getInstance().getService(PortfolioService.class)
                .getPortfolioTicker(portfolioId, tickerId);
        if (position == null) {
            return false;
        }
        return position.getShares() != null && NumberUtils.toDouble(position.getShares()) != 0;
    }

    /**
     * add single asset to specific portfolio
     */
    private static void addPosition(int portfolioId, Context context, TickerKey ticker, int status,
                                    boolean needCheckMaxCount) {
        // The position comes from the ticker. Its list status is the status number as text (0
        // becomes "0"), and its portfolio id is set to the target portfolio before it is saved.
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        PortfolioTicker position = ticker.getPosition();
        position.setListStatus(status + "");
        position.setPortfolioId(portfolioId);
        portfolioService.savePortfolioTicker(position, true);
    }

    /**
     * A shared, process-wide list. An entry stays registered until removeListener is called with
     * an equal object.
     */
    public static final ArrayList<PortfolioAddedListener> listeners = new ArrayList<>();

    public static void addListener(PortfolioAddedListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(PortfolioAddedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Receives the id of the ticker whose portfolio membership was just changed through the
     * selector.
     */
    public interface PortfolioAddedListener {
        void onPortfolioAdded(String tickerId);
    }
}
