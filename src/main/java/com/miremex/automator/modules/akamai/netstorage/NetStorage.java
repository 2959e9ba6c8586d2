package com.miremex.automator.modules.akamai.netstorage;

import com.miremex.automator.modules.akamai.auth.ClientCredential;
import com.miremex.automator.modules.akamai.auth.RequestSigningException;
import com.miremex.automator.modules.akamai.builders.APIEventDownload;

import java.io.IOException;
import java.io.InputStream;

/**
 * NetStorage HTTP API client for one storage host. Paths start with the CP code, e.g.
 * "/123456/one_gb.zip".
 */
public class NetStorage {
    private final ClientCredential credential;
    private final String host;

    /**
     * host holds the scheme and host, e.g. "https://example.akamaihd.net" or "http://127.0.0.1:8080".
     */
    public NetStorage(ClientCredential credential, String host) {
        this.credential = credential;
        this.host = host;
    }

    /**
     * Opens the stored file for reading; the caller closes the stream.
     */
    public InputStream download(String path) throws RequestSigningException {
        return new NetStorageSigner("GET", host + path, new APIEventDownload(), null, 0).execute(credential);
    }

    /**
     * Stores size bytes read from uploadFile at path, replacing any file there, and closes uploadFile.
     */
    public void upload(String path, InputStream uploadFile, long size) throws RequestSigningException, IOException {
        new NetStorageSigner("PUT", host + path, new APIEventBean("upload"), uploadFile, size).execute(credential).close();
    }
}
