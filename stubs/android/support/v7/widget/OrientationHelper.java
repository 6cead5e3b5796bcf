// Stand-in for the support library's v7 OrientationHelper: only its two orientation constants,
// which the project passes to LinearLayoutManager.setOrientation.
package android.support.v7.widget;

public final class OrientationHelper {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private OrientationHelper() {
    }
}
