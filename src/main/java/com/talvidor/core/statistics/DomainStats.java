/*
 * Mutable, serializable counters for one domain, read and written by CloudFrontStatsManager.
 * maxCost, minCost, totalCost and the success, failure and DNS error counts build up between
 * reports, and the manager zeroes them after each report. frequency and domain are set once from
 * configuration and survive those resets.
 */
package com.talvidor.core.statistics;

import java.io.Serializable;

public class DomainStats implements Serializable {
    private long maxCost = 0;
    /**
     * Zero means no sample has been taken; the manager's min replaces it with the first cost it
     * sees.
     */
    private long minCost = 0;
    /**
     * Holds the summed cost of successful responses only; it is divided by apiSuccessCount when
     * reported.
     */
    private long totalCost = 0;
    private int totalCount = 0;
    /**
     * Keeps 50 unless initDomains overwrites it with the configured value; it sets how many
     * counted calls make up a report.
     */
    private int frequency = 50;
    private String domain;
    private int apifailureCount = 0;
    private int apiSuccessCount = 0;
    private int dnsErrorNum = 0;

    public long getTotalCost() {
        return this.totalCost;
    }

    public void setTotalCost(final long totalCost) {
        this.totalCost = totalCost;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public void setFrequency(final int frequency) {
        this.frequency = frequency;
    }

    public int getApifailureCount() {
        return this.apifailureCount;
    }

    public void setApifailureCount(final int apifailureCount) {
        this.apifailureCount = apifailureCount;
    }

    public int getDnsErrorNum() {
        return this.dnsErrorNum;
    }

    public void setDnsErrorNum(final int dnsErrorNum) {
        this.dnsErrorNum = dnsErrorNum;
    }

    public String getDomain() {
        return this.domain;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public long getMaxCost() {
        return this.maxCost;
    }

    public void setMaxCost(final long maxCost) {
        this.maxCost = maxCost;
    }

    public long getMinCost() {
        return this.minCost;
    }

    public void setMinCost(final long minCost) {
        this.minCost = minCost;
    }

    public int getApiSuccessCount() {
        return apiSuccessCount;
    }

    public void setApiSuccessCount(int apiSuccessCount) {
        this.apiSuccessCount = apiSuccessCount;
    }
}
