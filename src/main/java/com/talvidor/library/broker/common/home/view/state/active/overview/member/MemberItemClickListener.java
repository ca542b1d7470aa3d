/*
 * Callback for a tapped cell, passing its grid position, the view and its member data.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member;

import android.view.View;

import com.talvidor.library.tradenetwork.bean.submit.AccountMember;

public interface MemberItemClickListener {

    void onItemClick(int position, View view, AccountMember accountMember);
}
