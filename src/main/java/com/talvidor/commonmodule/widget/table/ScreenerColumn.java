package com.talvidor.commonmodule.widget.table;

import java.io.Serializable;
import java.util.Objects;

/**
 * A scrolling column of a ticker table (TickerTableAdapter): its id (the key of the rows' cell
 * values, e.g. a screener rule id), the header text, the width in dp (0 for the adapter's default)
 * and whether tapping the header sorts by it.
 */
public class ScreenerColumn implements Serializable {

    public String id;
    public String text;
    public int width;
    public boolean needSort;

    public ScreenerColumn() {
    }

    public ScreenerColumn(String id, String text) {
        this(id, text, 0, false);
    }

    public ScreenerColumn(String id, String text, boolean needSort) {
        this(id, text, 0, needSort);
    }

    public ScreenerColumn(String id, String text, int width) {
        this(id, text, width, false);
    }

    public ScreenerColumn(String id, String text, int width, boolean needSort) {
        this.id = id;
        this.text = text;
        this.width = width;
        this.needSort = needSort;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof String) {
            // callers compare a column with a sort key
            return Objects.equals(id, o);
        }
        return o instanceof ScreenerColumn && Objects.equals(id, ((ScreenerColumn) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return id;
    }
}
