/*
 * Connects an UpdateOrAddAddressActivity to its address form. bind looks up eight required views
 * under source. It stores six of them in fields: the save view, four text inputs and the
 * default-address checkbox. Clicks on four views go to the activity's save, address, back and
 * location handlers. unbind nulls exactly the six stored fields. Both the save view and the
 * address field are stored and also listen for clicks, and each one's handler is set right after
 * its own lookup.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class UpdateOrAddAddressActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.UpdateOrAddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing add_address_save reports
    // both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.add_address_save, "field 'saveUpdateView' and method 'onSaveClick'");
    target.saveUpdateView = finder.castView(view, R.id.add_address_save, "field 'saveUpdateView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_user, "field 'usernameEditView'");
    target.usernameEditView = finder.castView(view, R.id.add_user, "field 'usernameEditView'");
    view = finder.findRequiredView(source, R.id.add_phone, "field 'phoneEditView'");
    target.phoneEditView = finder.castView(view, R.id.add_phone, "field 'phoneEditView'");
    // The address field also takes clicks, which call onAddressClick, while its text is still read
    // through addressEditView.
    view = finder.findRequiredView(source, R.id.add_address, "field 'addressEditView' and method 'onAddressClick'");
    target.addressEditView = finder.castView(view, R.id.add_address, "field 'addressEditView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_detail_address, "field 'detailAddressEditView'");
    target.detailAddressEditView = finder.castView(view, R.id.add_detail_address, "field 'detailAddressEditView'");
    // castView casts the found view to the field's declared type, so address_is_default must be a
    // view that can be assigned to addDefaultBox.
    view = finder.findRequiredView(source, R.id.address_is_default, "field 'addDefaultBox'");
    target.addDefaultBox = finder.castView(view, R.id.address_is_default, "field 'addDefaultBox'");
    view = finder.findRequiredView(source, R.id.add_address_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // add_location is not stored, only its listener is kept, so it is absent from unbind.
    view = finder.findRequiredView(source, R.id.add_location, "method 'onLocationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
  }

  /**
   * There are six assignments here, one for each stored field. Listeners on add_address_back and
   * add_location, and on the stored views, stay attached.
   */
  @Override public void unbind(T target) {
    target.saveUpdateView = null;
    target.usernameEditView = null;
    target.phoneEditView = null;
    target.addressEditView = null;
    target.detailAddressEditView = null;
    target.addDefaultBox = null;
  }
}
