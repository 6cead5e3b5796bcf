/*
 * Binds a GeneralOrderQRActivity to its layout. It stores the QR image view in qrImageView and
 * attaches debouncing click listeners that call onBackClick for the back view and onSaveClick for
 * the send view. unbind clears only the field, since the listeners stay attached to the views
 * themselves.
 */
package com.pelnodor.yugou.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class GeneralOrderQRActivity$$ViewBinder<T extends GeneralOrderQRActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.general_qr_picture, "field 'qrImageView'");
    target.qrImageView = finder.castView(view, R.id.general_qr_picture, "field 'qrImageView'");
    // A missing id raises an error whose message carries this description, naming the handler
    // method.
    view = finder.findRequiredView(source, R.id.general_back, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.send_qr, "method 'onSaveClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSaveClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.qrImageView = null;
  }
}
