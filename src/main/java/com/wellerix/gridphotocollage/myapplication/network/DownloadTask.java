/*
 * AsyncTask that streams one HTTP resource into a file named by PathUtil.getFileName of the URL.
 * doInBackground returns false for any status other than 200 or for an IOException, and
 * onPostExecute turns the result into exactly one callback.
 */
package com.wellerix.gridphotocollage.myapplication.network;

import android.app.Activity;
import android.os.AsyncTask;

import com.wellerix.gridphotocollage.myapplication.util.PathUtil;
import com.wellerix.gridphotocollage.myapplication.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the URL it is executed with into FileUtil.downloadDir, then calls back on the UI thread. */
public class DownloadTask extends AsyncTask<String, Void, Boolean> {

    public interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }

    private final Activity activity;
    private final DownloadCallback callback;

    // url is the one execute() is given
    public DownloadTask(Activity activity, DownloadCallback callback, String url) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        // The target file is resolved before connecting, so the error branch can delete it.
        File file = new File(FileUtil.downloadDir, PathUtil.getFileName(urls[0]));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try {
                // Any status other than 200 returns false before a file is opened.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return false;
                // The result of mkdirs is not checked; if the directory still does not exist,
                // FileOutputStream throws an IOException.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                }
                return true;
            } finally {
                // Releases the connection on success, on an error status and on an exception
                // alike.
                connection.disconnect();
            }
        } catch (IOException e) {
            // no partial file is left behind
            file.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success)
            callback.onSuccess();
        else
            callback.onFailure();
    }
}
