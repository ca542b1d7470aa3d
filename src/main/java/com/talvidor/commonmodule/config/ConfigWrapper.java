/*
 * Generic JSON shape for a config entry: an enable flag plus typed data.
 */
package com.talvidor.commonmodule.config;

import java.io.Serializable;

public class ConfigWrapper<T> implements Serializable {
    public boolean enable;
    public T data;
}
