/*
 * Loads a Drawable through Glide, sized to a target view's measured width and height, and installs
 * the result as that view's background. Each overload chooses between a plain request and a
 * rounded-corner request; the single-radius overload also centre-crops in both cases. If the view
 * has not been measured yet, the request waits for a one-shot layout-change listener so the
 * override size is the real one rather than zero. The loaded drawable reaches the view only
 * through the CustomTarget callback, which picks the background setter by API level.
 */
package com.talvidor.commonmodule.widget.shadow;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.Transformation;

/**
 * Holds static helpers only. The class is package-private, so only callers in this package can use
 * it.
 */
class ViewBackgroundLoader {

    /**
     * Applies a single radius to all four corners. corner is cast to int, so 7.9 becomes a 7 pixel
     * radius.
     */
    public static void loadBackground(View target, Drawable backgroundRes, float corner) {
        // Only a corner of exactly 0 skips `RoundedCorners`; any other value, negative included, takes the
        // rounded branch.
        if (corner == 0) {
            // load background without round corners
            if (target.getMeasuredWidth() == 0 && target.getMeasuredHeight() == 0) {
                // The deferred path is taken only when width and height are both 0. A view with
                // just one zero side loads at once with that size.
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                            int oldRight, int oldBottom) {
                        // The listener removes itself before loading, so the request runs once, on
                        // the first layout change, and not on every later resize.
                        target.removeOnLayoutChangeListener(this);
                        // Glide.with(target) ties the request to the lifecycle of the view's host.
                        // The size is read here, after layout has run.
                        Glide.with(target)
                                .asDrawable()
                                .load(backgroundRes)
                                .transform(new CenterCrop())
                                .override(target.getMeasuredWidth(), target.getMeasuredHeight())
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource,
                                            Transition<? super Drawable> transition) {
                                        // API 16 and below use setBackgroundDrawable; newer levels
                                        // use setBackground.
                                        if (Build.VERSION.SDK_INT <= 16) {
                                            target.setBackgroundDrawable(resource);
                                        } else {
                                            target.setBackground(resource);
                                        }
                                    }

                                    // Nothing is undone when Glide clears the request, so the view
                                    // keeps the last drawable it was given.
                                    @Override
                                    public void onLoadCleared(Drawable drawable) {
                                    }
                                });
                    }
                });
            } else {
                // The view is already measured, so the same centre-cropped request as the deferred
                // branch starts immediately at the current size.
                Glide.with(target)
                        .asDrawable()
                        .load(backgroundRes)
                        .transform(new CenterCrop())
                        .override(target.getMeasuredWidth(), target.getMeasuredHeight())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT <= 16) {
                                    target.setBackgroundDrawable(resource);
                                } else {
                                    target.setBackground(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                            }
                        });
            }
        } else {
            // load background with round corners
            if (target.getMeasuredWidth() == 0 && target.getMeasuredHeight() == 0) {
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                            int oldRight, int oldBottom) {
                        target.removeOnLayoutChangeListener(this);
                        // CenterCrop runs before RoundedCorners, so the image is first cropped to
                        // fill the override size and only then gets its corners rounded.
                        Glide.with(target)
                                .load(backgroundRes)
                                .transform(new CenterCrop(), new RoundedCorners(
                                        (int) corner))
                                .override(target.getMeasuredWidth(), target.getMeasuredHeight())
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource,
                                            Transition<? super Drawable> transition) {
                                        if (Build.VERSION.SDK_INT <= 16) {
                                            target.setBackgroundDrawable(resource);
                                        } else {
                                            target.setBackground(resource);
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable drawable) {
                                    }
                                });
                    }
                });
            } else {
                // Same rounded request, started at once because the view already has a size.
                Glide.with(target)
                        .load(backgroundRes)
                        .transform(new CenterCrop(), new RoundedCorners(
                                (int) corner))
                        .override(target.getMeasuredWidth(), target.getMeasuredHeight())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT <= 16) {
                                    target.setBackgroundDrawable(resource);
                                } else {
                                    target.setBackground(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                            }
                        });
            }
        }
    }

    /**
     * Each corner gets its own radius. Only all four equal to 0 skips the transform, so radii of
     * 8, 8, 0 and 0 still go through RoundedCornersTransform.
     */
    public static void loadBackground(View target, Drawable backgroundRes, float topLeftRadius, float topRightRadius,
            float bottomLeftRadius, float bottomRightRadius) {
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            // load background without round corners
            if (target.getMeasuredWidth() == 0 && target.getMeasuredHeight() == 0) {
                // Same one-shot wait for the first layout as in the single-radius overload.
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                            int oldRight, int oldBottom) {
                        target.removeOnLayoutChangeListener(this);
                        // There is no CenterCrop here, unlike the single-radius overload, so the
                        // image is shaped only by the override size.
                        Glide.with(target)
                                .load(backgroundRes)
                                .override(target.getMeasuredWidth(), target.getMeasuredHeight())
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource,
                                            Transition<? super Drawable> transition) {
                                        if (Build.VERSION.SDK_INT <= 16) {
                                            target.setBackgroundDrawable(resource);
                                        } else {
                                            target.setBackground(resource);
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable drawable) {
                                    }
                                });
                    }
                });
            } else {
                // Measured view with no radii: a plain load at the current size.
                Glide.with(target)
                        .load(backgroundRes)
                        .override(target.getMeasuredWidth(), target.getMeasuredHeight())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT <= 16) {
                                    target.setBackgroundDrawable(resource);
                                } else {
                                    target.setBackground(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                            }
                        });
            }
        } else {
            // load background with round corners
            if (target.getMeasuredWidth() == 0 && target.getMeasuredHeight() == 0) {
                // Unmeasured view with at least one radius: the per-corner request waits for the
                // first layout.
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                            int oldRight, int oldBottom) {
                        target.removeOnLayoutChangeListener(this);
                        // The view's context and the four radii are passed in top-left, top-right,
                        // bottom-left, bottom-right order.
                        Glide.with(target)
                                .load(backgroundRes)
                                .transform(new RoundedCornersTransform(target.getContext(), topLeftRadius,
                                        topRightRadius, bottomLeftRadius, bottomRightRadius))
                                .override(target.getMeasuredWidth(), target.getMeasuredHeight())
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource,
                                            Transition<? super Drawable> transition) {
                                        if (Build.VERSION.SDK_INT <= 16) {
                                            target.setBackgroundDrawable(resource);
                                        } else {
                                            target.setBackground(resource);
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable drawable) {
                                    }
                                });
                    }
                });
            } else {
                // Measured view: the per-corner transform request starts immediately at the
                // current size.
                Glide.with(target)
                        .load(backgroundRes)
                        .transform(new RoundedCornersTransform(target.getContext(), topLeftRadius,
                                topRightRadius, bottomLeftRadius, bottomRightRadius))
                        .override(target.getMeasuredWidth(), target.getMeasuredHeight())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT <= 16) {
                                    target.setBackgroundDrawable(resource);
                                } else {
                                    target.setBackground(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                            }
                        });
            }
        }
    }
}
