package com.miremex.automator.modules.aws;

import android.content.Context;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.miremex.automator.utils.FileUtil;
import com.miremex.automator.utils.SharedPrefer;

public class AmazonUtil {

    /**
     * An S3 client signed with unauthenticated Cognito credentials from the identity pool. The
     * settings "cognito_endpoint" and "s3_endpoint" (e.g. "http://127.0.0.1:9000") point Cognito
     * and S3 at another server; unset, both use the region's own endpoints.
     */
    public static AmazonS3Client getS3Client(Context context) {
        AmazonCognitoIdentityClient cognito = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials());
        cognito.setRegion(Region.getRegion(AWSKeys.MY_REGION));
        if (FileUtil.checkIfNull(SharedPrefer.getString("cognito_endpoint"))) {
            cognito.setEndpoint(SharedPrefer.getString("cognito_endpoint"));
        }
        CognitoCachingCredentialsProvider credentials = new CognitoCachingCredentialsProvider(
                context.getApplicationContext(), null, AWSKeys.COGNITO_POOL_ID, null, null, cognito, null);
        AmazonS3Client s3Client = new AmazonS3Client(credentials, Region.getRegion(AWSKeys.MY_REGION));
        if (FileUtil.checkIfNull(SharedPrefer.getString("s3_endpoint"))) {
            s3Client.setEndpoint(SharedPrefer.getString("s3_endpoint"));
            // The bucket goes in the path, since a host such as 127.0.0.1 takes no bucket prefix.
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return s3Client;
    }

    public static TransferUtility getTransferUtility(Context context) {
        return TransferUtility.builder()
                .context(context.getApplicationContext())
                .s3Client(getS3Client(context))
                .build();
    }
}
