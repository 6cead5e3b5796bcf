/*
 * Connects a GeneralQRActivity's views to its fields and click handlers. bind finds the QR image
 * view and stores it in qrImageView, then puts click listeners on the back and save views that
 * call onBackClick and onSaveClick. unbind clears only the image field.
 */
package com.pelnodor.yugou.ui;

import android.view.View;

import com.pelnodor.yugou.R;

public class GeneralQRActivity$$ViewBinder<T extends GeneralQRActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message naming the field or method if the layout lacks the
        // id, so the layout must contain all three ids.
        view = finder.findRequiredView(source, R.id.general_qr_picture, "field 'qrImageView'");
        target.qrImageView = finder.castView(view, R.id.general_qr_picture, "field 'qrImageView'");
        view = finder.findRequiredView(source, R.id.general_back, "method 'onBackClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View view) {
                        target.onBackClick();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.save_qr, "method 'onSaveClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View view) {
                        target.onSaveClick();
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        // Only the field reference is dropped; the click listeners stay on their views.
        target.qrImageView = null;
    }
}
