package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

/**
 * A question (FAQ) linked from a post.
 */
public class LinkFaqBean extends SubjectBean {
}
