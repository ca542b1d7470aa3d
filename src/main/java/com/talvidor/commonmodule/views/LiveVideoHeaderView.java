/*
 * Draws a round avatar inside a thin ring and, while live, a pulsing effect with a live badge at
 * the bottom. The avatar is a bitmap shader painted on a circle, sized to the view minus a fixed
 * inset and scaled each frame; the shader matrix is recomputed in every onDraw to match that
 * scale. The ring is a solid default color until startPulse switches both ring and arc to a
 * two-color sweep gradient and starts a repeating animator. Each animation frame shrinks the
 * avatar slightly and grows a fading arc ring outward. stopPulse drops the badge and restores the
 * solid ring, and window attach and detach restart or cancel the animator while a badge is
 * present.
 */
package com.talvidor.commonmodule.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bumptech.glide.request.target.SimpleTarget;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.resource.R;

public class LiveVideoHeaderView extends View {

  Paint avatarPaint;

  private int strokeWidth;
  private int ringStrokeWidth;
  /**
   * Total inset taken off the view's width and height to get the avatar's diameter: two ring
   * strokes plus outerPadding, for example 2*2 + 16 = 20 px at density 2.
   */
  private int ringSize;

  BitmapShader bitmapShader;
  Matrix shaderMatrix;

  private Bitmap avatarBitmap;

  private ValueAnimator pulseAnimator;
  private float scaleFactor = 1.0f;
  /**
   * Smallest avatar scale reached at the middle of each pulse; scaleFactor moves between 1 and
   * this value.
   */
  private float minScale = 0.9f;
  /**
   * Counts animator starts and repeats, wrapping from 6 back to 1, at which point loopActive is
   * cleared.
   */
  private int animationStep;
  private Paint outerRingPaint;
  private boolean arcVisible;
  private float arcProgress;

  private int outerPadding;
  boolean loopActive;
  private Paint arcPaint;
  private final int startColor;
  private final int endColor;
  private Bitmap playBitmap;
  private Rect playBitmapSrc;
  private RectF playBitmapDst;
  private int playBitmapPadding;
  private int defaultColor;
  private Paint bitmapPaint;

