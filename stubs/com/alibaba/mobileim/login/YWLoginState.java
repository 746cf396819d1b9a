// Stand-in for service Alibaba OpenIM (chat with providers): no chat service here; sign-in fails and the state stays idle.
package com.alibaba.mobileim.login;

public enum YWLoginState { idle, logining, success, fail, disconnect }
