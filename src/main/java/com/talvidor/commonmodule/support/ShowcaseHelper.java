/*
 * Shows a one-time highlight over a view with an icon and a text resource, using the material
 * showcase library. Each hint is keyed by singleKey: a stored flag in CommentConfig decides
 * whether it still needs showing, and the same key names the sequence and is passed as the view's
 * single-use id. Both public methods build a rectangle shape centred on the origin that resizes to
 * the target's bounds, then start a one-item sequence after a 200 ms delay.
 */
package com.talvidor.commonmodule.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.materialshowcaseview.MaterialShowcaseView;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class ShowcaseHelper {

    /**
     * 于当前界面显示一次提示
     *
     * @param activity  当前显示提示的Activity
     * @param view      需要显示提示的控件
     * @param icon      显示的图标
     * @param message   显示的文字
     * @param singleKey 单个提示的标识, 用于区分已显示过的提示
     */
    public static void showOnce(Activity activity, View view, int icon, int message, String singleKey) {
        // The flag defaults to true for a key never seen. It is cleared before anything is shown,
        // so the hint is not offered again even if showing it then fails.
        if (CommentConfig.getInstance().getBoolean(singleKey, true)) {
            CommentConfig.getInstance().putBoolean(singleKey, false);

            // The view's measured size is only the starting size; it is zero before layout and is
            // replaced when updateTarget runs.
            com.materialshowcaseview.shape.RectangleShape shape = new com.materialshowcaseview.shape.RectangleShape(view.getMeasuredWidth(), view.getMeasuredHeight()) {
                @Override
                public void updateTarget(com.materialshowcaseview.target.Target frameData) {
                    width = frameData.getBounds().width();
                    height = frameData.getBounds().height();
                    init();
                }

                @Override
                protected void init() {
                    // A rectangle centred on the origin; with integer division a 101 by 40 target
                    // gives (-50, -20, 50, 20).
                    rect = new Rect(-width / 2, -height / 2, width / 2, height / 2);
                }
            };
            // Lets the library call updateTarget so the shape follows the target's bounds.
            shape.setAdjustToTarget(true);

            com.materialshowcaseview.ShowcaseConfig config = new com.materialshowcaseview.ShowcaseConfig();
            config.setDelay(200L);

            com.materialshowcaseview.MaterialShowcaseSequence sequence = new com.materialshowcaseview.MaterialShowcaseSequence(activity, singleKey);
            sequence.setConfig(config);
            sequence.addSequenceItem(createShowcase(activity, view, icon, shape, singleKey, message));
            sequence.start();
        }
    }

    /**
     * 于当前界面显示一次提示
     *
     * @param activity  当前显示提示的Activity
     * @param view      需要显示提示的控件
     * @param icon      显示的图标
     * @param message   显示的文字
     * @param singleKey 单个提示的标识, 用于区分已显示过的提示
     * @param padding   控件四边的填充距离
     */
    public static void showOnceWithPadding(Activity activity, View view, int icon, int message, String singleKey, int padding) {
        if (CommentConfig.getInstance().getBoolean(singleKey, true)) {
            CommentConfig.getInstance().putBoolean(singleKey, false);

            // Starts two pixels wider and taller than the measured view, and the padding set below
            // then extends all four sides.
            com.materialshowcaseview.shape.RectangleShape shape = new com.materialshowcaseview.shape.RectangleShape(view.getMeasuredWidth() + 2, view.getMeasuredHeight() + 2) {
                @Override
                public void updateTarget(com.materialshowcaseview.target.Target frameData) {
                    // Assigning height before width is harmless, because init() reads both only after
                    // both are set.
                    height = frameData.getBounds().height();
                    width = frameData.getBounds().width();
                    init();
                }

                @Override
                protected void init() {
                    rect = new Rect(-width / 2, -height / 2, width / 2, height / 2);
                }
            };
            // Unlike showOnce, this shape is not set to adjust to the target.
            shape.setPadding(padding);

            com.materialshowcaseview.ShowcaseConfig config = new com.materialshowcaseview.ShowcaseConfig();
            config.setDelay(200L);

            com.materialshowcaseview.MaterialShowcaseSequence sequence = new com.materialshowcaseview.MaterialShowcaseSequence(activity, singleKey);
            sequence.setConfig(config);
            sequence.addSequenceItem(createShowcase(activity, view, icon, shape, singleKey, message));
            sequence.start();
        }
    }

    /**
     * 创建自定义的提示框实例
     *
     * @param activity    当前显示提示的Activity
     * @param view        需要显示提示的控件
     * @param icon        显示的图标
     * @param shape       需要高亮显示的区域的形状
     * @param getSingleId 提示的标识编号
     * @param message     显示的文字
     * @return 提示框
     */
    private static MaterialShowcaseView createShowcase(Activity activity, View view, int icon, com.materialshowcaseview.shape.Shape shape, String getSingleId, int message) {
        // The custom shape is set after withRectangleShape. The target takes no touches while the
        // hint shows, the mask colour comes from the current theme, and singleUse passes the key
        // on to the library's own single-use tracking.
        return new MaterialShowcaseView.Builder(activity, icon)
                .setTarget(view)
                .withRectangleShape()
                .setTargetTouchable(false)
                .setShape(shape)
                .setMaskColour(ThemeUtils.resolveThemeColor(activity, R.attr.zx012))
                .renderOverNavigationBar()
                .singleUse(getSingleId)
                .setContentText(message)
                .build();
    }


}
