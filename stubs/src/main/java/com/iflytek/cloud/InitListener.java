// Stand-in for the iFlytek speech SDK; contacts nothing.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
