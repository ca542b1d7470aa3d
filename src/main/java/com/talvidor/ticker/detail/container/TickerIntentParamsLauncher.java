/*
 * Moves 23 string-valued ticker launch fields between a TickerLaunchParams object and either
 * Intent extras or a Bundle. getIntentFrom and getArguments store only the non-null arguments, and
 * the two bind overloads read the same keys back, calling one setter per key. Writers and readers
 * must agree on the key strings, which appear as literals in every method as well as in the public
 * constants. Each bind overwrites only the fields whose key holds a non-null string, so incoming
 * values are layered over whatever params already holds.
 */
package com.talvidor.ticker.detail.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stateless holder of static helpers; it has no fields besides constants, so its methods can be
 * called in any order.
 */
public final class TickerIntentParamsLauncher {
    /**
     * Public copies of the extra keys for callers that read or write extras directly. The methods
     * below spell each key as a literal, so changing a value here alone does not change what they
     * read or write.
     */
    public static final String BELONG_TICKER_ID_INTENT_KEY = "key_ticker_belong_tickerid";
    public static final String BROKER_ID_INTENT_KEY = "key_ticker_broker_id";
    public static final String DATA_LEVEL_STR_INTENT_KEY = "key_ticker_data_level";
    public static final String DIS_EXCHANGE_CODE_INTENT_KEY = "key_ticker_dis_exchange_code";
    public static final String DIS_SYMBOL_INTENT_KEY = "key_ticker_dis_symbol";
    public static final String EXCHANGE_CODE_INTENT_KEY = "key_ticker_exchange_code";
    public static final String EXCHANGE_I_D_INTENT_KEY = "key_ticker_exchange_id";
    public static final String EXCHANGE_TRADE_INTENT_KEY = "key_ticker_exchange_trade";
    public static final String EXT_TYPE_STR_INTENT_KEY = "key_ticker_ext_type";
    public static final String JUMP_FLAG_INTENT_KEY = "key_ticker_jump_flag";
    public static final String LIST_STATUS_INTENT_KEY = "key_ticker_liststatus";
    public static final String NAME_INTENT_KEY = "key_ticker_name";
    public static final String PAGER_ID_INTENT_KEY = "key_ticker_paperid";
    public static final String PORTFOLIO_I_D_INTENT_KEY = "key_portfolio_id";
    public static final String REGION_ID_INTENT_KEY = "key_ticker_region_id";
    public static final String REGION_TYPE_ID_INTENT_KEY = "key_region_type_id";
    public static final String SEC_TYPE_INTENT_KEY = "key_ticker_sec_type";
    public static final String SORT_ORDER_INTENT_KEY = "key_sort_order";
    public static final String SOURCE_INTENT_KEY = "key_ticker_source";
    public static final String SYMBOL_INTENT_KEY = "key_ticker_symbol";
    public static final String TEMPLATE_INTENT_KEY = "key_ticker_template";
    public static final String TICKER_I_D_INTENT_KEY = "key_ticker_id";
    public static final String TYPE_INTENT_KEY = "key_ticker_type";

