/*
 * Overlays Android views on a globe drawn by EarthView3D: fixed region labels from
 * GlobalIndexMapConverter.cities, plus ticker markers shown either as name-only labels or as
 * name-plus-change items. Each child stores its MapItem under itemTagKey. After each globe render,
 * updateMarkerPositions tests every item against the camera horizon, projects the visible ones to
 * screen points, scales them and requests a layout. onLayout then centers each child on its point
 * and records the ones lying fully inside the globe circle in visibleViews. onDraw reads
 * visibleViews for the pulse rings and onTouchEvent reads it for hit testing. Markers only move
 * after setEarthView has registered the render listener.
 */
package com.talvidor.marketmodule.list.view.globalindex.map;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.ViewKt;

import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DisplayScaler;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.globalindex.GlobalIndexMapConverter;
import com.talvidor.marketmodule.list.view.globalindex.GlobalRegionView;
import com.talvidor.marketmodule.list.view.globalindex.map.point.LabelPoint;
import com.talvidor.marketmodule.list.view.globalindex.map.point.MapItem;
import com.talvidor.marketmodule.list.view.globalindex.map.point.TickerMarker;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.EarthView3D;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.geom.ScratchVec3;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.render.ViewCamera;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/** 地图View，显示点和标签 **/
public class GlobalIndexMapView extends FrameLayout {

    /**
     * Base display density from DisplayScaler, read only by dpToPx.
     */
    private float density;
    private Context context;
    /**
     * One paint shared by every ring. Its shader is replaced before each circle is drawn.
     */
    private Paint paint;
    // 朝向图表的点的中心
    private final PointF projectedPoint = new PointF();
    // 标签
    private final HashMap<String, TalvidorAutoResizeTextView> labelViews = new HashMap<>();
    // 变化率item
    private final HashMap<String, GlobalIndexItemView> itemViews = new HashMap<>();
    // 城市标签
    private final HashMap<String, GlobalRegionView> regionViews = new HashMap<>();
    // 显示的点
    private final SparseArray<View> visibleViews = new SparseArray<>();

    // 动画运行
    private ValueAnimator animator;
    /**
     * Ring phases in 0..1, eased by the animator's interpolator. The second and third are taken
     * 1600 ms and 3200 ms further into the 4800 ms cycle than progress.
     */
    private float progress;
    private float secondPhase;
    private float thirdPhase;

    /**
     * Key under which each child stores its MapItem. Layout, drawing, touch and positioning all
     * skip children that lack one.
     */
    public static final int itemTagKey = R.id.tag_market_global_index_item;
    /**
     * Replaced in full by each setData call.
     */
    public final List<TickerMarker> items = new ArrayList<>();

    /**
     * Reused buffer: isInView writes the marker's cartesian position here, and
     * updateMarkerPositions reads it right after to project that same marker, so the two calls
     * must stay paired.
     */
    private final ScratchVec3 scratchVec = new ScratchVec3();
    private EarthView3D earthView;
    private View.OnClickListener itemClickListener;

    public GlobalIndexMapView(Context context) {
        super(context);
        initView(context);
    }

