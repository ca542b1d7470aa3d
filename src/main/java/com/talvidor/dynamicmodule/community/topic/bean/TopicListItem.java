/*
 * A titled list section holding topic rows, marked with viewType 34, while each row inside it uses
 * 35.
 */
package com.talvidor.dynamicmodule.community.topic.bean;

import com.talvidor.dynamicmodule.community.model.ListSection;

public class TopicListItem extends ListSection<TopicItemBean> {
    public TopicListItem(String title){
        super(title);
        viewType = 34;
    }
}
