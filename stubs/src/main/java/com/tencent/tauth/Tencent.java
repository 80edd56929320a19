// Stand-in for the Tencent QQ SDK; contacts nothing. login signs in as the person that these system properties name:
//   stub.qq.openid and stub.qq.token; with either unset the sign-in reports cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** Lifetime of a token the stand-in hands out, in seconds (90 days). */
    private static final long EXPIRES_IN = 7776000L;

    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresTime;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Answers the listener on the main thread as QQ does once the person has signed in: a JSONObject with ret,
     * openid, access_token, expires_in (seconds) and msg; the session of this object is set to it.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openid = System.getProperty("stub.qq.openid", "");
        final String token = System.getProperty("stub.qq.token", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (openid.length() == 0 || token.length() == 0) {
                    listener.onCancel();
                    return;
                }
                setAccessToken(token, String.valueOf(EXPIRES_IN));
                setOpenId(openid);
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                    response.put("openid", openid);
                    response.put("access_token", token);
                    response.put("expires_in", EXPIRES_IN);
                    response.put("msg", "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                listener.onComplete(response);
            }
        });
        return 0;
    }

    /** login answers at once and starts no activity, so no result is waited for here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresTime;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /** The moment (ms since 1970) the session ends, as the SDK gives it. */
    public long getExpiresIn() {
        return expiresTime;
    }
}
