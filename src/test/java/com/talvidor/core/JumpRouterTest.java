/*
 * Tests the router's string-route lookup. A route name registered at run time maps to an activity
 * class name. A jump with that name starts the activity, with the query parameters as string
 * extras and the source argument stored under the router's source key. Unregistered routes and an
 * empty string return false and start nothing.
 */
package com.talvidor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.talvidor.core.framework.baseui.activity.AppContainerActivity;
import com.talvidor.core.framework.jump.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** A route that a component's table registers opens its screen, with the link's query as the screen's extras. */
@RunWith(RobolectricTestRunner.class)
public class JumpRouterTest {

    @Test
    public void aRegisteredRouteOpensItsScreenWithTheQuery() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers one route name mapped to the container activity's class name, passed as a
        // string rather than a class.
        JumpRouter.registerRoutes(Collections.singletonMap("test_container_route", AppContainerActivity.class.getName()));

        // The encoded space in A%20B must come back decoded as "A B" in the extra.
        assertTrue(JumpRouter.jump(app, "test_container_route?tickerId=913256135&name=A%20B", "home"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("913256135", started.getStringExtra("tickerId"));
        assertEquals("A B", started.getStringExtra("name"));
        assertEquals("home", started.getStringExtra(JumpRouter.KEY_SOURCE));

        // A route with no query and no source argument still opens the same screen.
        assertTrue(JumpRouter.jump(app, "test_container_route"));
        assertEquals(AppContainerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownRouteOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(JumpRouter.jump(app, "talvidor://talvidor/no_such_route?a=1"));
        // An empty route must be refused, returning false and starting nothing.
        assertFalse(JumpRouter.jump(app, ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
