// Stand-in for the support library's MultiDex: install(Context) does nothing (the JVM under
// Robolectric has no dex files to split).
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
