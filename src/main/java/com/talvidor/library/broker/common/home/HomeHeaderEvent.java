package com.talvidor.library.broker.common.home;

/**
 * Posted on the EventBus while the trade home's header scrolls: how far it has moved (offset) and
 * which page is shown (position). One instance is reused for every post.
 */
public class HomeHeaderEvent {

    private float offset;

    private int position;

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getOffset() {
        return offset;
    }

    public int getPosition() {
        return position;
    }
}
