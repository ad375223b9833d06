/*
 * Downloads one URL into the public Downloads folder on a background AsyncTask while a horizontal
 * progress dialog shows the percent done. The constructor builds the dialog and fixes the output
 * name from the URL. setOnIDownloadCallback must be called before start, because the task reports
 * Pending, then Complete or Failed, to that callback. On failure the partly written file is
 * deleted.
 */
package ir.ac.rentatro.ticket.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.utils.Resources;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class SimpleDownloadManger {


    private static final String TAG = "Download Task";

    private Context context;
    private IDownloadCallback iDownloadCallback;
    private String downloadUrl = "", downloadFileName = "";
    private ProgressDialog mProgressDialog;
    private DownloadingTask downloadTask;

    public SimpleDownloadManger(Context context, String downloadUrl) {
        this.context = context;
        createDialog(context);
        this.downloadUrl = downloadUrl;
        downloadFileName = downloadUrl.substring(downloadUrl.lastIndexOf('/'), downloadUrl.length());//Create file name by picking download file name from URL
        Log.e(TAG, downloadFileName);
    }


    public SimpleDownloadManger start() {
        downloadTask = new DownloadingTask();
        downloadTask.execute("");
        return this;
    }

    public SimpleDownloadManger setOnIDownloadCallback(IDownloadCallback iDownloadCallback) {
        this.iDownloadCallback = iDownloadCallback;
        return this;
    }

    public File getOutPut() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + downloadFileName);
    }

    protected void createDialog(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(Resources.string(R.string.downloading));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);
    }


    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and handle the dialog;
     * doInBackground only does network and file I/O.
     */
    public class DownloadingTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog.show();
            iDownloadCallback.onDownloadCallback(DownloadStatus.Pending);
        }

        @Override
        protected Boolean doInBackground(String... aurl) {
            int count;

            try {

                URL url = new URL(downloadUrl);
                // This connection is used only to read the content length; the bytes come from a
                // separate stream opened by url.openStream().
                URLConnection conexion = url.openConnection();
                conexion.connect();


                int lengthOfFile = conexion.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(getOutPut());

                byte data[] = new byte[1024];

                long total = 0;

                // Progress is total*100/length in long arithmetic, so large files cannot overflow
                // it: after 512 of 2048 bytes it publishes 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // A server that sends no length (-1) or 0 gives no progress.
                    if (lengthOfFile > 0) publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                return true;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage() == null ? e.toString() : e.getMessage());
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            // The percent is passed as a String to match the task's progress type and is parsed
            // back to an int here.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Boolean success) {
            mProgressDialog.dismiss();
            if (success)
                iDownloadCallback.onDownloadCallback(DownloadStatus.Complete);
            else {
                iDownloadCallback.onDownloadCallback(DownloadStatus.Failed);
                // The path is rebuilt from downloadFileName, so this deletes the same file that
                // was being written.
                getOutPut().delete();
            }
        }

    }

    public interface IDownloadCallback {
        void onDownloadCallback(DownloadStatus downloadStatus);
    }

    public enum DownloadStatus {
        Pending, Start, Failed, Complete
    }
}
