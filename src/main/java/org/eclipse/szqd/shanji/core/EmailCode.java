/*
 * Adds no fields to Result and only fixes its own serialization version.
 */
package org.eclipse.szqd.shanji.core;

/**
 * 邮箱验证码接口返回
 */
public class EmailCode extends Result {

    private static final long serialVersionUID = -3208382419148231848L;

}
