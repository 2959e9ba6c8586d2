package com.miremex.automator.modules.akamai;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.miremex.automator.model.Media;
import com.miremex.automator.modules.DataTransfer;
import com.miremex.automator.modules.akamai.auth.DefaultCredential;
import com.miremex.automator.modules.akamai.netstorage.NetStorage;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The speed test's transfers through NetStorage, with the same keys as S3Transfer under the CP
 * code. Each runs on its own thread and reports the bytes moved so far to the listener, as S3
 * transfers do; cancelTransfer stops it at its next read.
 */
public class AkamaiTransfer implements DataTransfer {
    private static final AtomicInteger lastId = new AtomicInteger();

    private final NetStorage netStorage = new NetStorage(new DefaultCredential(AkamaiKeys.KEY_NAME, AkamaiKeys.KEY), AkamaiKeys.getHost());
    private final Map<Integer, Thread> transfers = new HashMap<>();
    private final TransferListener mListener;

    private interface Step {
        void run(int id) throws Exception;
    }

    public AkamaiTransfer(TransferListener listener) {
        this.mListener = listener;
    }

    @Override
    public int initUpload(Media media) {
        File file = new File(media.getPath());
        if (!file.exists()) {
            return -1;
        }
        String path = "/" + AkamaiKeys.CP_CODE + "/uploads/" + file.getName();
        return start(new Step() {
            @Override
            public void run(int id) throws Exception {
                netStorage.upload(path, counted(new FileInputStream(file), id, file.length()), file.length());
            }
        });
    }

    @Override
    public int initDownload(String key, String type, File out) {
        String path = "/" + AkamaiKeys.CP_CODE + "/" + key;
        return start(new Step() {
            @Override
            public void run(int id) throws Exception {
                FileUtils.copyInputStreamToFile(counted(netStorage.download(path), id, -1), out);
            }
        });
    }

    @Override
    public boolean cancelTransfer(int id) {
        Thread transfer = transfers.get(id);
        if (transfer == null) {
            return false;
        }
        transfer.interrupt();
        return true;
    }

    private int start(Step step) {
        int id = lastId.incrementAndGet();
        Thread transfer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    step.run(id);
                } catch (Exception e) {
                    // A cancelled transfer ends with an exception too, but that is no error.
                    if (!Thread.currentThread().isInterrupted()) {
                        mListener.onError(id, e);
                    }
                }
            }
        });
        transfers.put(id, transfer);
        transfer.start();
        return id;
    }

    /**
     * Reports the running count of bytes read to the listener, and stops once the thread is
     * interrupted.
     */
    private InputStream counted(InputStream in, int id, long total) {
        return new FilterInputStream(in) {
            long count;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException("Transfer cancelled");
                }
                int read = super.read(b, off, len);
                if (read > 0) {
                    count += read;
                    mListener.onProgressChanged(id, count, total);
                }
                return read;
            }
        };
    }
}
