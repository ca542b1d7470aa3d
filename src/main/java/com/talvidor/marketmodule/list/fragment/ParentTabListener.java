package com.talvidor.marketmodule.list.fragment;

/**
 * A parent page that wants to know when one of its child region pages has finished loading, with
 * data or not.
 */
public interface ParentTabListener {

    void onChildLoadEnd();
}
