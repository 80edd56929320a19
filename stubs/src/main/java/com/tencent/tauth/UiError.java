// Stand-in for the Tencent QQ SDK; contacts nothing. The stand-in reports no errors, so nothing makes one.
package com.tencent.tauth;

public class UiError {
}
