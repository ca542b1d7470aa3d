/*
 * Renders a view, the first child of a scroll container, or a RecyclerView's items into ARGB_8888
 * bitmaps, painting a background under the content. The RecyclerView path binds each item into a
 * new holder off-screen and stacks the results. The class also maps the sign of a price change,
 * combined with the stored status, to an arrow drawable, and maps a one-letter option code to a
 * string id.
 */
package com.talvidor.ticker.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class ScreenshotUtils {
    /**
     * 将给定的View及其所有子view绘制到一个Bitmap上
     *
     * @param view 要截屏的View
     * @return 截屏的Bitmap
     */
    public static Bitmap captureView(View view) {
        // Uses the laid-out size; a view that is not laid out yet has a width or height of 0, and
        // Bitmap.createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        // Painted first so the content drawn next lands on top of it.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // 如果背景为空，绘制主题背景色
            canvas.drawColor(ThemeUtils.resolveThemeColor(view.getContext(), R.attr.c101));
        }
        view.draw(canvas);
        return bitmap;
    }
    public static Bitmap captureScrollView(ViewGroup scrollView) {
        // Sized to the first child, so it covers the whole scrolled content rather than the
        // visible window; the container needs at least one child.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = scrollView.getChildAt(0).getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(ThemeUtils.resolveThemeColor(scrollView.getContext(), R.attr.c101));
        }
        scrollView.getChildAt(0).draw(canvas);
        return bitmap;
    }

    /**
     * Each adapter item is bound into a new off-screen holder and measured, and the items are
     * stacked top to bottom until the next one would reach maxHeight. Returns null when no adapter
     * is set or no item fits.
     */
    public static Bitmap captureRecyclerView(RecyclerView recyclerView,int maxHeight) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            // 选择线程安全内存缓存
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
             LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView,
                            adapter.getItemViewType(i));
                    adapter.onBindViewHolder(holder, i);
                    // Width is forced to the RecyclerView's width and height is left unspecified,
                    // so each item takes its full natural height.
                    holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(),View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                    holder.itemView.layout(0,0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                    holder.itemView.setDrawingCacheEnabled(true);
                    holder.itemView.buildDrawingCache();
                    Bitmap drawingCache = holder.itemView.getDrawingCache();
                            // If neither the drawing cache nor a direct draw gives a bitmap, the
                            // item is skipped without ending the loop.
                            if (drawingCache == null) {
                                drawingCache = drawViewToBitmap(holder.itemView);
                            }
                            if (drawingCache != null) {
                                // Must stay strictly below maxHeight: with items 300 high and
                                // maxHeight 800, items 0 and 1 fit (600), item 2 would make 900,
                                // so the loop stops with a 600-pixel image.
                                if (holder.itemView.getMeasuredHeight() + height <  maxHeight) {
                                    height += holder.itemView.getMeasuredHeight();
                                    bitmaCache.put(String.valueOf(i), drawingCache);
                                } else {
                                    break;
                                }
                            }
                }


            // No item was added, for example because the adapter is empty or the first item
            // already reaches maxHeight.
            if (height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bitmap);
            Drawable lBackground = recyclerView.getBackground();
            // Only a plain color background is copied; any other background leaves the combined
            // bitmap transparent behind the items.
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }
            height = 0;
            // Walks the same positions in order, so skipped items leave no gap; each item bitmap
            // is recycled once it has been copied.
            for (int i = 0; i < size; i++) {

                Bitmap  bitmap1 = bitmaCache.get(String.valueOf(i));
                if (bitmap1 != null) {
                    bigCanvas.drawBitmap(bitmap1, 0, height, paint);
                    height += bitmap1.getHeight();
                    bitmap1.recycle();
                }

            }
            return bitmap;
        }
        return null;
    }

    /**
     * 使用Canvas和Bitmap绘制View内容到Bitmap
     * 
     * @param view 要绘制的View
     * @return 绘制到的Bitmap对象，View没有尺寸时返回null
     */
    private static Bitmap drawViewToBitmap(View view) {
        Bitmap bitmap = null;
        // Prefers the laid-out size, then the measured size, which the recycler path has just set.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } else if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            bitmap =
                Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        } else {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 根据涨跌值返回对应的箭头图标
     *
     * @param value 涨跌值
     */
    public static int getPriceChangeIcon(int value) {
        PreferenceService accountService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        int type = accountService.getStatus();
        int drawableId = R.drawable.nomal;
        // For example, status 0 gives ic_top_green for 5 and ic_down_red for -5; status 3 gives
        // green up and yellow down; a value of 0 keeps nomal for any status.
        if (value > 0) {
            if (type == 0 || type == 3) {
                drawableId = R.drawable.ic_top_green;
            } else {
                drawableId = R.drawable.ic_top_red;
            }
        } else if (value < 0) {
            if (type == 1) {
                drawableId = R.drawable.ic_down_green;
            } else if (type == 3) {
                drawableId = R.drawable.ic_down_yellow;
            } else {
                drawableId = R.drawable.ic_down_red;
            }
        }
        return drawableId;
    }

    /**
     * 期权价格标签
     */
    public static int getOptionPriceLabel(String symbol) {
        int resId = 0;
        // Any other code returns 0; a null symbol throws NullPointerException, as a switch on a
        // String does.
        switch (symbol) {
            case "G":
                resId = com.talvidor.commonmodule.R.string.Options_Opt_Prc_1002;
                break;
            case "B":
                resId = com.talvidor.commonmodule.R.string.Options_Opt_Prc_1001;
                break;
            case "S":
                resId = com.talvidor.commonmodule.R.string.Options_Opt_Prc_1003;
                break;
            case "L":
                resId = com.talvidor.commonmodule.R.string.Options_Opt_Prc_1004;
                break;
            case "N":
                resId = com.talvidor.commonmodule.R.string.Options_Opt_Prc_1005;
                break;
        }
        return resId;
    }


}
