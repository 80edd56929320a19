/*
 * A Result subtype that adds no fields, so it carries only the inherited result code.
 */
package org.eclipse.szqd.shanji.core;

/**
 * 手机验证码接口返回
 */
public class PhoneCode extends Result {

    private static final long serialVersionUID = 620503039574189314L;

}
