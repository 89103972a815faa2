/*
 * Reads the page id from the arguments, shows the back arrow, then fills the title and body from
 * the locally cached CMS row. Missing or empty data falls back to a title chosen by id and a
 * no-content message.
 */
package com.ralvania.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvania.R;
import com.ralvania.database.CMS;
import com.ralvania.utils.HtmlTagHandler;
import com.ralvania.utils.Validation;

/**
 * Shows one cached CMS page (1 About us, 2 Terms and conditions, 3 Privacy policy) as HTML.
 */
public class CMSFragment extends BaseFragment {

    public static final int CMS_ABOUT_US = 1;
    public static final int CMS_TERMS_AND_CONDITIONS = 2;
    public static final int CMS_PRIVACY_POLICY = 3;

    ImageView iv_back;
    TextView tv_title;
    TextView tv_content;

    int cmsId;

    /**
     * The id goes into the arguments so it survives when the fragment is recreated.
     */
    public static CMSFragment getInstance(int cmsId) {
        CMSFragment cmsFragment = new CMSFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CMS_ID", cmsId);
        cmsFragment.setArguments(bundle);
        return cmsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_back = view.findViewById(R.id.iv_back);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);

        getBundle();
        setHeader();
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        // Without the argument cmsId stays 0, so the title falls back to About us.
        if (bundle != null && bundle.containsKey("CMS_ID")) {
            cmsId = bundle.getInt("CMS_ID");
        }
    }

    public void setHeader() {
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
    }

    /**
     * Runs after onViewCreated, so the views and cmsId are already set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCMSData();
    }

    /**
     * Reads the page from the CMS table; without a row the title falls back to the page's own
     * name, and without content the page says there is nothing to show.
     */
    private void setCMSData() {
        CMS cms = CMS.getCMS(cmsId);

        if (cms != null && Validation.isRequiredField(cms.getTitle())) {
            tv_title.setText(cms.getTitle());
        } else {
            tv_title.setText(mResources.getString(getDefaultTitle()));
        }

        if (cms != null && Validation.isRequiredField(cms.getContent())) {
            // The null ImageGetter leaves images unloaded, and HtmlTagHandler receives the tags
            // that Html.fromHtml does not handle itself.
            tv_content.setText(Html.fromHtml(cms.getContent(), null, new HtmlTagHandler()));
        } else {
            tv_content.setText(mResources.getString(R.string.no_content_found));
        }
    }

    /**
     * Only ids 2 and 3 get their own title; for example, 0 or 1 gives about_us.
     */
    private int getDefaultTitle() {
        switch (cmsId) {
            case CMS_TERMS_AND_CONDITIONS:
                return R.string.terms_and_conditions;

            case CMS_PRIVACY_POLICY:
                return R.string.privacy_policy;

            default:
                return R.string.about_us;
        }
    }
}
