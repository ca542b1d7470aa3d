package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * A course shown in the feed's hot course card: its title, text, cover and link.
 */
public class HotCourseBean extends SubjectBean {
    public CourseContent content;

    public static class CourseContent implements Serializable {
        public String title;
        public String txt;
        public String linkUrl;
        public GroupImageBean titleImage;
    }
}
