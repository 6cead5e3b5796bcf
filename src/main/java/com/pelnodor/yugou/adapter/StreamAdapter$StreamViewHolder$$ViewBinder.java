/*
 * Binds the four child views of a stream list row onto a StreamViewHolder and clears them again.
 * bind looks up each view by id in the source through the ButterKnife finder and casts the two
 * text views to TextView. unbind nulls all four fields so the holder no longer refers to the row.
 */
package com.pelnodor.yugou.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class StreamAdapter$StreamViewHolder$$ViewBinder<T extends StreamAdapter.StreamViewHolder> implements ButterKnife.ViewBinder<T> {

    public StreamAdapter$StreamViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field name is the description the finder puts in its error when a required id
        // is missing from the source.
        view = (View) finder.findRequiredView(source, R.id.stream_line_top, "field \'lineTopView\'");
        target.lineTopView = view;
        view = (View) finder.findRequiredView(source, R.id.stream_line_bottom, "field \'lineBottomView\'");
        target.lineBottomView = view;
        view = (View) finder.findRequiredView(source, R.id.stream_time, "field \'timeView\'");
        // castView turns a view of the wrong type into a finder error that names the field, not a
        // bare ClassCastException.
        target.timeView = (TextView) finder.castView(view, R.id.stream_time, "field \'timeView\'");
        view = (View) finder.findRequiredView(source, R.id.stream_content, "field \'contentView\'");
        target.contentView = (TextView) finder.castView(view, R.id.stream_content, "field \'contentView\'");
    }

    @Override
    public void unbind(T target) {
        target.lineTopView = null;
        target.lineBottomView = null;
        target.timeView = null;
        target.contentView = null;
    }
}
