// Stand-in for service Alibaba OpenIM (chat with providers): no chat service here; sign-in fails and the state stays idle.
package com.alibaba.mobileim;

public class YWAPI {
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit(userId);
    }
}
