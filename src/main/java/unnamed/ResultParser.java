package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Text of an iFlytek dictation result: {"ws":[{"cw":[{"w":"..."}]},...]}, the first candidate word
 * of every segment joined.
 */
public final class ResultParser {

	public static String parseResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
