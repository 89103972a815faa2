/*
 * Hosts four section fragments (home, notification, scan, settings) behind an icon tab bar, and
 * switches between them by hiding and showing rather than replacing. The section shown first comes
 * from the arguments, or, after recreation, from the saved state. Both the initial setup and each
 * tab selection go through checkForTab. It finds or adds the section fragment under a tag equal to
 * its type number, hides the fragment recorded in lastSelectedTabType, and then updates that
 * field, which onSaveInstanceState saves.
 */
package com.ralvania.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvania.R;
import com.ralvania.utils.Methods;

public class MainTabFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    /**
     * Tab types run from 1 to 4, one more than the tab's position; for example, TAB_TYPE_SCAN is 3
     * and sits at position 2.
     */
    int default_selected_tab_type = TAB_TYPE_HOME;
    /**
     * Holds -1 until the first checkForTab call, so on the first call no fragment is found under
     * its tag and nothing is hidden.
     */
    int lastSelectedTabType = -1;
    public static final int TAB_TYPE_HOME = 1;
    public static final int TAB_TYPE_NOTIFICATION = 2;
    public static final int TAB_TYPE_SCAN = 3;
    public static final int TAB_TYPE_SETTINGS = 4;

    /**
     * getBundle reads the tab type back once the view is created.
     */
    public static MainTabFragment getInstance(int selectedTabType) {
        MainTabFragment mainTabFragment = new MainTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SELECTED_TAB_TYPE", selectedTabType);
        mainTabFragment.setArguments(bundle);
        return mainTabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        getBundle();
    }

    /**
     * to get data from bundle
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("SELECTED_TAB_TYPE")) {
            // The arguments override the home default, and a saved state, if present, overrides
            // both in onActivityCreated.
            default_selected_tab_type = bundle.getInt("SELECTED_TAB_TYPE", TAB_TYPE_HOME);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated activity restores the tab fragments as they were shown or hidden, so the
        // tab that was showing is selected again.
        if (savedInstanceState != null) {
            default_selected_tab_type = savedInstanceState.getInt("SELECTED_TAB_TYPE", default_selected_tab_type);
        }
        setUpTabLayout();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key the arguments use; it holds -1 if no section has been shown
        // yet.
        outState.putInt("SELECTED_TAB_TYPE", lastSelectedTabType);
    }

    private void setUpTabLayout() {
        // Tab positions 0 to 3 follow the type order, which both the listener's switch and the
        // select call below depend on.
        tab_layout.addTab(tab_layout.newTab().setIcon(R.drawable.tab_selector_home));
        tab_layout.addTab(tab_layout.newTab().setIcon(R.drawable.tab_selector_notification));
        tab_layout.addTab(tab_layout.newTab().setIcon(R.drawable.tab_selector_scan));
        tab_layout.addTab(tab_layout.newTab().setIcon(R.drawable.tab_selector_settings));

        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Each icon view is reached through the tab layout's first child, the strip holding one
        // view per tab, and that view's first child is taken as the icon. For example, the scan
        // icon is getChildAt(0).getChildAt(2).getChildAt(0). setScaleY(-1) then draws it flipped
        // upside down.
        ImageView iv_home = (ImageView) ((LinearLayout) ((LinearLayout) tab_layout.getChildAt(0)).getChildAt(0)).getChildAt(0);
        iv_home.setScaleY(-1);

        ImageView iv_notification = (ImageView) ((LinearLayout) ((LinearLayout) tab_layout.getChildAt(0)).getChildAt(1)).getChildAt(0);
        iv_notification.setScaleY(-1);

        ImageView iv_scan = (ImageView) ((LinearLayout) ((LinearLayout) tab_layout.getChildAt(0)).getChildAt(2)).getChildAt(0);
        iv_scan.setScaleY(-1);

        ImageView iv_settings = (ImageView) ((LinearLayout) ((LinearLayout) tab_layout.getChildAt(0)).getChildAt(3)).getChildAt(0);
        iv_settings.setScaleY(-1);

        // The first section is shown directly, because the listener is added only after the select
        // call below and so does not see that call.
        checkForTab(default_selected_tab_type);

        // The type must be 1 to 4 here, since subtracting one turns it into a tab position.
        tab_layout.getTabAt(default_selected_tab_type - 1).select();

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        checkForTab(TAB_TYPE_HOME);
                        break;

                    case 1:
                        checkForTab(TAB_TYPE_NOTIFICATION);
                        break;

                    case 2:
                        checkForTab(TAB_TYPE_SCAN);
                        break;

                    case 3:
                        checkForTab(TAB_TYPE_SETTINGS);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * to check and add tab fragment if it is not added yet
     *
     * @param tabTypeToCheck type to check fragment
     */
    public void checkForTab(int tabTypeToCheck) {
        String mTag = "" + tabTypeToCheck;
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(mTag);
        Fragment fragmentCurrentVisible = fragmentManager.findFragmentByTag("" + lastSelectedTabType);

        // A fragment that is already added keeps its views and state while hidden, so returning to
        // its tab only needs to show it.
        if (fragment != null) {

            //to show only
            if (fragmentCurrentVisible == null || !mTag.equals(fragmentCurrentVisible.getTag())) {

                // When the requested section is already the one shown, no transaction is made and
                // only lastSelectedTabType is set again.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                //hide current if visible
                if (fragmentCurrentVisible != null) {
                    fragmentTransaction.hide(fragmentCurrentVisible);
                }

                //to show other
                fragmentTransaction.show(fragment);
                fragmentTransaction.commit();

                Methods.hideKeyboard(mActivity);
            }
        } else {
            // The first visit to a section adds its fragment under the type tag, so later visits
            // find it at the lookup above.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            //hide current if visible
            if (fragmentCurrentVisible != null) {
                fragmentTransaction.hide(fragmentCurrentVisible);
            }

            //to add and show other
            switch (tabTypeToCheck) {
                case TAB_TYPE_HOME:
                    fragmentTransaction.add(R.id.fragment_container, new HomeFragment(), mTag);
                    break;

                case TAB_TYPE_NOTIFICATION:
                    fragmentTransaction.add(R.id.fragment_container, new NotificationFragment(), mTag);
                    break;

                case TAB_TYPE_SCAN:
                    fragmentTransaction.add(R.id.fragment_container, new ScanFragment(), mTag);
                    break;

                case TAB_TYPE_SETTINGS:
                    fragmentTransaction.add(R.id.fragment_container, new SettingsFragment(), mTag);
                    break;

                default:
                    break;
            }

            fragmentTransaction.commit();

            Methods.hideKeyboard(mActivity);
        }

        // Updated on every call so the next call knows which fragment to hide.
        lastSelectedTabType = tabTypeToCheck;
    }
}
