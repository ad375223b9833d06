/*
 * Gathers static helpers for Android UI work, including the soft keyboard, launching activities,
 * toasts and text spans. It also holds price formatting, regex checks for mobile numbers and
 * email, URL and file-name parsing, colour parsing, and connectivity checks. Several helpers use
 * TicketApp.context instead of a passed-in context, so they depend on that context being set. The
 * helpers keep no state between calls, apart from the SD-card check, which lives in a small nested
 * class that must be instantiated before use.
 */
package ir.ac.rentatro.ticket.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.view.TicketApp;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class Utils {

    /**
     * Does nothing when no view has focus. The keyboard is shown only when active is true and
     * edittext is non-null; otherwise it is hidden using the focused view's window token.
     */
    public static void showKeyboard(Activity ctx, EditText edittext, boolean active) {
        View view = ctx.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (active && edittext != null) {
                edittext.requestFocus();
                imm.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Changes the window's soft-input mode rather than calling the input method directly, so the
     * effect applies when the window next takes input state.
     */
    public static void showKeyboard(Window window, boolean active) {
        if (active) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Uses the defaults of no extras and finishing the calling activity.
     */
    public static void showActivity(Activity activity, Class<? extends Activity> cls) {
        showActivity(activity, cls, null, true);
    }

    /**
     * CLEAR_TOP together with NEW_TASK reuses an existing instance of the target and clears the
     * activities above it. The caller is finished only after startActivity has been issued.
     */
    public static void showActivity(Activity activity, Class<? extends Activity> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);

        if (finish) {
            activity.finish();
        }
    }

    /**
     * Null becomes an empty string, and any text that is not an unsigned decimal number is
     * returned unchanged. A numeric value is grouped with no decimals, so "1234567" becomes
     * "1,234,567" and "12.6" becomes "13".
     */
    private static String currencyFormat(String price) {
        if (price == null) {
            price = "";
        }
        String resultPrice = price;
        if (resultPrice.matches("\\d+(?:\\.\\d+)?")) {
            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            resultPrice = decimalFormat.format(Double.parseDouble(resultPrice));
        }
        return resultPrice;
    }

    /**
     * A negative price fails the regex in currencyFormat, so it reaches the format step ungrouped.
     * For example, 1500 becomes "1,500" and is then placed into the rial string resource.
     */
    public static String showPriceFormat(int price) {
        String formatted = currencyFormat(String.valueOf(price));
        if (formatted.isEmpty()) {
            return formatted;
        }
        return String.format(Resources.string(R.string.rial), formatted);
    }

    public static SpannableString setUnderLineText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // The underline spans the whole text, so text must be non-null.
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);

        return spannableString;
    }

    public static String generateTempPic(int width, int height, String custom) {
        return "http://placehold.it/" + width + "x" + height + "?text=" + custom;
    }

    public static Bitmap createThumbnailFromPath(String filePath, int type) {
        return ThumbnailUtils.createVideoThumbnail(filePath, type);
    }

    public static String getVersionApp() {
        try {
            PackageInfo versionInfo = TicketApp.context.getPackageManager()
                    .getPackageInfo(TicketApp.context.getPackageName(), PackageManager.GET_ACTIVITIES);
            return versionInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0.0";
    }

    public static boolean isMobileValidate(String mobile) {
        // The whole string must match: an optional +98 or 0 prefix, then 9, then exactly nine more
        // digits.
        return mobile.matches("(\\+98|0)?9\\d{9}");
    }

    public static boolean isEmailValidate(String email) {
        // The address must end in a dot followed by one to three word characters, so longer
        // top-level labels are rejected.
        return email.matches("^\\w+([\\.-]?\\w+)*@\\w+([\\.-]?\\w+)*(\\.\\w{1,3})$");
    }

    /**
     * First tries MimeTypeMap's own parsing of the extension, then falls back to the text after
     * the last dot. The result is null when neither gives a known type.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (extension != null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (type == null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionFileFromUrl(url));

        return type;
    }

    /**
     * Null input gives null. The array is presized to the list's size, so toArray fills it in
     * place.
     */
    public static Object[] convertList2Array(List<Object> lstObj) {
        if (lstObj == null)
            return null;
        Object[] argList = new Object[lstObj.size()];
        argList = lstObj.toArray(argList);
        return argList;
    }

    /**
     * Returns true only if both URL construction and the toURI conversion succeed without
     * throwing.
     */
    public static boolean isValidUrl(String url) {
        try {
            URL obj = new URL(url);
            obj.toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Inflates the custom toast layout and needs a TextView with id text inside it. The toast is
     * shown with the default duration.
     */
    public static void toast(CharSequence message) {
        View l = LayoutInflater.from(TicketApp.context).inflate(R.layout.toast_layout, null);
        final TextView tv = l.findViewById(R.id.text);
        tv.setText(message);
        final Toast tst = new Toast(TicketApp.context);
        tst.setView(l);
        tst.show();
    }

    public static void toast(int message) {
        toast(Resources.string(message));
    }

    /**
     * Each channel is in the range 0 to 249 and alpha is fixed at 250, so the colour is never
     * fully opaque.
     */
    public static int GenerateRandomColor() {
        int ran1 = new Random().nextInt(250);
        int ran2 = new Random().nextInt(250);
        int ran3 = new Random().nextInt(250);

        return Color.argb(250, ran1, ran2, ran3);
    }

    /**
     * Any failure, including null or overflow, yields 0, so a real "0" cannot be told apart from
     * bad input.
     */
    public static int safeParseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * getTop is measured from the view's own parent, so the scroll lands on the view only when
     * that parent is the scrolled content. The scroll runs over 800 ms.
     */
    public static void jumpToView(final View scrollableContainer, final View viewToFind) {
        ObjectAnimator.ofInt(scrollableContainer, "scrollY", viewToFind.getTop()).setDuration(800).start();
    }

    public static SpannableString setSpanColor(String holder, String str, int color) {
        SpannableString sb = new SpannableString(holder);
        // Only the first occurrence of str is coloured. When there is no match, the text is
        // returned without any span.
        int indexStart = holder.indexOf(str);
        if (indexStart != -1)
            sb.setSpan(new ForegroundColorSpan(color), indexStart, indexStart + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static String getFileNameFromUrl(String url) {
        // Takes the text after the last '/' and then cuts it at the last '.', so "a/b/file.tar.gz"
        // gives "file.tar".
        String contentResultName = url.substring(url.lastIndexOf('/') + 1, url.length());
        if (contentResultName.lastIndexOf('.') != -1)
            contentResultName = contentResultName.substring(0, contentResultName.lastIndexOf('.'));
        return contentResultName;
    }

    public static String getExtensionFileFromUrl(String url) {
        String contentResultName;
        // The last dot anywhere in the string counts, so "x.y/file" gives "y/file", and a string
        // with no dot gives an empty string.
        int startExt = url.lastIndexOf(".");
        if (startExt == -1)
            return "";
        contentResultName = url.substring(startExt + 1);
        return contentResultName;
    }

    public static int rgb(String colorStr) {
        // The hex is parsed as a long so that eight digits fit. Only the low 24 bits are used, so
        // for "#80FF0000" the alpha byte is dropped and the result is 255, 0, 0.
        int color = (int) Long.parseLong(colorStr.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network at all.
        return ((cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isConnected());
    }

    public static boolean isNetworkAvailable(String IPAddress) {
        boolean reachable;
        try {
            // Returns true whenever name resolution succeeds and false on UnknownHostException; no
            // connection to the host is attempted.
            reachable = !InetAddress.getByName(IPAddress).equals("");
        } catch (UnknownHostException e) {
            reachable = false;
        }
        return reachable;
    }

    public static class CheckForSDCard {
        //Check If SD Card is present or not method
        public boolean isSDCardPresent() {

            // A read-only mount reports a different state, so it counts as not present.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
            return false;
        }
    }
}
