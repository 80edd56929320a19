/*
 * Account and app-wide calls: password change, phone and e-mail binding, feedback, logout, version
 * checks, recommended apps, themes and two statistics reports. Most calls clear the shared params
 * map, add the fixed client fields and their own keys, and post to a /si path, which yields a
 * typed result. weijiDataInfoSend and statisticalContent instead build a GET URL with the encoded
 * parameters as the query string. getWeiboUser is the only call that goes to an outside service,
 * the Weibo API.
 */
package org.eclipse.szqd.shanji.core.service;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.szqd.shanji.core.AppVersion;
import org.eclipse.szqd.shanji.core.RecommendApp;
import org.eclipse.szqd.shanji.core.Result;
import org.eclipse.szqd.shanji.core.ThemeResult;
import org.eclipse.szqd.shanji.core.client.IShanJiConstants;
import org.eclipse.szqd.shanji.core.client.ShanJiClient;

import unnamed.AppUtils;
import unnamed.UserInfo;

public class MoreService extends ShanJiService {
	public MoreService() {

	}

	/**
	 * Uses the client passed in by the caller.
	 */
	public MoreService(ShanJiClient client) {
		super(client);
	}

	/**
	 * Shared by all methods; clearing it at the start of each call stops keys such as token or rt
	 * from leaking into calls that do not set them.
	 */
	Map<String, String> params = new HashMap<String, String>();

	/**
	 * 修改密码
	 */
	public Result changePwd(String token, String accountId, String oldPwd,
			String newpwd) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("token", token);
		params.put("rt", "1");

		params.put("aid", accountId);

		// Both passwords are put in the map exactly as passed; nothing here hashes or checks them.
		params.put("opass", oldPwd);
		params.put("npass", newpwd);

		Result response = client.post("/si/cac", params, Result.class);

