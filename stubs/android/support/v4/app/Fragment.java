// Stand-in for the support library's v4 Fragment: a small facade (a plain class, not an
// android.app.Fragment) whose lifecycle is driven by a framework fragment, HostFragment, that the
// support FragmentManager/FragmentTransaction put into the activity's framework FragmentManager.
// The host forwards its lifecycle calls here; getFragmentManager() answers the support manager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    /** The framework fragment that carries this one; made on first use, one per facade. */
    private HostFragment supportHost;
    /** The support manager whose transaction last put this fragment in. */
    private FragmentManager supportManager;
    private Bundle arguments;

    public Fragment() {
    }

    HostFragment supportHostFragment() {
        if (supportHost == null) {
            supportHost = new HostFragment();
            supportHost.facade = this;
        }
        return supportHost;
    }

    void supportSetManager(FragmentManager manager) {
        this.supportManager = manager;
    }

    // ---- lifecycle, called by HostFragment ----

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- state and surroundings ----

    /** The activity this fragment is attached to, or null when it is not attached. */
    public final FragmentActivity getActivity() {
        Activity a = supportHost == null ? null : supportHost.getActivity();
        return a instanceof FragmentActivity ? (FragmentActivity) a : null;
    }

    public Context getContext() {
        return supportHost == null ? null : supportHost.getContext();
    }

    /** The support manager this fragment was added with (the activity's). */
    public final FragmentManager getFragmentManager() {
        if (supportManager == null) {
            FragmentActivity a = getActivity();
            if (a != null) {
                supportManager = a.getSupportFragmentManager();
            }
        }
        return supportManager;
    }

    /** The manager of the fragments inside this one (the host's child framework manager). */
    public final FragmentManager getChildFragmentManager() {
        return new FragmentManager(supportHostFragment());
    }

    public final boolean isAdded() {
        return supportHost != null && supportHost.isAdded();
    }

    public View getView() {
        return supportHost == null ? null : supportHost.getView();
    }

    public void setArguments(Bundle args) {
        this.arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final Resources getResources() {
        return requireAttachedContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public void startActivity(Intent intent) {
        requireAttachedActivity().startActivity(intent);
    }

    /**
     * Starts through the activity, with the request code unchanged: the activity's
     * onActivityResult sees that code, and FragmentActivity then hands the result to this fragment.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireAttachedActivity().startActivityFromFragment(this, intent, requestCode);
    }

    private Context requireAttachedContext() {
        Context c = getContext();
        if (c == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return c;
    }

    private FragmentActivity requireAttachedActivity() {
        FragmentActivity a = getActivity();
        if (a == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a FragmentActivity");
        }
        return a;
    }
}
