/*
 * Renders a laid-out View into a JPEG in the app's external files directory, and hands text to the
 * host app's share callback through TalvidorTradeApi. The image is stacked vertically: on top, a
 * stretched resource image with the view drawn over it. Below that sits an optional colored strip
 * that carries a bottom bitmap.
 */
package com.talvidor.library.trade.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.networkapi.logging.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShareImageUtils {

    public static void shareText(AppCompatActivity activity, String text) {
        String subject = "";
        String content = "";
        TalvidorTradeApi.getTalvidorTradeAppCallback().requestShare(activity, subject, content, text, "");
    }

    public static void shareTextList(AppCompatActivity activity, List<String> textList) {
        String subject = "";
        String content = "";
        TalvidorTradeApi.getTalvidorTradeAppCallback().requestShare(activity, subject, content, textList, "");
    }

    /**
     * Returns the saved file's absolute path. It returns null when the external files directory is
     * unavailable or any step throws, for example when a view with zero width or height makes
     * createBitmap fail. The height is the view height plus the bottom bitmap height: a 1080×1920
     * view with a 300-pixel bottom image gives 1080×2220, and the strip spans y 1920 to 2220.
     * bgColor is used only when bgBitmap is non-null.
     */
    public static String saveViewAsImage(View view, int appLogo, Bitmap bgBitmap, int bgColor, String imgName) {
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try {
            int h = view.getHeight();
            int bgH = 0;
            if (bgBitmap != null) {
                bgH = bgBitmap.getHeight();
            }
            bitmap = Bitmap.createBitmap(view.getWidth(), h + bgH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // 将资源图片铺满View所在区域
            Bitmap logoBitmap = BitmapFactory.decodeResource(view.getResources(), appLogo);
            // The whole logo is the source and the view area is the destination, so the logo is
            // scaled to fill that area regardless of its aspect ratio. The view is drawn
            // afterwards so that it paints on top.
            Rect logoSrcRect = new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight());
            RectF logoDstRect = new RectF(0, 0, bitmap.getWidth(), h);
            canvas.drawBitmap(logoBitmap, logoSrcRect, logoDstRect, null);

            // 绘制View
            view.draw(canvas);

            // 在View下方绘制底色和底部图片
            if (bgBitmap != null) {
                Paint paint = new Paint();
                paint.setColor(bgColor);
                canvas.drawRect(0, h, view.getWidth(), bitmap.getHeight(), paint);
                canvas.drawBitmap(bgBitmap, 0, h, null);
            }

            File dir = view.getContext().getExternalFilesDir("tradeShareImage");
            if (dir != null) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir.getAbsolutePath() + File.separator + imgName);
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            Logger2.error("ShareUtils", "saveViewToLocal error : " + e.toString());
        } finally {
            // The bitmap is recycled on every path, including success, so only the file on disk
            // outlives this call.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