    public GlobalIndexMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GlobalIndexMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * super is not called, so children are placed only at the draw points worked out in
     * updateMarkerPositions. visibleViews is keyed by child index.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag(itemTagKey);
            if (!(tag instanceof MapItem)) continue;
            MapItem mapItem = (MapItem) tag;
            if (mapItem.isPositive()) {
                // Centers the child on its projected point. Region views are then shifted sideways
                // by their own offset.
                int x = (int) (mapItem.getDrawX() - child.getMeasuredWidth() * 0.5f);
                if (child instanceof GlobalRegionView) {
                    x = (int) (x + ((GlobalRegionView) child).getOffset());
                }
                int y = (int) (mapItem.getDrawY() - child.getMeasuredHeight() * 0.5f);
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                // A child on the near side is shown only if its scaled circle lies wholly inside
                // the globe disc. Otherwise it is hidden but keeps its layout.
                if (isWithinGlobe(child, mapItem.getDrawX(), mapItem.getDrawY())) {
                    child.setVisibility(VISIBLE);
                    visibleViews.put(i, child);
                } else {
                    child.setVisibility(INVISIBLE);
                    visibleViews.remove(i);
                }
            } else {
                child.setVisibility(INVISIBLE);
                visibleViews.remove(i);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resumes the pulse while this view is visible and pauses it otherwise.
        if (visibility == VISIBLE) {
            startPulseAnimator();
        } else {
            pausePulseAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animator and drops it, so a later start builds a fresh one instead of
        // resuming a cancelled one.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画波纹
        drawPulseRings(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch events go straight to default handling, and only a single-pointer ACTION_UP
        // can count as a marker click.
        if (event.getPointerCount() > 1) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && itemClickListener != null) {
            final View view = findClickedView(event.getX(), event.getY());
            // If no clickable visible marker is under the finger, default handling runs.
            if (view == null) return super.onTouchEvent(event);
            itemClickListener.onClick(view);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置EarthView
     *
     * @param earthView earthView
     */
    public void setEarthView(EarthView3D earthView) {
        // A null argument is ignored, and any earth view set earlier stays in use.
        if (earthView == null) return;
        this.earthView = earthView;
        // After each rendered frame, the markers are reprojected through this view's camera.
        this.earthView.setRenderedListener(this::updateMarkerPositions);
    }

    /**
     * 设置数据
     *
     * @param datas 数据
     */
    public void setData(List<TickerMarker> datas) {
        // Region labels are created once per id and have their text refreshed on every call.
        for (LabelPoint label : GlobalIndexMapConverter.cities) {
            addOrUpdateRegion(label);
        }
        this.items.clear();
        // Views are reused by tickerId. A null or empty list only clears items and leaves existing
        // child views in place.
        if (!CollectionUtils.isEmpty(datas)) {
            this.items.addAll(datas);
        }
        for (TickerMarker data : items) {
            // isNeedChangeRatio picks a two-line item view with the change ratio, or a plain name
            // label.
            if (data.isNeedChangeRatio) {
                addOrUpdateItemView(data);
            } else {
                addOrUpdateLabel(data);
            }
        }
    }

    /**
     * 发射波动
     */
    public void startRingAnimation() {
        startPulseAnimator();
    }

    /**
     * 停止波动
     */
    public void pauseRingAnimation() {
        pausePulseAnimator();
    }

    /**
     * 设置点击事件
     *
     * @param itemClickListener click listener
     */
    public void setOnItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        // A FrameLayout skips onDraw unless this is cleared, and the pulse rings are drawn there.
        setWillNotDraw(false);
        setupLayoutTransition();
        this.context = context;
        this.density = DisplayScaler.INSTANCE.computeBaseDensity(context.getResources().getDisplayMetrics());
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd01));

        // After the first layout, child and padding clipping is turned off, so that rings and
        // markers near the edge can draw past the bounds. The null return satisfies the Kotlin
        // Unit callback.
        ViewKt.doOnLayout(this, this::configureClipping);
    }

    private Unit configureClipping(View layouted) {
        setClipChildren(false);
        setClipToPadding(false);
        return null;
    }

