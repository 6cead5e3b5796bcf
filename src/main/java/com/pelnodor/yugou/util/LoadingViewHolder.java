/*
 * Wraps a loading view and switches it between three states by toggling the visibility of bound
 * children: a spinning loader, a retry text and a no-data panel. The constructor binds the fields
 * and starts the loader image's frame animation. loadSucc only fades a given parent to
 * transparent, so loadAgain and noData reset the wrapped view's alpha to 1 to make it visible
 * again. loadFailed makes the retry text clickable: a click returns to the loading state and then
 * calls the callback stored through setLoadAgainClick.
 */
package com.pelnodor.yugou.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class LoadingViewHolder {
    private static final String TAG = "LoadingViewHolder";
    private loadAgainClick loadAgainClick;

    public interface loadAgainClick {
        void loadAgainClick();
    }

    @Bind(R.id.image_loader_layout)
    LinearLayout loadingLayout;

    @Bind(R.id.nodata)
    LinearLayout nodata;
    @Bind(R.id.loading_again)
    TextView loadingAgainView;

    @Bind(R.id.loading_image)
    ImageView loadImageView;

    private View loadingView;

    public LoadingViewHolder(View view) {
        loadingView = view;
        // Binding must come before the next line, which reads loadImageView; its background must
        // be an AnimationDrawable or the cast throws.
        ButterKnife.bind(this, view);
        final AnimationDrawable animationDrawable = (AnimationDrawable) loadImageView.getBackground();
        // Starting is queued on the view's message queue instead of running inside the
        // constructor, so the animation begins on a later pass of the UI thread.
        loadImageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    public LinearLayout getLoadingLayout() {
        return loadingLayout;
    }

    public LinearLayout getNodata() {
        return nodata;
    }

    public TextView getLoadingAgainView() {
        return loadingAgainView;
    }

    public void loadSucc(View parentView) {
       // Only alpha is animated, over 100 ms; visibility is unchanged, so the faded view still
       // takes up its place in the layout.
       ViewCompat.animate(parentView).alpha(0).setDuration(100).start();
    }

    public void loadFailed(Context con) {
        Toast.makeText(con, "加载失败", Toast.LENGTH_SHORT).show();
        loadingLayout.setVisibility(View.GONE);
        loadingAgainView.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);
        // Each failure installs a new listener, replacing the previous one on the same view.
        loadingAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAgain();
                loadAgainClick.loadAgainClick();
            }
        });
    }

    public void loadAgain() {
        nodata.setVisibility(View.GONE);
        loadingAgainView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setAlpha(1);
    }

    /**
     * Alpha is restored first because a preceding loadSucc may have left the view fully
     * transparent.
     */
    public void noData() {
        loadingView.setAlpha(1);
        loadingLayout.setVisibility(View.GONE);
        loadingAgainView.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
    }

    public loadAgainClick getLoadAgainClick() {
        return loadAgainClick;
    }

    public void setLoadAgainClick(loadAgainClick loadAgainClick) {
        this.loadAgainClick = loadAgainClick;
    }
}
