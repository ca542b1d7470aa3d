/*
 * Singleton ShareService that opens the note editor for a ticker. It builds a TickerKey from the
 * loose string arguments and looks up an existing note, first by exchange code and symbol, then by
 * ticker id. It then starts NotesEditActivity with the note text, the key and the numeric type
 * code as extras.
 */
package com.talvidor.ticker.notes;

import android.content.Context;
import android.content.Intent;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.notes.service.ShareService;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.note.NoteRecord;
import com.talvidor.core.framework.service.services.note.NoteService;
import com.talvidor.ticker.detail.tab.notes.NotesEditActivity;

public class NotesLauncher implements ShareService {

    private static final NotesLauncher instance = new NotesLauncher();

    public static NotesLauncher getInstance() {
        return instance;
    }

    private NotesLauncher() {
    }

    @Override
    public void openNotesEdit(Context context, String exchangeCode, String symbol, String tickerId, String disSymbol,
            String disExchangeCode, String name, String type, int typeCode, String close, String change,
            String changeRatio) {
        TickerKey tickerKey = new TickerKey(tickerId);
        tickerKey.setExchangeCode(exchangeCode);
        tickerKey.setDisSymbol(disSymbol);
        tickerKey.setDisExchangeCode(disExchangeCode);
        tickerKey.close = close;
        tickerKey.change = change;
        tickerKey.changeRatio = changeRatio;
        tickerKey.setExchangeCode(exchangeCode);
        tickerKey.setSymbol(symbol);
        tickerKey.setName(name);
        tickerKey.setTickerType(type);
        Intent intent = new Intent(context, NotesEditActivity.class);
        NoteService service = ServiceRegistry.getInstance().getService(NoteService.class);
        // The symbol lookup comes first; the ticker id lookup is only a fallback when it finds
        // nothing.
        NoteRecord noteBean = service.findNote(tickerKey.getExchangeCode(), tickerKey.getSymbol());
        if (noteBean == null) {
            noteBean = service.findNoteByTickerId(tickerKey.tickerId);
        }
        // With no note found, the editor receives an empty string, not null.
        intent.putExtra("note_beans", noteBean != null ? noteBean.getContent() : "");
        intent.putExtra("ticker_beans", tickerKey);
        // typeCode travels separately from the string type stored on the TickerKey.
        intent.putExtra("tickerType", typeCode);
        context.startActivity(intent);
    }
}
