package com.talvidor.core.framework.service.services.settings;

import com.talvidor.core.framework.service.BaseService;

/**
 * 通用的 KV 存储接口。
 */
public interface KeyValueStore extends BaseService {
    /**
     * 将指定的 String 值写入设置。
     */
    void setString(String key, String value);

    /**
     * 检查设置中指定的 key 是否存在。
     */
    boolean contains(String key);

    /**
     * 读取指定 key 对应的字符串设置。
     */
    String getString(String key);

    /**
     * 将指定的 String 值写入设置。
     */
    void setValue(String key, String value);

    /**
     * 读取指定 key 对应的字符串设置。
     */
    String getValue(String key);

    /**
     * Forgets the value stored under key.
     */
    void remove(String key);

}
