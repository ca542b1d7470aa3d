/*
 * One frame: its uuid, title, update time, an order value and the GroupsBean groups it contains.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;
import java.util.List;

public class FramesBean implements Serializable {

    public String frameUuid;
    public String title;
    public String updateAt;
    public int order;
    public List<GroupsBean> groups;
}
