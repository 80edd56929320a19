/*
 * Empty Serializable type with no fields beyond its serialVersionUID.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

public class DefaultCategory implements Serializable {

	private static final long serialVersionUID = 1635776388327366637L;

}
