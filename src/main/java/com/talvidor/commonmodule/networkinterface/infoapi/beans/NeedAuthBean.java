package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;

/**
 * What the user still has to do before posting: agree to the community agreement (treaty, in
 * version treatyVer) and/or pass the real-name check.
 */
public class NeedAuthBean implements Serializable {
    public boolean needAgreeTreaty;
    public boolean needRealAuth;
    public String treaty;
    public String treatyVer;
}
