// Stand-in for the support library's v7 AppCompatActivity: just a FragmentActivity (the project
// calls nothing of AppCompat's own; no AppCompat theme is needed).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public AppCompatActivity() {
    }
}