    /**
     * Only adding and removing children fades alpha, over 350 ms with 100 ms between children. The
     * change transitions are disabled so that the per-frame relayout from updateMarkerPositions is
     * not animated.
     */
    private void setupLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        ObjectAnimator appearing =
                ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        ObjectAnimator disappearing =
                ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);

        transition.setAnimator(LayoutTransition.APPEARING, appearing);
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearing);

        transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        transition.disableTransitionType(LayoutTransition.CHANGING);

        transition.setDuration(350);  // 设置动画持续时间
        transition.setStagger(LayoutTransition.APPEARING, 100); // 设置子视图添加时的动画间隔
        transition.setStagger(LayoutTransition.DISAPPEARING, 100);

        setLayoutTransition(transition);
    }

    /**
     * 画波动
     *
     * @param canvas canvas
     */
    private void drawPulseRings(Canvas canvas) {
        // For each visible item that asks for it, three soft rings are drawn at the three phases.
        // Each ring's radius is the scaled half width plus dd30 times the scale times the phase.
        // For example, with a half width of 40, a scale of 1, dd30 at 30 px and a phase of 0.5,
        // the radius is 55.
        Context context = getContext();
        for (int i = 0; i < visibleViews.size(); i++) {
            View view = visibleViews.valueAt(i);
            Object tag = view.getTag(itemTagKey);
            if (!(tag instanceof MapItem)) continue;
            MapItem mapItem = (MapItem) tag;
            if (mapItem.withOpeningQuotationAnimator()) {
                int changeType = mapItem.changeType();
                // changeType 0 uses the theme attribute zx004, and other values are colored by
                // sign.
                int changeBgColor = changeType == 0
                        ? ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004)
                        : ColorUtils.getColorBySign(context, mapItem.changeType());
                float animatedRingWidth = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30) * view.getScaleX();
                float halfWidth = view.getWidth() * 0.5f;
                float animatedViewX = view.getX() + halfWidth;
                // The center y also uses half the width. That matches label and item views, which
                // are created square at twice the radius in both directions.
                float animatedViewY = view.getY() + halfWidth;
                float scaledHalfWidth = halfWidth * view.getScaleX();
                paint.setShader(createGradient(animatedViewX, animatedViewY, scaledHalfWidth + animatedRingWidth * progress, progress, changeBgColor));
                canvas.drawCircle(animatedViewX, animatedViewY, scaledHalfWidth + (animatedRingWidth) * progress, paint);
                paint.setShader(createGradient(animatedViewX, animatedViewY, scaledHalfWidth + animatedRingWidth * secondPhase, secondPhase, changeBgColor));
                canvas.drawCircle(animatedViewX, animatedViewY, scaledHalfWidth + (animatedRingWidth) * secondPhase, paint);
                paint.setShader(createGradient(animatedViewX, animatedViewY, scaledHalfWidth + animatedRingWidth * thirdPhase, thirdPhase, changeBgColor));
                canvas.drawCircle(animatedViewX, animatedViewY, scaledHalfWidth + (animatedRingWidth) * thirdPhase, paint);
            }
        }
    }

    /**
     * 给画笔设置渲染
     *
     * @param mapViewX   区域中心点x
     * @param mapViewY   区域中心点y
     * @param outRadius  渲染半径
     * @param polerGap   波纹进度，越大越透明
     * @param outerColor 大圆环颜色
     * @return RadialGradient
     */
    private RadialGradient createGradient(float mapViewX, float mapViewY, float outRadius, float polerGap, int outerColor) {
        // A radius of zero or less returns no shader. This avoids the division below and a
        // RadialGradient with no positive radius.
        if (outRadius <= 0) return null;
        float innerRadius = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd05);
        // The ring color peaks dd05 px inside the rim and fades to transparent at both the center
        // and the rim. For example, an outRadius of 50 and an innerRadius of 5 give a stop at 0.9.
        // Alpha is 0.3 at phase 0 and falls to 0 at phase 1.
        float midStopFirst = (outRadius - innerRadius) / outRadius;
        return new RadialGradient(
                mapViewX,
                mapViewY,
                outRadius,
                new int[]{Color.TRANSPARENT, ColorUtils.applyAlpha(0.3f * (1f - polerGap), outerColor), Color.TRANSPARENT},
                new float[]{0f, midStopFirst, 1f},
                Shader.TileMode.CLAMP
        );
    }

    /**
     * 根据点离中心的水平距离设置缩放比例
     *
     * @param view targetView
     */
    private void updateItemScale(View view) {
        // Reads projectedPoint, so it must run right after that child has been projected. The
        // scale is 1 at the horizontal center and shrinks linearly toward the edges, with a floor
        // of 0.8. With a width of 1000, x = 450 gives 0.9, and x = 300 gives 0.6, raised to 0.8.
        if (getWidth() == 0) return;
        float centerWidth = getWidth() * 0.5f;
        float targetWidth = (centerWidth - Math.abs(centerWidth - projectedPoint.x)) / centerWidth;
        if (targetWidth < 0.8f) {
            targetWidth = 0.8f;
        }
        view.setScaleX(targetWidth);
        view.setScaleY(targetWidth);
    }

    //添加标签
    private void addOrUpdateLabel(TickerMarker mapItem) {
        TalvidorAutoResizeTextView labelView = labelViews.get(mapItem.tickerId);
        float rawRadius = mapItem.getRadius();
        // Adds 15 dp to the radius in landscape and 5 dp otherwise, only once OrientationKt
        // reports the app ready.
        float adjustedRadius = OrientationKt.isAppReady()
                ? (OrientationKt.isTopActivityLandscape() ? rawRadius + 15f : rawRadius + 5f)
                : rawRadius;
        float radius = dpToPx(adjustedRadius);

        // The size is fixed when the view is created at twice the radius, so later radius changes
        // for the same tickerId do not resize it.
        if (labelView == null) {
            labelView = new TalvidorAutoResizeTextView(getContext());
            int padding = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd03);
            labelView.setPadding(padding, 0, padding, 0);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) radius * 2, (int) radius * 2);
            labelView.setMaxTextSize(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
            labelView.setMinTextSize(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd09));
            labelView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c312));
            labelView.setMaxLines(2);
            labelView.setGravity(Gravity.CENTER);
            labelView.setTag(itemTagKey, mapItem);
            addView(labelView, lp);
            labelViews.put(mapItem.tickerId, labelView);
        }
        int bgColor = mapItem.changeType == 0
                ? ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002)
                : ColorUtils.getColorBySign(context, mapItem.changeType);
        labelView.setBackground(DrawableUtils.createColorDrawable(bgColor));
        labelView.setText(mapItem.name);
        // Re-tagged on every update, so layout, drawing and clicks read the latest marker.
        labelView.setTag(itemTagKey, mapItem);
    }

    //添加变化率view
    private void addOrUpdateItemView(TickerMarker mapItem) {
        GlobalIndexItemView itemView = itemViews.get(mapItem.tickerId);
        float rawRadius = mapItem.getRadius();
        float adjustedRadius = OrientationKt.isAppReady()
                ? (OrientationKt.isTopActivityLandscape() ? rawRadius + 15f : rawRadius + 5f)
                : rawRadius;
        float radius = dpToPx(adjustedRadius);
        if (itemView == null) {
            itemView = new GlobalIndexItemView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) radius * 2, (int) radius * 2);
            itemView.setTag(itemTagKey, mapItem);
            addView(itemView, lp);
            itemViews.put(mapItem.tickerId, itemView);
        }
        itemView.setTag(itemTagKey, mapItem);
        // Also re-tagged before setData, for the same reason as labels.
        itemView.setData(mapItem);
    }

    //添加城市标签view
    private void addOrUpdateRegion(LabelPoint mapItem) {
        GlobalRegionView itemView = regionViews.get(mapItem.id);
        if (itemView == null) {
            itemView = new GlobalRegionView(getContext());
            if (OrientationKt.isAppReady()) {
                // Region labels get stroke width 2 only if the app is ready at creation, and this
                // is not revisited later.
                itemView.setStrokeWidth(2);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setTag(itemTagKey, mapItem);
            addView(itemView, lp);
            regionViews.put(mapItem.id, itemView);
        }
        itemView.setName(getResources().getString(mapItem.resId));
        itemView.setNameAlign(mapItem.nameAlign);
    }

    private void startPulseAnimator() {
        if (animator == null) {
            // Created lazily when none exists; later calls resume the paused animator instead of
            // creating another.
            animator = ValueAnimator.ofFloat(0.0f, 1f).setDuration(4800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(this::onPulseUpdate);
            animator.start();
        } else {
            animator.resume();
        }
    }

    /**
     * Derives the two trailing rings by shifting the play time and wrapping it modulo the
     * duration, then applying the same interpolator. At a play time of 1000 ms, the second ring
     * uses 2600/4800 and the third uses 4200/4800. At 2000 ms, the third wraps to 400/4800.
     */
    private void onPulseUpdate(ValueAnimator va) {
        progress = (float) va.getAnimatedValue();
        //第二个波纹比第一个波纹错开1600ms
        float secondUnitCurrentPlayTime = (va.getCurrentPlayTime() + 1600) % va.getDuration();
        secondPhase = va.getInterpolator().getInterpolation(secondUnitCurrentPlayTime / (float) va.getDuration());

        //第三个波纹比第一个波纹错开3200ms
        float thirdUnitCurrentPlayTime = (va.getCurrentPlayTime() + 3200) % va.getDuration();
        thirdPhase = va.getInterpolator().getInterpolation(thirdUnitCurrentPlayTime / (float) va.getDuration());
        invalidate();
    }

    /**
     * 停止动画
     */
    private void pausePulseAnimator() {
        if (animator != null) animator.pause();
    }

    /**
     * 更新点位置点
     */
    private void updateMarkerPositions(ViewCamera mCamera) {
        // For each tagged child: the horizon test fills scratchVec, then a visible marker is
        // projected, optionally scaled and given a draw point. Markers beyond the horizon get (-1,
        // -1) and are marked not positive, which onLayout reads to hide them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag(itemTagKey);
            if (!(tag instanceof MapItem)) continue;
            MapItem mapItem = (MapItem) tag;
            boolean inView = isInView(mCamera, mapItem);
            mapItem.setPositive(inView);
            if (inView) {
                earthView.projectToScreen(scratchVec.x, scratchVec.y, scratchVec.z, projectedPoint);
                if (mapItem.scaleAble()) {
                    //设置缩放比例
                    updateItemScale(child);
                }
                // The projected float coordinates are truncated to whole pixels.
                mapItem.setDrawPoint((int) projectedPoint.x, (int) projectedPoint.y);
            } else {
                mapItem.setDrawPoint(-1, -1);
            }
        }
        // Triggers onLayout, which places and shows the children using the new points.
        requestLayout();
    }

    private boolean isInView(ViewCamera mCamera, MapItem mapItem) {
        // A marker on the surface, at altitude 0, counts as visible when its distance from the eye
        // is below the camera's horizon distance. This call also leaves its position in
        // scratchVec.
        mCamera.geographicToCartesian(mapItem.getLatitude(), mapItem.getLongitude(), 0.0, 0, scratchVec);
        // 计算相机到标记的距离
        double distance = mCamera.eyePoint.distanceTo(scratchVec);
        // 判断标记是否在相机视图内
        return distance < mCamera.horizonDistance;
    }

    /**
     * view是否在地球内
     */
    private boolean isWithinGlobe(View view, int targetX, int targetY) {
        // Treats the globe as a disc with a diameter equal to this view's width, centered at half
        // the width on both axes. For example, with a width of 1000, a target at (800, 500) and a
        // 100 px view at scale 0.8, the distance is 300 and the radius is 40, and 340 < 500
        // passes.
        if (getWidth() == 0) return false;
        float scale = view.getScaleX();
        int width = view.getWidth();

        float centerWidth = getWidth() * 0.5f;
        float effectRadius = width * scale * 0.5f;
        float distance = (float) Math.sqrt(Math.pow(centerWidth - targetX, 2) + Math.pow(centerWidth - targetY, 2));
        return (distance + effectRadius) < centerWidth;
    }


    /**
     * Hit-tests only visible, clickable items against their scaled bounds around the pivot, with
     * edges excluded. The first match in ascending child index wins. The height uses scaleX, which
     * updateItemScale sets equal to scaleY.
     */
    private View findClickedView(float touchX, float touchY) {
        for (int i = 0; i < visibleViews.size(); i++) {
            View view = visibleViews.valueAt(i);
            Object tag = view.getTag(itemTagKey);
            if (!(tag instanceof MapItem)) continue;
            MapItem item = (MapItem) tag;
            if (!item.clickAble()) continue;

            int left = (int) (view.getX() + view.getPivotX() * (1 - view.getScaleX()));
            int top = (int) (view.getY() + view.getPivotY() * (1 - view.getScaleY()));
            int width = (int) (view.getWidth() * view.getScaleX());
            int height = (int) (view.getHeight() * view.getScaleX());
            if (touchX > left && touchX < left + width && touchY > top && touchY < top + height) {
                return view;
            }
        }
        return null;
    }

    /**
     * Rounds to the nearest pixel for positive values. For example, 20 dp at a density of 2.75
     * gives 55.5, which becomes 56.
     */
    private int dpToPx(float radius) {
        return (int) ((radius * density) + 0.5f);
    }
}
