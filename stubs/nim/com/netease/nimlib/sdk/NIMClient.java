// Stand-in for the NetEase NIM SDK's NIMClient (com.netease.nimlib.sdk). The IM cloud cannot be had
// here, so the stand-in keeps an in-memory IM (com.netease.nimlib.NimCloud): per account its
// messages, session list (recent contacts with unread counts and tags) and read receipts. Sends
// succeed while logged in and online, observers are called on the main thread.
//
// The other side (a test, or the start's demo data) plays the cloud through these static methods:
//   NIMClient.registerUser(account, name, avatar)   a known IM account with its profile (served by
//                                                  UserService); an account that logs in is known too
//   NIMClient.registerToken(account, token)        the IM token the app's backend issued for the
//                                                  account: the only one its login is accepted with
//   NIMClient.deliver(from, to, text)               a text message from one account to another;
//                                                  returns its uuid
//   NIMClient.deliver(from, to, type, content, attach, remoteExtension)
//                                                  any message: type MsgTypeEnum.custom with attach =
//                                                  the app's JSON {"type":N,"content":{...}} (parsed
//                                                  back with the registered parser), MsgTypeEnum.image
//                                                  with attach = {"url":"..."}; remoteExtension may be
//                                                  null or e.g. {"shopId": "12"}
//   NIMClient.deliverReceipt(from, to)              'from' has read every message 'to' sent it
//   NIMClient.setNetworkAvailable(false/true)       while false, sends fail (status fail, code 415)
//   NIMClient.resetCloud()                          forgets every account, message and receipt
// A message delivered to the logged-in account is reported to observeReceiveMessage, then its
// session entry to observeRecentContact (unread + 1 unless that session is the chatting account).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCloud;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public class NIMClient {
    /**
     * Starts the client afresh (logged out, no observers, no parser). With login info it logs in
     * at once, as the SDK's auto-login does; the cloud's accounts and messages are kept.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCloud.get().initClient();
        if (info != null) getService(AuthService.class).login(info);
    }

    public static <T> T getService(Class<T> clazz) {
        return NimCloud.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return NimCloud.get().status();
    }

    // ---- the other side (see the top of this file) ----

    public static void registerUser(String account, String name, String avatar) {
        NimCloud.get().registerUser(account, name, avatar);
    }

    public static void registerToken(String account, String token) {
        NimCloud.get().registerToken(account, token);
    }

    public static String deliver(String fromAccount, String toAccount, String text) {
        return NimCloud.get().deliver(fromAccount, toAccount, MsgTypeEnum.text, text, null, null);
    }

    public static String deliver(String fromAccount, String toAccount, MsgTypeEnum type, String content,
                                 String attach, Map<String, Object> remoteExtension) {
        return NimCloud.get().deliver(fromAccount, toAccount, type, content, attach, remoteExtension);
    }

    public static void deliverReceipt(String fromAccount, String toAccount) {
        NimCloud.get().deliverReceipt(fromAccount, toAccount);
    }

    public static void setNetworkAvailable(boolean available) {
        NimCloud.get().setNetworkAvailable(available);
    }

    public static void resetCloud() {
        NimCloud.get().resetCloud();
    }
}
