package com.ralvania.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvania.utils.FragmentUtil;
import com.ralvania.utils.PreferenceUtil;

import java.util.List;
import java.util.Locale;

/**
 * Base of the app's activities: applies the selected language before any view is built and
 * holds what the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Read after setLanguage, so strings resolve in the selected language.
     */
    public Resources mResources;

    /**
     * The user's last known location; null until one is known.
     */
    public Location myLocation;

    /**
     * BaseFragment.onAttach takes this same instance, so every fragment of the activity shares it.
     */
    public FragmentUtil fragmentUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so fragments restored and views inflated there already see
        // the chosen locale.
        setLanguage();
        super.onCreate(savedInstanceState);
        mResources = getResources();
        fragmentUtil = new FragmentUtil(this);
    }

    /**
     * Applies SELECTED_LANGUAGE ("en" or "ar") to the activity's and the application's resources,
     * so Arabic also lays out right to left.
     */
    private void setLanguage() {
        Locale locale = new Locale(PreferenceUtil.getStringPref(this, PreferenceUtil.SELECTED_LANGUAGE));
        Locale.setDefault(locale);
        // Updates both resources, because views use the activity's while code that holds the
        // application context reads the application's.
        for (Resources resources : new Resources[]{getResources(), getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * True when no foreground process of this app is running.
     */
    public boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list makes the method return true, so the app counts as in the background.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // pkgList names every package in that process, so the package is looked for
                    // among them.
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
