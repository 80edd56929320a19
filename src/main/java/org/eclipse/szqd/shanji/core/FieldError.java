package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * An error on one field of a request, listed in {@link RequestError}
 */
public class FieldError implements Serializable {

	private static final long serialVersionUID = 5227612843066741823L;

}
