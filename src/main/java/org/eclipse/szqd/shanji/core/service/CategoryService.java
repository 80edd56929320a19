/*
 * Calls for note categories (columns): create, list, update, reorder, delete and look up by id.
 * Each method clears the shared params map, puts in the fixed client fields and the token, and
 * adds the category keys for its call before posting to one /si path. List-returning calls pass a
 * Gson TypeToken so the reply is parsed into a List<Category>; the rest parse into CategoryResult.
 */
package org.eclipse.szqd.shanji.core.service;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.CategoryResult;
import org.eclipse.szqd.shanji.core.client.ShanJiClient;

import unnamed.ColorUtils;

/**
 * 分类、栏目相关接口
 * 
 */
public class CategoryService extends ShanJiService {
	public CategoryService() {

	}

	/**
	 * Uses the client handed in by the caller instead of building one here.
	 */
	public CategoryService(ShanJiClient client) {
		super(client);
	}

	/**
	 * Reused by every method; each clears it before filling, so this service object serves one
	 * request at a time.
	 */
	Map<String, String> params = new HashMap<String, String>();

	/**
	 * 创建笔记分类
	 */
	public CategoryResult createCategory(Category category, String token,
			Long accountId) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("token", token);
		params.put("rt", "1");
		params.put("aid", String.valueOf(accountId));

		params.put("name", category.getName());
		// ctype and seq are turned into text with + "", so a null value is sent as "null".
		params.put("ctype", category.getCtype() + "");
		// The category colour is converted with ColorUtils.toAndroidColor before it is sent;
		// create and update both send it in that form.
		params.put("color", ColorUtils.toAndroidColor(category.getColor()));
		params.put("seq", category.getSeq() + "");

		CategoryResult response = client.post("/si/colc", params,
				CategoryResult.class);
		return response;
	}

	/**
	 * 获取分类列表
	 */
	public List<Category> getAllCategory(String token, String aid) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("token", token);
		params.put("rt", "1");

		params.put("aid", aid);
		// The anonymous TypeToken subclass keeps the full List<Category> type at runtime, so the
		// client can parse a JSON array into typed Category objects instead of raw maps.
		Type type = new TypeToken<java.util.List<Category>>() {
		}.getType();
		List<Category> response = client.post("/si/gac", params,
				type);
		return response;
	}

	/**
	 * 修改栏目名称/颜色
	 */
	public CategoryResult updateCategory(String token, Category category,
			Long accountId) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("token", token);
		params.put("rt", "1");
		params.put("aid", String.valueOf(accountId));

		// The server-side id comes from getSid, not from the local id.
		params.put("id", category.getSid() + "");
		params.put("ctype", category.getCtype() + "");
		params.put("color", ColorUtils.toAndroidColor(category.getColor()));
		params.put("name", category.getName());
		// btype is filled from getStype.
		params.put("btype", category.getStype() + "");

		CategoryResult response = client.post("/si/uac", params,
				CategoryResult.class);

		return response;

	}

	public List<Category> getCategorySort(String token, String categoryids) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("token", token);
		params.put("rt", "1");

		// The category ids string is sent under a1 as given, without being split or checked.
		params.put("a1", categoryids);
		Type type = new TypeToken<java.util.List<Category>>() {
		}.getType();
		List<Category> response = client.post("/si/fcs", params,
				type);
		return response;
	}

	/**
	 * 删除栏目
	 */
	public CategoryResult deleteCategory(String token, String accountId,
			String cid) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("token", token);
		params.put("rt", "1");
		params.put("aid", accountId);
		params.put("id", cid);

		CategoryResult response = client.post("/si/dac", params,
				CategoryResult.class);
		return response;
	}

	/**
	 * Unlike the other calls, it sends no rt key; the a_key argument goes under token and cid goes
	 * under p.
	 */
	public CategoryResult sortCategory(String accountId, String cid, String a_key) {
		params.clear();
		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("aid", accountId);
		params.put("token", a_key);
		params.put("p", cid);

		CategoryResult response = client.post("/si/ucs", params,
				CategoryResult.class);
		return response;
	}

	/**
	 * 通过cid获取栏目
	 */
	public CategoryResult getCategory(Long aid, String token, String ids) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("rt", "1");

		params.put("aid", String.valueOf(aid));
		params.put("token", token);
		// ids is passed through as one string, so the caller decides how several ids are joined.
		params.put("ids", ids);

		CategoryResult response = client.post("/si/gsc", params,
				CategoryResult.class);
		return response;
	}

}
