/*
 * Hands a single file download to the system DownloadManager and shows a toast saying whether it
 * was queued.
 */
package ir.ac.rentatro.ticket.tools;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.utils.Utils;
import ir.ac.rentatro.ticket.view.TicketApp;

import java.io.File;

public class DownloadMangerHandler {
    private DownloadManager idm;

    public DownloadMangerHandler() {
        idm = (DownloadManager) TicketApp.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Downloads over Wi-Fi or mobile data but not while roaming, and saves under the given name in
     * the public Downloads folder. A notification shows while it runs and after it completes, and
     * the MIME type comes from the file name through Utils.getMimeType.
     */
    public long beginDownload(String URL, String fileNameWithExtension) {
        Uri Download_Uri = Uri.parse(URL);
        String mimeType = Utils.getMimeType(fileNameWithExtension);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(fileNameWithExtension)
                .setMimeType(mimeType)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + fileNameWithExtension);

        // enqueue returns the download id; a positive id counts as queued and is returned so
        // callers can track the download.
        long ref = idm.enqueue(request);
        if (ref > 0)
            Utils.toast(R.string.downloading);
        else
            Utils.toast(R.string.error_downloading);

        return ref;
    }

}
