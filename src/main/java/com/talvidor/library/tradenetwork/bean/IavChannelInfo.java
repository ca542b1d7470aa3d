/*
 * Holds an iavChannel name and a microDeposit flag for a request.
 */
package com.talvidor.library.tradenetwork.bean;

import com.talvidor.core.framework.BaseApplication;

import java.io.Serializable;

public class IavChannelInfo implements Serializable {
    public String iavChannel;
    public boolean microDeposit;

    /**
     * microDeposit starts as BaseApplication.instance.isEmulator(), so that instance must exist
     * before construction.
     */
    public IavChannelInfo() {
        microDeposit = BaseApplication.instance.isEmulator();
    }
}
