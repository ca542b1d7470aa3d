package com.talvidor.dynamicmodule.community.ideas.bean;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * A user who liked a post, as shown in the like list: name and avatar.
 */
public class ThumbUpUser extends ListItem {
    public String userName;
    public String userIcon;
}
