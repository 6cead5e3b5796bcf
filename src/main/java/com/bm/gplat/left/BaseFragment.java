/*
 * Base fragment that keeps the activity passed to onAttach in a protected field for subclasses to
 * use.
 */
package com.bm.gplat.left;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

/**
 * 
 *（fragment的基类） 
 * 
 */
public class BaseFragment extends Fragment {
	
	protected Activity activity;
	protected LayoutInflater inflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}
	
}
