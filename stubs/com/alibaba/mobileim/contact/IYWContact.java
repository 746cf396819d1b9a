// Stand-in for service Alibaba OpenIM (chat with providers): no chat service here; sign-in fails and the state stays idle.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getShowName();

    String getAvatarPath();
}
