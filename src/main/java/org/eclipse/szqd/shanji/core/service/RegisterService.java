/*
 * Client-side calls for account sign-up and sign-in: sending phone or email verification codes,
 * registering, logging in by password or through a third-party identity, resetting a password and
 * fetching a token. Each method clears the one shared params map and fills it with its own fields
 * plus the common keys z, rt, a, b, c and d. It then posts the map to a path under /si/ through
 * the client and returns the response mapped onto the given class.
 */
package org.eclipse.szqd.shanji.core.service;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.EmailCode;
import org.eclipse.szqd.shanji.core.ForgotPassword;
import org.eclipse.szqd.shanji.core.PhoneCode;
import org.eclipse.szqd.shanji.core.ThirdPart;
import org.eclipse.szqd.shanji.core.Token;
import org.eclipse.szqd.shanji.core.client.ShanJiClient;

public class RegisterService extends ShanJiService {
	/**
	 * Every request reuses this map, and each method clears it first, so calls on one instance
	 * must not run at the same time.
	 */
	Map<String, String> params = new HashMap<String, String>();

	public RegisterService() {
	}

	public RegisterService(ShanJiClient client) {
		super(client);
	}

	public PhoneCode getMobileAuthCode(String m, String type) {
		params.clear();
		params.put("z", "YOUR_APP_KEY");
		params.put("m", m);
		params.put("type", type);
		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		PhoneCode pc = client.post("/si/smc", params, PhoneCode.class);
		return pc;
	}
	
	public Token requestToken(Account account) {
		params.clear();
		params.put("z", "YOUR_APP_KEY");
		// acc is getAccm() unless TextUtils.isEmpty reports it null or empty, in which case
		// getAcce() is sent instead.
		params.put("acc", TextUtils.isEmpty(account.getAccm()) ? account.getAcce() : account.getAccm());
		params.put("id", String.valueOf(account.getAid()));
		params.put("pin", account.getPin());
		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		Token token = client.post("/si/gat", params, Token.class);
		return token;
	}
	
public ForgotPassword getResetPwd(String acc, String code, String pass) {
	    params.clear();
		params.put("z", "YOUR_APP_KEY");
		params.put("acc", acc);
		params.put("code", code);
		params.put("pass", pass);
		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		ForgotPassword fp = client.post("/si/gbp", params, ForgotPassword.class);
		return fp;
	}

	public EmailCode getEmailAuthCode(String e, String type) {
		params.clear();
		params.put("z", "YOUR_APP_KEY");
		params.put("e", e);
		params.put("type", type);
		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		EmailCode ec = client.post("/si/sctm", params, EmailCode.class);
		return ec;
	}

	public Account getRegister(String acc, String pwd, String code) {
		params.clear();
		params.put("z", "YOUR_APP_KEY");
		// A HashMap keeps only the last value per key, so the later puts win: a ends as "46", b as
		// RELEASE and c as MODEL.
		params.put("a", "beta 1.0");
		params.put("b", MODEL);
		params.put("c", RELEASE);
		params.put("acc", acc);
		params.put("pass", pwd);
		params.put("code", code);
		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		Account ac = client.post("/si/ar", params, Account.class);
		return ac;
	}

	public Account getLogin(String acc, String pass) {
		params.clear();
		params.put("z", "YOUR_APP_KEY");
		params.put("acc", acc);
		params.put("pass", pass);
		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		Account ac = client.post("/si/al", params, Account.class);
		return ac;
	}

	public Account getThirdPartLogin(ThirdPart t, int type) {
		params.clear();
		params.put("z", "YOUR_APP_KEY");
		params.put("rt", "1");
		params.put("z", "YOUR_APP_KEY");
		params.put("a1", String.valueOf(type));
		params.put("a2", t.getToken());
		params.put("a4", t.getUid());
		// Concatenating with "" turns a null field into the text "null", so a5 through a9 always
		// hold a string.
		params.put("a5", "" + t.getName());
		params.put("a6", "" + t.getGender());
		params.put("a7", "" + t.getPortrait());
		params.put("a8", "" + t.getPortrait1());
		params.put("a9", "" + t.getPortrait2());
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		Account ac = client.post("/si/tpl", params, Account.class);
		return ac;
	}
}
