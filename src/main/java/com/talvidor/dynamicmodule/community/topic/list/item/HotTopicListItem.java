package com.talvidor.dynamicmodule.community.topic.list.item;

/**
 * A topic found by search; viewType 42 keeps search rows apart from the hot rows (41) while
 * reusing every HotTopicItem field.
 */
public class HotTopicListItem extends HotTopicItem {
    public HotTopicListItem() {
        viewType = 42;
    }
}
