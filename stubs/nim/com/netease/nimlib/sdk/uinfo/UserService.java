// Stand-in for the NetEase NIM SDK's UserService: the profiles of IM accounts.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    /**
     * The profile held for the account, or null when the account is unknown.
     */
    NimUserInfo getUserInfo(String account);

    /**
     * Succeeds with the profiles of the known accounts among the given ones.
     */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
