/*
 * Sends content-view events to the Facebook app-events logger, skipping the CN region.
 * logContentView builds a bundle with a fixed content type and currency plus the caller's content
 * id and value. It adds the username when a user is logged in, then logs the event. Any exception
 * is printed and swallowed, so a failure never reaches the caller.
 */
package com.talvidor.core.statistics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;

public class FacebookEventReporter {
    /**
     * Each constant carries a fixed integer code, which type() returns.
     */
    public enum FacebookEvent {
        EVENT_FACEBOOK_REGISTER(1),
        EVENT_FACEBOOK_COMPLETION_ACCOUNT(2),
        EVENT_FACEBOOK_COMPLETION_DEPOSIT(3),
        EVENT_FACEBOOK_PAYMENT_INFO(4);

        private final int type;

        FacebookEvent(int type) {
            this.type = type;
        }

        public int type() {
            return type;
        }
    }
    public static void logEvent(FacebookEvent event,String args, String value) {
    }

    public static void logContentView(String contentType, String value) {
        try {
            if (BaseApplication.instance.isCnRegion()) {
                return;
            }

            AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.instance);
            Bundle params = new Bundle();

            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            // The username goes in as a user-id parameter only when a login exists; otherwise that
            // key is omitted.
            if (loginService.isLoggedIn()) {
                params.putString("WBParameterUserId", loginService.getUsername());
            }

            params.putString("fb_content_type", "view");
            params.putString("fb_content_id", contentType);
            params.putString("fb_content", value);
            params.putString("fb_currency", "USD");
            // Four fixed keys are always put first, so the size is never 0 and the bundle is
            // always passed.
            logger.logEvent("fb_mobile_content_view", params.size() == 0 ? null : params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
