// Stand-in for the NetEase NIM SDK's SessionTypeEnum: the kind of session (only person-to-person sessions here).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P
}
