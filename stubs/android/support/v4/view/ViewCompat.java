// Stand-in for the support library's v4 ViewCompat: only animate(View), which the project chains
// as alpha/scaleX/scaleY/setDuration/start; it hands back the framework's ViewPropertyAnimator.
package android.support.v4.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewCompat {

    private ViewCompat() {
    }

    /**
     * The library's animate returns ViewPropertyAnimatorCompat; this stub returns the framework's
     * animator.
     */
    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }
}
