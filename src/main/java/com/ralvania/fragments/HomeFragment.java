/*
 * Shows store categories as tabs above a ViewPager of store lists, with a search bar and a map
 * button that open other screens. Tabs are first built from categories saved locally, and then a
 * category request is sent. A non-empty answer is saved, the tabs and pages are rebuilt from it,
 * and the stored timestamp is updated. categoryList is shared by the tab builder and the pager
 * adapter, so tab i+1 and page i+1 both belong to category i. When no categories exist after a
 * request, a message with a clickable retry is shown.
 */
package com.ralvania.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvania.R;
import com.ralvania.database.Category;
import com.ralvania.database.LocalPreference;
import com.ralvania.utils.ToastUtil;
import com.ralvania.webservices.ApiError;
import com.ralvania.webservices.ApiParam;
import com.ralvania.webservices.ApiUtil;
import com.ralvania.webservices.ErrorUtil;
import com.ralvania.webservices.WebApiClient;
import com.ralvania.webservices.response.CategoryListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.fab_map)
    FloatingActionButton fab_map;

    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    ViewPagerAdapter viewPagerAdapter;

    /**
     * Holds the categories in tab order. setUpTabLayoutAndViewPager rebuilds it from local
     * storage, and ViewPagerAdapter.getItem reads it.
     */
    List<Category> categoryList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        swipe_refresh.setColorSchemeColors(mResources.getColor(R.color.colorPrimary));
        // The pull gesture is off, so the spinner appears only when categoryListApi turns it on
        // while no categories are shown.
        swipe_refresh.setEnabled(false);

        //setting listeners
        setUpClickOnlySearchBar();
        fab_map.setOnClickListener(this);
    }

    /**
     * to set up search bar for just click
     */
    private void setUpClickOnlySearchBar() {
        // Without focus the field never opens the keyboard or takes text; a tap only reaches
        // onClick, which opens SearchFragment.
        et_search.setCursorVisible(false);
        et_search.setFocusable(false);
        et_search.setFocusableInTouchMode(false);
        et_search.setClickable(true);
        et_search.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tabs are built from saved categories before the request, so they appear at once. The
        // listeners are set up apart from the tab builder, so rebuilding the tabs after the
        // request does not add them again.
        setUpTabLayoutAndViewPager();
        setUpTabLayoutAndViewPagerListeners();
        categoryListApi();
    }

    /**
     * to setup tab layout and view pager
     */
    private void setUpTabLayoutAndViewPager() {
        categoryList.clear();
        categoryList.addAll(Category.getCategoryList());

        // With no saved categories nothing is built, so any tabs already shown stay as they are.
        if (!categoryList.isEmpty()) {

            //to remove tabs if they already exist
            if (tab_layout.getTabCount() > 0) {
                tab_layout.removeAllTabs();
            }

            //tab for ALL
            tab_layout.addTab(tab_layout.newTab().setText(mResources.getString(R.string.all)).setTag(""));

            //tab for all categories
            for (int i = 0; i < categoryList.size(); i++) {
                // The All tab added above is position 0 with an empty tag. Each category tab sits
                // one place after its index in categoryList; for example, with 3 categories there
                // are 4 tabs, and tab 2 belongs to categoryList.get(1).
                tab_layout.addTab(tab_layout.newTab().setText(categoryList.get(i).getCategoryName()).setTag(categoryList.get(i).getCategoryId()));
            }

            // A later refresh with a different number of categories sets the new count; note that
            // notifyDataSetChanged does not replace pages already created.
            if (viewPagerAdapter == null) {
                //view pager adapter
                viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), tab_layout.getTabCount());
                view_pager.setAdapter(viewPagerAdapter);
            } else {
                viewPagerAdapter.tabCount = tab_layout.getTabCount();
                viewPagerAdapter.notifyDataSetChanged();
            }

            // Keeps every page alive; for example, with 4 tabs, up to 4 pages on each side of the
            // current one stay created.
            view_pager.setOffscreenPageLimit(tab_layout.getTabCount());
        }
    }

    /**
     * to set up tab layout and view pager listener
     */
    private void setUpTabLayoutAndViewPagerListeners() {
        // The two listeners mirror each other: picking a tab moves the pager, and swiping the
        // pager selects the matching tab.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
            }
        });

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This relies on the pager having no more pages than the tab layout has tabs, as
                // both counts come from getTabCount.
                tab_layout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_search:
                fragmentUtil.addFragmentIgnorIfCurrent(new SearchFragment(), true, true);
                break;

            case R.id.fab_map:
                fragmentUtil.addFragmentIgnorIfCurrent(new MapFragment(), true, true);
                break;

            default:
                break;
        }
    }

    /**
     * category list api
     */
    private void categoryListApi() {
        // The spinner is shown only when nothing is on screen yet; with saved categories the
        // request runs quietly.
        if (categoryList.isEmpty()) {
            swipe_refresh.setRefreshing(true);
        }

        HashMap<String, String> hashMap = ApiParam.getHashMap();
        // Sends the timestamp saved from the last successful response.
        hashMap.put("timestamp", LocalPreference.getLocalPreference("CATEGORY_TIMESTAMP"));

        Call<CategoryListResponse> categoryListResponseCall = WebApiClient.getWebApi().categoryListApi(hashMap);
        categoryListResponseCall.enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                // Stays empty when the status is a success, so only the failing paths set a
                // message for the toast below.
                String errorMessage = "";

                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getMeta() != null && response.body().getMeta().getStatus() == ApiParam.API_SUCCESS_STATUS) {

                        // Only a non-empty list replaces the saved categories and rebuilds the
                        // tabs; an empty list leaves the current tabs in place.
                        if (response.body().getCategoryList() != null && !response.body().getCategoryList().isEmpty()) {
                            Category.saveCategoryList(response.body().getCategoryList());
                            setUpTabLayoutAndViewPager();

                            //storelist api
                            ApiUtil.storeListApi(mActivity, mActivity.myLocation);
                        }

                        // The timestamp is saved for any successful status, even when no
                        // categories came back.
                        LocalPreference.saveLocalPreferences("CATEGORY_TIMESTAMP", response.body().getMeta().getTimestamp());

                    } else {
                        // For a non-200 status the body's message is shown, not the HTTP reason
                        // phrase.
                        errorMessage = response.body().getMeta() != null ? response.body().getMeta().getMessage() : response.message();
                    }
                } else {
                    // ErrorUtil turns a failed HTTP response or a missing body into a message.
                    ApiError apiError = ErrorUtil.parseError(response);
                    errorMessage = apiError.getMessage();
                }

                // categoryList reflects the latest rebuild, so the retry view is shown only when
                // neither local nor fetched data gave any category.
                if (categoryList.isEmpty()) {
                    showNoDataView();
                    ToastUtil.showToast(errorMessage);
                } else {
                    if (tv_no_data.getVisibility() == View.VISIBLE) {
                        tv_no_data.setVisibility(View.GONE);
                    }
                }

                if (swipe_refresh.isRefreshing())
                    swipe_refresh.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                // On a network failure, any saved categories already shown are kept, and the error
                // is reported only when there is no data.
                if (categoryList.isEmpty()) {
                    showNoDataView();
                    ErrorUtil.setExceptionMessage(mActivity, t);
                } else {
                    if (tv_no_data.getVisibility() == View.VISIBLE) {
                        tv_no_data.setVisibility(View.GONE);
                    }
                }

                if (swipe_refresh.isRefreshing())
                    swipe_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * to show no data view with retry action
     */
    private void showNoDataView() {

        // The three parts are kept apart so the span can cover only the middle one.
        String prefixMessage = mResources.getString(R.string.no_categories_found) + " ";
        String clickableMessage = mResources.getString(R.string.click_here);
        String postfixMessage = " " + mResources.getString(R.string.to_refresh);

        String noCategoriesMessage = prefixMessage + clickableMessage + postfixMessage;

        SpannableString ss = new SpannableString(noCategoriesMessage);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Retries the category request; the callback hides tv_no_data again once
                // categories exist.
                categoryListApi();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(mActivity.mResources.getColor(R.color.red));
            }
        };
        // The span starts after the prefix and ends before the postfix. For example, a 20-char
        // prefix, a 10-char link and an 11-char postfix give a span from 20 to 30 in a 41-char
        // string.
        ss.setSpan(clickableSpan, prefixMessage.length(), noCategoriesMessage.length() - postfixMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for taps on the span to reach its onClick.
        tv_no_data.setMovementMethod(LinkMovementMethod.getInstance());
        tv_no_data.setText(ss);

        tv_no_data.setVisibility(View.VISIBLE);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * setUpTabLayoutAndViewPager changes this in place before calling notifyDataSetChanged, so
         * getCount follows the tab count.
         */
        int tabCount;

        public ViewPagerAdapter(FragmentManager fragmentManager, int tabCount) {
            super(fragmentManager);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 gets a StoresFragment with no category id, and page n uses the category at n
            // - 1, which matches the tab order.
            return position == 0 ? new StoresFragment() : StoresFragment.getInstance(categoryList.get(position - 1).getCategoryId());
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
