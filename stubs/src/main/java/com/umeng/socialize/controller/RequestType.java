// Stand-in for the Umeng social SDK; contacts nothing.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
