package com.miremex.automator.modules.akamai;

import com.miremex.automator.utils.FileUtil;
import com.miremex.automator.utils.SharedPrefer;

public class AkamaiKeys {

    // NetStorage HTTP API host, with its scheme
    protected static final String HOST = "https://YOUR_NETSTORAGE_HOST";

    // Upload account key name and key
    protected static final String KEY_NAME = "YOUR_UPLOAD_ACCOUNT_KEY_NAME";
    protected static final String KEY = "YOUR_UPLOAD_ACCOUNT_KEY";

    // CP code of the storage group; every path starts with it
    protected static final String CP_CODE = "YOUR_CP_CODE";

    /**
     * The "netstorage_host" setting (e.g. "http://127.0.0.1:8080") replaces HOST when set.
     */
    public static String getHost() {
        String host = SharedPrefer.getString("netstorage_host");
        return FileUtil.checkIfNull(host) ? host : HOST;
    }
}
