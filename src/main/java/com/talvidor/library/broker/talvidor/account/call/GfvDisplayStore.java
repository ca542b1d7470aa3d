/*
 * Remembers which margin calls have been confirmed, as keys made of account, type and trade date.
 * The keys are kept as a JSON array in CacheManager under "gfv_display_". The single instance
 * loads the list once, markDisplayed appends a key and rewrites the cache, and removeDisplayed
 * strips already-seen and null calls from a caller's list in place.
 */
package com.talvidor.library.broker.talvidor.account.call;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * GFV 仓位保证金不足 的展示存储缓存
 */
public class GfvDisplayStore {

    private List<String> displayKeys = new ArrayList<>();

    private GfvDisplayStore(){
        try{
            // Cache content that cannot be parsed is removed, and a missing value gives null; both
            // cases end with an empty list.
            displayKeys = JSON.parseArray(CacheManager.getInstance().get("gfv_display_"),String.class);
        }catch (Exception e){
            CacheManager.getInstance().remove("gfv_display_");
        }
        if(null == displayKeys){
            displayKeys = new ArrayList<>();
        }
    }

    private  static  GfvDisplayStore instance;
    /**
     * Creates the instance lazily under the class lock, so the cache is read only on the first
     * call.
     */
    public synchronized static GfvDisplayStore getInstance(){
        if(instance == null){
            instance = new GfvDisplayStore();
        }
        return  instance;
    }

    /**
     * 标记展示过后的
     */
    public void markDisplayed(WbAssetsMarginCall marginCall,long accountId){
        // Keys are not checked for duplicates, so marking the same call twice stores its key
        // twice.
        displayKeys.add(buildKey(marginCall,accountId));
        CacheManager.getInstance().put("gfv_display_",JSON.toJSONString(displayKeys));
    }

    private String buildKey(WbAssetsMarginCall marginCall,long accountId){
        // For accountId 12, the key is "12_", then the type, an underscore and the trade date.
        return accountId+"_"+marginCall.getType()+"_"+marginCall.getTradeDate();
    }

    public void removeDisplayed(List<WbAssetsMarginCall> origin,long accountId){
       if(null == origin){
           return;
       }
       Iterator<WbAssetsMarginCall> iterator = origin.iterator();
       while(iterator.hasNext()) {
           WbAssetsMarginCall marginCall = iterator.next();
           // Removes items from the caller's own list through the iterator. That list must allow
           // removal, and null entries are dropped as well.
           if (null == marginCall || displayKeys.contains(buildKey(marginCall, accountId))) {
               iterator.remove();
           }
       }
    }

}
