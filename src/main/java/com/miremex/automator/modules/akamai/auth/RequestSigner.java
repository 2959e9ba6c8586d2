/*
 * Contract for signing an HttpURLConnection with a ClientCredential and for running a request to
 * obtain its response stream. Each method can fail with RequestSigningException.
 */
package com.miremex.automator.modules.akamai.auth;

import java.io.InputStream;
import java.net.HttpURLConnection;

public interface RequestSigner {
	public HttpURLConnection sign(HttpURLConnection request, ClientCredential authentication) throws RequestSigningException;
	public InputStream execute(ClientCredential authentication) throws RequestSigningException;
	public InputStream execute(HttpURLConnection connection, ClientCredential authentication) throws RequestSigningException;
}
