/*
 * Builds Intents that start the option order screens and fills them with the string-keyed extras
 * those screens read. PlaceOptionOrderActivityV2 takes new, leg-in, modify and close orders;
 * PlaceOptionOrderActivityV3 takes rolling orders; PlaceOptionDiscoverOrderActivity takes orders
 * begun from the discover flow. Every method is static and the class holds no state. Each method
 * turns the caller's orders, positions or legs into option legs, using OptionLegHelper or
 * RollingStrategyBuilder where they are not prebuilt, then puts the extras and starts the
 * activity. Where a request code is -1 the screen starts without asking for a result. The modify
 * and close methods catch and print any exception, so bad input there opens nothing.
 */
package com.talvidor.library.broker.talvidor.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.rolling.RollingStrategyBuilder;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.model.BrokerAccount;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.library.broker.talvidor.option.v2.PlaceOptionDiscoverOrderActivity;
import com.talvidor.library.broker.talvidor.option.v2.PlaceOptionOrderActivityV2;
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionLegInViewModel;
import com.talvidor.library.broker.talvidor.option.v3.PlaceOptionOrderActivityV3;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionOrderLauncher {

    /**
     * Opens the V2 order screen for a new strategy order from legs already built by the caller.
     * The quantity travels as a string, and the limit price goes through unchanged under
     * "buyPriceLmt".
     */
    public static void openSimpleOptionOrder(Context context, String tickerId, String tickerType,
                         AccountInfo accountInfo, String optionStrategy, int quantity,
                         String lmtPrice, String optionStrategyAction,
                         List<OptionLeg> legs,
                         boolean is_simple_mode, int requestCode) {
        // A null ticker id, or a leg list that CollectionUtils.isEmpty treats as empty, opens
        // nothing. The account, strategy and price arguments are not checked.
        if (tickerId == null || CollectionUtils.isEmpty(legs)) {
            return;
        }
        Intent intent = new Intent(context, PlaceOptionOrderActivityV2.class);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("ticker_info", tickerId);
        intent.putExtra("ticker_type", tickerType);
        intent.putExtra("strategy_name", optionStrategy);
        intent.putExtra("optionAction", optionStrategyAction);
        intent.putExtra("option_is_simple_mode", is_simple_mode);
        intent.putExtra("buyPriceLmt", lmtPrice);
        intent.putExtra("option_quantity", String.valueOf(quantity));
        // The legs are copied into a new ArrayList, a concrete list type that Intent extras accept
        // where a plain List is not. Later changes to the caller's list do not reach the copy.
        intent.putExtra("option_leg_info_list", new ArrayList<>(legs));
        // -1 means no result is wanted, and the screen starts from the given Context. Any other
        // code starts it for a result on the Activity that ContextUtils.getActivity finds for the
        // Context.
        if (requestCode != -1) {
            ContextUtils.getActivity(context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * Opens the V2 screen for a leg-in order. The legs being opened go in "option_leg_info_list".
     * The existing legs, the leg-in strategy and the held stock and option positions (as JSON
     * strings) travel in the leg-in extras.
     */
    public static void openLegInOptionOrder(Context context, String tickerId, String tickerType, AccountInfo activeAccount,
                         String strategy, String legInStrategy, List<OptionLeg> legInOptionLegList, List<OptionLeg> legOutOptionLegList,
                         String legInStockPositionJson, String legInOptionPositionJson,
                         boolean isSimpleMode, int requestCode) {
        // Only the leg-out list is required. legInOptionLegList must still be non-null, because
        // copying it into an ArrayList below would throw on null.
        if (tickerId == null || CollectionUtils.isEmpty(legOutOptionLegList)) {
            return;
        }
        Intent intent = new Intent(context, PlaceOptionOrderActivityV2.class);
        intent.putExtra("account_info", activeAccount);
        intent.putExtra("ticker_info", tickerId);

        // When an option position JSON is given, it is parsed and the type of its first position's
        // ticker replaces the tickerType argument. That JSON must then hold at least one position,
        // or the call throws.
        if(!TextUtils.isEmpty(legInOptionPositionJson)){
            // take the ticker type from the leg-in option position
            OptionPositionDetail detail = TradeGson.fromJson(legInOptionPositionJson, OptionPositionDetail.class);
            intent.putExtra("ticker_type", String.valueOf(detail.positions.get(0).ticker.getType()));
        }else {
            intent.putExtra("ticker_type", tickerType);
        }
        intent.putExtra("strategy_name", strategy);
        intent.putExtra("option_is_simple_mode", isSimpleMode);

        intent.putExtra("option_leg_info_list", new ArrayList<>(legOutOptionLegList));

        // The quantity is not taken from the caller. OptionLegInViewModel.computeQuantity derives
        // it from the leg-out legs and the two leg-in position JSON strings.
        String optionQuantity = OptionLegInViewModel.Companion.computeQuantity(legOutOptionLegList, legInStockPositionJson, legInOptionPositionJson);
        intent.putExtra("option_quantity", optionQuantity);

        intent.putExtra("leg_in_position_option_leg_list", new ArrayList<>(legInOptionLegList));
        intent.putExtra("leg_in_strategy", legInStrategy);
        intent.putExtra("leg_in_stock_position", legInStockPositionJson);
        intent.putExtra("leg_in_option_position", legInOptionPositionJson);

        if (requestCode != -1) {
            ContextUtils.getActivity(context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the V2 screen in modify mode for a combo order. Only the first ComboOrder's legs,
     * ticker, combo id and ticker type are read, while the whole list goes on under
     * "intent_key_order".
     */
    public static void openComboModifyOrder(Context context, AccountInfo activeAccount, ArrayList<ComboOrder> comboOrderIntent, boolean isStopLossProfitForModify,int REQUEST_CODE_PLACE_ORDER) {
        // The guard needs a first combo with at least one order whose belongTickerId is set,
        // because that id becomes "ticker_info". Otherwise the method returns before any Intent is
        // built.
        if(comboOrderIntent==null||comboOrderIntent.isEmpty()||comboOrderIntent.get(0).orders==null
                ||comboOrderIntent.get(0).orders.isEmpty()||TextUtils.isEmpty(comboOrderIntent.get(0).orders.get(0).belongTickerId)){
            return;
        }
        // Any failure while building the legs or starting the screen ends the call with nothing
        // launched; the stack trace is printed.
        try {
            Intent intent = new Intent(context, PlaceOptionOrderActivityV2.class);
            intent.putExtra("account_info", activeAccount);
            intent.putExtra("ticker_info", comboOrderIntent.get(0).orders.get(0).belongTickerId);
            // The legs are rebuilt from the first combo's orders by
            // OptionLegHelper.buildOptionLegs rather than passed in.
            intent.putExtra("option_leg_info_list",  OptionLegHelper.buildOptionLegs(comboOrderIntent.get(0)));
            intent.putExtra("intent_key_order", comboOrderIntent);

            if (comboOrderIntent.get(0) != null) {
                intent.putExtra("combo_order_id", String.valueOf(comboOrderIntent.get(0).comboId));
            }
            if (comboOrderIntent.get(0).ticker != null) {
                intent.putExtra("ticker_type", String.valueOf(comboOrderIntent.get(0).ticker.getType()));
            }

            // Modify mode always uses the non-simple layout and marks the intent as a
            // modification. The stop loss/profit flag is passed through as given.
            intent.putExtra("option_is_simple_mode", false);
            intent.putExtra("intent_key_is_modify", true);
            intent.putExtra("option_is_stop_loss_profit", isStopLossProfitForModify);
            // This path always asks for a result, so the Context must resolve to an Activity
            // through ContextUtils.getActivity.
            ContextUtils.getActivity(context).startActivityForResult(intent, REQUEST_CODE_PLACE_ORDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a modify request by the order's rollingPositionId. A set id opens the V3 rolling
     * screen. Otherwise the V2 screen opens with the order's leg-in details and any given stock or
     * option position serialized to JSON.
     */
    public static void openOrderForModify(Context context, AccountInfo activeAccount, ComboOrder orderItemData, Position position, OptionPositionDetail optionPositionDetail,int REQUEST_CODE_PLACE_ORDER) {
        try {
             // A null order returns early, and a first order with no belongTickerId opens nothing.
             // The check reads orders.get(0), so an absent first order throws and is caught below.
             if (orderItemData == null || TextUtils.isEmpty(orderItemData.orders.get(0).belongTickerId)) return;

             if (!TextUtils.isEmpty(orderItemData.rollingPositionId)) {
                Intent intent = new Intent(context, PlaceOptionOrderActivityV3.class);
                // V3 receives only the broker id from the account, not the AccountInfo itself, so
                // activeAccount must be non-null on this branch.
                intent.putExtra("brokerId", activeAccount.brokerId);
                // Without a ticker on the order, this branch sends neither "ticker_info" nor
                // "ticker_type".
                if (orderItemData.ticker != null) {
                    intent.putExtra("ticker_info", orderItemData.ticker.getTickerId());
                    intent.putExtra("ticker_type", String.valueOf(orderItemData.ticker.getType()));
                }
                 intent.putExtra("strategy_name", orderItemData.legInStrategy);
                 intent.putExtra("rolling_position_id", orderItemData.rollingPositionId);

                 ArrayList<OptionLeg> legs = OptionLegHelper.buildOptionLegs(orderItemData);

                 // The rolling strategy is built from the legs as read from the order, and its leg
                 // list is copied into a new ArrayList. OptionStrategyManager.resolveStrategy
                 // names it from the leg-in strategy and those rolling legs, which become the main
                 // "option_leg_info_list".
                 ArrayList<OptionLeg> rollingLegs = new ArrayList<>(RollingStrategyBuilder.Companion.getInstance().buildRollingStrategy(legs).getOptionLegList());
                 intent.putExtra("rolling_strategy", OptionStrategyManager.resolveStrategy(orderItemData.legInStrategy, rollingLegs).getName());

                 // The order's own legs are inverted in place only now and sent as
                 // "rolling_option_legs". The strategy and its name are thus derived from the legs
                 // before inversion.
                 RollingStrategyBuilder.Companion.getInstance().invertLegs(legs);
                 intent.putExtra("option_leg_info_list", rollingLegs);
                 intent.putExtra("rolling_option_legs", legs);
                 // Quantity, limit and stop prices, time in force and order type are carried over
                 // from the order under the same keys the V2 branch uses, together with its
                 // orderId and comboId.
                 intent.putExtra("option_quantity", orderItemData.quantity);
                 intent.putExtra("buyPriceLmt", orderItemData.lmtPrice);
                 intent.putExtra("buyPriceStp", orderItemData.auxPrice);
                 intent.putExtra("timeInForce", orderItemData.timeInForce);
                 intent.putExtra("orderType", orderItemData.orderType);

                 intent.putExtra("orderId", orderItemData.orderId);
                 intent.putExtra("combo_order_id", orderItemData.comboId);
                 intent.putExtra("option_is_simple_mode", false);
                 intent.putExtra("intent_key_is_modify", true);
                 ContextUtils.getActivity(context).startActivityForResult(intent, REQUEST_CODE_PLACE_ORDER);
             } else {
                Intent intent = new Intent(context, PlaceOptionOrderActivityV2.class);
                intent.putExtra("account_info", activeAccount);
                intent.putExtra("ticker_info", orderItemData.orders.get(0).belongTickerId);
                intent.putExtra("option_leg_info_list",  OptionLegHelper.buildOptionLegs(orderItemData));
                intent.putExtra("strategy_name", orderItemData.optionStrategy);
                intent.putExtra("option_quantity", orderItemData.quantity);
                intent.putExtra("buyPriceLmt", orderItemData.lmtPrice);
                // The leg-out flag is true only when legInOrLegOut equals "LO", ignoring case. Any
                // other value, null included, gives false.
                intent.putExtra("is_leg_out",  "LO".equalsIgnoreCase(orderItemData.legInOrLegOut));
                intent.putExtra("leg_in_strategy", orderItemData.legInStrategy);

                if (orderItemData.ticker != null) {
                    intent.putExtra("ticker_type", String.valueOf(orderItemData.ticker.getType()));
                }
                // Positions are serialized with TradeGson into the same "leg_in_stock_position"
                // and "leg_in_option_position" JSON strings that openLegInOptionOrder takes from
                // its caller. An absent position leaves its extra unset.
                if (position != null) {
                    intent.putExtra("leg_in_stock_position", TradeGson.toJson(position));
                }
                if (optionPositionDetail != null) {
                    intent.putExtra("leg_in_option_position", TradeGson.toJson(optionPositionDetail));
                }

                intent.putExtra("buyPriceStp", orderItemData.auxPrice);
                intent.putExtra("timeInForce", orderItemData.timeInForce);
                intent.putExtra("orderType", orderItemData.orderType);

                intent.putExtra("orderId", orderItemData.orderId);
                intent.putExtra("combo_order_id", orderItemData.comboId);
                intent.putExtra("option_is_simple_mode", false);
                intent.putExtra("intent_key_is_modify", true);

                // Both branches start for a result with the given request code, so the Context
                // must resolve to an Activity.
                ContextUtils.getActivity(context).startActivityForResult(intent, REQUEST_CODE_PLACE_ORDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same routing as the ComboOrder openOrderForModify, but built from a chart's ComboOrder. It starts the screen
     * without asking for a result.
     */
    public static void openOrderForModify(Context context, AccountInfo activeAccount, com.talvidor.commonmodule.trade.model.ComboOrder orderItemData) {
        try {
            // This variant reads the ticker id from the first order's ticker instead of a
            // belongTickerId field. A null order returns; a missing order or ticker throws inside
            // the try, and nothing opens.
            if (orderItemData == null || TextUtils.isEmpty(orderItemData.orders.get(0).ticker.getTickerId())) return;

            if (!TextUtils.isEmpty(orderItemData.rollingPositionId)) {
                Intent intent = new Intent(context, PlaceOptionOrderActivityV3.class);
                intent.putExtra("brokerId", activeAccount.brokerId);
                intent.putExtra("ticker_info", orderItemData.orders.get(0).ticker.getBelongTickerId());
                intent.putExtra("ticker_type", String.valueOf(orderItemData.orders.get(0).ticker.getType()));

                intent.putExtra("strategy_name", orderItemData.legInStrategy);
                intent.putExtra("rolling_position_id", orderItemData.rollingPositionId);

                // The legs are built by OptionLegHelper.toLegsFromOrder, which takes this
                // ComboOrder type.
                ArrayList<OptionLeg> legs = OptionLegHelper.toLegsFromOrder(orderItemData);

                ArrayList<OptionLeg> rollingLegs = new ArrayList<>(RollingStrategyBuilder.Companion.getInstance().buildRollingStrategy(legs).getOptionLegList());
                intent.putExtra("rolling_strategy", OptionStrategyManager.resolveStrategy(orderItemData.legInStrategy, rollingLegs).getName());

                // Same order as in the ComboOrder openOrderForModify: build and name the rolling strategy from the
                // uninverted legs first, then invert legs in place for "rolling_option_legs".
                RollingStrategyBuilder.Companion.getInstance().invertLegs(legs);
                intent.putExtra("option_leg_info_list", rollingLegs);
                intent.putExtra("rolling_option_legs", legs);
                intent.putExtra("option_quantity", orderItemData.quantity);
                intent.putExtra("buyPriceLmt", orderItemData.lmtPrice);
                intent.putExtra("buyPriceStp", orderItemData.auxPrice);
                intent.putExtra("timeInForce", orderItemData.timeInForce);
                intent.putExtra("orderType", orderItemData.orderType);

                intent.putExtra("orderId", orderItemData.orderId);
                intent.putExtra("combo_order_id", orderItemData.comboId);
                intent.putExtra("option_is_simple_mode", false);
                intent.putExtra("intent_key_is_modify", true);
                context.startActivity(intent);
            } else {
                // Unlike the V2 branch of the other modify method, no leg-in strategy, leg-out
                // flag or position JSON is sent here.
                Intent intent = new Intent(context, PlaceOptionOrderActivityV2.class);
                intent.putExtra("account_info", activeAccount);
                intent.putExtra("ticker_info", orderItemData.orders.get(0).ticker.getTickerId());
                intent.putExtra("ticker_type", String.valueOf(orderItemData.orders.get(0).ticker.getType()));
                intent.putExtra("option_leg_info_list",  OptionLegHelper.toLegsFromOrder(orderItemData));
                intent.putExtra("strategy_name", orderItemData.optionStrategy);
                intent.putExtra("option_quantity", orderItemData.quantity);
                intent.putExtra("buyPriceLmt", orderItemData.lmtPrice);

                intent.putExtra("buyPriceStp", orderItemData.auxPrice);
                intent.putExtra("timeInForce", orderItemData.timeInForce);
                intent.putExtra("orderType", orderItemData.orderType);

                intent.putExtra("orderId", orderItemData.orderId);
                intent.putExtra("combo_order_id", orderItemData.comboId);
                intent.putExtra("option_is_simple_mode", false);
                intent.putExtra("intent_key_is_modify", true);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the V2 screen for an order on an existing option position. With isClosePosition, the
     * action is forced against the position's sign and close-only extras are added. Otherwise the
     * caller's optionAction is kept.
     */
    public static void openClosePositionOrder(Activity activity, AccountInfo activeAccount,
                            OptionPositionDetail detail,
                            String optionAction, boolean isClosePosition, boolean isLegOut,
                            boolean isSimpleMode, boolean isStopLossProfit,OptionPositionDetail closePositionDetail) {
        try {

            if (detail == null || TextUtils.isEmpty(detail.positions.get(0).belongTickerId)) return;


            // A multi-leg position uses the combo-level quantity, and a single leg uses its own.
            // For example, a two-leg detail with quantity "3" sends "3" whatever the legs' own
            // quantities are.
            String optionQuantity = detail.positions.size() > 1 ? detail.quantity : detail.positions.get(0).quantity;

            // closing a position trades against its current direction
            if (isClosePosition) {
                // A positive quantity is answered with SELL. A zero or negative quantity gets BUY.
                optionAction = NumberUtils.parseDecimal(optionQuantity).signum() > 0 ? "SELL" : "BUY";
            }

            boolean isPositive = NumberUtils.parseDecimal(optionQuantity).signum() > 0;
            // isBuy is true when the BUY test and the sign disagree. Closing "2" forces SELL, so
            // false XOR true = true. Closing "-1" forces BUY, so true XOR false = true. A BUY on
            // "2" without closing gives true XOR true = false. The flag goes into the leg building
            // below.
            boolean isBuy = "BUY".equalsIgnoreCase(optionAction) ^ isPositive;

            Intent intent = new Intent(activity, PlaceOptionOrderActivityV2.class);
            intent.putExtra("account_info", activeAccount);
            intent.putExtra("combo_order_id", detail.comboId);

            intent.putExtra("ticker_info", detail.positions.get(0).belongTickerId);
            if (detail.positions.get(0).ticker != null) {
                intent.putExtra("ticker_type", String.valueOf(detail.positions.get(0).ticker.getType()));
            }
            // The leg quantities come from the quantity string chosen above, not from each
            // position read on its own.
            intent.putExtra("option_leg_info_list", OptionLegHelper.toLegsFromPositionsWithQuantity(detail, optionQuantity, isBuy));
            intent.putExtra("optionAction", optionAction);

            intent.putExtra("option_is_simple_mode", isSimpleMode);
            intent.putExtra("option_is_stop_loss_profit", isStopLossProfit);

            // Close-only extras: the quantity is fixed to the position's, the max profit/loss
            // display is turned off, and the position to close is attached.
            if (isClosePosition) {
                intent.putExtra("option_quantity", optionQuantity);
                intent.putExtra("is_leg_out", isLegOut);
                intent.putExtra("option_show_max_profit_loss", false);
                // closePositionDetail replaces detail only when it is non-null and this is not a
                // stop loss/profit order. In every other case detail itself is sent.
                if(isStopLossProfit||closePositionDetail==null)
                   intent.putExtra("close_option_position", detail);
                else
                    intent.putExtra("close_option_position",closePositionDetail);
            }
            intent.putExtra("strategy_name", detail.optionStrategy);
            intent.putExtra("intent_key_is_close_position",isClosePosition);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes a whole position group. The action always runs against the quantity's sign, and the
     * group is converted into an OptionPositionDetail for "close_option_position". No guard comes
     * before the reads, so an empty group throws inside the try and nothing opens.
     */
    public static void openClosePositionsComboOrder(Context context, AccountInfo activeAccount, PositionGroup optionItemData , boolean isSimpleMode) {
        try {
            // A multi-leg group uses the group quantity, and a single leg uses its position field.
            // For example, one leg with position "-2" yields quantity "-2" and action BUY.
            String optionQuantity = optionItemData.positions.size() > 1 ? optionItemData.quantity : optionItemData.positions.get(0).position;

            String optionAction = NumberUtils.parseDecimal(optionQuantity).signum() > 0 ? "SELL" : "BUY";

            Intent intent = new Intent(context, PlaceOptionOrderActivityV2.class);
            intent.putExtra("account_info", activeAccount);
            intent.putExtra("combo_order_id", optionItemData.comboId);
            intent.putExtra("ticker_info", optionItemData.positions.get(0).ticker.getTickerId());
            if (optionItemData.positions.get(0).ticker != null) {
                intent.putExtra("ticker_type", String.valueOf(optionItemData.positions.get(0).ticker.getType()));
            }
            intent.putExtra("option_leg_info_list",  OptionLegHelper.toLegsFromPositionItems(optionItemData.positions,optionQuantity));
            intent.putExtra("optionAction", optionAction);
            intent.putExtra("option_is_simple_mode", isSimpleMode);

            intent.putExtra("option_quantity", optionQuantity);
            intent.putExtra("option_show_max_profit_loss", false);
            intent.putExtra("strategy_name", optionItemData.optionStrategy);
            intent.putExtra("intent_key_is_close_position",true);

            // updateFrom fills a fresh OptionPositionDetail from the group, so the screen gets the
            // same extra type that openClosePositionOrder sends.
            OptionPositionDetail optionPositionDetail=new OptionPositionDetail();
            optionPositionDetail.updateFrom(optionItemData);
            intent.putExtra("close_option_position", optionPositionDetail);

            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes one leg of a position. Only that leg is ordered, but the whole detail goes in
     * "close_option_position", "is_leg_out" is always true, and no strategy name is sent.
     */
    public static void openCloseSingleLegOrder(Context context, AccountInfo activeAccount, OptionPositionDetail detail , OptionPosition item) {
        try {

            // The leg's own quantity sets both size and direction. For example, "5" gives SELL,
            // while "-5" or "0" gives BUY.
            String optionQuantity = item.quantity;

            String optionAction = NumberUtils.parseDecimal(optionQuantity).signum() > 0 ? "SELL" : "BUY";

            Intent intent = new Intent(context, PlaceOptionOrderActivityV2.class);
            intent.putExtra("account_info", activeAccount);
            intent.putExtra("ticker_info", item.belongTickerId);
            if (item.ticker != null) {
                intent.putExtra("ticker_type", String.valueOf(item.ticker.getType()));
            }
            intent.putExtra("option_leg_info_list",  OptionLegHelper.toLegsFromSinglePosition(item, optionQuantity, true));
            intent.putExtra("optionAction", optionAction);

            intent.putExtra("option_quantity", optionQuantity);
            intent.putExtra("option_show_max_profit_loss", false);
            intent.putExtra("intent_key_is_close_position",true);
            intent.putExtra("is_leg_out",true);
            intent.putExtra("close_option_position", detail);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the discover order screen from prebuilt legs. It takes a BrokerAccount rather than an
     * AccountInfo, adds the last trade price, and keeps both the strategy name id and its title.
     */
    public static void openDiscoverOrder(
            Context context,
            String tickerId,
            String tickerType,
            String lastTradePrice,
            BrokerAccount accountInfo,
            String strategyNameId,
            String originStrategyName,
            String currentStrategy,
            String optionTickerType,
            ArrayList<OptionLeg> optionLegList,
            int requestCode
    ) {
        if (tickerId == null || CollectionUtils.isEmpty(optionLegList)) {
            return;
        }
        Intent intent = new Intent(context, PlaceOptionDiscoverOrderActivity.class);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("ticker_info", tickerId);
        intent.putExtra("ticker_type", tickerType);
        intent.putExtra("ticker_price", lastTradePrice);
        intent.putExtra("origin_strategy_name", strategyNameId);
        intent.putExtra("origin_strategy_name_title", originStrategyName);
        intent.putExtra("strategy_name", currentStrategy);
        // The screen's "optionAction" extra is filled from the optionTickerType argument.
        intent.putExtra("optionAction", optionTickerType);
        intent.putExtra("option_is_simple_mode", false);
        // The caller's ArrayList is put as it is, not copied into a new list as the V2 launchers
        // above do.
        intent.putExtra("option_leg_info_list", optionLegList);
        if (requestCode != -1) {
            ContextUtils.getActivity(context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Discover variant for a covered-stock leg-in. The leg-in strategy is fixed to "CoveredStock",
     * and the quantity is derived from the new legs and the stock position JSON.
     */
    public static void openDiscoverCoveredStockOrder(
            Context context,
            String tickerId,
            String tickerType,
            String lastTradePrice,
            BrokerAccount accountInfo,
            String strategyNameId,
            String originStrategyName,
            String currentStrategy,
            ArrayList<OptionLeg> legInOptionClList,
            ArrayList<OptionLeg> optionLegList,
            String legInStockPositionJson,
            int requestCode) {
        if (tickerId == null || CollectionUtils.isEmpty(optionLegList)) {
            return;
        }
        Intent intent = new Intent(context, PlaceOptionDiscoverOrderActivity.class);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("ticker_info", tickerId);
        intent.putExtra("ticker_type", tickerType);
        intent.putExtra("ticker_price", lastTradePrice);
        intent.putExtra("origin_strategy_name", strategyNameId);
        intent.putExtra("origin_strategy_name_title", originStrategyName);
        intent.putExtra("strategy_name", currentStrategy);

        intent.putExtra("leg_in_strategy", "CoveredStock");
        intent.putExtra("option_leg_info_list", optionLegList);
        // null stands for the option position JSON, since this path carries only a stock position.
        String optionQuantity = OptionLegInViewModel.Companion.computeQuantity(optionLegList, legInStockPositionJson, null);
        intent.putExtra("option_quantity", optionQuantity);
        // legInOptionClList is sent uncopied as the leg-in option legs. The ticker type is taken
        // straight from the argument, without the override that openLegInOptionOrder applies.
        intent.putExtra("leg_in_position_option_leg_list", legInOptionClList);
        intent.putExtra("leg_in_stock_position", legInStockPositionJson);

        if (requestCode != -1) {
            ContextUtils.getActivity(context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the V3 rolling screen straight from prebuilt legs. optionLegList becomes the main
     * legs, and rollingOptionLegList, after inversion, becomes the rolling legs.
     */
    public static void openRollingOrder(Context context, String tickerId, String staticTickerType,
                         String tickerType, int brokerId, String strategyName,
                         String rollingPositionId, String rollingStrategy,
                         ArrayList<OptionLeg> rollingOptionLegList, ArrayList<OptionLeg> optionLegList, int requestCode) {
        // The ticker id must be present and both leg lists non-empty, or nothing opens.
        if (tickerId == null || CollectionUtils.isEmpty(rollingOptionLegList) || CollectionUtils.isEmpty(optionLegList)) {
            return;
        }
        Intent intent = new Intent(context, PlaceOptionOrderActivityV3.class);
        intent.putExtra("brokerId", brokerId);
        intent.putExtra("ticker_info", tickerId);
        // A non-empty tickerType wins; otherwise staticTickerType is sent. Either way
        // "ticker_type" is always put, even if its value is null.
        if (!TextUtils.isEmpty(tickerType)) {
            intent.putExtra("ticker_type", tickerType);
        } else {
            intent.putExtra("ticker_type", staticTickerType);
        }
        intent.putExtra("strategy_name", strategyName);
        intent.putExtra("rolling_position_id", rollingPositionId);
        intent.putExtra("rolling_strategy", rollingStrategy);
        intent.putExtra("option_leg_info_list", optionLegList);
        // invertLegs changes the caller's rollingOptionLegList in place, so the caller holds the
        // inverted legs once this method returns.
        RollingStrategyBuilder.Companion.getInstance().invertLegs(rollingOptionLegList);
        intent.putExtra("rolling_option_legs", rollingOptionLegList);
        if (requestCode != -1) {
            ContextUtils.getActivity(context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
