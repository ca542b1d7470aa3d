package com.talvidor.commonmodule.notes.service;

import android.content.Context;

import com.talvidor.core.framework.service.BaseService;

/**
 * Opens the note editor for one ticker; the ticker module serves it (NotesLauncher).
 */
public interface ShareService extends BaseService {

    void openNotesEdit(Context context, String exchangeCode, String symbol, String tickerId, String disSymbol,
            String disExchangeCode, String name, String type, int typeCode, String close, String change,
            String changeRatio);
}
