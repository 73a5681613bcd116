// Stand-in for the NetEase NIM SDK's MsgStatusEnum: a message's state (sending/success/fail for sent ones; unread/read for received ones).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}
