// Stand-in helper for the support library's v4 Fragment (no counterpart of its own): the framework
// android.app.Fragment that carries one support Fragment facade inside the activity's framework
// FragmentManager and forwards every lifecycle call to it. Public, with a public no-arg
// constructor, because the framework insists on that; a host that the framework makes again by
// itself has no facade and shows nothing (FragmentActivity keeps the framework from doing so).
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
public class HostFragment extends android.app.Fragment {

    Fragment facade;

    public HostFragment() {
    }

    /** The support fragment this host carries (null for a host the framework re-made). */
    public Fragment getSupportFragment() {
        return facade;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (facade != null) facade.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (facade != null) facade.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return facade == null ? null : facade.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (facade != null) facade.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (facade != null) facade.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (facade != null) facade.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (facade != null) facade.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (facade != null) facade.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (facade != null) facade.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (facade != null) facade.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (facade != null) facade.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (facade != null) facade.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (facade != null) facade.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (facade != null) facade.onActivityResult(requestCode, resultCode, data);
    }

    /** The facade a framework fragment carries, or null when it is no host (or has none). */
    static Fragment facadeOf(android.app.Fragment f) {
        return f instanceof HostFragment ? ((HostFragment) f).facade : null;
    }
}
