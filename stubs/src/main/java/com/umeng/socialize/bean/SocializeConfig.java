// Stand-in for the Umeng social SDK; contacts nothing.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    /** No share platform signs in through this stand-in, so no handler waits for an activity result. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
