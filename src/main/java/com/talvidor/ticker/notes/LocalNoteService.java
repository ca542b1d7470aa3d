/*
 * Keeps ticker notes in memory as one list, loaded from the app settings when the single instance
 * is built and written back in full after each insert or update. Lookups scan the list in
 * insertion order and return the first match, by exchange code and symbol or by ticker id. The
 * public methods synchronize on the single instance, so scans and writes do not interleave.
 */
package com.talvidor.ticker.notes;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvidor.core.framework.service.services.note.NoteRecord;
import com.talvidor.core.framework.service.services.note.NoteService;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticker notes kept on the device: one list of records, saved as JSON to the app settings on
 * every change.
 */
public class LocalNoteService implements NoteService {

    private static final String NOTES_KEY = "local_ticker_notes";

    /**
     * Built when the class loads, so the saved notes are read from the settings on the first use
     * of the class.
     */
    private static final LocalNoteService instance = new LocalNoteService();

    private final List<NoteRecord> notes = new ArrayList<>();

    public static LocalNoteService getInstance() {
        return instance;
    }

    private LocalNoteService() {
        List<NoteRecord> saved = JsonUtils.fromJson(AppSettings.getInstance().getString(NOTES_KEY, ""),
                new TypeToken<List<NoteRecord>>() {
                }.getType());
        // Only a parsed list that holds records is copied in; otherwise the list starts empty.
        if (!CollectionUtils.isEmpty(saved)) {
            notes.addAll(saved);
        }
    }

    /**
     * Rewrites the whole list under one key, so each change serializes every note again.
     */
    private void save() {
        AppSettings.getInstance().putString(NOTES_KEY, JsonUtils.toJson(notes));
    }

    @Override
    public synchronized NoteRecord findNote(String exchangeCode, String symbol) {
        // If several records share an exchange code and symbol, the first one inserted is
        // returned.
        for (NoteRecord record : notes) {
            if (TextUtils.equals(record.getExchangeCode(), exchangeCode) && TextUtils.equals(record.getSymbol(), symbol)) {
                return record;
            }
        }
        return null;
    }

    @Override
    public synchronized NoteRecord findNoteByTickerId(String tickerId) {
        for (NoteRecord record : notes) {
            if (TextUtils.equals(record.getTickerId(), tickerId)) {
                return record;
            }
        }
        return null;
    }

    @Override
    public synchronized void insertNote(NoteRecord record) {
        // No check is made for an existing note, so inserting twice for the same ticker keeps both
        // records.
        if (record == null) {
            return;
        }
        notes.add(record);
        save();
    }

    @Override
    public synchronized void updateNote(String content, String exchangeCode, String symbol, long time) {
        // The lock is reentrant, so calling findNote here is allowed. A missing note is not
        // created, and nothing is saved in that case.
        NoteRecord record = findNote(exchangeCode, symbol);
        if (record == null) {
            return;
        }
        record.setContent(content);
        record.setUpdateTime(time);
        save();
    }
}
