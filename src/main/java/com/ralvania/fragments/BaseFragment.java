/*
 * Supplies the fields subclasses use once they are attached, namely the host activity, its
 * resources and the activity's shared FragmentUtil, and handles the back arrow click.
 */
package com.ralvania.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvania.R;
import com.ralvania.activities.BaseActivity;
import com.ralvania.utils.FragmentUtil;

/**
 * Base of every screen: gives it its activity, resources and FragmentUtil, and takes the back
 * arrow back.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    public BaseActivity mActivity;
    public Resources mResources;
    public FragmentUtil fragmentUtil;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires every host to be a BaseActivity; fragmentUtil is the instance the
        // activity created in its onCreate.
        mActivity = (BaseActivity) context;
        mResources = mActivity.getResources();
        fragmentUtil = mActivity.fragmentUtil;
    }

    @Override
    public void onClick(View view) {
        // Subclasses register this as iv_back's listener, and other ids are ignored unless a
        // subclass overrides onClick.
        if (view.getId() == R.id.iv_back) {
            mActivity.onBackPressed();
        }
    }
}
