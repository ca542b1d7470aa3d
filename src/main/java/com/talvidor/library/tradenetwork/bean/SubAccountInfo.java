/*
 * A sub-account linked to a master account id, adding its own broker id and tax type to
 * AccountInfo.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class SubAccountInfo extends AccountInfo implements Serializable{

    public long masterSecAccountId;
    public long subSecAccountId;
    public int subBrokerId;
    public String accountTaxType;

    /**
     * True for any tax type other than exactly "GENERAL", including null.
     */
    public boolean isSpecific() {
        // 非普通账户(GENERAL)即为特殊账户
        return !"GENERAL".equals(accountTaxType);
    }
}
