package com.talvidor.commonmodule.widget.shadow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A submit button reports that it is loading while its animation layout drives the load, so a second tap is not taken as a new submit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class SubmitButtonTest {

    @Test
    public void aLoadDrivenByTheAnimationLayoutCountsAsLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubmitButton button = new SubmitButton(activity);

        button.startLoading();
        assertTrue(button.isLoading());

        button.stopLoading();
        assertFalse(button.isLoading());
    }
}
