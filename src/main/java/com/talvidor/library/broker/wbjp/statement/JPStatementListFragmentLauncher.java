/*
 * Passes an account and a statement filter type to the JP statement list fragment through its
 * arguments Bundle. newInstance creates the fragment and gives it arguments from getBundleFrom,
 * which stores only non-null values. bind reads those values back later and calls each setter only
 * for a value that is present and non-null. The key strings are the same as in the activity
 * launcher.
 */
package com.talvidor.library.broker.wbjp.statement;

public final class JPStatementListFragmentLauncher {

    public static final String TYPE_INTENT_KEY = "com.talvidor.library.broker.wbjp.statement.typeIntentKey";
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbjp.statement.accountInfoIntentKey";

    /**
     * 帮助接收数据
     *
     * @param target 需要处理的对象
     */
    public static void bind(JPStatementListFragment target) {
        // target must be non-null. A fragment with no arguments is left unchanged.
        android.os.Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        // A missing or null entry keeps the fragment's current value instead of setting null.
        if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY)) {
            if (bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
                target.setAccountInfo((com.talvidor.library.tradenetwork.bean.AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
            }
        }
        if (bundle.containsKey(TYPE_INTENT_KEY)) {
            if (bundle.getString(TYPE_INTENT_KEY) != null) {
                target.setFilterType(bundle.getString(TYPE_INTENT_KEY));
            }
        }
    }

    /**
     * 辅助创建Fragment实例
     *
     * @param accountInfo travle属性accountInfo
     * @param filterType travle属性filterType
     * @return 创建的Fragment实例
     */
    public static JPStatementListFragment newInstance(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, String filterType) {
        JPStatementListFragment fragment = new JPStatementListFragment();
        // The arguments are attached before the fragment is returned, so bind can read them once
        // the fragment runs.
        fragment.setArguments(getBundleFrom(accountInfo, filterType));
        return fragment;
    }

    /**
     * 辅助创建启动参数
     *
     * @param accountInfo travle属性accountInfo
     * @param filterType travle属性filterType
     * @return 创建的Bundle
     */
    public static android.os.Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, String filterType) {
        android.os.Bundle bundle = new android.os.Bundle();
        // Null values are not stored, so the matching key is absent and bind skips that setter.
        if (accountInfo != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (filterType != null) {
            bundle.putString(TYPE_INTENT_KEY, filterType);
        }
        return bundle;
    }
}
