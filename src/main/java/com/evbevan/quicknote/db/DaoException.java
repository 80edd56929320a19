package com.evbevan.quicknote.db;

/**
 * Thrown by the DAOs when an entity cannot be bound to a statement (a required value is missing).
 * Unchecked, since the bind methods throw it without declaring it.
 */
public class DaoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DaoException(String message) {
		super(message);
	}
}
