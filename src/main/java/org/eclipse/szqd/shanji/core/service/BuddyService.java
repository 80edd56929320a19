/*
 * Client calls for buddy (friend) features: checking an account, sending and answering add
 * requests, and listing, renaming and notifying buddies. Each method clears the shared params map,
 * adds its own a1–a3 values, the fixed client fields and the token, then posts to one /si path.
 * The reply is parsed into the matching BuddyClasses type. note2Buddy alone uses client.post2 with
 * a full URL built from IShanJiConstants.host, and it may throw IOException.
 */
package org.eclipse.szqd.shanji.core.service;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.szqd.shanji.core.BuddyClasses;
import org.eclipse.szqd.shanji.core.client.IShanJiConstants;
import org.eclipse.szqd.shanji.core.client.ShanJiClient;

public class BuddyService extends ShanJiService {
	public BuddyService() {

	}

	/**
	 * The flag is not read; the client is always built for the host given to
	 * IShanJiConstants.host.
	 */
	public BuddyService(boolean isDebug) {
		super(new ShanJiClient(IShanJiConstants.host("res.notes.example")));
	}

	/**
	 * Shared by all methods of the instance; each call clears it first, so no values carry over
	 * from one request to the next.
	 */
	Map<String, String> params = new HashMap<String, String>();

	/**
	 * Sends the same keys to the same path, /si/qnu, as checkUserLegal, so both return the same
	 * kind of result for the same input.
	 */
	public BuddyClasses.CheckAccountInfo checkShanjiUserLegal(String a1, String token) {
		params.clear();
		params.put("a1", a1);
		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		params.put("z", "YOUR_API_KEY");
		params.put("token", token);
		BuddyClasses.CheckAccountInfo result = client.post("/si/qnu", params,
				BuddyClasses.CheckAccountInfo.class);
		return result;
	}

	/**
	 * 检测用户是否合法
	 */
	public BuddyClasses.CheckAccountInfo checkUserLegal(String a1, String token) {
		params.clear();
		params.put("a1", a1);
		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		params.put("z", "YOUR_API_KEY");
		params.put("token", token);
		BuddyClasses.CheckAccountInfo result = client.post("/si/qnu", params,
				BuddyClasses.CheckAccountInfo.class);
		return result;
	}

	/**
	 * 添加小伙伴用户 add friends
	 */
	public BuddyClasses.AddBuddyInfo addBuddy(Long a1, String a2, String token) {
		params.clear();
		// a1.toString() needs a non-null Long; a null a1 throws NullPointerException here.
		params.put("a1", a1.toString());
		params.put("a2", a2);

		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("z", "YOUR_API_KEY");
		params.put("token", token);

		BuddyClasses.AddBuddyInfo result = client.post("/si/aff", params,
				BuddyClasses.AddBuddyInfo.class);
		return result;
	}

	/**
	 * Sends only the buddy id a1 and the session fields to /si/ffa.
	 */
	public BuddyClasses.TryAskBuddyInfo tryAskBuddy(Long a1, String token) {
		params.clear();
		params.put("a1", a1.toString());

		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("z", "YOUR_API_KEY");
		params.put("token", token);

		BuddyClasses.TryAskBuddyInfo result = client.post("/si/ffa", params,
				BuddyClasses.TryAskBuddyInfo.class);
		return result;
	}

	/**
	 * 批准添加小伙伴用户申请 ask friend
	 */
	public BuddyClasses.AnswerBuddyInfo answerBuddy(Long a1, Integer a2, String a3,
			String token) {
		params.clear();
		params.put("a1", a1.toString());
		// a2 is an Integer, so it is turned into text the same way; a null a2 throws
		// NullPointerException just as a null a1 does.
		params.put("a2", a2.toString());
		params.put("a3", a3);

		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("z", "YOUR_API_KEY");
		params.put("token", token);

		BuddyClasses.AnswerBuddyInfo result = client.post("/si/rfa", params,
				BuddyClasses.AnswerBuddyInfo.class);
		return result;
	}

	/**
	 * 列举小伙伴用户 get friend
	 */
	public BuddyClasses.ListBuddyInfo listBuddy(String token) {
		params.clear();
		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("z", "YOUR_API_KEY");
		params.put("token", token);

		BuddyClasses.ListBuddyInfo result = client.post("/si/ffl", params,
				BuddyClasses.ListBuddyInfo.class);
		return result;
	}

	/**
	 * set friends name
	 */
	public BuddyClasses.RenameBuddyInfo renameBuddy(Long a1, String a2, String token) {
		params.clear();
		params.put("a1", a1.toString());
		// toString on a String returns the same text, but a null a2 throws NullPointerException
		// here, whereas addBuddy passes its a2 into the map unchanged.
		params.put("a2", a2.toString());

		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("z", "YOUR_API_KEY");
		params.put("token", token);

		BuddyClasses.RenameBuddyInfo result = client.post("/si/sfn", params,
				BuddyClasses.RenameBuddyInfo.class);
		return result;
	}

	/**
	 * 通知小伙伴用户 notify notes to friend
	 */
	public BuddyClasses.Note2BuddyInfo note2Buddy(Long a1, Long a2, String token)
			throws IOException {
		params.clear();
		params.put("a1", a1.toString());
		params.put("a2", a2.toString());

		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("z", "YOUR_API_KEY");
		params.put("token", token);

		// post2 is given a full URL, host plus "/si/sntf", while every other method here passes
		// only a path to client.post.
		BuddyClasses.Note2BuddyInfo result = client.post2(IShanJiConstants.host("res.notes.example") + "/si/sntf",
				params, BuddyClasses.Note2BuddyInfo.class);
		return result;
	}

}
