/*
 * Serializable data holders for a pop message and its content. PopMessageDetail carries the
 * message id, type, business type, data center and source info, plus a nested PopMessageContent.
 * PopMessageContent holds the title, the left, right and single button texts, an action, text,
 * light and dark background images, a string body and a list of PopMessageIpoItem entries. Each
 * field is set and read through a plain getter and setter, with no checks. Java serialization of a
 * PopMessageDetail succeeds only if every non-null field value, including the SourceInfo and every
 * list element, is itself serializable.
 */
package com.talvidor.commonmodule.tip.messageTips;

import com.talvidor.core.framework.service.services.operation.bean.SourceInfo;

import java.io.Serializable;
import java.util.List;

public class PopMessageDetail implements Serializable {
    private String id;
    private String type;
    private String bizType;
    /**
     * This field holds the nested object. PopMessageContent has its own content field, which is a
     * String.
     */
    private PopMessageContent content;
    private String dataCenter;
    /**
     * Not included in toString, so log output shows no source info.
     */
    private SourceInfo sourceInfo;

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBizType() {
        return this.bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public PopMessageContent getContent() {
        return this.content;
    }

    public void setContent(PopMessageContent content) {
        this.content = content;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    /**
     * Prints id, type, bizType and the nested content through its own toString. dataCenter and
     * sourceInfo are left out.
     */
    @Override
    public String toString() {
        return "PopMessageDetail{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", bizType='" + bizType + '\'' +
                ", content=" + content +
                '}';
    }

    /**
     * A nested static class, so instances exist without a PopMessageDetail. Field names keep their
     * underscores, and the getters and setters copy them, as in getButton_left_text.
     */
    public static class PopMessageContent implements Serializable {
        private String title;
        private String button_left_text;
        private String action;
        private String button_text;
        private String button_right_text;
        private String text;
        /**
         * background_img and background_img_dark are separate values. Nothing here chooses between
         * them, so the caller picks one for the current theme.
         */
        private String background_img;
        private String background_img_dark;
        private String content;
        /**
         * Null until setList is called. getList returns the same list reference, so changes
         * through it affect this object.
         */
        private List<PopMessageIpoItem> list;

        public String getBackground_img_dark() {
            return background_img_dark;
        }

        public void setBackground_img_dark(String background_img_dark) {
            this.background_img_dark = background_img_dark;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<PopMessageIpoItem> getList() {
            return list;
        }

        public void setList(List<PopMessageIpoItem> list) {
            this.list = list;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getButton_left_text() {
            return this.button_left_text;
        }

        public void setButton_left_text(String button_left_text) {
            this.button_left_text = button_left_text;
        }

        public String getAction() {
            return this.action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getButton_text() {
            return this.button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_right_text() {
            return this.button_right_text;
        }

        public void setButton_right_text(String button_right_text) {
            this.button_right_text = button_right_text;
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getBackground_img() {
            return this.background_img;
        }

        public void setBackground_img(String background_img) {
            this.background_img = background_img;
        }

        /**
         * Labels itself as ContentBean. It prints every field of this class, and the list is
         * printed through each element's toString.
         */
        @Override
        public String toString() {
            return "ContentBean{" +
                    "title='" + title + '\'' +
                    ", button_left_text='" + button_left_text + '\'' +
                    ", action='" + action + '\'' +
                    ", button_text='" + button_text + '\'' +
                    ", button_right_text='" + button_right_text + '\'' +
                    ", text='" + text + '\'' +
                    ", background_img='" + background_img + '\'' +
                    ", background_img_dark='" + background_img_dark + '\'' +
                    ", content='" + content + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    /**
     * Uses public fields instead of getters, and its only constructor takes all five values, so
     * every instance is built with all fields given at once.
     */
    public static class PopMessageIpoItem implements Serializable {
        public String name;
        public String code;
        public String price;
        public String purchaseEndDate;
        /**
         * A boxed Integer, so it can be null. Unboxing it to an int without a check would throw a
         * NullPointerException.
         */
        public Integer type;

        public PopMessageIpoItem(String name, String code, String price, String purchaseEndDate, Integer type) {
            this.name = name;
            this.code = code;
            this.price = price;
            this.purchaseEndDate = purchaseEndDate;
            this.type = type;
        }

        /**
         * Labels itself as ContentIPOListBean and prints only name, code and price.
         * purchaseEndDate and type are omitted.
         */
        @Override
        public String toString() {
            return "ContentIPOListBean{" +
                    "name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    ", price='" + price + '\'' +
                    '}';
        }
    }
}
