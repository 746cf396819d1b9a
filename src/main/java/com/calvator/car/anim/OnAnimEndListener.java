/*
 * Provides empty start and repeat callbacks, so a subclass only has to implement onAnimationEnd.
 */
package com.calvator.car.anim;

import android.view.animation.Animation;

public abstract class OnAnimEndListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {

	}

	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
