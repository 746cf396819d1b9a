// Stand-in for service Alibaba OpenIM (chat with providers): no chat service here; sign-in fails and the state stays idle.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.login.YWLoginState;

public class YWIMCore {
    private YWLoginState state = YWLoginState.idle;

    public YWLoginState getLoginState() {
        return state;
    }

    public void login(String userId, String password, final IWxCallback callback) {
        state = YWLoginState.fail;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onError(-1, "chat service is not available"));
    }

    public void logout(IWxCallback callback) {
        state = YWLoginState.idle;
    }
}