		return response;
	}

	/**
	 * 绑定手机号
	 */
	public Result bindMobilePhone(String token, String code, String aid) {
		params.clear();
		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("token", token);
		params.put("code", code);

		params.put("aid", aid);
		params.put("rt", "1");

		Result response = client.post("/si/bam", params,
				Result.class);
		return response;
	}

	/**
	 * 绑定邮箱
	 * 
	 * @param token
	 *            标识
	 * @param aid
	 *            用户id
	 * @param email
	 *            邮箱
	 */
	public Result bindEmail(String token, String aid, String email) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("token", token);
		// The e-mail address travels under the key e.
		params.put("e", email);

		params.put("aid", aid);
		params.put("rt", "1");
		Result response = client.post("/si/sec", params, Result.class);
		return response;
	}

	/**
	 * 意见反馈
	 */
	public Result commitFeedback(Long aid, String token, String content,
			String contact, String path) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("aid", String.valueOf(aid));
		params.put("token", token);
		params.put("content", content);
		params.put("contact", contact);
		// The path argument is sent under the key code.
		params.put("code", path);

		params.put("rt", "1");
		// Putting token again with the same value leaves a single token entry in the map.
		params.put("token", token);

		Result response = client.post("/si/cfb", params,
				Result.class);
		return response;
	}

	/**
	 * 邮箱验证
	 */
	public Result emailVerify(String type, String token) {
		// Sends only the fixed fields, type and token: no aid and no rt.
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		params.put("type", type);
		params.put("token", token);
		Result response = client.post("/si/ae", params, Result.class);
		return response;
	}

	/**
	 * 退出登陆
	 */
	public Result logout(String accoutName, Long large_accountid, String pin,
			String token) {
		params.clear();
		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("acc", accoutName);
		params.put("id", String.valueOf(large_accountid));
		params.put("pin", pin);

		params.put("token", token);

		params.put("rt", "1");
		// These puts replace the b and c set above, so the request goes out with b = MODEL and c =
		// RELEASE.
		params.put("b", MODEL);
		params.put("c", RELEASE);
		Result response = client.post("/si/aul", params, Result.class);
		return response;
	}

	/**
	 * 检测最新版本
	 */
	public AppVersion checkLatestVersion(Long acid, String version) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("aid", String.valueOf(acid));
		// Here a carries the caller's version string, and b and c hold MODEL and RELEASE; no token
		// or rt is sent.
		params.put("a", version);
		params.put("b", MODEL);
		params.put("c", RELEASE);
		params.put("d", "1");

		AppVersion response = client.post("/si/clv", params,
				AppVersion.class);

		return response;
	}

	/**
	 * 发送微机信息
	 */
	public String weijiDataInfoSend(Long a1, int a2, int a3, int a4)
			throws IOException {
		// Sends only rt and a1–a4 as a GET query string, base URL + "/si/tdtc?" + the encoded
		// params; no key or token is included.
		params.clear();
		params.put("rt", "1");
		params.put("a1", String.valueOf(a1));
		params.put("a2", String.valueOf(a2));
		params.put("a3", String.valueOf(a3));
		params.put("a4", String.valueOf(a4));

		StringBuilder builder = new StringBuilder();
		builder.append(IShanJiConstants.url("https://api.notes.example")).append("/si")
				.append("/tdtc").append("?");

		builder.append(ShanJiClient.getRequestData(params, null));

		String response = client.get(builder.toString());

		return response;
	}

	/**
	 * 发送笔记统计调用的接口
	 */
	public String statisticalContent(Long a1, String a2, String a3)
			throws IOException {
		params.clear();
		// The same millisecond timestamp is sent as a3 and used in the signature, so the server
		// can rebuild the signature from the values it receives.
		String ts = System.currentTimeMillis() + "";
		params.put("rt", "1");
		params.put("a1", String.valueOf(a1));
		params.put("a2", a2);
		params.put("a3", ts);
		// Long + String concatenates as text: a1 = 12, a2 = "ab" and ts = "1000" give "12ab1000",
		// and its hash is taken; substring throws StringIndexOutOfBoundsException if getMd5
		// returns fewer than 10 characters.
		String MD5User = AppUtils.getMd5(a1 + a2 + ts);
		String MD5_BIT10 = MD5User.substring(0, 10);

		params.put("a4", MD5_BIT10);
		// The caller's a3 goes out as a5, because a3 already holds the timestamp.
		params.put("a5", a3);

		StringBuilder builder = new StringBuilder();
		builder.append(IShanJiConstants.url("https://api.notes.example"))
				.append("/si/nasj").append("?");

		builder.append(ShanJiClient.getRequestData(params, null));

		String response = client.get(builder.toString());

		return response;
	}

	/**
	 * 检测更新
	 * 
	 * @param acid
	 *            帐号id
	 * @param version
	 *            版本号
	 */
	public AppVersion checkUpdateVersion(Long acid, String version) {
		// Sends the same fields as checkLatestVersion but posts to /si/cuv.
		params.clear();
		params.put("z", "YOUR_API_KEY");
		params.put("aid", String.valueOf(acid));
		params.put("a", version);
		params.put("b", MODEL);
		params.put("c", RELEASE);
		params.put("d", "1");
		AppVersion response = client.post("/si/cuv", params,
				AppVersion.class);
		return response;
	}

	/**
	 * 获取推荐应用信息
	 */
	public ArrayList<RecommendApp> getRecommendApps(Long aid, String token) {
		params.clear();
		params.put("z", "YOUR_API_KEY");
		params.put("a1", String.valueOf(aid));
		// a2 is always "92"; a1 carries the account id.
		params.put("a2", "92");
		params.put("rt", "1");
		params.put("token", token);
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		// The TypeToken for List<RecommendApp> tells the client to parse the reply as a typed list
		// of apps.
		ArrayList<RecommendApp> response = client.post("/si/fei",
				params, new TypeToken<List<RecommendApp>>() {
				}.getType());

		return response;
	}

	/**
	 * 通过 api.weibo.com/2/users/show API获取微博用户信息
	 */
	public UserInfo getWeiboUser(Long uid, String acctoken) throws IOException {
		// Calls the Weibo users/show endpoint directly; the token and uid are appended to the URL
		// without encoding.
		StringBuilder builder = new StringBuilder();

		builder.append("https://api.weibo.com/2/users/show.json");
		builder.append("?access_token=").append(acctoken);
		builder.append("&uid=").append(uid);

		String userinfo = client.get(builder.toString());
		// TextUtils.isEmpty is true for null and "", so an empty reply returns null and
		// UserInfo.parse is never called.
		if (!TextUtils.isEmpty(userinfo)) {
			return UserInfo.parse(userinfo);
		}
		return null;
	}

	public ThemeResult getThemeData(Long aid, int type, int pagesize) {
		params.clear();
		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("rt", "1");

		params.put("d", "1");

		params.put("a1", String.valueOf(aid));
		// a2 is always "1"; a3 carries the theme type and a4 the page size.
		params.put("a2", "1");
		params.put("a3", String.valueOf(type));
		params.put("a4", String.valueOf(pagesize));

		ThemeResult response = client.post("/si/fsk", params,
				ThemeResult.class);
		return response;
	}

}
