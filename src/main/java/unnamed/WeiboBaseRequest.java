/*
 * Base for Weibo API requests holding a context, URL and OAuth2 token; executeRequest adds the
 * token to the parameters and runs the call through the SDK's AsyncWeiboRunner, returning the
 * string it gives back.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class WeiboBaseRequest {
    private static final String TAG     = WeiboBaseRequest.class.getName();
    protected String            url;
    protected Context           context;
    protected Oauth2AccessToken accessToken;

    public WeiboBaseRequest(Context context, String url, Oauth2AccessToken accessToken){
        this.context = context;
        this.url = url;
        this.accessToken = accessToken;
    }

    protected final String executeRequest(String method, WeiboParameters params, String httpMethod) {
        String result = "";
        // A missing token, method or HTTP method logs an error and returns an empty string without
        // sending anything.
        if (accessToken == null || TextUtils.isEmpty(method) || TextUtils.isEmpty(httpMethod)) {
            LogUtil.e(TAG, "Argument error!");
            return result;
        }

        // Adds the token to the caller's own params object, so that object still carries
        // access_token afterwards.
        params.put("access_token", accessToken.getToken());
        LogUtil2.logError("devtag", method);
        result = new AsyncWeiboRunner(context).request(method, params, httpMethod);

        return result;
    }
}
