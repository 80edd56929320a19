/*
 * Loads the user profile for a Weibo OAuth2 access token. call() builds a UserInfoRequest from the
 * home activity, an app key string and the token, requests the profile for the token's uid, logs
 * the raw response and parses it into a UserInfo. onPostExecute then receives that result and
 * calls HomeActivity.callResetAccount when it is null.
 */
package unnamed;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.evbevan.quicknote.ui.home.HomeActivity;

public final class LoadUserTask extends BaseAsyncTask
{

    public LoadUserTask(HomeActivity homeactivity, Context context, Oauth2AccessToken oauth2accesstoken)
    {
        super(context);
        activity = homeactivity;
        accessToken = oauth2accesstoken;
    }

    @Override
    public final Object call()
    {
        UserInfoRequest userinforequest = new UserInfoRequest(activity, "YOUR_WEIBO_APP_KEY", accessToken);
        // The token's uid must be decimal text, e.g. "12345" becomes 12345L; null or non-numeric
        // text makes Long.parseLong throw NumberFormatException.
        String s = userinforequest.requestUserInfo(Long.parseLong(accessToken.getUid()));
        LogUtil2.logError("jdoe", s);
        return UserInfo.parse(s);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        UserInfo userinfo = (UserInfo)obj;
        // The parent's handling runs first; a null result is the only case that triggers the
        // account reset.
        super.onPostExecute(userinfo);
        if (userinfo == null)
            HomeActivity.callResetAccount(activity);
    }

    final HomeActivity activity;
    Oauth2AccessToken accessToken;
}
