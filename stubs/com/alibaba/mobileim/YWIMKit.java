// Stand-in for service Alibaba OpenIM (chat with providers): no chat service here; sign-in fails and the state stays idle.
package com.alibaba.mobileim;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.mobileim.contact.IYWContactProfileCallback;

public class YWIMKit {
    private final String userId;
    private final YWIMCore core = new YWIMCore();
    private IYWContactProfileCallback contactProfileCallback;

    YWIMKit(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public void setContactProfileCallback(IYWContactProfileCallback callback) {
        contactProfileCallback = callback;
    }

    /** A view Intent naming the chat; nothing on the device answers it here. */
    public Intent getChattingActivityIntent(String targetUserId, String appKey) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("openim://chat?uid=" + Uri.encode(targetUserId)));
    }
}
