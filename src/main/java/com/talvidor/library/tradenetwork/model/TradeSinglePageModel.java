/*
 * Fixes the envelope type to Object and parses error-body data as plain Object instead of looking
 * up a third type argument.
 */
package com.talvidor.library.tradenetwork.model;

import com.google.gson.reflect.TypeToken;

import retrofit2.Callback;

import java.lang.reflect.Type;

/**
 * 支持单页的网络数据请求对象
 * 实现自 TradeSinglePageModelV2
 */
@Deprecated
public abstract class  TradeSinglePageModel<S, D> extends TradeSinglePageModelV2<S, D, Object> implements Callback<D> {
    @Override
    protected Type getDataType() {
        return new TypeToken<Object>(){}.getType();
    }
}
