/*
 * Supplies the username and key that a RequestSigner signs with.
 */
package com.miremex.automator.modules.akamai.auth;

public interface ClientCredential {
	public String getUsername();

	public String getKey();
}
