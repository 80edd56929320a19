package org.eclipse.szqd.shanji.core.client;

import unnamed.LogUtil2;

/**
 * Exception thrown on detected network communication errors
 */
public class NetworkException extends Exception {

    private static final long serialVersionUID = 7152314116247769633L;

    /**
     * Create exception without any details
     */
    public NetworkException() {
    }

    /**
     * Create exception
     *
     * @param message
     */
    public NetworkException(String message) {
        super(message);
    }

    /**
     * Create exception
     *
     * @param message
     * @param cause
     */
    public NetworkException(String message, Throwable cause) {
        super(message);
        safeInitCause(cause);
    }

    /**
     * Create exception
     *
     * @param cause
     */
    public NetworkException(Throwable cause) {
        safeInitCause(cause);
    }

    protected void safeInitCause(Throwable throwable) {
        try {
            initCause(throwable);
        } catch (Throwable t) {
            LogUtil2.logThrowable("Could not set initial cause", t);
            LogUtil2.logThrowable("Initial cause is:", throwable);
        }
    }
}
