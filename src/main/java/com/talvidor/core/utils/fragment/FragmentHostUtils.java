package com.talvidor.core.utils.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.core.R;

/**
 * Shows pages as fragments inside a {@link CommunityActivity} host.
 */
public class FragmentHostUtils {

    /**
     * The nearest host around view: a controller set as tag_talvidor_fragment_controller on view or
     * a parent (or a parent that is a host itself), the fragment that shows it, or its activity.
     * A view tagged tag_talvidor_fragment_controller_ignore ends the search: no host above it.
     * Null when there is none or it does not take pages.
     */
    public static CommunityActivity findHost(View view) {
        if (view == null) {
            return null;
        }
        for (View v = view; v != null; ) {
            Object controller = v.getTag(R.id.tag_talvidor_fragment_controller);
            if (!(controller instanceof CommunityActivity)) {
                controller = v;
            }
            if (controller instanceof CommunityActivity && ((CommunityActivity) controller).isEnabled()) {
                return (CommunityActivity) controller;
            }
            if (Boolean.TRUE.equals(v.getTag(R.id.tag_talvidor_fragment_controller_ignore))) {
                return null;
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        try {
            for (Fragment f = FragmentManager.findFragment(view); f != null; f = f.getParentFragment()) {
                if (f instanceof CommunityActivity && ((CommunityActivity) f).isEnabled()) {
                    return (CommunityActivity) f;
                }
            }
        } catch (IllegalStateException e) {
            // The view is not inside a fragment.
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof CommunityActivity) {
                CommunityActivity host = (CommunityActivity) context;
                return host.isEnabled() ? host : null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The fragment whose views hold view; null when view is not inside a fragment.
     */
    public static Fragment findHostFragment(View view) {
        if (view == null) {
            return null;
        }
        try {
            return FragmentManager.findFragment(view);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * True when host already holds a fragment with this tag.
     */
    public static boolean hasFragment(CommunityActivity host, String tag) {
        if (host == null) {
            return false;
        }
        FragmentManager manager = host.getFragmentManager(tag);
        return manager != null && manager.findFragmentByTag(tag) != null;
    }

    /**
     * Shows fragment in host on top of what it shows, so back returns to it. False when the
     * host does not take this tag.
     */
    public static boolean showFragment(CommunityActivity host, Fragment fragment, String tag) {
        return commit(host, fragment, tag, false);
    }

    /**
     * Puts fragment in place of what host shows. False when the host does not take this tag.
     */
    public static boolean replaceFragment(CommunityActivity host, Fragment fragment, String tag) {
        return commit(host, fragment, tag, true);
    }

    private static boolean commit(CommunityActivity host, Fragment fragment, String tag, boolean replace) {
        if (host == null || fragment == null || !host.isTagAllowed(tag)) {
            return false;
        }
        FragmentManager manager = host.getFragmentManager(tag);
        if (manager == null || manager.isStateSaved()) {
            return false;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (replace) {
            transaction.replace(host.getContainerId(tag), fragment, tag);
        } else {
            transaction.add(host.getContainerId(tag), fragment, tag);
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
        return true;
    }
}
