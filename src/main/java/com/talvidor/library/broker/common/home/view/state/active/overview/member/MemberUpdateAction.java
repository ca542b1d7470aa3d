package com.talvidor.library.broker.common.home.view.state.active.overview.member;

import android.view.View;

/**
 * Extra work a member cell does each time it is bound, such as a tip anchored to its title.
 */
public interface MemberUpdateAction {

    void update(View actionView, View titleView, MemberItem item);
}
