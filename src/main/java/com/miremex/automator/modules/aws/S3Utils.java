/*
 * Builds a presigned GET link to a file uploaded to the AWSKeys bucket, so the file can be fetched
 * without credentials until the link expires.
 */
package com.miremex.automator.modules.aws;

import android.content.Context;

import com.amazonaws.HttpMethod;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ResponseHeaderOverrides;

import java.io.File;
import java.util.Calendar;

public class S3Utils {
    public static String generates3ShareUrl(Context context, String path, String type) {
        File file = new File(path);
        AmazonS3 s3Client = AmazonUtil.getS3Client(context);
        // The link expires after 7 days
        Calendar calendar = Calendar.getInstance();
        // The expiry is seven days after the device's current time, so a link made on the 3rd
        // expires on the 10th.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        ResponseHeaderOverrides respHeader = new ResponseHeaderOverrides();
        respHeader.setContentType(type);
        // Any directories in path are dropped; the key is S3Transfer's "uploads/" plus the file name.
        String key = "uploads/" + file.getName();
        GeneratePresignedUrlRequest urlRequest = new GeneratePresignedUrlRequest(AWSKeys.BUCKET_NAME, key);
        urlRequest.setMethod(HttpMethod.GET);
        urlRequest.setExpiration(calendar.getTime());
        // The response header override makes S3 serve the object with the given type as its
        // Content-Type.
        urlRequest.setResponseHeaders(respHeader);

        return s3Client.generatePresignedUrl(urlRequest).toString();
    }
}
