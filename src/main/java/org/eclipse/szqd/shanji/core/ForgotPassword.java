/*
 * Adds no fields to Result and only fixes its own serialization version.
 */
package org.eclipse.szqd.shanji.core;

/**
 * 重置密码接口返回
 */
public class ForgotPassword extends Result {

    private static final long serialVersionUID = -2395545311749015488L;

}
