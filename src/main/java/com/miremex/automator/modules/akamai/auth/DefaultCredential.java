package com.miremex.automator.modules.akamai.auth;

/**
 * A NetStorage upload account: its key name and key.
 */
public class DefaultCredential implements ClientCredential {
	private final String username;
	private final String key;

	public DefaultCredential(String username, String key) {
		this.username = username;
		this.key = key;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getKey() {
		return key;
	}
}
