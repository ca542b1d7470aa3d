package com.talvidor.networkapi.mqttpush.model;

import java.util.ArrayList;

/**
 * Subscribes the messages of one type for a list of tickers.
 */
public class MqttTickerSubscription extends MqttSubscription {
    public String type;
    public String flag;
    public ArrayList<Integer> tickerIds = new ArrayList<>();

    public MqttTickerSubscription(String type) {
        this.type = type;
    }
}
