/*
 * Checked exception for signing failures, built from a message, a cause or both, so callers must
 * catch or declare it.
 */
package com.miremex.automator.modules.akamai.auth;

public class RequestSigningException extends Exception {

	private static final long serialVersionUID = -4716437270940718895L;

	public RequestSigningException(String message) {
		super(message);
	}

	public RequestSigningException(Throwable cause) {
		super(cause);
	}

	public RequestSigningException(String message, Throwable cause) {
		super(message, cause);
	}

}
