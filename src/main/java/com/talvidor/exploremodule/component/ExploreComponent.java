/*
 * Registers this module's two screen routes with the app's jump router and leaves the other
 * component lifecycle hooks empty.
 */
package com.talvidor.exploremodule.component;

import com.talvidor.core.framework.component.ComponentBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.exploremodule.list.activity.SchoolActivity;
import com.talvidor.exploremodule.list.activity.SchoolSubActivity;

import java.util.HashMap;

public class ExploreComponent extends ComponentBase {
    @Override
    protected void doInit() {

    }

    @Override
    protected void appOpen() {

    }

    @Override
    protected void initServiceFatory() {

    }

    @Override
    public void initJumpRouter() {
        // Each route name maps to an activity's fully qualified class name, and this map is what
        // JumpRouter receives.
        HashMap<String, String> map = new HashMap<>();
        map.put("wb_school_activity", SchoolActivity.class.getName());
        map.put("wb_school_sub_activity", SchoolSubActivity.class.getName());
        JumpRouter.registerRoutes(map);
    }
}
