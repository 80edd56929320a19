// Stand-in for the Sina Weibo SDK; contacts nothing. Unchecked, as in the SDK.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
