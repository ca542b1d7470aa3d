package com.talvidor.dynamicmodule.community.course;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotCourseBean;
import com.talvidor.commonmodule.position.model.PositionItem;

/**
 * One course card of the hot course strip.
 */
public class HotCourseItem extends PositionItem {
    public HotCourseBean mHotCourseBean;
}
