// Stand-in for the Tencent QQ SDK; contacts nothing.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
