/*
 * Static helpers for sharing the app, checking installed packages and network state, building a
 * support email intent and reading device and version details. Both share helpers build a
 * plain-text ACTION_SEND intent through getShareIntent, fill it with getAppShareText, and turn a
 * missing handler into a toast instead of a crash. The package checks go through
 * isPackageInstalled, which treats NameNotFoundException as not installed.
 */
package in.sytatra.hindinews2.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import in.sytatra.hindinews2.R;

public class MyUtils
{

    /**
     * Package name checked by oldAppVersionExists.
     */
    public static final String OLD_APP_PACKAGE_NAME = "in.sytatra_vs.google_news_hindi_3";
    private static final String WHATSAPP_PACKAGE_NAME = "com.whatsapp";

    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public static void shareApp(Context context, String appUrl) {
        try {
            // Uses the share subject string resource as the subject, whereas shareAppOnWhatsapp
            // uses the app label.
            Intent i = getShareIntent(context.getString(R.string.app_share_subject), getAppShareText(context, appUrl));
            context.startActivity(i);
        } catch(ActivityNotFoundException ex) {
            Toast.makeText(context, "No app found to share content!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareAppOnWhatsapp(Context context, String appUrl)
    {
        Intent share = getShareIntent(getApplicationName(context), getAppShareText(context, appUrl));
        // Restricting the intent to one package makes startActivity throw
        // ActivityNotFoundException when that app is missing, which the catch below reports.
        share.setPackage(WHATSAPP_PACKAGE_NAME);
        try
        {
            context.startActivity(share);
        } catch (ActivityNotFoundException e)
        {
            Toast.makeText(context, "WhatsApp not installed!", Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent getShareIntent(String subject, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        return intent;
    }

    public static String getAppShareText(Context context, String url)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.app_share_text));
        builder.append("\n\n");

        // A null url falls back to a store listing link built from this app's package name, so the
        // text always ends with a link.
        if (url != null)
            builder.append(url);
        else
        {
            builder.append("https://play.google.com/store/apps/details?id=");
            builder.append(context.getPackageName());
        }

        return builder.toString();
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // labelRes is the string resource ID of the application label.
        int stringId = applicationInfo.labelRes;
        return context.getString(stringId);
    }

    public static boolean isWhatsAppInstalled(Context context)
    {
        return isPackageInstalled(context, WHATSAPP_PACKAGE_NAME);
    }

    public static boolean oldAppVersionExists(Context context)
    {
        return isPackageInstalled(context, OLD_APP_PACKAGE_NAME);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable; a network that exists but is
        // not connected also returns false.
        return (info != null && info.isConnected());
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only whether this throws matters; the returned PackageInfo is discarded.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent getDeveloperEmailIntent(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("*/*");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationName(context));
        // The blank lines leave room for the user's message above the device name.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\n" + getDeviceName());

        // null when no installed app can handle the intent
        if (emailIntent.resolveActivity(context.getPackageManager()) != null)
            return emailIntent;
        else
            return null;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This avoids repeating the maker: with manufacturer "acme", model "acme X1" gives "Acme
        // X1" and model "X1" also gives "Acme X1"; the check is case sensitive, so model "ACME X1"
        // gives "Acme ACME X1".
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else {
            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }

    public static String getVersionName(FragmentActivity context) {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        // Stays empty if the package lookup fails, so callers get an empty string rather than
        // null.
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(
                        packageName, 0);
            versionName = info.versionName;
        } catch(PackageManager.NameNotFoundException ex) {}

        return versionName;
    }

    public static int getAppVersionCode(Context context, String packageName) {

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        catch (Exception e) {
        }

        // Reached on any failure, including a package that is not installed, so 0 means unknown or
        // absent.
        return 0;
    }
}
