/*
 * Page contract for the poster invitation screen, adding nothing to ActivityCallbacks.
 */
package com.talvidor.accountmodule.invite;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;

public interface PosterInvitationView extends ActivityCallbacks {

}
