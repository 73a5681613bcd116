// Stand-in for the NetEase NIM SDK's QueryDirectionEnum: which side of the anchor message a history
// query reads: QUERY_OLD older messages, QUERY_NEW newer ones.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
