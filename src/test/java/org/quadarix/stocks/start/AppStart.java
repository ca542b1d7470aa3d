package org.quadarix.stocks.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): the host's part, as a phone would run the app. Robolectric creates the Application class that
 * the manifest names; this launches the launcher activity, or opens -Dstart.link the way a tap on a link from outside
 * would, lets the app's own code start its next screens, then prints the texts on the last screen and writes its PNG
 * to target/start/. -Dstart.tap=id[,id...] taps the views of those ids (id#n: the n-th item of the group of that id) (the app's own buttons, in order) on a screen that
 * waits for the user, as a user would go on. -Dstart.activity=CLASS opens one of the app's activities by its class with
 * the string extras of -Dstart.extras=key=value[,key=value...], as a caller of that activity would. -Dstart.wait=seconds[,seconds...] then lets the app run on for that long
 * (the server's clock moves on and its pushes arrive) and prints the texts and writes the PNG (-later) once more, for
 * each of the times in turn. The app runs against the
 * replacement server with its pushes, started in-process (ServedApplication.WithPush). Not part of the test run:
 * started by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.WithPush.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = System.getProperty("start.link", "");
        String tap = System.getProperty("start.tap", "");
        String screen0 = System.getProperty("start.activity", "");
        Deque<String> taps = new ArrayDeque<>(tap.isEmpty() ? Collections.emptyList() : Arrays.asList(tap.split(",")));
        Intent intent = !screen0.isEmpty() ? withExtras(new Intent(app, Class.forName(screen0)), System.getProperty("start.extras", ""))
                : link.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        Activity activity = null;
        for (int screen = 0; screen < MAX_SCREENS && intent != null; screen++) {
            String name = activityOf(app, intent);
            System.out.println("start: " + name + (intent.getData() == null ? "" : " " + intent.getData()));
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            settle(activity);
            intent = nextStarted(app, activity);
            while (intent == null && !taps.isEmpty()) {
                String id = taps.poll();
                // id#n: the n-th item of the view group of that id (the home screen's bottom tabs have no ids of their own)
                String[] item = id.split("#");
                View view = activity.findViewById(app.getResources().getIdentifier(item[0], "id", app.getPackageName()));
                if (view != null && item.length > 1) {
                    view = ((ViewGroup) view).getChildAt(Integer.parseInt(item[1]));
                }
                if (view == null) {
                    throw new IllegalStateException("no view " + id + " on " + activity.getClass().getName());
                }
                System.out.println("tap: " + id);
                view.performClick();
                settle(activity);
                intent = nextStarted(app, activity);
            }
        }
        if (activity == null) {
            throw new IllegalStateException("nothing to start for " + (link.isEmpty() ? "the launcher" : link));
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        writePng(root, activity.getClass().getSimpleName());
        String waits = System.getProperty("start.wait", "");
        for (String wait : waits.isEmpty() ? new String[0] : waits.split(",")) {
            for (long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Integer.parseInt(wait)); System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            System.out.println("after " + wait + " s more:");
            printTexts(root);
            writePng(root, activity.getClass().getSimpleName() + "-later");
        }
    }

    /** Lets the screen's own code run for 5 s while the display draws its window, as a phone's screen does. */
    private static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(frame));
        }
    }

    /** An activity opened by its class (-Dstart.activity) gets the string extras its callers put: key=value,... */
    private static Intent withExtras(Intent intent, String extras) {
        for (String extra : extras.split(",")) {
            String[] kv = extra.split("=", 2);
            if (kv.length == 2) {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        return intent;
    }

    private static Intent nextStarted(Application app, Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    private static String activityOf(Application app, Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no activity of the app handles " + intent);
        }
        return info.activityInfo.name;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, String name) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A first frame, then the one a phone draws next: views that settle while drawing (auto-sized text) show.
        root.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + file.getPath());
    }
}
