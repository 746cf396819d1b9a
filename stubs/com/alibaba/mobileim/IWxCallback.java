// Stand-in for service Alibaba OpenIM (chat with providers): no chat service here; sign-in fails and the state stays idle.
package com.alibaba.mobileim;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