    /**
     * Reads extras from an Intent onto params in a fixed order, with one independent check per
     * key. A missing key or a null value skips that setter, so fields the Intent does not carry
     * keep their prior value in params.
     */
    public static void bind(TickerLaunchParams params, Intent intent) {
        // A null intent or null params makes the call a no-op rather than throwing.
        if(intent != null) {
            if(params != null) {
                // hasExtra is true even for a key stored with a null value, and getStringExtra
                // returns null when the stored value is not a String. The second check keeps both
                // cases from clearing a field that is already set.
                if(intent.hasExtra("key_ticker_paperid")) {
                    if(intent.getStringExtra("key_ticker_paperid") != null) {
                        // The paperid key is bound through setSourceId, not through a setter named
                        // after the key; getIntentFrom stores its pagerId argument under this same
                        // key.
                        params.setSourceId(intent.getStringExtra("key_ticker_paperid"));
                    }
                }

                if(intent.hasExtra("key_ticker_broker_id")) {
                    if(intent.getStringExtra("key_ticker_broker_id") != null) {
                        // key_ticker_broker_id goes to setSortOrder, while key_sort_order goes to
                        // setDisplayRank further down, so the two keys fill different fields.
                        params.setSortOrder(intent.getStringExtra("key_ticker_broker_id"));
                    }
                }

                if(intent.hasExtra("key_ticker_id")) {
                    if(intent.getStringExtra("key_ticker_id") != null) {
                        // key_ticker_id fills setTickerId. This key differs from the fragment
                        // launcher's tickerIdIntentKey, so a ticker id passed to one class is not
                        // read by the other.
                        params.setTickerId(intent.getStringExtra("key_ticker_id"));
                    }
                }

                if(intent.hasExtra("key_ticker_type")) {
                    if(intent.getStringExtra("key_ticker_type") != null) {
                        params.setTickerType(intent.getStringExtra("key_ticker_type"));
                    }
                }

                if(intent.hasExtra("key_ticker_sec_type")) {
                    if(intent.getStringExtra("key_ticker_sec_type") != null) {
                        // key_ticker_sec_type is read as a string and passed to setSecTypeString;
                        // the builders take it as the secType argument.
                        params.setSecTypeString(intent.getStringExtra("key_ticker_sec_type"));
                    }
                }

                if(intent.hasExtra("key_ticker_exchange_code")) {
                    if(intent.getStringExtra("key_ticker_exchange_code") != null) {
                        params.setExchangeCode(intent.getStringExtra("key_ticker_exchange_code"));
                    }
                }

                if(intent.hasExtra("key_ticker_dis_symbol")) {
                    if(intent.getStringExtra("key_ticker_dis_symbol") != null) {
                        params.setDisSymbol(intent.getStringExtra("key_ticker_dis_symbol"));
                    }
                }

                if(intent.hasExtra("key_ticker_dis_exchange_code")) {
                    if(intent.getStringExtra("key_ticker_dis_exchange_code") != null) {
                        params.setDisExchangeCode(intent.getStringExtra("key_ticker_dis_exchange_code"));
                    }
                }

                if(intent.hasExtra("key_ticker_exchange_id")) {
                    if(intent.getStringExtra("key_ticker_exchange_id") != null) {
                        params.setExchangeId(intent.getStringExtra("key_ticker_exchange_id"));
                    }
                }

                if(intent.hasExtra("key_ticker_exchange_trade")) {
                    if(intent.getStringExtra("key_ticker_exchange_trade") != null) {
                        params.setExchangeTrade(intent.getStringExtra("key_ticker_exchange_trade"));
                    }
                }

                if(intent.hasExtra("key_ticker_name")) {
                    if(intent.getStringExtra("key_ticker_name") != null) {
                        params.setName(intent.getStringExtra("key_ticker_name"));
                    }
                }

                if(intent.hasExtra("key_ticker_region_id")) {
                    if(intent.getStringExtra("key_ticker_region_id") != null) {
                        params.setRegionId(intent.getStringExtra("key_ticker_region_id"));
                    }
                }

                if(intent.hasExtra("key_ticker_symbol")) {
                    if(intent.getStringExtra("key_ticker_symbol") != null) {
                        params.setSymbol(intent.getStringExtra("key_ticker_symbol"));
                    }
                }

                if(intent.hasExtra("key_ticker_ext_type")) {
                    if(intent.getStringExtra("key_ticker_ext_type") != null) {
                        params.setExtType(intent.getStringExtra("key_ticker_ext_type"));
                    }
                }

                if(intent.hasExtra("key_ticker_data_level")) {
                    if(intent.getStringExtra("key_ticker_data_level") != null) {
                        params.setDataLevel(intent.getStringExtra("key_ticker_data_level"));
                    }
                }

                if(intent.hasExtra("key_ticker_template")) {
                    if(intent.getStringExtra("key_ticker_template") != null) {
                        params.setTemplate(intent.getStringExtra("key_ticker_template"));
                    }
                }

                if(intent.hasExtra("key_ticker_source")) {
                    if(intent.getStringExtra("key_ticker_source") != null) {
                        params.setSource(intent.getStringExtra("key_ticker_source"));
                    }
                }

                if(intent.hasExtra("key_ticker_belong_tickerid")) {
                    if(intent.getStringExtra("key_ticker_belong_tickerid") != null) {
                        // key_ticker_belong_tickerid feeds setBelongTickerId, a field separate
                        // from the ticker id read from key_ticker_id above.
                        params.setBelongTickerId(intent.getStringExtra("key_ticker_belong_tickerid"));
                    }
                }

                if(intent.hasExtra("key_portfolio_id")) {
                    if(intent.getStringExtra("key_portfolio_id") != null) {
                        // key_portfolio_id lands in setExtra; getIntentFrom and getArguments fill
                        // it from their portfolioId parameter.
                        params.setExtra(intent.getStringExtra("key_portfolio_id"));
                    }
                }

                if(intent.hasExtra("key_region_type_id")) {
                    if(intent.getStringExtra("key_region_type_id") != null) {
                        // key_region_type_id feeds setDisplayTypeCode, taken from the builders'
                        // regionTypeId parameter.
                        params.setDisplayTypeCode(intent.getStringExtra("key_region_type_id"));
                    }
                }

                if(intent.hasExtra("key_sort_order")) {
                    if(intent.getStringExtra("key_sort_order") != null) {
                        // key_sort_order, from the builders' sortOrder argument, goes to
                        // setDisplayRank.
                        params.setDisplayRank(intent.getStringExtra("key_sort_order"));
                    }
                }

                if(intent.hasExtra("key_ticker_jump_flag")) {
                    if(intent.getStringExtra("key_ticker_jump_flag") != null) {
                        // key_ticker_jump_flag is stored through setTradeStatus, taken from the
                        // builders' jumpFlag parameter.
                        params.setTradeStatus(intent.getStringExtra("key_ticker_jump_flag"));
                    }
                }

                // List status is the last key read. Every branch after it returns, so the method
                // ends here whether or not the key was present.
                if(intent.hasExtra("key_ticker_liststatus")) {
                    if(intent.getStringExtra("key_ticker_liststatus") != null) {
                        params.setListStatus(intent.getStringExtra("key_ticker_liststatus"));
                        return;
                    }

                    return;
                }

                return;
            }

            return;
        }

        return;
    }

