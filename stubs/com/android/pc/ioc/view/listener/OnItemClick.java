// Stand-in for the IOC library's OnItemClick (com.android.pc), which no registry serves: the listener
// kind, named in @InjectBinder / @InjectListener, for which Handler_Inject sets an
// AdapterView.OnItemClickListener calling the method with (AdapterView, View, int, long), a leading
// part of them, or nothing.
package com.android.pc.ioc.view.listener;

public final class OnItemClick {

	private OnItemClick() {
	}
}
