package com.talvidor.dynamicmodule.community.course;

import com.talvidor.commonmodule.position.model.PositionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot course card of the feed: its courses and the page its title opens.
 */
public class HotCourseSection extends PositionItem {
    public List<HotCourseItem> ideaHotCourseViewModelList = new ArrayList<>();
    public String moreUrl;

    public HotCourseSection() {
        viewType = 116;
    }
}
