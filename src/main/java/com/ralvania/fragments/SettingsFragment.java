/*
 * Runs the settings screen: it switches the app language, turns notifications on or off through a
 * web call, and opens the info pages, the contact mail, and the share and rate links.
 * onViewCreated binds the views and routes their clicks to onClick. onActivityCreated loads the
 * saved language and notification state, and it attaches the switch listener only after setting
 * the switch's first value, so loading sends no request. A language change saves the new code and
 * restarts MainActivity. The NOTIFICATION_STATUS preference is written only when the server
 * confirms a change, and onHiddenChanged brings the switch back in line with it.
 */
package com.ralvania.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvania.R;
import com.ralvania.activities.MainActivity;
import com.ralvania.database.LocalPreference;
import com.ralvania.utils.Alert;
import com.ralvania.utils.PreferenceUtil;
import com.ralvania.utils.Sharing;
import com.ralvania.utils.Validation;
import com.ralvania.webservices.ApiParam;
import com.ralvania.webservices.WebApiClient;
import com.ralvania.webservices.response.BaseResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.vs_language)
    ViewSwitcher vs_language;

    @BindView(R.id.tv_english)
    TextView tv_english;

    @BindView(R.id.tv_arabic)
    TextView tv_arabic;

    @BindView(R.id.sc_notification)
    SwitchCompat sc_notification;

    @BindView(R.id.tv_about_us)
    TextView tv_about_us;

    @BindView(R.id.tv_share_us)
    TextView tv_share_us;

    @BindView(R.id.tv_rate_us)
    TextView tv_rate_us;

    @BindView(R.id.tv_contact_us)
    TextView tv_contact_us;

    @BindView(R.id.tv_privacy_policy)
    TextView tv_privacy_policy;

    @BindView(R.id.tv_terms_and_conditions)
    TextView tv_terms_and_conditions;

    @BindView(R.id.tv_faq)
    TextView tv_faq;

    /**
     * Holds the latest notification request, so that a new toggle can cancel it and onDestroy can
     * cancel it.
     */
    Call<BaseResponse> notificationStatusResponseCall;
    /**
     * Empty until onActivityCreated reads SUPPORT_EMAIL; Contact us checks it before composing
     * mail.
     */
    String contact_us_mail_id = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHeader();

        // Gives the switch the same typeface as the other rows.
        sc_notification.setTypeface(tv_about_us.getTypeface());

        // The fragment is the listener for every row, so clicks reach onClick below, which calls
        // the base class first.
        tv_english.setOnClickListener(this);
        tv_arabic.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);
        tv_share_us.setOnClickListener(this);
        tv_rate_us.setOnClickListener(this);
        tv_contact_us.setOnClickListener(this);
        tv_privacy_policy.setOnClickListener(this);
        tv_terms_and_conditions.setOnClickListener(this);
        tv_faq.setOnClickListener(this);

    }

    private void setHeader() {
        tv_title.setText(mResources.getString(R.string.settings));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One showNext flips the switcher when "ar" is saved; any other value leaves it as laid
        // out.
        if (PreferenceUtil.getStringPref(mActivity, "SELECTED_LANGUAGE").equals("ar")) {
            vs_language.showNext();
        }
        sc_notification.setChecked(PreferenceUtil.getBooleanPref(mActivity, "NOTIFICATION_STATUS"));
        // Every later change reaches notificationStatusApi, whether the user toggles the switch or
        // onHiddenChanged resets it.
        sc_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                notificationStatusApi(b);
            }
        });

        contact_us_mail_id = LocalPreference.getLocalPreference("SUPPORT_EMAIL");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded()) {
            // Because the listener is attached, this setChecked also fires it and sends the saved
            // value to the server again.
            if (!hidden && sc_notification.isChecked() != PreferenceUtil.getBooleanPref(mActivity, "NOTIFICATION_STATUS")) {
                sc_notification.setChecked(PreferenceUtil.getBooleanPref(mActivity, "NOTIFICATION_STATUS"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            // Both rows open the same dialog, and confirming flips the language no matter which
            // row was tapped.
            case R.id.tv_english:
            case R.id.tv_arabic:
                showChangeLanguageDialog();
                break;

            case R.id.tv_about_us:
                fragmentUtil.addFragmentIgnorIfCurrent(CMSFragment.getInstance(CMSFragment.CMS_ABOUT_US),true,true);
                break;

            case R.id.tv_faq:

                fragmentUtil.addFragmentIgnorIfCurrent(new FAQFragment(),true,true);
                break;

            case R.id.tv_privacy_policy:
                fragmentUtil.addFragmentIgnorIfCurrent(CMSFragment.getInstance(CMSFragment.CMS_PRIVACY_POLICY),true,true);
                break;

            case R.id.tv_terms_and_conditions:
                fragmentUtil.addFragmentIgnorIfCurrent(CMSFragment.getInstance(CMSFragment.CMS_TERMS_AND_CONDITIONS),true,true);
                break;

            case R.id.tv_contact_us:

                // Mail is composed only when Validation.isRequiredField accepts the stored
                // address; otherwise an alert is shown.
                if (Validation.isRequiredField(contact_us_mail_id)) {
                    Sharing.sendMail(mActivity, "Direct Ad", "D", contact_us_mail_id);
                } else {
                    Alert.showAlert(mActivity, mResources.getString(R.string.contact_info_not_available));
                }

                break;
            // Share and rate use the same app page address, passed to Sharing.shareBuilder and
            // Sharing.showWebPage respectively.
            case R.id.tv_share_us:
                Sharing.shareBuilder(mActivity, "https://play.google.com/store/apps/details?id=com.ralvania");
                break;
            case R.id.tv_rate_us:
                Sharing.showWebPage(mActivity, "https://play.google.com/store/apps/details?id=com.ralvania");
                break;
        }
    }


    private void showChangeLanguageDialog() {
        // The dialog cannot be cancelled. Yes flips the switcher first and then restarts through
        // changeLanguage, and No only closes it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setCancelable(false).setMessage(R.string.change_language_message).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                vs_language.showNext();
                changeLanguage();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    public void changeLanguage() {

        // Works as a toggle: "en" becomes "ar", and any other saved value, including "ar", becomes
        // "en".
        if (PreferenceUtil.getStringPref(mActivity, "SELECTED_LANGUAGE").equals("en")) {
            PreferenceUtil.setPref(mActivity, "SELECTED_LANGUAGE", "ar", PreferenceUtil.TYPE_STRING);
        } else {
            PreferenceUtil.setPref(mActivity, "SELECTED_LANGUAGE", "en", PreferenceUtil.TYPE_STRING);
        }
        // These writes happen before the restart, so the new MainActivity starts with them already
        // saved.
        PreferenceUtil.setPref(mActivity, "IS_LANGUAGE_CHANGED_FROM_SETTINGS", true, PreferenceUtil.TYPE_BOOLEAN);
        LocalPreference.saveLocalPreferences("CATEGORY_TIMESTAMP", "0");
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The finish and the start both use a 0,0 transition, and the intent carries
        // FLAG_ACTIVITY_NO_ANIMATION, so the restart shows no animation.
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
        startActivity(intent);
        mActivity.overridePendingTransition(0, 0);
    }


    public void notificationStatusApi(final boolean notificationStatus) {
        // The pending call is cancelled before a new one is made, so its response cannot overwrite
        // the preference with an older state.
        if (notificationStatusResponseCall != null) {
            notificationStatusResponseCall.cancel();
        }
        HashMap<String, String> params = ApiParam.getHashMap();
        params.put("deviceType", ApiParam.DEVICE_TYPE_ANDROID);
        // The parameters start from ApiParam.getHashMap, then add the device type and ENABLE or
        // DISABLE to match the switch.
        params.put("notificationStatus", notificationStatus ? ApiParam.NotificationStatus.ENABLE : ApiParam.NotificationStatus.DISABLE);
        notificationStatusResponseCall = WebApiClient.getWebApi().notificationStatusApi(params);
        notificationStatusResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // This checks the call that answered, so the response of a request that a newer
                // one replaced is dropped. A failure leaves the preference and the switch out of
                // step until onHiddenChanged re-syncs them.
                if (!call.isCanceled() && response.isSuccessful() && response.body() != null && response.body().getMeta() != null && response.body().getMeta().getStatus() == ApiParam.API_SUCCESS_STATUS) {
                    PreferenceUtil.setPref(mActivity, "NOTIFICATION_STATUS", notificationStatus, PreferenceUtil.TYPE_BOOLEAN);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The call is cancelled only when Retrofit reports it as neither executed nor already
        // cancelled.
        if (notificationStatusResponseCall != null && !notificationStatusResponseCall.isExecuted() && !notificationStatusResponseCall.isCanceled()) {
            notificationStatusResponseCall.cancel();
        }
    }
}
