package com.talvidor.ticker.detail.tab.notes.event;

/**
 * Posted when the user saved a ticker note, with the note's new text.
 */
public class NoteChangedEvent {
    public final String content;

    public NoteChangedEvent(String content) {
        this.content = content;
    }
}
