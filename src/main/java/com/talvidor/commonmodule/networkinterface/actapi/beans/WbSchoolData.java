/*
 * Holds one course category and its courses as plain mutable fields with getter and setter pairs.
 * No step checks or changes a value, so any field, the course list included, may be null or empty,
 * and callers must handle that. Courses sit in the nested type, one object per course.
 */
package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One class of courses of the investing school (typeName) with its courses.
 */
public class WbSchoolData implements Serializable {
    private String typeName;
    /**
     * Stays null until it is set. The setter stores the list it is given and the getter returns
     * that same object, so later changes to the list show through this bean.
     */
    private List<StockSchool> classifiedStockSchools;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<StockSchool> getClassifiedStockSchools() {
        return classifiedStockSchools;
    }

    public void setClassifiedStockSchools(List<StockSchool> classifiedStockSchools) {
        this.classifiedStockSchools = classifiedStockSchools;
    }

    /**
     * One course: its title and picture, and the page it opens (directUrl).
     */
    public static class StockSchool implements Serializable {
        /**
         * The course id is held as text, with no check of its form or its uniqueness.
         */
        private String id;
        private String title;
        private String mainPicUrl;
        private String directUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMainPicUrl() {
            return mainPicUrl;
        }

        public void setMainPicUrl(String mainPicUrl) {
            this.mainPicUrl = mainPicUrl;
        }

        public String getDirectUrl() {
            return directUrl;
        }

        public void setDirectUrl(String directUrl) {
            this.directUrl = directUrl;
        }
    }
}
