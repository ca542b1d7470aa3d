package com.talvidor.pad.common.component;

import com.talvidor.core.framework.component.ComponentBase;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.pad.fragment.FeedBackDetailFragment;

import java.util.HashMap;

/**
 * Common component for the pad layout. It is registered right after CommonComponent and maps the
 * common screens that the pad opens as fragments.
 */
public class PadCommonComponent extends ComponentBase {

    @Override
    protected void doInit() {
        Logger.info("PadCommonComponent : doInit");
    }

    @Override
    protected void initServiceFatory() {
    }

    @Override
    public void initJumpRouter() {
        Logger.info("PadCommonComponent : initJumpRouter");
        HashMap<String, Class> routeMap = new HashMap<>();
        // ActionCollection.feedbackDetailUrl builds this route.
        routeMap.put("feedback_detail", FeedBackDetailFragment.class);
        JumpRouteRegistry.register(routeMap);
    }

    @Override
    protected void appOpen() {

    }
}
