// Stand-in for the S3 bucket mta-mtas: s3proxy over an in-memory store, holding one_gb.zip.
package stubs;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.jclouds.blobstore.TransientApiMetadata;

import java.net.URI;

/**
 * main() starts it with CognitoBackend beside it, on the test class path:
 * {@code mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp}, then
 * {@code java -cp target/test-classes:$(cat target/test.cp) stubs.S3Backend [port [cognito port]]}
 * (defaults 9000 and 9001). The app's {@code s3_endpoint} and {@code cognito_endpoint} settings then take
 * {@code http://127.0.0.1:<port>} and {@code http://127.0.0.1:<cognito port>}. Requests must be signed with
 * the key pair Cognito hands out; their session token is not checked. {@code one_gb.zip} is
 * {@link #DOWNLOAD_SIZE} bytes here.
 */
public class S3Backend {
    public static final String BUCKET = "mta-mtas";
    public static final int DOWNLOAD_SIZE = 4 * 1024 * 1024;

    public final BlobStore blobStore;
    private final S3Proxy proxy;

    public S3Backend(int port) throws Exception {
        blobStore = ContextBuilder.newBuilder(new TransientApiMetadata()).build(BlobStoreContext.class).getBlobStore();
        blobStore.createContainerInLocation(null, BUCKET);
        blobStore.putBlob(BUCKET, blobStore.blobBuilder("one_gb.zip").payload(new byte[DOWNLOAD_SIZE])
                .contentType("application/zip").build());
        proxy = S3Proxy.builder().blobStore(blobStore).endpoint(URI.create("http://127.0.0.1:" + port))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, CognitoBackend.ACCESS_KEY, CognitoBackend.SECRET_KEY)
                .ignoreUnknownHeaders(true).build();
        proxy.start();
        while (!"STARTED".equals(proxy.getState())) {
            Thread.sleep(10);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + proxy.getPort();
    }

    public void stop() throws Exception {
        proxy.stop();
    }

    public static void main(String[] args) throws Exception {
        S3Backend s3 = new S3Backend(args.length > 0 ? Integer.parseInt(args[0]) : 9000);
        CognitoBackend cognito = new CognitoBackend(args.length > 1 ? Integer.parseInt(args[1]) : 9001);
        System.out.println("S3 stand-in on " + s3.url() + ", Cognito identity stand-in on " + cognito.url());
    }
}
