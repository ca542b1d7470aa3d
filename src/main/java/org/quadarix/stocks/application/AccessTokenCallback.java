/*
 * Forwards each TokenListener event. Token expiry goes to a TokenExpireHandler held for this
 * listener's life, and domain changes go to LoginManager. Register and email events go to the
 * LoginService looked up in ServiceRegistry at each call.
 */
package org.quadarix.stocks.application;

import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.TokenExpireHandler;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.networkapi.http.TokenListener;

/**
 * The token listener AppInit hands to every API client: passes the account events found in
 * responses on to the login module.
 */
public class AccessTokenCallback implements TokenListener {

    private final TokenExpireHandler tokenExpireHandler = new TokenExpireHandler();

    @Override
    public void onTokenExpired() {
        tokenExpireHandler.handleTokenExpire();
    }

    @Override
    public void onDomainChange(String newDomain) {
        LoginManager.getInstance().setDomainOverride(newDomain);
    }

    @Override
    public void onRegisterSuccess() {
        // Looked up per call; when no LoginService is registered, the event is dropped without
        // error.
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.onRegisterSuccess();
        }
    }

    @Override
    public void onEmailChanged(String email) {
        // Same lookup as above; the new email is not stored anywhere if no service is found.
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.setEmail(email);
        }
    }
}
