// Stand-in for the support library's v4 FragmentActivity: a plain android.app.Activity that offers
// getSupportFragmentManager() (a wrapper over its framework FragmentManager) and hands activity
// results on to the support fragment that asked for them.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class FragmentActivity extends Activity {

    private FragmentManager supportFragmentManager;
    /** Request code -> the support fragment that started it, until the result comes back. */
    private final Map<Integer, Fragment> fragmentRequests = new HashMap<Integer, Fragment>();

    public FragmentActivity() {
    }

    /** May be called before onCreate (the project does so from a field initializer). */
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(this);
        }
        return supportFragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The framework would make the saved HostFragments again without their support
            // fragments (those need the code's own constructors); the code adds its fragments again.
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    /** Used by Fragment.startActivityForResult: the request code goes out unchanged. */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode >= 0) {
            fragmentRequests.put(requestCode, fragment);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = fragmentRequests.remove(requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
