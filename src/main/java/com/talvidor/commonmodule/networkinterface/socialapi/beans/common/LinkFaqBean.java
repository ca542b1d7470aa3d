package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

/**
 * A question (FAQ) linked from a post, with the question's text.
 */
public class LinkFaqBean extends SubjectBean {
    public FaqDetailBean.FaqContentBean content;
    /** 1 when the question is blocked for the viewer. */
    public int isBlocked;

    public FaqDetailBean.FaqContentBean getContent() {
        return content;
    }
}
