// Stand-in for the IOC library's demo fragment base (com.android.pc.ioc.a.demo.BaseFragment), which
// no registry serves: a support Fragment that keeps its host activity and the inflater its subclass
// stores; it injects nothing by itself.
package com.android.pc.ioc.a.demo;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

public class BaseFragment extends Fragment {

	/** The activity the fragment is attached to, from onAttach. */
	protected Activity activity;
	/** Set by the subclass in onCreateView. */
	protected LayoutInflater inflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
}
