// Stand-in for the IOC library's OnClick (com.android.pc), which no registry serves: the listener
// kind, named in @InjectBinder / @InjectListener, for which Handler_Inject sets a
// View.OnClickListener calling the method with (View) or with nothing.
package com.android.pc.ioc.view.listener;

public final class OnClick {

	private OnClick() {
	}
}
