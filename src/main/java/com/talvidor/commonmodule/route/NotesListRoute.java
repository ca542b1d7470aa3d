/*
 * Maps the notes list link to ActionCollection's notes list target, which needs none of
 * resolveUrl's arguments.
 */
package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.navigation.ActionCollection;

public class NotesListRoute extends ResolvedRouteStrategy {

    @Override
    public String getPath() {
        return "/notesList";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return ActionCollection.notesListUrl();
    }
}
