// Stand-in for the iFlytek speech SDK; contacts nothing.
package com.iflytek.cloud;

public class SpeechError {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
