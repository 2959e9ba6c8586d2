/*
 * Signs and sends one NetStorage request over HttpURLConnection. The one-argument execute opens a
 * connection to url. The two-argument execute then sets the method and calls sign to add the three
 * X-Akamai-ACS headers. It streams any upload body and hands back the reply stream. I/O and
 * signing failures surface as RequestSigningException. Each instance carries one request's method,
 * URL, action and body, so a new one is built per call.
 */
package com.miremex.automator.modules.akamai.netstorage;

import android.util.Base64;

import com.miremex.automator.modules.akamai.auth.ClientCredential;
import com.miremex.automator.modules.akamai.auth.RequestSigner;
import com.miremex.automator.modules.akamai.auth.RequestSigningException;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs and sends one NetStorage request. The signature is HMAC-SHA256 (auth version 5), keyed with
 * the credential's key, over the auth data, the URL path and the action header:
 * authData + path + "\n" + "x-akamai-acs-action:" + action + "\n", sent base64-encoded.
 */
public class NetStorageSigner implements RequestSigner {
	private final String method;
	private final String url;
	private final APIEventBean action;
	private final InputStream upload;
	private final long uploadSize;

	/**
	 * upload is the request body for a PUT, sent as uploadSize bytes; null for no body.
	 */
	public NetStorageSigner(String method, String url, APIEventBean action, InputStream upload, long uploadSize) {
		this.method = method;
		this.url = url;
		this.action = action;
		this.upload = upload;
		this.uploadSize = uploadSize;
	}

	@Override
	public HttpURLConnection sign(HttpURLConnection request, ClientCredential authentication) throws RequestSigningException {
		try {
			String actionHeader = Utils.convertParameters(action);
			String authData = String.format("5, 0.0.0.0, 0.0.0.0, %d, %d, %s", System.currentTimeMillis() / 1000,
					new SecureRandom().nextInt(Integer.MAX_VALUE), authentication.getUsername());
			// Only the URL's path is signed, not its query, and the action text signed here is the
			// same string sent as the X-Akamai-ACS-Action header.
			String signData = authData + request.getURL().getPath() + "\nx-akamai-acs-action:" + actionHeader + "\n";
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(authentication.getKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			request.setRequestProperty("X-Akamai-ACS-Action", actionHeader);
			request.setRequestProperty("X-Akamai-ACS-Auth-Data", authData);
			request.setRequestProperty("X-Akamai-ACS-Auth-Sign",
					Base64.encodeToString(mac.doFinal(signData.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
			return request;
		} catch (Exception e) {
			// Any failure is wrapped, such as a missing HmacSHA256 provider or a reflection error
			// from convertParameters.
			throw new RequestSigningException("Signing failed", e);
		}
	}

	@Override
	public InputStream execute(ClientCredential authentication) throws RequestSigningException {
		try {
			return execute((HttpURLConnection) new URL(url).openConnection(), authentication);
		} catch (IOException e) {
			throw new RequestSigningException(e);
		}
	}

	/**
	 * Returns the reply body; a reply status of 300 or more is a RequestSigningException.
	 */
	@Override
	public InputStream execute(HttpURLConnection connection, ClientCredential authentication) throws RequestSigningException {
		try {
			connection.setRequestMethod(method);
			// Signing must come before getOutputStream or getResponseCode, because those connect
			// and HttpURLConnection refuses new headers once connected.
			sign(connection, authentication);
			if (upload != null) {
				connection.setDoOutput(true);
				// Fixed-length mode streams the body unbuffered with a Content-Length of
				// uploadSize, and writing a different number of bytes raises an IOException.
				connection.setFixedLengthStreamingMode(uploadSize);
				try {
					OutputStream out = connection.getOutputStream();
					try {
						IOUtils.copy(upload, out);
					} finally {
						out.close();
					}
				} finally {
					// The caller's stream is closed here even when opening the output or copying
					// fails.
					upload.close();
				}
			}
			// getResponseCode sends the request if it has not gone yet, and redirects (3xx) count
			// as failures as well.
			if (connection.getResponseCode() >= 300) {
				throw new RequestSigningException(method + " " + url + ": " + connection.getResponseCode() + " " + connection.getResponseMessage());
			}
			// The caller owns this stream and must close it.
			return connection.getInputStream();
		} catch (IOException e) {
			throw new RequestSigningException(e);
		}
	}
}
