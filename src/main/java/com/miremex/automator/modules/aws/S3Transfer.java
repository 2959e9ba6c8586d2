/*
 * Uploads and downloads files to and from the AWSKeys bucket through a TransferUtility that
 * AmazonUtil builds in the constructor. Every transfer reports to the single listener given to the
 * constructor. Each start method returns the transfer id that cancelTransfer takes. Uploads are
 * stored under "uploads/" plus the file name, the same key that S3Utils signs share links for.
 */
package com.miremex.automator.modules.aws;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.miremex.automator.model.Media;
import com.miremex.automator.modules.DataTransfer;

import java.io.File;

public class S3Transfer implements DataTransfer {
    private static final String TAG = "S3Uploader";

    private TransferUtility transferUtility;
    private TransferListener mListener;
    Context context;

    public S3Transfer(Context context, TransferListener listener) {
        this.context = context;
        this.mListener = listener;
        transferUtility = AmazonUtil.getTransferUtility(context);
    }

    /**
     * Returns -1 and starts nothing when the media's file is missing. Otherwise it stores the S3
     * key and the transfer id on the media before returning that id.
     */
    public int initUpload(Media media) {
        File file = new File(media.getPath());
        if (file.exists()) {
            // Only the file name is kept, so files with the same name in different folders map to
            // one key.
            String key = "uploads/" + file.getName();
            media.setMediaURl(key);
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.setContentType(media.getType());

            TransferObserver observer = transferUtility.upload(
                    AWSKeys.BUCKET_NAME,
                    key,
                    file,
                    objectMetadata
            );
            observer.setTransferListener(mListener);
            media.setUid(observer.getId());
            return observer.getId();
        }
        return -1;
    }

    public int initDownload(String key, String type, File out) {
        TransferObserver observer = transferUtility.download(
                AWSKeys.BUCKET_NAME,
                key,
                out,
                mListener
        );
        return observer.getId();
    }

    public boolean cancelTransfer(int id) {
        return transferUtility.cancel(id);
    }
}
