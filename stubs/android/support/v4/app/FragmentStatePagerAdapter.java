// Stand-in for the support library's v4 FragmentStatePagerAdapter: a PagerAdapter whose pages are
// support fragments, added into the ViewPager (by its id) through the support FragmentManager and
// removed when they leave the pager's reach (getItem is asked again when they come back). Saved
// fragment state is not kept.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager manager;
    private final Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    private FragmentTransaction pending;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.manager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        if (pending == null) {
            pending = manager.beginTransaction();
        }
        fragment = getItem(position);
        fragments.put(position, fragment);
        pending.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pending == null) {
            pending = manager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        if (fragments.get(position) == fragment) {
            fragments.remove(position);
        }
        pending.remove(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (pending != null) {
            pending.commitAllowingStateLoss();
            pending = null;
            manager.executePendingIfPossible();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
