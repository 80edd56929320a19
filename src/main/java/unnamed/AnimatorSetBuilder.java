/*
 * Collects view property animators and starts them together with one shared duration, interpolator
 * and listener. Settings and additions only count before start: while the started flag is set,
 * every setter and addAnimator returns without changing anything, until cancel clears the flag.
 * start copies the stored settings onto each animator just before starting it, so an animator gets
 * them however early it was added.
 */
package unnamed;

import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimatorSetBuilder {
    private Interpolator interpolator;
    /**
     * Animators never receive this object itself; start installs listenerAdapter in its place, and
     * only when this is non-null.
     */
    ViewPropertyAnimatorListener listener;
    final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<ViewPropertyAnimatorCompat>();
    /**
     * Negative means no duration was chosen, so start leaves each animator's own duration alone.
     */
    private long duration = -1L;
    /**
     * Set by start and cleared by cancel; every mutator checks it first.
     */
    boolean started;
    private final ViewPropertyAnimatorListenerAdapter listenerAdapter = new AnimatorListener(this);

    public AnimatorSetBuilder addAnimator(ViewPropertyAnimatorCompat animatorCompat) {
        if (!started) {
            this.animators.add(animatorCompat);
        }

        return this;
    }

    public void start() {
        if (!this.started) {
            Iterator<ViewPropertyAnimatorCompat> iterator = this.animators.iterator();
            while(iterator.hasNext()) {
                ViewPropertyAnimatorCompat compat = (ViewPropertyAnimatorCompat)iterator.next();
                if(this.duration >= 0l) {
                    compat.setDuration(this.duration);
                }

                if(this.interpolator != null) {
                    compat.setInterpolator(this.interpolator);
                }

                if(this.listener != null) {
                    compat.setListener(this.listenerAdapter);
                }

                compat.start();
            }

            // Set after the loop, so even an empty builder counts as started and later additions
            // are dropped.
            this.started = true;
        }
    }

    public void cancel() {
        if (this.started) {
            Iterator<ViewPropertyAnimatorCompat> iterator = this.animators.iterator();
            while(iterator.hasNext()) {
                ViewPropertyAnimatorCompat compat = iterator.next();
                compat.cancel();
            }

            // The animator list is kept, so clearing the flag lets the same animators be
            // reconfigured and started again.
            this.started = false;
        }
    }

    public AnimatorSetBuilder useDefaultDuration() {
        if(!this.started) {
            // 250 ms, which passes the duration >= 0 check in start.
            this.duration = 250L;
        }
        return this;
    }

    public AnimatorSetBuilder setInterpolator(Interpolator interpolate) {
        if(!this.started) {
            this.interpolator = interpolate;
        }
        return this;
    }

    public AnimatorSetBuilder setListener(ViewPropertyAnimatorListener listener) {
        if(!this.started) {
            this.listener = listener;
        }
        return this;
    }

}
