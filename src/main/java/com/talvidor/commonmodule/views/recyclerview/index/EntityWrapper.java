package com.talvidor.commonmodule.views.recyclerview.index;

/**
 * One row of an indexed list as the layout shows it: a section title, or an item with the index
 * letter of its section.
 */
public class EntityWrapper<T> {

    static final int TYPE_TITLE = Integer.MAX_VALUE - 1;
    static final int TYPE_CONTENT = Integer.MAX_VALUE;

    private final String index;
    private final String indexTitle;
    private final T data;
    private final int itemType;
    private final int originalPosition;

    EntityWrapper(String index, String indexTitle, T data, int itemType, int originalPosition) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.data = data;
        this.itemType = itemType;
        this.originalPosition = originalPosition;
    }

    public String getIndex() {
        return index;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public boolean isTitle() {
        return itemType == TYPE_TITLE;
    }
}
