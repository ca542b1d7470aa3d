package com.talvidor.core.framework.service.services.note;

import com.talvidor.core.framework.service.BaseService;

/**
 * The ticker notes kept on the device. A note is found by exchange code plus symbol, or by ticker
 * id; either lookup gives null when there is none.
 */
public interface NoteService extends BaseService {

    NoteRecord findNote(String exchangeCode, String symbol);

    NoteRecord findNoteByTickerId(String tickerId);

    void insertNote(NoteRecord record);

    /** Sets the content and update time of the note stored for exchange code plus symbol. */
    void updateNote(String content, String exchangeCode, String symbol, long time);
}
