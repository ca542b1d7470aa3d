/*
 * Holds string constants shared by navigation code: intent extra keys, message types with their
 * string values, and a post-edit type. The ExtraKeys fields are public static but not final, so
 * any code can reassign them at runtime.
 */
package com.talvidor.commonmodule.navigation;

import com.talvidor.core.framework.bean.BaseBean;

public class ModuleConstants extends BaseBean {
    public static class ExtraKeys {
        /**
         * ticker 标识
         */
        public static String tickerIdKey = "ticker_id_key";
        public static String title = "title";
        public static String totalCount = "totalcount";
        public static String menuId = "menuId";
        public static String listJson = "list_json";
    }

    public static class MessageTypes {
        /**
         * getType returns each constant's string. Most types map to lowercase words, while ALL
         * through USER map to "10000" to "60000" in steps of 10000. Match on getType, not name(),
         * since the two differ, for example MAKET gives "market".
         */
        public enum MessageType {
            ALERT("alert"),
            COMMENT("comment"),
            PORTFOLIO("portfolio"),
            POSITION_OVERLAP("position_overlap"),
            COMMON("common"),
            SOCIAL("social"),
            LEARN("learn"),
            MAKET("market"),
            PORTFOLIO_INDEX("portfolio_index"),
            MULTI_SELECT("multi_select"),
            OPTION("option"),
            WARRANTS("warrants"),
            WEALTH("wealth"),

            TRADE_ASSISTANT("trade_assistant"),
            ALL("10000"),
            STOCKS("20000"),
            NEWS("30000"),
            COMMENTS("40000"),
            HELP("50000"),
            USER("60000");

            private final String mType;

            MessageType(String type) {
                mType = type;
            }

            public String getType() {
                return mType;
            }
        }
    }
    public static class PostEditTypes{
        /**
         * Has a single value, "post_edit".
         */
        public enum PostEditType{
            POST_EDIT("post_edit");

            private final String mType;

            PostEditType(String str){
                mType = str;
            }
            public String getType(){
                return mType;
            }
        }
    }
}
