/*
 * Exercises the share sheet's hand-off to a chat app. A small JPEG is written to the cache
 * directory, a package with the chat app's name is installed in the shadow package manager, and
 * the third channel in the sheet's list is clicked. The test then polls the sheet's started
 * intents until a send intent appears. It checks that intent's action and target package, and that
 * the picture goes out as a content URI.
 */
package com.talvidor.commonmodule.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.share.selector.ShareDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Share (job 33): the share sheet shows the chart picture and hands it to WhatsApp as a shared file. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    @Test
    public void theChartPictureGoesToWhatsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 40 by 20 bitmap compressed at quality 90 gives a real JPEG file; its pixels play no
        // part in the assertions.
        try (OutputStream out = new FileOutputStream(new File(app.getCacheDir(), "share_us_chart.jpg"))) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);

        ShareDialogActivity sheet = Robolectric.buildActivity(ShareDialogActivity.class).setup().get();
        RecyclerView channels = sheet.findViewById(R.id.recycler_view);
        // A RecyclerView has no view holders until it is laid out, so it is laid out by hand at
        // 1080 by 600. Without this, findViewHolderForAdapterPosition returns null for position 2.
        channels.layout(0, 0, 1080, 600);
        channels.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent sent = null;
        // Polls up to 1500 times with a 20 ms sleep, which is about 30 seconds. The main looper is
        // run on each pass so that work posted back to the main thread gets to run.
        for (int i = 0; i < 1500 && sent == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            sent = shadowOf(sheet).getNextStartedActivity();
        }
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
