/*
 * Loads remote config values into App.Companion. After setting defaults from an XML resource it
 * publishes the current values at once, then fetches from the server and publishes again when the
 * fetch finishes. fetchFirebaseRemoteConfig must run first, since it assigns
 * mFirebaseRemoteConfig, which loadValues reads.
 */
package in.sytatra.hindinews2.utils;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import in.sytatra.hindinews2.App;
import in.sytatra.hindinews2.R;

public class FirebaseConfigUtils
{
    private static final String DEV_EMAIL = "dev_email";
    private static final String DEV_ACCOUNT_NAME = "dev_account_name";
    private static final String APP_URL = "app_url";
    /**
     * Assigned only in fetchFirebaseRemoteConfig.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Activity mActivity;

    public FirebaseConfigUtils(Activity activity)
    {
        mActivity = activity;
    }

    public void fetchFirebaseRemoteConfig()
    {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.setDeveloperModeEnabled(false);
        FirebaseRemoteConfigSettings configSettings = builder.build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Publishing before the fetch gives App the defaults or earlier cached values right away,
        // so readers never wait for the network.
        loadValues();

        // Measured in seconds, so cached values are reused for one day before the server is asked
        // again; 0 disables the cache.
        long cacheExpiration = 86400;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()){
            cacheExpiration = 0;
        }


        Task<Void> fetch = mFirebaseRemoteConfig.fetch(cacheExpiration);

        // The listener is tied to mActivity, so it is dropped if the activity stops before the
        // fetch ends.
        fetch.addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                if (task.b()) {
                    mFirebaseRemoteConfig.b();
                }

                // Runs whatever the task's result and republishes the values currently held.
                loadValues();
            }
        });
    }

    private void loadValues()
    {
        // Each setter receives the string held for its key, which falls back to the defaults
        // resource.
        App.Companion.setDevEmail(mFirebaseRemoteConfig.getString(DEV_EMAIL));
        App.Companion.setDevAccountName(mFirebaseRemoteConfig.getString(DEV_ACCOUNT_NAME));
        App.Companion.setAppUrl(mFirebaseRemoteConfig.getString(APP_URL));
    }
}
