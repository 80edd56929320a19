/*
 * A Result that adds one String token, which is null until set, alongside the inherited result
 * code.
 */
package org.eclipse.szqd.shanji.core;

/**
 * 刷新token接口返回
 */
public class Token extends Result {

    private static final long serialVersionUID = -2450597169129619838L;

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
