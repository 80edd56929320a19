// Stand-in for the Sina Weibo SDK; contacts nothing. It answers the user-info request (users/show.json) for the
// person that system properties stub.weibo.uid / stub.weibo.token name, with screen name stub.weibo.name (default: the uid).
package com.sina.weibo.sdk.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {
    private final Context context;

    public AsyncWeiboRunner(Context context) {
        this.context = context;
    }

    /** Answers synchronously with the JSON the Weibo API gives: the user, or an error for a token or uid it does not know. */
    public String request(String url, WeiboParameters params, String httpMethod) {
        String uid = System.getProperty("stub.weibo.uid", "");
        String token = System.getProperty("stub.weibo.token", "");
        JSONObject reply = new JSONObject();
        try {
            if (token.length() == 0 || !token.equals(params.params.get("access_token"))) {
                reply.put("error", "invalid_access_token");
                reply.put("error_code", 21332);
                reply.put("request", url);
            } else if (!uid.equals(params.params.get("uid"))) {
                reply.put("error", "User does not exists!");
                reply.put("error_code", 20003);
                reply.put("request", url);
            } else {
                String name = System.getProperty("stub.weibo.name", uid);
                reply.put("id", Long.parseLong(uid));
                reply.put("idstr", uid);
                reply.put("screen_name", name);
                reply.put("name", name);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return reply.toString();
    }
}
