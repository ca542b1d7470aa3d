/*
 * Subclass of BaseWXEntryActivity in this package, adding no behavior of its own.
 */
package com.talvidor.accountmodule.login.third;

import com.talvidor.commonmodule.share.core.ui.BaseWXEntryActivity;

public class WechatBaseActivity extends BaseWXEntryActivity {

}