    /**
     * Bundle counterpart of the Intent overload, reading the same 23 keys with the same
     * key-to-setter pairing. It serves arguments made by getArguments or any Bundle that uses
     * these keys.
     */
    public static void bind(TickerLaunchParams params, Bundle bundle) {
        // Checks params before bundle, the reverse of the Intent overload; if either is null the
        // call still does nothing.
        if(params != null) {
            if(bundle != null) {
                if(bundle.containsKey("key_ticker_paperid")) {
                    // Bundle.getString returns null both for a null value and for a value of
                    // another type, so only real strings reach the setters.
                    if(bundle.getString("key_ticker_paperid") != null) {
                        // As in the Intent overload, the paperid key is bound through setSourceId.
                        params.setSourceId(bundle.getString("key_ticker_paperid"));
                    }
                }

                if(bundle.containsKey("key_ticker_broker_id")) {
                    if(bundle.getString("key_ticker_broker_id") != null) {
                        // key_ticker_broker_id is bound through setSortOrder here too, matching
                        // the Intent overload so that both sources fill params the same way.
                        params.setSortOrder(bundle.getString("key_ticker_broker_id"));
                    }
                }

                if(bundle.containsKey("key_ticker_id")) {
                    if(bundle.getString("key_ticker_id") != null) {
                        params.setTickerId(bundle.getString("key_ticker_id"));
                    }
                }

                if(bundle.containsKey("key_ticker_type")) {
                    if(bundle.getString("key_ticker_type") != null) {
                        params.setTickerType(bundle.getString("key_ticker_type"));
                    }
                }

                if(bundle.containsKey("key_ticker_sec_type")) {
                    if(bundle.getString("key_ticker_sec_type") != null) {
                        params.setSecTypeString(bundle.getString("key_ticker_sec_type"));
                    }
                }

                if(bundle.containsKey("key_ticker_exchange_code")) {
                    if(bundle.getString("key_ticker_exchange_code") != null) {
                        params.setExchangeCode(bundle.getString("key_ticker_exchange_code"));
                    }
                }

                if(bundle.containsKey("key_ticker_dis_symbol")) {
                    if(bundle.getString("key_ticker_dis_symbol") != null) {
                        params.setDisSymbol(bundle.getString("key_ticker_dis_symbol"));
                    }
                }

                if(bundle.containsKey("key_ticker_dis_exchange_code")) {
                    if(bundle.getString("key_ticker_dis_exchange_code") != null) {
                        params.setDisExchangeCode(bundle.getString("key_ticker_dis_exchange_code"));
                    }
                }

                if(bundle.containsKey("key_ticker_exchange_id")) {
                    if(bundle.getString("key_ticker_exchange_id") != null) {
                        params.setExchangeId(bundle.getString("key_ticker_exchange_id"));
                    }
                }

                if(bundle.containsKey("key_ticker_exchange_trade")) {
                    if(bundle.getString("key_ticker_exchange_trade") != null) {
                        params.setExchangeTrade(bundle.getString("key_ticker_exchange_trade"));
                    }
                }

                if(bundle.containsKey("key_ticker_name")) {
                    if(bundle.getString("key_ticker_name") != null) {
                        params.setName(bundle.getString("key_ticker_name"));
                    }
                }

                if(bundle.containsKey("key_ticker_region_id")) {
                    if(bundle.getString("key_ticker_region_id") != null) {
                        params.setRegionId(bundle.getString("key_ticker_region_id"));
                    }
                }

                if(bundle.containsKey("key_ticker_symbol")) {
                    if(bundle.getString("key_ticker_symbol") != null) {
                        params.setSymbol(bundle.getString("key_ticker_symbol"));
                    }
                }

                if(bundle.containsKey("key_ticker_ext_type")) {
                    if(bundle.getString("key_ticker_ext_type") != null) {
                        params.setExtType(bundle.getString("key_ticker_ext_type"));
                    }
                }

                if(bundle.containsKey("key_ticker_data_level")) {
                    if(bundle.getString("key_ticker_data_level") != null) {
                        params.setDataLevel(bundle.getString("key_ticker_data_level"));
                    }
                }

                if(bundle.containsKey("key_ticker_template")) {
                    if(bundle.getString("key_ticker_template") != null) {
                        params.setTemplate(bundle.getString("key_ticker_template"));
                    }
                }

                if(bundle.containsKey("key_ticker_source")) {
                    if(bundle.getString("key_ticker_source") != null) {
                        params.setSource(bundle.getString("key_ticker_source"));
                    }
                }

                if(bundle.containsKey("key_ticker_belong_tickerid")) {
                    if(bundle.getString("key_ticker_belong_tickerid") != null) {
                        params.setBelongTickerId(bundle.getString("key_ticker_belong_tickerid"));
                    }
                }

                if(bundle.containsKey("key_portfolio_id")) {
                    if(bundle.getString("key_portfolio_id") != null) {
                        // The portfolio id, region type, sort order and jump flag keys follow the
                        // same pairing as in the Intent overload: setExtra, setDisplayTypeCode,
                        // setDisplayRank and setTradeStatus.
                        params.setExtra(bundle.getString("key_portfolio_id"));
                    }
                }

                if(bundle.containsKey("key_region_type_id")) {
                    if(bundle.getString("key_region_type_id") != null) {
                        params.setDisplayTypeCode(bundle.getString("key_region_type_id"));
                    }
                }

                if(bundle.containsKey("key_sort_order")) {
                    if(bundle.getString("key_sort_order") != null) {
                        params.setDisplayRank(bundle.getString("key_sort_order"));
                    }
                }

                if(bundle.containsKey("key_ticker_jump_flag")) {
                    if(bundle.getString("key_ticker_jump_flag") != null) {
                        params.setTradeStatus(bundle.getString("key_ticker_jump_flag"));
                    }
                }

                // Last key read; all paths after it return, matching the end of the Intent
                // overload.
                if(bundle.containsKey("key_ticker_liststatus")) {
                    if(bundle.getString("key_ticker_liststatus") != null) {
                        params.setListStatus(bundle.getString("key_ticker_liststatus"));
                        return;
                    }

                    return;
                }

                return;
            }

            return;
        }

        return;
    }

