/*
 * Builds unstarted Android property animations for a single view, so the caller must call start()
 * on the result. Each static factory wraps one or more ObjectAnimators in an AnimatorSet, sets the
 * duration and sometimes an interpolator, and returns the set. No state is shared between calls.
 * The two bounce factories pick one of five hard-coded keyframe profiles, either fixed or at
 * random, and slideAnimator instead returns a ValueAnimator that resizes the view's layout height
 * on every frame.
 */
package com.solvorio.clientso.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;

import java.util.Random;

public class AnimationHelper {

    /**
     * Fades the view in while dropping it from 800 pixels above its resting place. The
     * BounceInterpolator is set on the whole set, so the alpha change bounces along with the
     * translation near the end.
     */
    public static AnimatorSet bounceDown(View target, int duration) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(target, "translationY", -800.0f, 0.0f);
        animatorSet.playTogether(alpha, translateY);
        animatorSet.setDuration(duration).setInterpolator(new BounceInterpolator());
        return animatorSet;
    }

    /**
     * translateHeight is the starting offset and 0 is the end. For example, 300 starts the view
     * 300 pixels below its place and moves it up into position.
     */
    public static AnimatorSet slideUp(View target, int duration, int translateHeight) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateY = ObjectAnimator.ofFloat(target, "translationY", translateHeight, 0.0f);
        animatorSet.playTogether(translateY);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Moves the view from rest to translateHeight. Nothing resets the translation afterwards, so
     * the view stays offset when the animation ends.
     */
    public static AnimatorSet slideDown(View target, int duration, int translateHeight) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateY = ObjectAnimator.ofFloat(target, "translationY", 0.0f, translateHeight);
        animatorSet.playTogether(translateY);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Goes from translateWidth to 0, so a positive width slides the view in from the right, moving
     * left.
     */
    public static AnimatorSet slideLeft(View target, int duration, int translateWidth) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateX = ObjectAnimator.ofFloat(target, "translationX", translateWidth, 0.0f);
        animatorSet.playTogether(translateX);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Goes from rest to translateWidth, leaving the view displaced by that amount when the
     * animation finishes.
     */
    public static AnimatorSet slideRight(View target, int duration, int translateWidth) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateX = ObjectAnimator.ofFloat(target, "translationX", 0.0f, translateWidth);
        animatorSet.playTogether(translateX);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * start and end are passed straight to the alpha property without clamping, so callers supply
     * opacity values, typically in the 0 to 1 range.
     */
    public static AnimatorSet alpha(View target, int duration, float start, float end) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", start, end);
        animatorSet.playTogether(alpha);
        animatorSet.setDuration(duration);
        return animatorSet;
    }
    public static AnimatorSet scaleY(View target, int duration, float start, float end) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scale = ObjectAnimator.ofFloat(target, "scaleY", start, end);
        animatorSet.playTogether(scale);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Every profile starts at scale 0.3 and settles at 1; only the overshoot and undershoot
     * keyframes in between differ. With bounceRandom false, profile 1 is used, so the view scales
     * 0.3, then 1.2, then 0.8, then 1.
     */
    public static AnimatorSet bounceIn(View target, int duration, boolean bounceRandom) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = null;
        ObjectAnimator scaleY = null;
        int startScale = 1;

        if (bounceRandom) {
            // nextInt(5) yields 0 to 4, which matches the five cases exactly. A larger bound would
            // leave scaleX and scaleY null for values no case covers.
            startScale = new Random().nextInt(5);
        }

        switch (startScale) {
            case 0:
                scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.4f, 0.7f, 1f);
                scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.4f, 0.7f, 1f);
                break;
            case 1:
                scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.2f, 0.8f, 1f);
                scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.2f, 0.8f, 1f);
                break;
            case 2:
                scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.1f, 0.9f, 1f);
                scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.1f, 0.9f, 1f);
                break;
            case 3:
                scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.05f, 0.95f, 1f);
                scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.05f, 0.95f, 1f);
                break;
            case 4:
                scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 0.9f, 0.99f, 1f);
                scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 0.9f, 0.99f, 1f);
                break;
        }
        animatorSet.playTogether(scaleX,scaleY);
        animatorSet.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        return animatorSet;
    }

    /**
     * Defaults to profile 3, which scales 1, then 0.95, then 1.05, then 0.3. Every profile fades
     * alpha from 1 to 0 and ends at scale 0.3, and nothing restores those values, so the view
     * stays invisible and shrunk afterwards.
     */
    public static AnimatorSet bounceOut(View target, int duration, boolean bounceRandom) {

        Random random = new Random();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = null;
        ObjectAnimator scaleX = null;
        ObjectAnimator scaleY = null;

        int startScale = 3;

        if (bounceRandom) {
            startScale = random.nextInt(5);
        }

        switch (startScale) {
            case 0:
                alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.0f);
                scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.8f, 1.2f, 0.3f);
                scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.8f, 1.2f, 0.3f);
                break;
            case 1:
                alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.0f);
                scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.85f, 1.15f, 0.3f);
                scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.85f, 1.15f, 0.3f);
                break;
            case 2:
                alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.0f);
                scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.9f, 1.1f, 0.3f);
                scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.9f, 1.1f, 0.3f);
                break;
            case 3:
                alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.0f);
                scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.95f, 1.05f, 0.3f);
                scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.95f, 1.05f, 0.3f);
                break;
            case 4:
                alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.0f);
                scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.97f, 1.03f, 0.3f);
                scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.97f, 1.03f, 0.3f);
                break;
        }
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        return animatorSet;
    }

    /**
     * Animates an integer height from start to end, for example 0 to 400 pixels to expand a view.
     * No duration is set, so the ValueAnimator default applies. With a null view, the animator is
     * returned without a listener and runs with no visible effect.
     */
    public static ValueAnimator slideAnimator(final View view, int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        if (view != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    // The view must already have layout params, because their height is
                    // overwritten in place. Passing them back through setLayoutParams makes the
                    // view request a new layout with the changed height on each frame.
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = value;
                    view.setLayoutParams(layoutParams);
                }
            });
        }
        return animator;
    }

}
