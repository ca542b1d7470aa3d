/*
 * Shows a 3D globe with a mask, an atmosphere image, a star field under dark themes and a marker
 * layer on top, all built in code and sized in onMeasure from the smaller side. It intercepts
 * every touch; a gesture that starts on the globe goes to the globe, the star field and a detector
 * that passes down and tap events to the marker layer. The globe's animation callbacks fade in and
 * scale the overlays, and a marker tap places an invisible view over that marker and launches a
 * shared-element transition once the view is laid out.
 */
package com.talvidor.marketmodule.list.view.globalindex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewKt;

import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.globalindex.map.GlobalIndexMapView;
import com.talvidor.marketmodule.list.view.globalindex.map.point.TickerMarker;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.EarthView3D;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.WorldWindow;

import java.util.List;

import kotlin.Unit;

// 全球大盘的view
public class GlobalMarkerView extends FrameLayout
    implements EarthView3D.AnimationListener, WorldWindow.WorldWindListener {
  private ImageView maskView;
  private ImageView atmosphereMaskView;
  private EarthView3D earthView;
  private GlobalIndexMapView mapView;
  /**
   * Share of the smaller side given to the globe and the marker layer: 0.75 when
   * OrientationKt.isAppReady() is true, otherwise 0.8.
   */
  private final float earthScale;
  private GestureDetector gestureDetector;

  // 可接受手势的上下左右区域
  private final Rect earthBounds = new Rect();
  private StarrySkyView starrySkyView;

  public GlobalMarkerView(Context context) {
    this(context, null);
  }

  public GlobalMarkerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GlobalMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    earthScale = OrientationKt.isAppReady() ? 0.75f : 0.8f;
    initEarthView(context, attrs);
    initMapView(context, attrs);
    initMaskViews(context, attrs);
    initGestureDetector();
    applyThemeStyle();
    // Runs once after the first layout and turns clipping off, so the mask, which is measured
    // larger than the globe and scaled during animation, can draw past child and parent bounds.
    ViewKt.doOnLayout(this,this::onFirstLayout);
  }

  private Unit onFirstLayout(View it) {
    setClipChildren(false);
    setClipToPadding(false);
    return null;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    // Example: width 1000 with height 0 gives height 1050. The smaller side is then 1000, so at
    // scale 0.75 the globe and the marker layer are 750 by 750, and the mask is 2dp wider and 8dp
    // taller than that.
    if (height == 0) {
      // 未指定高度时按宽度计算
      height = (int) (width * 1.05f);
    }
    // super.onMeasure is not called, so each child is measured exactly here and the zero-size
    // LayoutParams from the init methods never decide a size.
    setMeasuredDimension(width, height);

    int minWith = Math.min(width, height);

    measureExactly(earthView, (int) (minWith * earthScale), (int) (minWith * earthScale));
    measureExactly(
        maskView,
        (int) (minWith * earthScale) + dpToPx(2),
        (int) (minWith * earthScale) + dpToPx(8));
    measureExactly(atmosphereMaskView, width, height);
    measureExactly(mapView, (int) (minWith * earthScale), (int) (minWith * earthScale));
    if (starrySkyView != null) {
      measureExactly(starrySkyView, width, height);
    }
    if (transitionPending && transitionView != null) {
      FrameLayout.LayoutParams lp = (LayoutParams) transitionView.getLayoutParams();
      measureExactly(transitionView, lp.width, lp.height);
    }

    // 更新地球的手势区域
    {
      // These read the globe's position from the last layout pass. Before the first layout the
      // rect is empty, and contains() rejects every touch.
      earthBounds.top = earthView.getTop();
      earthBounds.left = earthView.getLeft();
      earthBounds.right = earthView.getRight();
      earthBounds.bottom = earthView.getBottom();
    }
  }

  private void measureExactly(View v, int width, int height) {
    v.measure(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Children declared in XML are dropped, and the built views are added in drawing order, with
    // the globe at the bottom and the marker layer on top. Android calls this only after XML
    // inflation.
    removeAllViews();
    addView(earthView);
    if (starrySkyView != null) {
      addView(starrySkyView);
    }
    addView(atmosphereMaskView);
    addView(maskView);
    addView(mapView);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A gesture starts only on ACTION_DOWN inside earthBounds. After that, every event up to
    // ACTION_UP or ACTION_CANCEL goes to the globe, the detector and the star field.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // 在手势范围内才接受手势
      if (earthBounds.contains((int) event.getX(), (int) event.getY())) {
        touchInProgress = true;
      }
    }
    if (touchInProgress) {
      earthView.onTouchEvent(event);
      gestureDetector.onTouchEvent(event);
      if (starrySkyView != null) {
        // 星空同步处理手势
        starrySkyView.onTouchEvent(event);
      }
      if (event.getAction() == MotionEvent.ACTION_UP
          || event.getAction() == MotionEvent.ACTION_CANCEL) {
        touchInProgress = false;
      }
      return true;
    }
    return super.onTouchEvent(event);
  }

  private boolean touchInProgress;
  /**
   * True from startTransition until the transition view's layout listener runs. While it is true,
   * onMeasure also sizes that view.
   */
  private volatile boolean transitionPending;
  private View transitionView;
  private TickerMarker pendingItem;

  @Override
  public void onAnimationStart2() {
    AlphaAnimation imgAnim = new AlphaAnimation(0, 1);
    imgAnim.setDuration(earthView.getAnimationDuration());
    atmosphereMaskView.startAnimation(imgAnim);
    atmosphereMaskView.setVisibility(VISIBLE);
    maskView.setVisibility(VISIBLE);
    if (starrySkyView != null) {
      starrySkyView.setVisibility(VISIBLE);
    }
  }

  @Override
  public void onAnimationScale(float factor) {
    if (starrySkyView != null) {
      // The star field keeps clear a radius of half the scaled globe width plus 10dp. For example,
      // a globe 750px wide at factor 0.5 gives 187.5px plus 10dp.
      starrySkyView.setExcludeRadius(earthBounds.width() * factor * 0.5f + dpToPx(10));
      starrySkyView.setScale(factor);
    }
    maskView.setScaleX(factor);
    maskView.setScaleY(factor);
    atmosphereMaskView.setScaleX(factor);
    atmosphereMaskView.setScaleY(factor);
  }

  @Override
  public void onAnimationEnd2() {
    AlphaAnimation mapAnim = new AlphaAnimation(0, 1);
    mapAnim.setDuration(500);
    // The marker layer stays invisible from initMapView until the globe's animation ends, then
    // fades in over 500 ms.
    mapView.startAnimation(mapAnim);
    mapView.setVisibility(VISIBLE);
  }

  @Override
  public void onFlingStop() {
    if (starrySkyView != null) {
      starrySkyView.stopScroll();
    }
  }

  /**
   * Returning true for every event means children, including the marker layer, never receive
   * touches directly; marker taps reach it only through the gesture detector.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // 拦截事件，触发onTouchEvent
    return true;
  }

  public void setData(List<TickerMarker> items) {
    mapView.setData(items);
  }

  public void startRotation() {
    earthView.startRendering();
    mapView.startRingAnimation();
  }

  public void stopRotation() {
    earthView.stopRendering();
    mapView.pauseRingAnimation();
  }

  public void setAutoRotation(boolean enabled) {
    // 设置是否允许自动旋转地球效果
    earthView.setAutoRotation(enabled);
  }

  public void setStarrySkyMaxDistance(int maxDistance) {
    // 设置星空的最大距离
    if (starrySkyView != null) {
      starrySkyView.setStarsMaxZOrder(maxDistance);
    }
  }

  public void setRotationDegreesPerSecond(double degreesPerSecond) {
    // 设置地球旋转速度
    earthView.setRotationDegreesPerSecond(degreesPerSecond);
  }

  public void setGlobalAtmosphereMask(int resId) {
    // 设置atmosphereMaskView
    atmosphereMaskView.setImageResource(resId);
  }

  public void setGlobalAtmosphereMask(Drawable drawable) {
    // 设置atmosphereMaskView
    atmosphereMaskView.setImageDrawable(drawable);
  }

  // 初始化地球view
  private void initEarthView(@NonNull Context context, @Nullable AttributeSet attrs) {
    earthView = new EarthView3D(context, attrs);
    LayoutParams lp = new LayoutParams(0, 0);
    lp.gravity = Gravity.CENTER;
    earthView.setLayoutParams(lp);
    earthView.setAnimationListener(this);
    earthView.setFlingListener(this);
  }

  // 初始化地球上的item布局
  private void initMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
    mapView = new GlobalIndexMapView(context, attrs);
    LayoutParams lp = new LayoutParams(0, 0);
    lp.gravity = Gravity.CENTER;
    mapView.setLayoutParams(lp);
    mapView.setVisibility(INVISIBLE);
    mapView.setEarthView(earthView);
    mapView.setOnItemClickListener(
        new DebouncedClickListener() {
          @Override
          protected void onDebouncedClick(View v) {
            // 处理item点击详情
            TickerMarker item =
                (TickerMarker) v.getTag(GlobalIndexMapView.itemTagKey);
            startTransition(v, item);
          }
        });
  }

  // 初始化mask
  private void initMaskViews(@NonNull Context context, @Nullable AttributeSet attrs) {
    maskView = new ImageView(context, attrs);
    LayoutParams lp = new LayoutParams(0, 0);
    lp.gravity = Gravity.CENTER;
    maskView.setLayoutParams(lp);
    maskView.setVisibility(INVISIBLE);
    // atmosphereMaskView
    atmosphereMaskView = new ImageView(context, attrs);
    atmosphereMaskView.setVisibility(INVISIBLE);
    if (OrientationKt.isAppReady()) {
      atmosphereMaskView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    // The star field is created only under a dark theme and starts hidden, like the masks, until
    // the globe's animation begins.
    if (ThemeUtils.isDarkThemeActive()) {
      // 星空背景特效
      starrySkyView = new StarrySkyView(context, attrs);
      starrySkyView.setVisibility(INVISIBLE);
    }
  }

  // 初始化手势
  private void initGestureDetector() {
    // The detector sees every event of a gesture that started on the globe. It passes only down
    // and single-tap-up events to the marker layer, so drags go only to the globe and the star
    // field.
    gestureDetector =
        new GestureDetector(
            getContext(),
            new GestureDetector.SimpleOnGestureListener() {
              @Override
              public boolean onDown(MotionEvent event) {
                mapView.onTouchEvent(event);
                return true;
              }

              @Override
              public boolean onSingleTapUp(MotionEvent event) {
                mapView.onTouchEvent(event);
                return true;
              }
            });
  }

  private void applyThemeStyle() {
    int surfaceBackgroundColor;
    // Black and default themes use the dark atmosphere image with their own mask and globe texture
    // and pass 128 to the colour lookup. Every other theme uses the light set and passes 255.
    if (ThemeUtils.isBlackThemeActive()) {
      atmosphereMaskView.setImageResource(R.drawable.market_global_atmosphere_mask_dark);
      maskView.setBackgroundResource(R.drawable.market_global_mask_black);
      earthView.setMaterial(R.drawable.market_global_map_black);

      surfaceBackgroundColor = 128;
    } else if (ThemeUtils.isDefaultThemeActive()) {
      atmosphereMaskView.setImageResource(R.drawable.market_global_atmosphere_mask_dark);
      maskView.setBackgroundResource(R.drawable.market_global_mask_dark);
      earthView.setMaterial(R.drawable.market_global_map_dark);

      surfaceBackgroundColor = 128;
    } else { // 其它主题
      atmosphereMaskView.setImageResource(R.drawable.market_global_atmosphere_mask_light);
      maskView.setBackgroundResource(R.drawable.market_global_mask_light);
      earthView.setMaterial(R.drawable.market_global_map_ligth);

      surfaceBackgroundColor = 255;
    }
    int color =
        ThemeUtils.resolveThemeColorAlpha(
            getContext(), com.talvidor.resource.R.attr.zx009, surfaceBackgroundColor);

    earthView.setSurfaceViewBackgroundColor(color);
  }

  // 工具方法
  private int dpToPx(float dp) {
    // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus 0.5 is 28.0, truncated to
    // 28.
    return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
  }

  private void startTransition(View v, TickerMarker item) {
    pendingItem = item;
    LayoutParams lp;
    // The transition view is created and added only once and reused for later taps. Its layout
    // listener performs the jump when the new position takes effect.
    if (transitionView == null) {
      transitionView = new View(getContext());
      transitionView.setBackgroundColor(Color.TRANSPARENT);
      addView(transitionView);
      lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      transitionView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
              // The jump runs only when a transition is pending and a marker is set. In every case
              // the flag is cleared afterwards, so onMeasure stops sizing this view.
              if(transitionPending && !(pendingItem == null)){
                   JumpRouter.jumpWithTransition(getContext(), pendingItem.jumpUrl, transitionView, "transition",
                       ColorUtils.getChangeColor(getContext(),pendingItem.changeType));
              } else {
                 pendingItem = null;
              }
              transitionPending = false;
            }
          }
      );
    } else {
      lp = (LayoutParams) transitionView.getLayoutParams();
    }
    // The view copies the tapped marker's measured size. Its margins are relative to this view, so
    // its position is the marker layer's offset plus the marker's offset inside that layer.
    lp.width = v.getMeasuredWidth();
    lp.height = v.getMeasuredHeight();
    lp.leftMargin = mapView.getLeft() + v.getLeft();
    lp.topMargin = mapView.getTop() + v.getTop();
    transitionView.setLayoutParams(lp);
    // Set last, so the next measure pass includes the view and the layout that follows triggers
    // the listener.
    transitionPending = true;
  }

}
