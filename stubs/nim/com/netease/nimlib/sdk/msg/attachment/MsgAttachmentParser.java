// Stand-in for the NetEase NIM SDK's MsgAttachmentParser: turns the JSON of a custom message back into
// its attachment (null when it cannot).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
