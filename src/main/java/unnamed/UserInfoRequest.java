/*
 * Sends the Weibo users/show request: the app key seeds the parameters, the uid is added as text,
 * and the inherited executeRequest sends them by GET and returns the reply's text.
 */
package unnamed;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * The Weibo users/show request: the profile of one user, as JSON text.
 */
public final class UserInfoRequest extends WeiboBaseRequest {
	private static final String API_URL = "https://api.weibo.com/2/users/show.json";
	private final String appKey;

	public UserInfoRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, API_URL, accessToken);
		this.appKey = appKey;
	}

	public final String requestUserInfo(long uid) {
		WeiboParameters params = new WeiboParameters(appKey);
		// The uid is sent as its decimal string, e.g. 12345 becomes "12345".
		params.put("uid", String.valueOf(uid));
		return executeRequest(url, params, "GET");
	}
}
