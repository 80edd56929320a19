package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo user profile (users/show).
 */
public final class UserInfo {

    public long id;
    public String screenName;
    public String name;
    public String gender;
    public String profileImageUrl;

    /**
     * @return the profile, or null when the text is not a profile (empty, not JSON, or an error reply without an id)
     */
    public static UserInfo parse(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (!object.has("id")) {
                return null;
            }
            UserInfo userInfo = new UserInfo();
            userInfo.id = object.optLong("id");
            userInfo.screenName = object.optString("screen_name");
            userInfo.name = object.optString("name");
            userInfo.gender = object.optString("gender");
            userInfo.profileImageUrl = object.optString("profile_image_url");
            return userInfo;
        } catch (JSONException e) {
            return null;
        }
    }
}
