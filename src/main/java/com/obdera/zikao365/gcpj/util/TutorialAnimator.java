package com.obdera.zikao365.gcpj.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obdera.zikao365.gcpj.R;

/**
 * Animations of the app's views.
 */
public class TutorialAnimator {

	/** Turns the image round and round (anim tutorail_rotate). */
	public static void playRotate(Context context, ImageView imageView) {
		// A new animation is loaded on each call, so each view starts its own.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.tutorail_rotate);
		imageView.startAnimation(animation);
	}
}
