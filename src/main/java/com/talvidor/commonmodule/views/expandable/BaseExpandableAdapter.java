package com.talvidor.commonmodule.views.expandable;

/**
 * A GroupedRecyclerAdapter whose group rows all have one view type and child rows another. A
 * subclass with types of its own overrides getGroupViewType and getChildViewType.
 */
public abstract class BaseExpandableAdapter extends GroupedRecyclerAdapter {

    protected static final int TYPE_GROUP = 0;
    protected static final int TYPE_CHILD = 1;

    @Override
    protected int getGroupViewType(int groupPosition) {
        return TYPE_GROUP;
    }

    @Override
    protected int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /** Expands a collapsed group and collapses an expanded one, then redraws the list. */
    public void toggleGroup(int groupPosition) {
        toggleGroupExpanded(groupPosition);
    }
}
