package org.eclipse.szqd.shanji.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL utilities
 */
public class UrlUtils {

	/**
	 * Append the params to the builder as a form-encoded query string (values encoded as UTF-8)
	 *
	 * @param params
	 * @param builder
	 */
	public static void addParams(Map<String, String> params, StringBuilder builder) {
		if (params == null || params.isEmpty())
			return;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (builder.length() > 0)
				builder.append('&');
			builder.append(entry.getKey()).append('=');
			try {
				builder.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

}
