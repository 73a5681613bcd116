// Stand-in for the NetEase NIM SDK's StatusCode: the client's login state, read by NIMClient.getStatus().
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINING,
    LOGINED,
    PWD_ERROR
}
