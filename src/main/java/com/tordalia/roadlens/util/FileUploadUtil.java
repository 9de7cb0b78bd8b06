/*
 * Sends one multipart/form-data POST: first every non-null text parameter, then each file as an
 * octet-stream part, all separated by a random boundary. Progress is the share of all file bytes
 * written. The listener gets values below 100 while sending, and 100 only after a reply under 400.
 * The body of the reply is returned, or the body of the error stream for other codes, instead of
 * an exception.
 */
package com.tordalia.roadlens.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data upload with progress.
 */
public class FileUploadUtil {
    private static final String LINE_END = "\r\n";
    private static final int TIMEOUT = 30000;

    /**
     * fileFormName is the part's form field, fileNewName is the filename sent to the server, and
     * uploadFile is the file read from disk.
     */
    public static class FileUploadInfo {
        private String fileFormName;
        private String fileNewName;
        private File uploadFile;

        public FileUploadInfo() {
        }

        public void setFileFormName(String fileFormName) {
            this.fileFormName = fileFormName;
        }

        public void setFileNewName(String fileNewName) {
            this.fileNewName = fileNewName;
        }

        public void setUploadFile(File uploadFile) {
            this.uploadFile = uploadFile;
        }
    }

    public interface FileUploadListener {
        /**
         * percent of all file bytes sent (100 once the server took them), number of files, number
         * of the file being sent; false stops the upload.
         */
        boolean onProgressUpdate(int percent, int total, int count);
    }

    /**
     * Posts textParams, then the files, to url and returns the reply body.
     */
    public static byte[] uploadForm(Map<String, String> textParams, String url, FileUploadListener listener, FileUploadInfo... files)
            throws Exception {
        // A random UUID keeps the boundary from appearing inside the sent values or file bytes in
        // practice.
        String boundary = "----" + UUID.randomUUID().toString();
        long totalBytes = 0;
        // Summed before sending so that percents refer to all files together; a missing file
        // counts as 0 here and fails later when it is opened.
        for (FileUploadInfo info : files) {
            totalBytes += info.uploadFile.length();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        // Chunked streaming sends the body as it is written, so no Content-Length is needed and
        // files are not buffered in memory first.
        conn.setChunkedStreamingMode(8192);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            OutputStream out = conn.getOutputStream();
            try {
                if (textParams != null) {
                    for (Map.Entry<String, String> entry : textParams.entrySet()) {
                        // Null values are skipped entirely, so their names are not sent.
                        if (entry.getValue() == null) {
                            continue;
                        }
                        write(out, "--" + boundary + LINE_END);
                        write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                        write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                        write(out, entry.getValue() + LINE_END);
                    }
                }
                long sent = 0;
                int lastPercent = -1;
                for (int i = 0; i < files.length; i++) {
                    FileUploadInfo info = files[i];
                    write(out, "--" + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + info.fileFormName + "\"; filename=\"" + info.fileNewName + "\""
                            + LINE_END);
                    write(out, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                    InputStream in = new FileInputStream(info.uploadFile);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sent += len;
                            // Example: files of 10,000 and 30,000 bytes give a total of 40,000;
                            // after the first 8,192 bytes, percent is 20.
                            int percent = totalBytes > 0 ? (int) (sent * 100 / totalBytes) : 0;
                            // Values reaching 100 are held back here, so 100 reaches the listener
                            // only after the server has answered.
                            if (percent != lastPercent && percent < 100) {
                                lastPercent = percent;
                                // Returning false aborts with an IOException; the finally blocks
                                // close the file, the request stream and the connection.
                                if (listener != null && !listener.onProgressUpdate(percent, files.length, i + 1)) {
                                    throw new IOException("upload stopped");
                                }
                            }
                        }
                    } finally {
                        in.close();
                    }
                    // Ends the file's data with a line break before the next boundary.
                    write(out, LINE_END);
                }
                // The closing boundary with its trailing -- ends the form.
                write(out, "--" + boundary + "--" + LINE_END);
            } finally {
                out.close();
            }
            // Codes from 400 up read the error stream, because getInputStream throws for them.
            boolean accepted = conn.getResponseCode() < 400;
            byte[] body = readAll(accepted ? conn.getInputStream() : conn.getErrorStream());
            if (accepted && listener != null) {
                listener.onProgressUpdate(100, files.length, files.length);
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getErrorStream can return null, e.g. when the server sent no body; that yields an empty
        // array.
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
