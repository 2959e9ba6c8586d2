/*
 * Holds fixed AWS settings: the S3 bucket that S3Transfer and S3Utils point to, a Cognito identity
 * pool ID and the bucket region.
 */
package com.miremex.automator.modules.aws;

import com.amazonaws.regions.Regions;

public class AWSKeys {

    public static final String BUCKET_NAME = "mta-mtas";

    // Cognito identity pool ID
    protected static final String COGNITO_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";

    // Bucket region
    protected static final Regions MY_REGION = Regions.AP_SOUTHEAST_2;

    public static String getBucketName() {
        return BUCKET_NAME;
    }
}
