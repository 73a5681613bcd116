// Stand-in for the NetEase NIM SDK's AuthService: logs the client in to the (in-memory) IM cloud.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /**
     * Succeeds with the given info, or fails with 302 unless the token is the one issued for the
     * account (NIMClient.registerToken), with 415 while the network is unavailable.
     */
    InvocationFuture<LoginInfo> login(LoginInfo info);
}
