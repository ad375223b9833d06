/*
 * Shows a blocking message screen whose one button closes the screen, opens a link, or downloads
 * and installs a package, depending on an ActionAlert passed in the launch extras. onCreate reads
 * the message text and the action from the extras, falling back to a stored string and Default,
 * and labels the button to match. The button listener set up in initView dispatches on the action.
 * For a download it first asks for external storage write access, and onRequestPermissionsResult
 * resumes the download once that access is granted. downloadApp hands the link to
 * SimpleDownloadManger and opens the system installer on the finished file.
 */
package ir.ac.rentatro.ticket.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.tools.SimpleDownloadManger;
import ir.ac.rentatro.ticket.utils.Resources;

public class NoAccessUserActivity extends BaseActivity {
    private ActionAlert actionAlert;
    private Button btnOk;

    /**
     * Action chosen for the button; each constant carries a mutable link in actionData, starting
     * empty. Enum constants are single shared instances, so setActionData changes the link for
     * every holder of that constant. Java serialization of an enum keeps only its name, so the
     * link read after the extras round trip is whatever that constant holds in this process.
     */
    public enum ActionAlert {
        Default(""), OpenUrl(""), DownloadApp("");

        String actionData;

        ActionAlert(String data) {
            actionData = data;
        }

        public void setActionData(String actionData) {
            this.actionData = actionData;
        }

        public String getActionData() {
            return actionData;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_access);
        String alertText = Resources.string(R.string.no_access_message);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            if (bundle.getString("alertText") != null)
                alertText = bundle.getString("alertText");
        // Missing extras and a missing "actionAlert" entry both end in Default, so the button then
        // just closes the screen.
        actionAlert = bundle != null ? (ActionAlert) bundle.getSerializable("actionAlert") : null;
        if (actionAlert == null)
            actionAlert = ActionAlert.Default;

        // Default keeps the label that the layout gives the button.
        if (actionAlert == ActionAlert.OpenUrl)
            btnOk.setText(R.string.open_url);
        else if (actionAlert == ActionAlert.DownloadApp)
            btnOk.setText(R.string.download_new_app);

        TextView txtAlert = (TextView) findViewById(R.id.txt_status);
        txtAlert.setText(alertText);
    }

    @Override
    void initView() {
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionAlert == ActionAlert.Default)
                    NoAccessUserActivity.this.finish();
                else if (actionAlert == ActionAlert.OpenUrl) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionAlert.getActionData()));
                    startActivity(intent);
                } else if (actionAlert == ActionAlert.DownloadApp) {
                    // The request code 5505 is what onRequestPermissionsResult matches in order to
                    // resume the download.
                    if (ContextCompat.checkSelfPermission(NoAccessUserActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(NoAccessUserActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5505);
                    else
                        downloadApp();
                }
            }
        });
    }
    private void downloadApp() {
        // Percent-encodes only spaces and square brackets, e.g. "app v2[1].apk" becomes
        // "app%20v2%5B1%5D.apk"; every other character passes unchanged.
        String url = actionAlert.getActionData().replace(" ", "%20").replace("[", "%5B").replace("]", "%5D");
        final SimpleDownloadManger idm = new SimpleDownloadManger(NoAccessUserActivity.this, url);
        idm.setOnIDownloadCallback(new SimpleDownloadManger.IDownloadCallback() {
            @Override
            public void onDownloadCallback(SimpleDownloadManger.DownloadStatus status) {
                switch (status) {
                    case Pending:
                        Toast.makeText(NoAccessUserActivity.this, R.string.downloading, Toast.LENGTH_SHORT).show();
                        break;
                    case Complete:
                        // The screen is finished before the installer starts, so leaving the
                        // installer does not return here.
                        NoAccessUserActivity.this.finish();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri;
                        // For apps targeting API 24 (N) or later, sharing a file Uri with another
                        // app is rejected. A content Uri from FileProvider is used instead, with a
                        // read grant. Its authority, the package name plus ".provider", must match
                        // a provider declared with that authority.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(NoAccessUserActivity.this, getPackageName() + ".provider", idm.getOutPut());
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else
                            uri = Uri.fromFile(idm.getOutPut());

                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        startActivity(intent);
                        break;
                    case Failed:
                        Toast.makeText(NoAccessUserActivity.this, R.string.error_connection, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its result are checked. A denial or an empty result, e.g.
        // from a cancelled dialog, leaves the screen as it is.
        if (requestCode == 5505) {
            if (grantResults.length > 0) {
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        downloadApp();
                }
            }
        }
    }
}
