/*
 * Serializable error body whose getMessage returns message, falling back to error when message is
 * null; errors holds a FieldError list.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;
import java.util.List;

public class RequestError implements Serializable {
	
	private static final long serialVersionUID = -7842670602124573940L;

	private String error;
    private List<FieldError> errors;
    private String message;

    public String getMessage() {
        return message != null ? message : error;
    }
    public List<FieldError> getErrors() {
        return errors;
    }
}