    /**
     * Builds an explicit Intent for targetClass that carries each non-null argument as a String
     * extra, in the key order the bind overloads read. Example: tickerId "100" and symbol "ABC"
     * with every other argument null gives an Intent with exactly key_ticker_id and
     * key_ticker_symbol. Binding it onto params then calls only setTickerId and setSymbol.
     */
    public static Intent getIntentFrom(Context context, Class targetClass, String pagerId, String brokerId, String tickerId, String tickerType, String secType, String exchangeCode, String disSymbol, String disExchangeCode, String exchangeId, String exchangeTrade, String name, String regionId, String symbol, String extType, String dataLevel, String template, String source, String belongTickerId, String portfolioId, String regionTypeId, String sortOrder, String jumpFlag, String listStatus) {
        // The context and targetClass pair makes the Intent name its component directly.
        Intent intent = new Intent(context, targetClass);
        // Null arguments are left out rather than stored as null extras. The receiving bind then
        // sees no key and keeps that params field as it was.
        if(pagerId != null) {
            intent.putExtra("key_ticker_paperid", pagerId);
        }

        if(brokerId != null) {
            intent.putExtra("key_ticker_broker_id", brokerId);
        }

        if(tickerId != null) {
            intent.putExtra("key_ticker_id", tickerId);
        }

        if(tickerType != null) {
            intent.putExtra("key_ticker_type", tickerType);
        }

        if(secType != null) {
            intent.putExtra("key_ticker_sec_type", secType);
        }

        if(exchangeCode != null) {
            intent.putExtra("key_ticker_exchange_code", exchangeCode);
        }

        if(disSymbol != null) {
            intent.putExtra("key_ticker_dis_symbol", disSymbol);
        }

        if(disExchangeCode != null) {
            intent.putExtra("key_ticker_dis_exchange_code", disExchangeCode);
        }

        if(exchangeId != null) {
            intent.putExtra("key_ticker_exchange_id", exchangeId);
        }

        if(exchangeTrade != null) {
            intent.putExtra("key_ticker_exchange_trade", exchangeTrade);
        }

        if(name != null) {
            intent.putExtra("key_ticker_name", name);
        }

        if(regionId != null) {
            intent.putExtra("key_ticker_region_id", regionId);
        }

        if(symbol != null) {
            intent.putExtra("key_ticker_symbol", symbol);
        }

        if(extType != null) {
            intent.putExtra("key_ticker_ext_type", extType);
        }

        if(dataLevel != null) {
            intent.putExtra("key_ticker_data_level", dataLevel);
        }

        if(template != null) {
            intent.putExtra("key_ticker_template", template);
        }

        if(source != null) {
            intent.putExtra("key_ticker_source", source);
        }

        if(belongTickerId != null) {
            intent.putExtra("key_ticker_belong_tickerid", belongTickerId);
        }

        if(portfolioId != null) {
            intent.putExtra("key_portfolio_id", portfolioId);
        }

        if(regionTypeId != null) {
            intent.putExtra("key_region_type_id", regionTypeId);
        }

        if(sortOrder != null) {
            intent.putExtra("key_sort_order", sortOrder);
        }

        if(jumpFlag != null) {
            intent.putExtra("key_ticker_jump_flag", jumpFlag);
        }

        if(listStatus != null) {
            intent.putExtra("key_ticker_liststatus", listStatus);
        }

        // The Intent is returned without being started; the caller still has to start or otherwise
        // use it.
        return intent;
    }

