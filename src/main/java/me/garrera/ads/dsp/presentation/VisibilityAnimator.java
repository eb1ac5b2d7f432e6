/*
 * Toggles a view between shown and hidden by playing the back and forward animation resources, and
 * keeps two shared flags. toggle is the only public entry point: it drops calls while an animation
 * runs and otherwise picks hide or show from the visible flag. Each animation is loaded once, on
 * first use, with a listener that updates the flags. visible changes only in onAnimationEnd, and
 * animating is true from start to end.
 */
package me.garrera.ads.dsp.presentation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import me.garrera.ads.dsp.R;

public final class VisibilityAnimator {
    private final View view;
    private final Context context;
    /**
     * Public so callers can check the state; visible is set from the constructor and then only by
     * finished animations.
     */
    public boolean visible, animating = false;

    private Animation hideAnimation, showAnimation;

    public VisibilityAnimator(final View view, final Context ctx, boolean initVis) {
        this.view = view;
        this.context = ctx;
        this.visible = initVis;
    }

    private void hide() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.back);
            // FillAfter keeps the last animation frame applied after the animation ends, so the
            // view does not snap back.
            hideAnimation.setFillAfter(true);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    visible = false;
                    animating = false;
                    // Once hidden, the view is INVISIBLE, so it keeps its layout space.
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }
            });
        }
        view.startAnimation(hideAnimation);
    }

    private void show() {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.forward);
            showAnimation.setFillAfter(true);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                    // The view is made visible as the animation starts, so the forward animation
                    // shows from its first frame.
                    view.setVisibility(View.VISIBLE);
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    visible = true;
                    animating = false;
                }
            });
        }
        // A GONE view is not laid out, so it is first made INVISIBLE; the listener then makes it
        // VISIBLE when the animation starts.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.INVISIBLE);
        }
        view.startAnimation(showAnimation);
    }

    public void toggle() {
        // Taps during a running animation are dropped, not queued, so a quick double tap toggles
        // only once.
        if (animating) {
            return;
        }
        if (visible) {
            hide();
        } else {
            show();
        }
    }
}
