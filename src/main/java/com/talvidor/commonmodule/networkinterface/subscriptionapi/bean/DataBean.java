/*
 * Payload with an md5 string, a language and the list of FramesBean frames, each of which carries
 * its own groups.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;
import java.util.List;

public class DataBean implements Serializable {

    public String md5;
    public String language;
    public List<FramesBean> frames;
}
