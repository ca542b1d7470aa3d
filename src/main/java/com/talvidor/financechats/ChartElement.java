/*
 * Abstract base for a chart item. It holds a fixed position index, a list of axis markers, a
 * stroke width and display flags that callers read and change through plain accessors, while each
 * subclass reports its own layer. Selection and highlight share state: setSelected overwrites
 * highlightLevel, so whichever of setSelected or setHighlightLevel runs last decides the level.
 */
package com.talvidor.financechats;

import java.util.List;

public abstract class ChartElement {
    /**
     * Set only by the constructor and has no setter, so it stays the same for the object's life.
     */
    protected int index;
    /**
     * Kept by reference: setEntries stores the caller's list and getEntries returns that same
     * list, so changes made through either side are shared.
     */
    protected List<com.talvidor.financechats.axis.ChartMarker> entries;
    /**
     * Stays 2 until setStrokeWidth changes it.
     */
    protected int strokeWidth = 2;
    private List<Boolean> selections;
    protected boolean selected = false;
    protected boolean hidden = false;
    protected boolean disabled = false;
    protected boolean expanded = false;

    protected String title = null;

    protected String subtitle = null;


    protected boolean visible = true;
    protected Double referenceValue;
    private boolean animated = true;
    /**
     * Starts at 0; setSelected puts it at 15 or 0, and setHighlightLevel can store any value.
     */
    protected int highlightLevel = 0;

    public ChartElement(int index){
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Implemented by each concrete subclass to report the layer it belongs to.
     */
    public abstract int getLayer();


    public List<com.talvidor.financechats.axis.ChartMarker> getEntries() {
        return entries;
    }

    public void setEntries(List<com.talvidor.financechats.axis.ChartMarker> entries) {
        this.entries = entries;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public List<Boolean> getSelections() {
        return selections;
    }

    public void setSelections(List<Boolean> selections) {
        this.selections = selections;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selecting sets highlightLevel to 15 and deselecting sets it to 0, replacing any level stored
     * earlier through setHighlightLevel.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.isSelected()) {
            highlightLevel = 15;
        } else {
            highlightLevel = 0;
        }
    }

    public Double getReferenceValue() {
        return referenceValue;
    }

    public void setReferenceValue(Double referenceValue) {
        this.referenceValue = referenceValue;
    }

    public int getHighlightLevel() {
        return highlightLevel;
    }


    public void setHighlightLevel(int highlightLevel) {
        this.highlightLevel = highlightLevel;
    }


    /**
     * Returns false for every element at this level unless a subclass overrides it.
     */
    public boolean isInteractive() {
        return false;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isAnimated() {
        return animated;
    }
}
