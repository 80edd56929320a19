package org.eclipse.szqd.shanji.core.client;

import java.net.HttpURLConnection;

/**
 * Model class for an API response
 */
public class ShanJiResponse {
    /**
     * Underlying connection of the response
     */
       protected final HttpURLConnection response;

    protected final Object body;

    /**
     * Links parsed from the {@link IShanJiConstants#HEADER_LINK} header

     */
    protected PageLinks links;

    /**
     * Create response for connection and body
     *
     * @param response
     * @param body
     */
    public ShanJiResponse(HttpURLConnection response,Object body) {
        this.response = response;
        this.body=body;
    }

    /**
     * Get first header value of the given name from the underlying response
     *
     * @param name
     * @return header value or null if none
     */
    public String getHeader(final String name) {
        return response.getHeaderField(name);
    }

    public Object getBody() {
       return      body;
    }
}
