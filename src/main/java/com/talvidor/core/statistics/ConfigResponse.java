package com.talvidor.core.statistics;

import java.io.Serializable;

/**
 * One entry of the remote configuration: whether it is switched on and its payload. Domain
 * entries also carry the domain and how often it is reported.
 */
public class ConfigResponse<T> implements Serializable {
    private boolean enable;
    private T data;
    private String domain;
    private int frequency;

    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public int getFrequency() { return frequency; }
    public void setFrequency(int frequency) { this.frequency = frequency; }
}
