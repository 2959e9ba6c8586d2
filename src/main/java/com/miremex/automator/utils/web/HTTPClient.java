/*
 * Builds the OkHttp requests that AsyncWebClient sends, each with the same four fixed headers: app
 * type, app version from Automator, a JSON content type and no-cache. The string-body and
 * multipart builders also add a bearer Authorization header from the token stored in DBHelper. The
 * RequestParams builder adds none.
 */
package com.miremex.automator.utils.web;

import com.miremex.automator.application.Automator;
import com.miremex.automator.database.DBHelper;
import com.miremex.automator.model.RequestParams;
import com.miremex.automator.utils.FileUtil;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

class HTTPClient {
    public final static MediaType JSON = MediaType.parse("application/json");

    static Request getRequest(String url, RequestParams params, boolean isPost) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Headers.Builder hdrBuilder = new Headers.Builder();
        hdrBuilder.add("app_type", "android");
        hdrBuilder.add("app_version", Automator.getAppVersionName());
        hdrBuilder.add("Content-Type", "application/json");
        hdrBuilder.add("cache-control", "no-cache");
        // A null params falls back to GET even when isPost is true; otherwise the body comes from
        // params.convertFormBody().
        if (isPost && params != null) {
            builder.headers(hdrBuilder.build());
            builder.post(params.convertFormBody());
        } else {
            builder.headers(hdrBuilder.build());
            builder.get();
        }
        return builder.build();
    }

    static Request getRequest(String url, String params, boolean isPost) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Headers.Builder hdrBuilder = new Headers.Builder();
        hdrBuilder.add("app_type", "android");
        hdrBuilder.add("app_version", Automator.getAppVersionName());
        hdrBuilder.add("Content-Type", "application/json");
        hdrBuilder.add("cache-control", "no-cache");

        // The header is added only when FileUtil.checkIfNull accepts the token; a token "abc"
        // yields "Bearer abc".
        String token = DBHelper.getInstance().getUserToken();

        if (FileUtil.checkIfNull(token)) {
            hdrBuilder.add("Authorization", "Bearer " + token);
        }

        if (isPost && params != null) {
            // The string is sent unchanged with the application/json media type held in JSON.
            RequestBody body = RequestBody.create(JSON, params);
            builder.headers(hdrBuilder.build());
            builder.post(body);
        } else {
            builder.headers(hdrBuilder.build());
            builder.get();
        }
        return builder.build();
    }

    static Request getMultipartRequest(String url, RequestParams params, MediaType type, File avatar) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Headers.Builder hdrBuilder = new Headers.Builder();
        hdrBuilder.add("app_type", "android");
        hdrBuilder.add("app_version", Automator.getAppVersionName());
        hdrBuilder.add("Content-Type", "application/json");
        hdrBuilder.add("cache-control", "no-cache");

        String token = DBHelper.getInstance().getUserToken();

        if (FileUtil.checkIfNull(token)) {
            hdrBuilder.add("Authorization", "Bearer " + token);
        }

        // params must hold an "action" entry and avatar must be non-null, since both are
        // dereferenced. The action value is copied into an "action" header. With null params no
        // body or headers are set, and the builder leaves the request as a GET.
        if (params != null) {
            hdrBuilder.add("action", params.get("action").toString());
            Headers headers = hdrBuilder.build();

            MultipartBody.Builder mbuilder = new MultipartBody.Builder();
            mbuilder.setType(MultipartBody.FORM);
            // The file goes in a single form part named "avatar", with its own file name and the
            // given media type.
            mbuilder.addFormDataPart("avatar", avatar.getName(), RequestBody.create(type, avatar));
            builder.post(mbuilder.build());

            builder.headers(headers);
        }
        return builder.build();
    }
}
