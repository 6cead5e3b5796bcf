// Stand-in for the support library's v4 FragmentTransaction: each operation puts the support
// fragment's HostFragment into a framework android.app.FragmentTransaction. commit() and
// commitAllowingStateLoss() are the framework's (asynchronous, run on the main looper).
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class FragmentTransaction {

    private final FragmentManager manager;
    private final android.app.FragmentTransaction tx;

    FragmentTransaction(FragmentManager manager, android.app.FragmentTransaction tx) {
        this.manager = manager;
        this.tx = tx;
    }

    private HostFragment host(Fragment fragment) {
        fragment.supportSetManager(manager);
        return fragment.supportHostFragment();
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        tx.add(containerViewId, host(fragment));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        tx.add(containerViewId, host(fragment), tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        tx.replace(containerViewId, host(fragment));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        tx.replace(containerViewId, host(fragment), tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        tx.remove(host(fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        tx.hide(host(fragment));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        tx.show(host(fragment));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        tx.attach(host(fragment));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        tx.detach(host(fragment));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        tx.addToBackStack(name);
        return this;
    }

    public int commit() {
        return tx.commit();
    }

    public int commitAllowingStateLoss() {
        return tx.commitAllowingStateLoss();
    }
}
