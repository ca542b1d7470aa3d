/*
 * Registers the subscription base routes first, then adds the routes from
 * SubscriptionRoutes.create() to JumpRouteRegistry.
 */
package com.talvidor.pad.subscription.component;

import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.subscription.component.SubscriptionComponent;

public class PadSubscriptionComponent extends SubscriptionComponent {


    @Override
    public void initJumpRouter() {
        Logger.log("SubscriptionComponent : initJumpRouter");
        super.initJumpRouter();
        JumpRouteRegistry.register(SubscriptionRoutes.create());
    }
}
