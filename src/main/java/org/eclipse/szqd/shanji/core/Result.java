/*
 * Base of the response types here; it holds the int result code and is Serializable, so every
 * subclass inherits both.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * 接口返回的基础结果，JSON 键 "result"
 */
public class Result implements Serializable {

    private static final long serialVersionUID = -3412546830145768501L;

    /**
     * It defaults to 0 until it is set.
     */
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
