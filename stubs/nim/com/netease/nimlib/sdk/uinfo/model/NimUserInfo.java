// Stand-in for the NetEase NIM SDK's NimUserInfo: an IM account's profile (nickname and avatar URL).
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface NimUserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
