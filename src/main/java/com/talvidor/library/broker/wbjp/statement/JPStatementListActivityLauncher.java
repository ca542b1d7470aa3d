/*
 * Moves an account and a statement filter type into and out of the Intent that opens the JP
 * statement list screen. getIntentFrom writes each of the two values that is non-null under a
 * fixed key, and startActivity launches that Intent. bind reads the values back on the receiving
 * activity and passes each one that is present and non-null to its setter. The key strings are the
 * same as in the fragment launcher.
 */
package com.talvidor.library.broker.wbjp.statement;

public final class JPStatementListActivityLauncher {

    public static final String TYPE_INTENT_KEY = "com.talvidor.library.broker.wbjp.statement.typeIntentKey";
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbjp.statement.accountInfoIntentKey";

    /**
     * 帮助接收数据
     *
     * @param target 需要处理的对象
     */
    public static void bind(JPStatementListActivity target) {
        // A null target is ignored. The activity's intent is then read without a null check.
        if (target == null) {
            return;
        }
        android.content.Intent intent = target.getIntent();
        // A missing or null extra leaves the target's current value in place instead of
        // overwriting it with null.
        if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY)) {
            if (intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) != null) {
                target.setAccountInfo((com.talvidor.library.tradenetwork.bean.AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
            }
        }
        if (intent.hasExtra(TYPE_INTENT_KEY)) {
            if (intent.getStringExtra(TYPE_INTENT_KEY) != null) {
                target.setFilterType(intent.getStringExtra(TYPE_INTENT_KEY));
            }
        }
    }

    /**
     * 辅助创建跳转Intent
     *
     * @param context       指定的环境
     * @param accountInfo travle属性accountInfo
     * @param filterType travle属性filterType
     * @return 创建的Intent
     */
    public static android.content.Intent getIntentFrom(android.content.Context context, com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, String filterType) {
        android.content.Intent intent = new android.content.Intent(context, JPStatementListActivity.class);
        // Null arguments are left out, so bind finds no key for them and skips the setter.
        if (accountInfo != null) {
            intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (filterType != null) {
            intent.putExtra(TYPE_INTENT_KEY, filterType);
        }
        return intent;
    }

    /**
     * @param context       指定的环境
     * @param accountInfo travle属性accountInfo
     * @param filterType travle属性filterType
     */
    public static void startActivity(android.content.Context context, com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, String filterType) {
        // With no context nothing is launched.
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, accountInfo, filterType));
    }
}
