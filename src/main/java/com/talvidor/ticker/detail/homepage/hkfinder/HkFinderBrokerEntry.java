package com.talvidor.ticker.detail.homepage.hkfinder;

/**
 * One entry of an HKFinder broker queue: the broker id, its name in the app's language and the
 * raw queue value it came from (a broker code, or a "+n" level marker).
 **/
public class HkFinderBrokerEntry {
    public int brokerId;
    public String brokerName;
    public String brokerLabel;

    public HkFinderBrokerEntry(int brokerId, String brokerName, String brokerLabel) {
        this.brokerId = brokerId;
        this.brokerName = brokerName;
        this.brokerLabel = brokerLabel;
    }
}
