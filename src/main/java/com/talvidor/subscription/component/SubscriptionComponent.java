/*
 * Plugs the subscription feature into the app framework by filling in the hooks that ComponentBase
 * calls. The framework decides when each hook runs; the component only supplies what each one
 * does. One hook registers the service provider and another registers the route table.
 * Initialization sets up the request layer and the preference and login listeners. When the app
 * opens, the in-app billing job starts.
 */
package com.talvidor.subscription.component;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.component.ComponentBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.subscription.api.SubscriptionRequests;
import com.talvidor.subscription.list.billing.InappBillingJob;
import com.talvidor.subscription.list.provider.SubscriptionServiceProvider;
import com.talvidor.subscription.list.service.LoginStateListener;
import com.talvidor.subscription.list.service.SubscriptionPreferenceListener;
import com.talvidor.subscription.util.SubscriptionLog;

public class SubscriptionComponent extends ComponentBase {

    /**
     * Matches the item id that OpraUrlUtils searches for in the "opra-derivative" group when it
     * builds its price parameter.
     */
    public static final String OPTION_VIEW_UUID = "subscription.us.opra.derivative.1m";

    @Override
    protected void initServiceFatory() {
        SubscriptionLog.logInfo("SubscriptionComponent : initServiceFatory");
        // Registers with the ServiceRegistry singleton, so other modules can look up this
        // provider's services once this hook has run.
        ServiceRegistry.getInstance().registerService(new SubscriptionServiceProvider());
    }

    @Override
    public void initJumpRouter() {
        SubscriptionLog.logInfo("SubscriptionComponent : initJumpRouter");
        // Hands the singleton route table to JumpRouter; route strings such as
        // "subscription.history" only resolve after this hook has run.
        JumpRouter.registerRoutes(SubscriptionRouteTable.getInstance());
    }

    @Override
    protected void doInit() {
        SubscriptionLog.logInfo("SubscriptionComponent : doInit");
        // Sets up the request layer before the two listeners are registered, keeping this order
        // within the hook.
        SubscriptionRequests.init();
        SubscriptionPreferenceListener.registerWithService();
        LoginStateListener.registerLoginListener();
    }

    @Override
    protected void appOpen() {
        // Passes the application-wide context from BaseApplication instead of any activity, so the
        // billing job does not hold a screen.
        InappBillingJob.start(BaseApplication.instance);
    }

}
