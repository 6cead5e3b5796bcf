// Stand-in for the IOC library's OnItemLongClick (com.android.pc), which no registry serves: the
// listener kind, named in @InjectBinder / @InjectListener, for which Handler_Inject sets an
// AdapterView.OnItemLongClickListener calling the method as OnItemClick does; the long click counts
// as handled unless the method returns false.
package com.android.pc.ioc.view.listener;

public final class OnItemLongClick {

	private OnItemLongClick() {
	}
}