    /**
     * Takes the same 23 parameters and keys as getIntentFrom, without the context and target
     * class, and stores them as Bundle strings. The result can be handed to
     * bind(TickerLaunchParams, Bundle) or used as fragment arguments.
     */
    public static Bundle getArguments(String pagerId, String brokerId, String tickerId, String tickerType, String secType, String exchangeCode, String disSymbol, String disExchangeCode, String exchangeId, String exchangeTrade, String name, String regionId, String symbol, String extType, String dataLevel, String template, String source, String belongTickerId, String portfolioId, String regionTypeId, String sortOrder, String jumpFlag, String listStatus) {
        Bundle bundle = new Bundle();
        // As in getIntentFrom, null arguments add no key; with all 23 null the Bundle is empty and
        // binding it changes nothing.
        if(pagerId != null) {
            bundle.putString("key_ticker_paperid", pagerId);
        }

        if(brokerId != null) {
            bundle.putString("key_ticker_broker_id", brokerId);
        }

        if(tickerId != null) {
            bundle.putString("key_ticker_id", tickerId);
        }

        if(tickerType != null) {
            bundle.putString("key_ticker_type", tickerType);
        }

        if(secType != null) {
            bundle.putString("key_ticker_sec_type", secType);
        }

        if(exchangeCode != null) {
            bundle.putString("key_ticker_exchange_code", exchangeCode);
        }

        if(disSymbol != null) {
            bundle.putString("key_ticker_dis_symbol", disSymbol);
        }

        if(disExchangeCode != null) {
            bundle.putString("key_ticker_dis_exchange_code", disExchangeCode);
        }

        if(exchangeId != null) {
            bundle.putString("key_ticker_exchange_id", exchangeId);
        }

        if(exchangeTrade != null) {
            bundle.putString("key_ticker_exchange_trade", exchangeTrade);
        }

        if(name != null) {
            bundle.putString("key_ticker_name", name);
        }

        if(regionId != null) {
            bundle.putString("key_ticker_region_id", regionId);
        }

        if(symbol != null) {
            bundle.putString("key_ticker_symbol", symbol);
        }

        if(extType != null) {
            bundle.putString("key_ticker_ext_type", extType);
        }

        if(dataLevel != null) {
            bundle.putString("key_ticker_data_level", dataLevel);
        }

        if(template != null) {
            bundle.putString("key_ticker_template", template);
        }

        if(source != null) {
            bundle.putString("key_ticker_source", source);
        }

        if(belongTickerId != null) {
            bundle.putString("key_ticker_belong_tickerid", belongTickerId);
        }

        if(portfolioId != null) {
            bundle.putString("key_portfolio_id", portfolioId);
        }

        if(regionTypeId != null) {
            bundle.putString("key_region_type_id", regionTypeId);
        }

        if(sortOrder != null) {
            bundle.putString("key_sort_order", sortOrder);
        }

        if(jumpFlag != null) {
            bundle.putString("key_ticker_jump_flag", jumpFlag);
        }

        if(listStatus != null) {
            bundle.putString("key_ticker_liststatus", listStatus);
        }

        // Each call returns a new Bundle, so a caller can modify it without affecting one built
        // earlier.
        return bundle;
    }

}
