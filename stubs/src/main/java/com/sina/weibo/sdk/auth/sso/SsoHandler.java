// Stand-in for the Sina Weibo SDK; contacts nothing. It signs in as the person that these system properties name:
//   stub.weibo.uid (digits) and stub.weibo.token; with either unset the sign-in reports cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    /** Lifetime of a token the stand-in hands out, in seconds (90 days). */
    static final String EXPIRES_IN = "7776000";

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Answers the listener on the main thread as the Weibo client does once the person has signed in. */
    public void authorize(final WeiboAuthListener listener) {
        final String uid = System.getProperty("stub.weibo.uid", "");
        final String token = System.getProperty("stub.weibo.token", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (uid.length() == 0 || token.length() == 0) {
                    listener.onCancel();
                    return;
                }
                Bundle values = new Bundle();
                values.putString("uid", uid);
                values.putString("access_token", token);
                values.putString("expires_in", EXPIRES_IN);
                listener.onComplete(values);
            }
        });
    }

    /** authorize answers at once and starts no activity, so no result is waited for here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
