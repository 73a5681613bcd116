// Stand-in for the NetEase NIM SDK's user profile (the SDK's internal NimUserInfo implementation).
package com.netease.nimlib;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoImpl implements NimUserInfo {
    private final String account;
    private final String name;
    private final String avatar;

    UserInfoImpl(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
