/*
 * Creates tab fragments by reflection and attaches the arguments BaseTabFragment.onCreate reads:
 * the ticker key, loop id and tab type.
 */
package com.talvidor.ticker.detail.tab.base;

import android.os.Bundle;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.ticker.detail.tab.TabType;

/**
 * {@link BaseTabFragment}的工厂，创建fragment并设置参数
 */
public class TabFragmentFactory<T extends BaseTabFragment> {
    private Class<T> fragmentClass;

    /**
     * @param fragmentClass fragment的class对象
     * @see #createFragment(TickerKey, int, TabType)
     */
    public TabFragmentFactory(Class<T> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * 生成要展示的fragment
     *
     * @param tickerKey tickerKey
     * @param loopId    所处的loopId
     * @param tabType   TabType
     */
    public T createFragment(TickerKey tickerKey, int loopId, TabType tabType) throws IllegalAccessException, InstantiationException {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mTickerKey", tickerKey);
        // Stored as a serializable Integer; the getInt call in onCreate still reads it back as an
        // int.
        bundle.putSerializable("LOOP_ID", loopId);
        bundle.putSerializable("TAB_TYPE", tabType);
        // newInstance needs a public no-argument constructor; its failures reach the caller as the
        // declared exceptions.
        BaseTabFragment fragment = fragmentClass.newInstance();
        fragment.setArguments(bundle);
        return (T) fragment;
    }

}
