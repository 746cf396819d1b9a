/*
 * Shows a login prompt inside a home fragment's view and runs a one-time phone pre-login that may
 * lead to a one-click login dialog. The prompt is visible only while the user is logged out, and a
 * close tap hides it for the rest of this holder's life. startPreLogin calls
 * JVerificationInterface.preLogin once. Its result reaches onPreLoginResult, which either queues
 * toLogin through DialogPriorityManage or notifies right away. Every path ends by calling
 * successCallback, so callers set it before startPreLogin.
 */
package com.calvator.car.business.home.view

import app.callback2.Callback
import android.view.View
import app.callback2.SuccessCallback
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.home.HomePageActivity
import com.calvator.car.business.user.login.LogInActivity
import com.calvator.car.util.DialogPriorityManage
import app.fragment.ArgumentFragment
import app.login.OneClickLoginHelper
import app.util.AppUtils
import app.util.LogUtils as Logger
import app.util.RequestThrottle

class LoginViewHolder(
    val mFragment: ArgumentFragment,
    val contentView: View
) {

    /**
     * The fragment's activity, used both for preLogin and for building OneClickLoginHelper.
     */
    private val activity: BaseActivity = mFragment.self
    private val closeView: View
    private val loginButton: View

    /**
     * Once a close tap sets this, setViewVisible keeps the view GONE even when updateVisibility
     * later asks to show it.
     */
    private var closed = false
    /**
     * Stores the result of startAuthorizeWithListener; once true, later runs of the queued block
     * skip opening the dialog again.
     */
    private var loginShown = false
    /**
     * Guards startPreLogin so preLogin is called at most once per holder.
     */
    private var preLoginStarted = false
    /**
     * Called whenever the pre-login flow finishes or is skipped; if it is null, nothing is
     * notified.
     */
    var successCallback: SuccessCallback? = null

    init {
        this.closeView = contentView.findViewById(R.id.view_close)
        this.loginButton = contentView.findViewById(R.id.tv_login_btn)
        loginButton.setOnClickListener { onLoginClick(it) }
        closeView.setOnClickListener { onCloseClick(it) }
        // Sets the starting visibility from the current login state.
        updateVisibility()
    }

    private fun onLoginClick(v: View) {
        // The login screen opens only when RequestThrottle.tryAcquire() returns true; a rejected
        // tap does nothing.
        if (RequestThrottle.tryAcquire()) {
            LogInActivity.startAct(mFragment)
        }
    }

    private fun onCloseClick(v: View) {
        closed = true
        setViewVisible(false)
    }

    /**
     * Dismisses with the same key and number that toLogin subscribed with.
     */
    private fun dismissAndNotify() {
        notifySuccess()
        DialogPriorityManage.singleton.dismiss("APP001", 666)
    }

    private fun notifySuccess() {
        if (successCallback != null) {
            successCallback!!.onSuccess()
        }
    }

    private fun onPreLoginResult(code: Int, msg: String?) {
        Logger.logVerbose("---home---login code=" + code + " ,msg=" + msg)
        // Any other code, or a user who is already logged in, skips the dialog and only notifies.
        if (code == 7000 && !AppUtils.isLoggedIn()) {
            toLogin()
        } else {
            notifySuccess()
        }
    }

    /**
     * closed wins over isVisible, so a closed prompt never shows again.
     */
    private fun setViewVisible(isVisible: Boolean) {
        if (closed) {
            contentView.visibility = View.GONE
            return
        }
        contentView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun toLogin() {
        // The block runs when DialogPriorityManage calls it, so the login checks below use the
        // state at that moment, not at subscribe time.
        DialogPriorityManage.singleton.subscribe("APP001", 666) {
            if (!HomePageActivity.isLink && !AppUtils.isLoggedIn() && !loginShown) {
                val openOneClickLogin = OneClickLoginHelper(activity, null, true)
                // Both listeners end the same way; if startAuthorizeWithListener returns false,
                // the entry is dismissed here at once.
                loginShown = openOneClickLogin.startAuthorizeWithListener(
                    Callback { dismissAndNotify() },
                    Callback { dismissAndNotify() })
                if (!loginShown) {
                    dismissAndNotify()
                }
            } else {
                dismissAndNotify()
            }
        }
    }

    fun startPreLogin() {
        // Repeat calls skip preLogin and only notify.
        if (preLoginStarted) {
            notifySuccess()
            return
        }
        preLoginStarted = true
        // The flag is already set here, so after a failed SDK init every later call also just
        // notifies.
        if (!JVerificationInterface.isInitSuccess()) {
            notifySuccess()
            return
        }
        JVerificationInterface.preLogin(activity, 5000) { code, msg -> onPreLoginResult(code, msg) }
    }

    fun updateVisibility() {
        if (AppUtils.isLoggedIn()) {
            setViewVisible(false)
        } else {
            setViewVisible(true)
        }
    }
}
