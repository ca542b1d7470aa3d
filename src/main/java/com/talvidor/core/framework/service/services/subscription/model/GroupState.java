package com.talvidor.core.framework.service.services.subscription.model;

import com.talvidor.core.framework.service.services.subscription.bean.CardStatus;

/**
 * The state of one product group as the subscription screens show it: whether it is filtered out,
 * its trial length, its data level and whether the user owns it.
 */
public class GroupState extends CardStatus {

    private boolean filtered;
    private int trialCycle;
    private boolean level1;
    private boolean lastSale;
    private boolean level2;
    private boolean own;
    private String groupUuid;

    public GroupState() {
        super(false, false);
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public void setTrialCycle(int trialCycle) {
        this.trialCycle = trialCycle;
    }

    public void setLevel1(boolean level1) {
        this.level1 = level1;
    }

    public void setLastSale(boolean lastSale) {
        this.lastSale = lastSale;
    }

    public void setLevel2(boolean level2) {
        this.level2 = level2;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    @Override
    public boolean isOwned() {
        return own;
    }
}
