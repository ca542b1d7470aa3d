package com.talvidor.ticker.detail.view.lazyViewPager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter whose pages are fragments, kept attached while off screen and found again by the
 * tag makeFragmentName gives. With lazy loading on, a page is held at STARTED until it becomes the
 * primary page, so it loads its data only once shown; otherwise pages are resumed at once and only
 * their menu and visibility hint follow the primary page.
 * Subclasses make each page in createItem, or in getItem, which calls createItem.
 */
public abstract class LazyPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction;
    private Fragment currentFragment;
    private boolean lazyLoad;

    public LazyPagerAdapter(FragmentManager fm) {
        this(fm, false);
    }

    public LazyPagerAdapter(FragmentManager fm, boolean lazyLoad) {
        this.fragmentManager = fm;
        this.lazyLoad = lazyLoad;
    }

    public static String makeFragmentName(int viewId, long id) {
        return "lazy:pager:" + viewId + ":" + id;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    /**
     * The page shown at position, made when the pager first needs it.
     */
    public Object getItem(int position) {
        return createItem(position);
    }

    /**
     * Subclasses that do not override getItem make their pages here; none is made otherwise.
     */
    protected Object createItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = (Fragment) getItem(position);
            currentTransaction.add(container.getId(), fragment, name);
        }
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            if (lazyLoad) {
                currentTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            } else {
                fragment.setUserVisibleHint(false);
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        currentTransaction.detach(fragment);
        if (fragment == currentFragment) {
            currentFragment = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == currentFragment) {
            return;
        }
        if (currentFragment != null) {
            currentFragment.setMenuVisibility(false);
            if (lazyLoad) {
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction();
                }
                currentTransaction.setMaxLifecycle(currentFragment, Lifecycle.State.STARTED);
            } else {
                currentFragment.setUserVisibleHint(false);
            }
        }
        fragment.setMenuVisibility(true);
        if (lazyLoad) {
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }
            currentTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        } else {
            fragment.setUserVisibleHint(true);
        }
        currentFragment = fragment;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (currentTransaction != null) {
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Drops the pages' references when the host goes away; the fragment manager owns the pages.
     */
    public void release() {
        currentTransaction = null;
        currentFragment = null;
    }
}
