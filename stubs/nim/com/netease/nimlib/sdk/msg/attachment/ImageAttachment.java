// Stand-in for the NetEase NIM SDK's ImageAttachment: an image message's file. The sender keeps the
// local path; the copy that goes through the cloud carries the url (here the stored file itself,
// as a file:// URL, since the stand-in's cloud storage is this device). JSON form:
// {"path": local file, "url": remote address, "name": display name, "size": bytes}.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment implements MsgAttachment {
    private String path;
    private String url;
    private String displayName;
    private long size;

    public ImageAttachment() {
    }

    /**
     * Reads the JSON form above (as the SDK's ImageAttachment(String) does); bad JSON gives an
     * empty attachment.
     */
    public ImageAttachment(String attach) {
        try {
            JSONObject o = new JSONObject(attach);
            path = o.optString("path", null);
            url = o.optString("url", null);
            displayName = o.optString("name", null);
            size = o.optLong("size", 0);
        } catch (JSONException | NullPointerException e) {
            // left empty
        }
    }

    /**
     * The local file, while it exists.
     */
    public String getPath() {
        return path != null && new java.io.File(path).exists() ? path : null;
    }

    /**
     * No separate thumbnail file is made: null.
     */
    public String getThumbPath() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The image at its remote address (the stand-in makes no scaled copy).
     */
    public String getThumbUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        try {
            if (!send && path != null) o.put("path", path);
            if (url != null) o.put("url", url);
            if (displayName != null) o.put("name", displayName);
            o.put("size", size);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
