/*
 * Runs the sign-up screen for third-party login. It is launched with a ThirdLoginUserRequest
 * extra, which initData reads and newPresenter hands to a ThirdRegisterPresenter. If the presenter
 * is created before initData runs, it receives null. It hides the login shortcut and type switch,
 * makes toggling do nothing, and uses its own title, phone text, done label and flow name.
 */
package com.talvidor.accountmodule.login.ui.other.page.register

import android.app.Activity
import android.content.Intent
import android.view.View
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.ui.other.presenter.RegisterPresenter
import com.talvidor.accountmodule.login.ui.other.presenter.ThirdRegisterPresenter
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest
import com.talvidor.core.framework.BaseApplication
import kotlin.jvm.JvmStatic

class ThirdRegisterActivity: RegisterActivity() {
    companion object Launcher {
        @JvmStatic
        fun launch(activity: Activity, thirdLoginRequest: ThirdLoginUserRequest) {
            val intent = Intent(activity, ThirdRegisterActivity::class.java).apply {
                // The extra is stored under "third_login_request", the same key initData reads
                // back.
                putExtra("third_login_request", thirdLoginRequest)
            }
            activity.startActivity(intent)
        }
    }
    private var thirdLoginRequest: ThirdLoginUserRequest? = null

    private val loginTag = "ThirdLogin"

    /**
     * Captures whatever thirdLoginRequest holds at the moment of the call.
     */
    public override fun newPresenter(): RegisterPresenter = ThirdRegisterPresenter(thirdLoginRequest)

    override fun getFlowName(): String {
        return loginTag
    }

    override fun initData() {
        super.initData()
        // The safe cast leaves null when the extra is missing or of another type.
        thirdLoginRequest = intent.getSerializableExtra("third_login_request") as? ThirdLoginUserRequest
    }

    override fun initListeners() {
        super.initListeners()
        viewBinding.registerTitleButton.visibility = View.GONE
        viewBinding.switchTypeButton.visibility = View.GONE
        viewBinding.registerTitleTv.setText(R.string.Account_Third_Login_1002)
        // AU and ZA regions get their own phone prompt, while both branches share
        // Account_Third_Login_1006.
        if (BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) {
            viewBinding.inputPhoneView.setDirectionText(R.string.Auapp_Link_MobileNumber_0000, R.string.Account_Third_Login_1006)
        } else{
            viewBinding.inputPhoneView.setDirectionText(R.string.Account_Third_Login_1007, R.string.Account_Third_Login_1006)
        }
    }

    /**
     * Empty, so the AB-driven toggle in the base initListeners has no effect here either.
     */
    override fun toggleViewSwitcher() {

    }

    override fun getDoneButtonTextRes(): Int {
        return R.string.Operate_Button_Prs_1010
    }

    override fun showPreviousView(step: Int) {
        super.showPreviousView(step)
        // Keeps the title button hidden even on step 1, where the base would show it.
        viewBinding.registerTitleButton.visibility = View.GONE
    }

    /**
     * The tracking branch in onSubmitClick never runs here.
     */
    override fun isSmsRequired(): Boolean = false
}
