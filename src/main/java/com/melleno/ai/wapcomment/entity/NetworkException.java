/*
 * Checked exception carrying a numeric code beside its message; RxObserver.onError turns it into
 * an ApiModel with that code.
 */
package com.melleno.ai.wapcomment.entity;

import java.io.Serializable;

public class NetworkException extends  Exception implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }

    public NetworkException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        // Returns only the message, without the class name.
        return getMessage();
    }
}
