// Stand-in for the NetEase NIM SDK's SDKOptions: the configuration NIMClient.init takes. The in-memory
// stand-in has nothing to configure; null means the defaults, as in the SDK.
package com.netease.nimlib.sdk;

public class SDKOptions {
}
