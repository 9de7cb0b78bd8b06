/*
 * Stand-in for the xcoding commons library (xcoding.commons.net.http.HttpResponseResultStream),
 * which is not served: the open body of an HTTP response.
 */
package xcoding.commons.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponseResultStream {

    private final HttpURLConnection mConnection;
    private final InputStream mStream;

    HttpResponseResultStream(HttpURLConnection connection, InputStream stream) {
        mConnection = connection;
        mStream = stream;
    }

    /** Reads the whole body in the given charset and closes the response. */
    public String getDataString(String charsetName) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = mStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charsetName);
        } finally {
            mStream.close();
            mConnection.disconnect();
        }
    }
}
