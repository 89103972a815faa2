package com.ralvania.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralvania.R;
import com.ralvania.activities.BaseActivity;

/**
 * Puts screens on top of one another in the activity's main container.
 */
public class FragmentUtil {

    private BaseActivity mActivity;

    public FragmentUtil(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Does nothing when the fragment on top is already of the same class, so a double tap opens
     * one screen. With add the screen below keeps its state; otherwise it is replaced.
     */
    public void addFragmentIgnorIfCurrent(Fragment fragment, boolean addToBackStack, boolean add) {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.main_container);
        // Only the class is compared. A new instance of the same screen with other arguments is
        // skipped too.
        if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (add) {
            fragmentTransaction.add(R.id.main_container, fragment);
        } else {
            fragmentTransaction.replace(R.id.main_container, fragment);
        }
        if (addToBackStack) {
            // The back-stack entry is named after the class, e.g. "StoreDetailsFragment".
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        fragmentTransaction.commit();
    }
}
