/*
 * Shows the login prompt card only while the user is logged out and isShow is set. Login state
 * comes from the preference store's live data, where an empty token means logged out. Closing the
 * card sets clickClose, which stops later logouts from showing it again. showHint, called at the
 * end of initViews, still forces it visible.
 */
package app.home;

import app.config.AppStateViewModel;
import app.fragment.ArgumentFragment;
import app.ui.state.BaseStateView;
import app.util.AppUtils;
import app.util.LogUtils;
import app.util.RequestThrottle;

import android.text.TextUtils;
import android.view.View;

import com.calvator.car.R;
import com.calvator.car.business.user.login.LogInActivity;
import com.noober.background.view.BLTextView;

/**
 * 登录提示卡片：未登录时显示，点击关闭后隐藏。
 */
public class LoginHintCard extends BaseStateView {

    private View closeButton;       // 关闭按钮
    private BLTextView loginButton; // 去登录按钮

    private boolean isLogin = false;   // 是否已登录
    private boolean isShow = true;    // 是否显示卡片
    private boolean clickClose = false;     // 用户是否点击过关闭

    public LoginHintCard(ArgumentFragment fragment, View root) {
        super(fragment, root);
    }

    //点击登录逻辑
    private void onLoginClick(View v) {
        // RequestThrottle gates repeated taps before login opens.
        if (RequestThrottle.tryAcquire()) {
            LogInActivity.startAct(fragment);
        }
    }

    //点击关闭，关闭该模块
    private void onCloseClick(View v) {
        isShow = false;
        clickClose = true;
        refreshVisibility();
    }

    //接收登录状态变化，未登录且未点击过关闭时重新显示
    private void onLoginStateChanged(String token) {
        // After the user has closed the card, a later logout leaves it hidden, because clickClose
        // keeps isShow false.
        isLogin = !TextUtils.isEmpty(token);
        if (!isLogin && !clickClose) {
            isShow = true;
        }
        refreshVisibility();
    }

    //未登录且需要显示时展示该模块
    private void refreshVisibility() {
        LogUtils.logInfo("-------------index_loginhint isShow = " + isShow+"----isLogin = "+isLogin);
        // Hides the card and then shows it again, so the final state is visible only when the user
        // is logged out and isShow is true.
        setVisible(false);
        if (!isLogin && isShow) {
            setVisible(true);
        }
    }

    @Override
    public void initViews() {
        closeButton = findView(R.id.index_head_tologinclose);
        loginButton = findView(R.id.index_head_tologinbtn);
        //去登录
        loginButton.setOnClickListener(v -> onLoginClick(v));
        //点击关闭
        closeButton.setOnClickListener(v -> onCloseClick(v));

        isLogin = AppUtils.isLoggedIn();
        refreshVisibility();

        AppStateViewModel.getInstance().getPreferenceStore().getLiveData().observe(fragment, data -> onLoginStateChanged(data));
        showHint();
    }

    public void showHint(){
        isShow = true;
        refreshVisibility();
    }
}
