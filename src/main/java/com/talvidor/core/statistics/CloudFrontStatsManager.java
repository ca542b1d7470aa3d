/*
 * Collects per-domain response timings and error counts and reports them in batches. Domains must
 * first be registered through initDomains. While the manager is enabled, reportResponse forwards a
 * response only if its domain is registered and its cost is under a cap. onResponse adds each
 * response to the domain's DomainStats, and on every frequency-th counted call it reports averages
 * and zeroes the counters. All domains share the map and a single call counter on the singleton.
 */
package com.talvidor.core.statistics;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CloudFrontStatsManager {
    private static final String TAG = "CloudFront";
    public static volatile CloudFrontStatsManager instance;

    /**
     * Keyed by domain; reportResponse counts only responses for domains put here by initDomains.
     */
    public ConcurrentHashMap<String, DomainStats> domainStats = new ConcurrentHashMap<>();

    private boolean enabled;

    /**
     * One counter shared by all domains, tested against the frequency of whichever domain is
     * responding; it returns to zero only after a report is sent.
     */
    private volatile int callCount;

    public static CloudFrontStatsManager getInstance() {
        if (instance == null) {
            synchronized (CloudFrontStatsManager.class)
            {
                if (instance == null)
                    instance = new CloudFrontStatsManager();
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent responses cannot interleave the read-modify-write steps on
     * the shared counters.
     */
    public synchronized void onResponse(final long cost, final boolean success, final boolean dnsError, String domain) {
        Logger2.debug(TAG, " CloudFront onResponse, and cost: " + cost);
        if (domainStats.containsKey(domain)) {
            DomainStats ds = domainStats.get(domain)  ;
            if(ds == null) return;
            int frequency = ds.getFrequency();
            ds.setMaxCost(max(cost, ds.getMaxCost()));
            // min treats a stored 0 as "no sample yet", so after a reset the first cost, say 120,
            // becomes the minimum instead of 0 winning.
            ds.setMinCost(min(cost, ds.getMinCost()));
            callCount++;
            // Cost is added only for successful calls, so the reported average is taken over
            // successes alone.
            if (success) {
                int t = ds.getApiSuccessCount();
                ds.setTotalCost(ds.getTotalCost() + cost);
                ds.setApiSuccessCount(t+1);
            } else {
                ds.setApifailureCount(ds.getApifailureCount()+1);
                if(dnsError){
                    ds.setDnsErrorNum(ds.getDnsErrorNum()+1);
                }
            }

            domainStats.put(domain,ds);
            // flush every frequency calls
            if (callCount % frequency == 0) {
                // With no successes the method returns before resetting, so the counters and
                // callCount keep growing; with frequency 50, the next check comes at callCount
                // 100.
                if(ds.getApiSuccessCount()== 0){
                    return;
                }

                // The average uses integer division, so a total of 1000 over 3 successes is
                // reported as 333.
                TalvidorReportManager.reportNetworkStats(frequency, domain, ds.getTotalCost() / ds.getApiSuccessCount(), ds.getMaxCost(), ds.getMinCost(), ds.getDnsErrorNum(),ds.getApifailureCount());
                ds.setDnsErrorNum(0);
                ds.setTotalCost(0L);
                ds.setApiSuccessCount(0);
                ds.setApifailureCount(0);
                // Zeroing min and max puts both back in the "no sample" state that min and max
                // expect at the start of a batch.
                ds.setMinCost(0L);
                ds.setMaxCost(0L);
                ds.setDnsErrorNum(0);
                ds.setTotalCount(0);
                domainStats.put(domain,ds);
                callCount = 0;
            }
        }
    }

    public void reportResponse(String domain, long cost, boolean success,boolean dnsError) {
        if (domain != null) {
            // Checks the singleton's flag and map rather than this instance's, then counts into
            // this instance.
            if (getInstance().isEnabled() && getInstance().domainStats.containsKey(domain)) {
                // Responses costing 100000 or more are dropped and do not count toward callCount.
                if (cost >= 100000) {
                    return;
                }
                try {
                    onResponse(cost, success,dnsError,domain);
                } catch (Exception e) {
                    // Exceptions from onResponse never reach the caller; the application's handler
                    // receives them.
                    BaseApplication.instance.handleException(e);
                }
            }
        }
    }

    private long max(long val, long cur) {
        return Math.max(val, cur);
    }

    private long min(long val, long cur) {
        if (cur == 0) {
            return val;
        }
        return Math.min(val, cur);
    }


    /**
     * Each entry replaces any existing stats for its domain, so calling this again discards
     * accumulated counts; if a domain appears twice, the later entry wins.
     */
    public  void initDomains(List<ConfigResponse> list){
        if(list != null){
            for (ConfigResponse resp: list) {
                DomainStats ds = new DomainStats() ;
                ds.setFrequency(resp.getFrequency());
                ds.setDomain(resp.getDomain());
                domainStats.put(resp.getDomain(),ds);
            }
        }

    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
