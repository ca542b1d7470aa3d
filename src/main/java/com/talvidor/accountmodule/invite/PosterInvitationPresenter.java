/*
 * Presenter for the poster invitation page, adding nothing to BasePresenter.
 */
package com.talvidor.accountmodule.invite;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public class PosterInvitationPresenter extends
    BasePresenter<PosterInvitationView> {


}