  public LiveVideoHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    outerPadding = DensityUtils.dpToPx(getContext(), 8);
    strokeWidth = DensityUtils.dpToPx(getContext(), 1);
    outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    arcPaint.setStyle(Paint.Style.STROKE);
    // 0.8 dp rounded to whole pixels, for example density 3 gives 2.4 + 0.5 = 2.9, truncated to 2.
    ringStrokeWidth = (int) (getResources().getDisplayMetrics().density * 0.8f + 0.5f);
    arcPaint.setStrokeWidth(ringStrokeWidth);
    startColor = Color.parseColor("#1c9fff");
    endColor = Color.parseColor("#BE05FF");
    // ringSize starts at 0, so after these two additions it equals 2*strokeWidth + outerPadding.
    ringSize += strokeWidth * 2;
    ringSize += outerPadding;
    outerRingPaint.setStrokeWidth(strokeWidth);
    outerRingPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setShader(createSweepGradient(90, 360, startColor, endColor));
    outerRingPaint.setShader(createSweepGradient(180, 360, endColor, startColor));
    shaderMatrix = new Matrix();
    int resPersonalId = R.drawable.ic_person_light;
    // The theme checks below run after the region check and override its choice; if they throw,
    // the region-based drawable is kept.
    if (BaseApplication.instance.isJpRegion()) {
      resPersonalId = R.drawable.ic_person_light_jp;
    }
    try {
      if (ThemeUtils.isBlackThemeActive()) {
        resPersonalId = R.drawable.ic_person_black_jp;
      } else if (ThemeUtils.isDefaultThemeActive()) {
        resPersonalId = R.drawable.ic_person_dark_jp;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    setBitmap(BitmapFactory.decodeResource(getResources(), resPersonalId));
    defaultColor = Color.parseColor("#FF8800");
    // An endColor of 0 selects solid mode, so the view starts with a plain ring in the default
    // color and an invisible arc.
    setGradientColors(defaultColor, 0);
    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
  }

  public void startPulse() {
    if (playBitmap == null) {
      // Decoded on every first start after stopPulse, because stopPulse sets playBitmap back to
      // null.
      playBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_live);
      playBitmapSrc = new Rect(0, 0, playBitmap.getWidth(), playBitmap.getHeight());
      playBitmapDst = new RectF(playBitmapSrc);
    }
    setGradientColors(Color.parseColor("#1c9fff"), Color.parseColor("#BE05FF"));
    if (pulseAnimator == null) {
      // The single value is the end point, so each cycle drives the animated value up to π over
      // 800 ms.
      pulseAnimator = ValueAnimator.ofFloat((float)Math.PI);
      pulseAnimator.setDuration(800);
      pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float value = (Float)animation.getAnimatedValue();
          // sin rises from 0 to 1 and back over 0..π, so the scale is 1 at both ends and 1 - 0.1 =
          // 0.9 at π/2.
          scaleFactor = (float) (1 - Math.sin(value) * (1- minScale));
          arcVisible = true;
          // Maps the value linearly to 0..1; onDraw uses it to push the arc outward and fade its
          // alpha.
          arcProgress = (float) (value/Math.PI);
          invalidate();
        }
      });

      pulseAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationRepeat(Animator animation) {
          animationStep ++;
          if (animationStep == 6) {
            animationStep = 1;
            loopActive = false;
          }
          super.onAnimationRepeat(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          animationStep ++;
        }
      });
      pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
      // A repeat count of -1 is ValueAnimator.INFINITE, so the pulse runs until cancel is called.
      pulseAnimator.setRepeatCount(-1);
    }
    pulseAnimator.start();
  }

  public void stopPulse() {
    playBitmap = null;
    // Restores the solid ring; the arc paint becomes transparent.
    setGradientColors(defaultColor, 0);
    if (pulseAnimator != null) {
      pulseAnimator.cancel();
      // Resets the animated fields so the next frame shows a full-size avatar with no arc.
      scaleFactor = 1;
      arcVisible = false;
      arcProgress = 0;
      invalidate();
    }
  }

  /**
   * endColor 0 means solid mode, so a fully transparent color (also 0) can never be used as a
   * gradient end.
   */
  public void setGradientColors(int startColor, int endColor) {
    if (endColor != 0) {
      // The arc gradient is rotated 90 degrees and the ring's 180 degrees with the colors swapped,
      // so the two bands do not line up.
      arcPaint.setShader(createSweepGradient(90, 360, startColor, endColor));
      outerRingPaint.setShader(createSweepGradient(180, 360, endColor,startColor));
    } else {
      arcPaint.setShader(null);
      arcPaint.setColor(Color.TRANSPARENT);
      outerRingPaint.setColor(startColor);
      outerRingPaint.setShader(null);
    }
  }

  /**
   * Center-crop for the avatar shader: the larger of the two axis scales makes the bitmap cover
   * the square, and the overflowing axis is shifted by half its excess. For a 100x100 view,
   * ringSize 20 and scale 1 the square is 80x80; an 80-wide, 160-tall bitmap scaled to 40x80 gives
   * scaleX 2 and scaleY 1, so scale 2, a scaled height of 160 and dy = (80 - 160)/2 = -40.
   */
  private void updateShaderMatrix() {
    if (avatarBitmap != null && bitmapShader != null) {
      shaderMatrix.reset();

      float dy = 0;
      float dx = 0;
      float bitmapWidth = avatarBitmap.getWidth();
      float bitmapHeight = avatarBitmap.getHeight();
      // Uses the same inset and scaleFactor as the circle drawn in onDraw, so the bitmap lines up
      // with that circle.
      float currentAvatarWidth = (getWidth() - ringSize)* scaleFactor;
      float currentAvatarHeight = (getHeight() - ringSize)* scaleFactor;
      float scaleX = currentAvatarWidth / bitmapWidth;
      float scaleY = currentAvatarHeight / bitmapHeight;
      float scale = Math.max(scaleX, scaleY);

      if (scaleX > scaleY) {
        dy = (currentAvatarHeight - bitmapHeight * scale) * 0.5f;
      } else if (scaleX < scaleY){
        dx = (currentAvatarWidth - bitmapWidth * scale) * 0.5f;
      }

      shaderMatrix.setScale(scale, scale);
      // Center the scaled bitmap within the circle.
      shaderMatrix.postTranslate(dx, dy);
      bitmapShader.setLocalMatrix(shaderMatrix);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Moves the origin to the view center; the ring, the arc and the badge are all positioned
    // relative to it.
    canvas.translate(getWidth()* 0.5f, getHeight() * 0.5f);
    canvas.save();
    // Shifts to the top-left corner of the scaled avatar square, because the shader's coordinates
    // start there and the circle is drawn at that square's center.
    canvas.translate(-(getWidth() - ringSize) * scaleFactor * 0.5f, -(getHeight() - ringSize) * scaleFactor * 0.5f);
    updateShaderMatrix();
    canvas.drawCircle((getWidth() - ringSize)* scaleFactor * 0.5f,
            (getHeight() - ringSize)* scaleFactor * 0.5f,
            (getWidth() - ringSize)* scaleFactor * 0.5f,
            avatarPaint);
    // Returns to the centered origin for the ring, the arc and the badge.
    canvas.restore();
    canvas.drawCircle(0,0,
            (getWidth() * 0.5f) - (ringSize * 0.5f) + strokeWidth,outerRingPaint);
    if (arcVisible) {
      // Maximum outward travel that keeps the arc stroke inside the ringSize band, for example 10
      // - 1 - 1 = 8.
      float maxDelta = (ringSize * 0.5f - strokeWidth * 0.5f - ringStrokeWidth * 0.5f);
      // Fades from 255 at the start of each cycle to 0 at its end.
      int alpha = (int) (255 * (1 - arcProgress));
      arcPaint.setAlpha(alpha);
      // The radius starts half a stroke outside the avatar edge (41 in the example above) and
      // grows by up to maxDelta (to 49).
      canvas.drawCircle(0, 0, (getWidth() * 0.5f) - (ringSize * 0.5f) + strokeWidth * 0.5f + maxDelta * arcProgress, arcPaint);
    }
    if (playBitmap != null) {
      // The badge is centered horizontally with its bottom on the view's bottom edge; padding
      // trims the width and height by two paddings each, and a negative padding enlarges the
      // badge.
      playBitmapDst.left = -playBitmap.getWidth() / 2 + playBitmapPadding;
      playBitmapDst.right = playBitmap.getWidth() / 2 - playBitmapPadding;
      playBitmapDst.top = getHeight() / 2 - playBitmap.getHeight() + playBitmapPadding + playBitmapPadding;
      playBitmapDst.bottom = getHeight() / 2;
      canvas.drawBitmap(playBitmap, playBitmapSrc, playBitmapDst, bitmapPaint);
    }
  }

  public void setPlayBitmapPadding(int pading) {
    this.playBitmapPadding = pading;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Views wider than 48 dp get a -1 dp padding (bigger badge), narrower ones 2 dp; exactly 48 dp
    // keeps the previous padding.
    if (w > DensityUtils.dpToPx(getContext(), 48)) {
      setPlayBitmapPadding(DensityUtils.dpToPx(getContext(), -1));
    } else if (w < DensityUtils.dpToPx(getContext(), 48)) {
      setPlayBitmapPadding(DensityUtils.dpToPx(getContext(), 2));
    }
  }

  /**
   * Centered at the origin to match the translated canvas; the colors go start, end, start, with
   * end halfway through the arc. For a 360 arc the stops are 0, 0.5 and 1, so the color closes
   * seamlessly, and the rotation sets where the start color sits.
   */
  private SweepGradient createSweepGradient(float initialRotation, float arc, int startColor, int endColor) {
    SweepGradient sweepGradient = new SweepGradient(0f, 0f,
            new int[]{startColor, endColor, startColor},
            new float[]{0f, arc/720, arc/360});
    Matrix matrix = new Matrix();
    matrix.setRotate(initialRotation, 0, 0);
    sweepGradient.setLocalMatrix(matrix);
    return sweepGradient;
  }

  public void setBitmap(Bitmap bitmap) {
    this.avatarBitmap = bitmap;
    // A new shader is built for each bitmap; its matrix is set on the next onDraw.
    bitmapShader = new BitmapShader(this.avatarBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    avatarPaint.setShader(bitmapShader);
    invalidate();
  }

  public void setImageUrl(String url) {
    // The loaded bitmap replaces the current avatar when it arrives; until then the drawable
    // chosen in the constructor is shown.
    com.bumptech.glide.Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        setBitmap(resource);
      }
    });
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (pulseAnimator != null) {
      // Only cancels; the last scale and arc state stay as they were, and onAttachedToWindow
      // restarts the pulse if the badge is still set.
      pulseAnimator.cancel();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (pulseAnimator != null && playBitmap != null) {
      pulseAnimator.start();
    }
  }

  /**
   * Only stored; it takes effect on the next stopPulse, which repaints the ring with it.
   */
  public void setDetaultModelColor(int color) {
    defaultColor = color;
  }
}
