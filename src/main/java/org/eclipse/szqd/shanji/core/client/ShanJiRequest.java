package org.eclipse.szqd.shanji.core.client;

import java.lang.reflect.Type;
import java.util.Map;

import org.eclipse.szqd.shanji.core.util.UrlUtils;

/**
 * Model class representing a request to the Shan Ji API.  uri,params,type
 */

public class ShanJiRequest {

	private String uri;

	private Map<String, String> params;

	private Type type;

	private String responseContentType;

    private Type arrayType;

    public ShanJiRequest setArrayType(Type arrayType) {
        this.arrayType = arrayType;
        return this;
    }

    public Type getArrayType() {
        return arrayType;
    }

	/**
	 * Get uri that was set via {@link #setUri(String)}
	 *
	 * @return uri
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * Add params to URI.
	 *
	 * @param builder
	 */
	protected void addParams(StringBuilder builder) {
		UrlUtils.addParams(getParams(), builder);
	}

	/**
	 * Generate complete URI
	 *
	 * @return URI with parameters if they were given
	 */
	public String generateUri() {
		String encoded;
		String url = uri;
		if (url == null)
			encoded = null;
		else if (url.indexOf('?') == -1) {
			StringBuilder builder = new StringBuilder();
			addParams(builder);
			if (builder.length() > 0)
				encoded =  url + "?" + builder;
			else
				encoded = url;
		} else
			encoded = url;
		return encoded;
	}

	/**
	 * Set uri
	 *
	 * @param builder
	 * @return this request
	 */
	public ShanJiRequest setUri(StringBuilder builder) {
		return setUri(builder != null ? builder.toString() : null);
	}

	/**
	 * Set uri
	 *
	 * @param uri
	 * @return this request
	 */
	public ShanJiRequest setUri(String uri) {
		this.uri = uri;
		return this;
	}

	/**
	 * Get parameter values
	 *
	 * @return Parameters
	 */
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * Set request parameters
	 *
	 * @param params
	 * @return This request
	 */
	public ShanJiRequest setParams(Map<String, String> params) {
		this.params = params;
		return this;
	}

	/**
	 * Get request type
	 *
	 * @return Type
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Set request type
	 *
	 * @param type
	 * @return This request
	 */
	public ShanJiRequest setType(Type type) {
		this.type = type;
		return this;
	}

	/**
	 * Get response content type
	 *
	 * @return Content type
	 */
	public String getResponseContentType() {
		return this.responseContentType;
	}

	/**
	 * Set response content type
	 *
	 * @param responseContentType
	 * @return This request
	 */
	public ShanJiRequest setResponseContentType(String responseContentType) {
		this.responseContentType = responseContentType;
		return this;
	}

	@Override
	public int hashCode() {
		String requestUri = generateUri();
		if (requestUri != null)
			return requestUri.hashCode();
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof ShanJiRequest))
			return false;
		ShanJiRequest other = (ShanJiRequest) obj;
		String u1 = generateUri();
		String u2 = other.generateUri();
		return u1 != null && u2 != null && u1.equals(u2);
	}

	@Override
	public String toString() {
		String rval = generateUri();
		if (rval != null)
			return rval;
		return super.toString();
	}
}
