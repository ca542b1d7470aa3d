/*
 * Looks up the current account's login state through a LoginService held in one static field. The
 * field is filled when the class loads. Whenever it is null at call time, a method asks
 * ServiceRegistry again and keeps the result, so a service registered later is still picked up.
 * With no service available, every method returns false or null instead of throwing.
 */
package com.talvidor.core.utils;

import android.text.TextUtils;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;

public class AccountUtils {
    private static LoginService userService = ServiceRegistry.getInstance().getService(LoginService.class);

    /**
     * A null or empty username never matches, so the service is not consulted for it. The
     * comparison is case-sensitive String.equals against the service's username.
     */
    public static boolean isCurrentAccount(String username) {
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        if (userService != null) {
            return username.equals(userService.getUsername());
        } else {
            userService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (userService != null) {
                return username.equals(userService.getUsername());
            }
        }
        return false;
    }

    public static UserInfo getUserInfo() {
        if (userService != null) {
            return userService.getSession();
        } else {
            userService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (userService != null) {
                return userService.getSession();
            }
        }
        return null;
    }

    public static String getCurrentUuid() {
        // The registry is asked again not only when the field is null but also when the session is
        // null, and the field is overwritten with whatever the registry returns.
        if (userService != null && userService.getSession() != null) {
            return userService.getSession().getUuid();
        } else {
            userService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (userService != null && userService.getSession() != null) {
                return userService.getSession().getUuid();
            }
        }
        return null;
    }

    public static boolean isLoggedIn() {
        return checkLoggedIn(true);
    }

    /**
     * Returns the state read before any refresh. When the account is logged out and refresh is
     * true, refreshAccount is called, but this call still returns false.
     */
    public static boolean checkLoggedIn(boolean refresh) {
        boolean loggedIn = false;
        if (userService != null) {
            loggedIn = userService.isLoggedIn();
        } else {
            userService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (userService != null) {
                loggedIn = userService.isLoggedIn();
            }
        }
        if (!loggedIn) {
            if (userService != null && refresh) {
                userService.refreshAccount();
            }
        }
        return loggedIn;
    }

    public static boolean checkLoggedInOrSetAccount(String username) {
        boolean loggedIn = false;
        if (userService != null) {
            loggedIn = userService.isLoggedIn();
        } else {
            userService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (userService != null) {
                loggedIn = userService.isLoggedIn();
            }
        }
        // Only a logged-out state stores the given username on the service; a logged-in account is
        // left untouched.
        if (!loggedIn) {
            if (userService != null) {
                userService.setUsername(username);
            }
        }
        return loggedIn;
    }
}
