// Stand-in for the NetEase NIM SDK's MsgAttachment: the attachment of an image or custom message. A
// message is stored and sent as the JSON toJson returns; a custom one is read back through the
// MsgAttachmentParser registered with MsgService.registerCustomAttachmentParser.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /**
     * @param send true for the copy that goes to the cloud, false for the local store
     */
    String toJson(boolean send);
}
