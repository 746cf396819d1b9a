// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// PushManager's queued tasks: this one is the SMS auth, which needs the push server, so it always fails.
package com.fenrenix.push;

final class e implements Runnable {
    private final String code;
    private final int type;
    private final AuthSmsCallBack callBack;

    e(String code, int type, AuthSmsCallBack callBack) {
        this.code = code;
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        if (callBack != null) {
            callBack.onResult(-1, "push service unavailable");
        }
    }
}
