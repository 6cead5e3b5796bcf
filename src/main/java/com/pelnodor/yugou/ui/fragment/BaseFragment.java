/*
 * Base fragment that keeps the Activity it is attached to in a protected field for subclasses to
 * use.
 */
package com.pelnodor.yugou.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

public class BaseFragment extends Fragment {

    //片段所依附的Activity
    protected Activity activity;

    protected LayoutInflater inflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
