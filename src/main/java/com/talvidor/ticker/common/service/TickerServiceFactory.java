package com.talvidor.ticker.common.service;

import com.talvidor.commonmodule.notes.service.ShareService;
import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.ServiceFactory;
import com.talvidor.core.framework.service.services.note.NoteService;
import com.talvidor.ticker.notes.LocalNoteService;
import com.talvidor.ticker.notes.NotesLauncher;

/**
 * Hands out the ticker module's services: the notes launcher for ShareService and the local note
 * store for NoteService. Any other requested class gets null.
 */
@RegisterService(value = {ShareService.class, NoteService.class})
public class TickerServiceFactory implements ServiceFactory {
    @Override
    public BaseService getService(Class<? extends BaseService> service) {
        BaseService baseService = null;
        if (service == ShareService.class) {
            baseService = NotesLauncher.getInstance();
        } else if (service == NoteService.class) {
            baseService = LocalNoteService.getInstance();
        }
        return baseService;
    }
}
