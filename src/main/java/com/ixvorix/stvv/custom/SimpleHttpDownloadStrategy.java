/*
 * Downloads a URL over HTTP into a file under the app's external files directory and returns a
 * file Uri for it. downloadFile resolves the target through getDownloadFile, deletes any earlier
 * copy, and sends the request without following redirects. On a 200 response it streams the body
 * into the stream from openDownloadFile; any other status reads the error body for logging and
 * throws. The three protected helpers can be overridden to change where the file goes, how it is
 * opened and which Uri is returned. CREATOR builds a fresh instance from any parcel, reading
 * nothing from it.
 */
package com.ixvorix.stvv.custom;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleHttpDownloadStrategy{

    public static final Parcelable.Creator<SimpleHttpDownloadStrategy> CREATOR = new Parcelable.Creator<SimpleHttpDownloadStrategy>() {
        @Override
        public SimpleHttpDownloadStrategy createFromParcel(Parcel source) {
            return new SimpleHttpDownloadStrategy();
        }

        @Override
        public SimpleHttpDownloadStrategy[] newArray(int size) {
            return new SimpleHttpDownloadStrategy[size];
        }
    };

    public Uri downloadFile(Context context, final String url, final String method, final String filePath, final String fileName) throws Exception {
        HttpURLConnection urlConnection = null;
        try {
            File downloadedFile = getDownloadFile(context, filePath, fileName);
            if (downloadedFile != null && downloadedFile.exists()) {
                // Deleting first means an earlier download never survives a new attempt, even one
                // that fails.
                downloadedFile.delete();
            }

            URL httpUrl = new URL(url);
            urlConnection = (HttpURLConnection) httpUrl.openConnection();

            urlConnection.setRequestMethod(method);
            urlConnection.setDoInput(true);

            // Only the connect step is limited, to 30 seconds; reads use the connection's default.
            urlConnection.setConnectTimeout(30000);
            // Redirects are not followed, so a 3xx answer falls into the error branch and throws.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.connect();

            InputStream in = null;
            OutputStream out = null;
            String errorResponse = "";
            int status = urlConnection.getResponseCode();

            // Only exactly 200 counts as success; a 204 or 206, for example, throws.
            if (status == HttpURLConnection.HTTP_OK) {
                in = urlConnection.getInputStream();
                out = openDownloadFile(context, downloadedFile);

                byte[] buf = new byte[4096];
                int n;
                // Copies in 4 KB chunks until read returns -1; the loop also stops on a 0 return.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
            } else {
                in = urlConnection.getErrorStream();
                if (in != null) {
                    int bytesRead = 0;
                    byte[] buffer = new byte[512];

                    while ((bytesRead = in.read(buffer)) > 0) {
                        errorResponse += new String(buffer);
                        buffer = new byte[512];
                    }
                }
                Log.d("SC_DB", "http response error is " + errorResponse);
                // The exception carries only the status code, for example "Received 404 from
                // server"; the error body goes only to the debug log.
                throw new RuntimeException(String.format("Received %d from server", status));
            }

            // Reached only after a 200 response and a completed copy.
            return getDownloadUri(context, downloadedFile);
        } catch (Exception e) {
            Log.e("SC_DB", "downloadFile: " + e.getMessage());
            // Logged and then rethrown unchanged, so callers still see the original exception
            // type.
            throw e;
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }


    /**
     * Creates the filePath directories under the external files directory if they are missing; any
     * exception is logged and the method returns null.
     */
    protected File getDownloadFile(Context context, String filePath, String fileName) {
        File downloadFile = null;

        try {
            File dir = new File(context.getExternalFilesDir(null), filePath);
            dir.mkdirs();

            downloadFile = new File(dir, fileName);
        } catch (Exception e) {
            Log.e("SC_DB", "getDownloadFile: " + e.getMessage());
        }

        return downloadFile;
    }

    /**
     * A FileOutputStream created this way truncates an existing file or creates a new one;
     * overriding this method sends the bytes elsewhere.
     */
    protected OutputStream openDownloadFile(Context context, File downloadFile) throws FileNotFoundException {

        return new FileOutputStream(downloadFile);
    }

    /**
     * Returns a file-scheme Uri, or null if building it throws.
     */
    protected Uri getDownloadUri(Context context, File downloadFile) {
        Uri fileUri = null;

        try {
            fileUri = Uri.fromFile(downloadFile);
        } catch (Exception e) {
            Log.e("SC_DB", "getDownloadUri: " + e.getMessage());
        }

        return fileUri;
    }
}
