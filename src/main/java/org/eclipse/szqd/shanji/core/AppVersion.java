/*
 * Adds no fields to Result and only fixes its own serialization version.
 */
package org.eclipse.szqd.shanji.core;

/**
 * 版本检查接口返回
 */
public class AppVersion extends Result {

    private static final long serialVersionUID = 267447694887604332L;

}
