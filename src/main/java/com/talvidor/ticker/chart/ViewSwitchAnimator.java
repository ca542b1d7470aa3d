/*
 * Runs an endless slide-in and fade-out cycle on one view: each animation's end callback starts
 * the other until hide sets paused, and show restarts the cycle from the slide-in. Both animations
 * are loaded once in the constructor and reused.
 */
package com.talvidor.ticker.chart;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talvidor.commonmodule.R;

public class ViewSwitchAnimator implements Animation.AnimationListener {
	private final Animation slideInAnimation;
	private final Animation fadeOutAnimation;
	private View view;
	private boolean paused;

	public ViewSwitchAnimator(View view) {
		slideInAnimation = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.slide_in_from_right);
		fadeOutAnimation = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.alpha_1_0);
		slideInAnimation.setAnimationListener(this);
		fadeOutAnimation.setAnimationListener(this);
		this.view = view;

	}

	public void show() {
		try {
			view.clearAnimation();
			view.startAnimation(slideInAnimation);
			// Cleared after starting; an exception here is printed and leaves paused unchanged.
			paused = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hide() {
		view.clearAnimation();
		paused = true;

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			// An animation that ends after hide returns here, so the cycle is not restarted.
			if (paused)
				return;
			if (animation == fadeOutAnimation)
				view.startAnimation(slideInAnimation);
			else if (animation == slideInAnimation)
				view.startAnimation(fadeOutAnimation);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
