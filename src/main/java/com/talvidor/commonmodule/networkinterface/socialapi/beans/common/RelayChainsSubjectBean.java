package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * One link of a relay (forward) chain: the forwarded subject, its type, and whether it is blocked
 * for the viewer.
 */
public class RelayChainsSubjectBean implements Serializable {
    public SubjectBean subject;
    public int subjectType;
    public boolean block;
}
