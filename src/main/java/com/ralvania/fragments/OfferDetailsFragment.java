/*
 * Shows one offer: an image pager with a dot indicator, a title, an HTML description, and cards
 * that open the offer's PDF and video links. The fragment is built with either a full Offer parcel
 * or just an offer id. A parcel is shown at once, and in both cases the details are then fetched
 * by id from the web API and redrawn by setOfferDetails. The request in flight is kept in a field
 * so the callbacks can ignore it once cancelled, and onDestroyView cancels it.
 */
package com.ralvania.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvania.R;
import com.ralvania.utils.ImageUtil;
import com.ralvania.utils.Sharing;
import com.ralvania.utils.ToastUtil;
import com.ralvania.utils.Validation;
import com.ralvania.utils.photoview.ui.FullScreenImageActivity;
import com.ralvania.webservices.ApiError;
import com.ralvania.webservices.ApiParam;
import com.ralvania.webservices.ErrorUtil;
import com.ralvania.webservices.WebApiClient;
import com.ralvania.webservices.models.Offer;
import com.ralvania.webservices.response.OfferDetailsResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferDetailsFragment extends BaseFragment {

    /**
     * Made in onViewCreated, which runs before onActivityCreated, so setOfferDetails can always
     * notify it.
     */
    ImagePagerAdapter imagePagerAdapter;
    /**
     * Backs the pager; it is shared with ImagePagerAdapter and handed whole to the full-screen
     * viewer.
     */
    ArrayList<String> offerImagesList = new ArrayList<>();
    Offer offerDetails;
    /**
     * Stays 0 when the arguments hold neither key, and is then sent to the API as "0".
     */
    long offerId;
    Call<OfferDetailsResponse> offerDetailsResponseCall;
    @BindView(R.id.vp_offer_images)
    ViewPager vp_offer_images;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_offersTitle)
    TextView tv_offersTitle;
    @BindView(R.id.tv_view_offers)
    TextView tv_view_offers;
    @BindView(R.id.sdv_video_thumbnail)
    SimpleDraweeView sdv_video_thumbnail;
    @BindView(R.id.cv_video)
    CardView cv_video;
    @BindView(R.id.cv_weekly_offers)
    CardView cv_weekly_offers;

    /**
     * Passes the whole offer so its content can be drawn before the API answers.
     */
    public static OfferDetailsFragment getInstance(Offer offerDetails) {
        OfferDetailsFragment offerDetailsFragment = new OfferDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("OFFER_DETAILS", offerDetails);
        offerDetailsFragment.setArguments(bundle);
        return offerDetailsFragment;
    }

    /**
     * Passes only the id, so the offer's content appears only once the API answers.
     */
    public static OfferDetailsFragment getInstance(long offerId) {
        OfferDetailsFragment offerDetailsFragment = new OfferDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("OFFER_ID", offerId);
        offerDetailsFragment.setArguments(bundle);
        return offerDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer_details, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        getBundle();
        setHeader();
        imagePagerAdapter = new ImagePagerAdapter();
        vp_offer_images.setAdapter(imagePagerAdapter);
        tv_view_offers.setOnClickListener(this);
        sdv_video_thumbnail.setOnClickListener(this);
    }

    /**
     * When both keys are present, OFFER_ID is read last and wins over the parcel's id.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("OFFER_DETAILS")) {
                offerDetails = bundle.getParcelable("OFFER_DETAILS");
                offerId = offerDetails.getOfferId();
            }
            if (bundle.containsKey("OFFER_ID")) {
                offerId = bundle.getLong("OFFER_ID");
            }
        }
    }

    public void setHeader() {
        tv_title.setText(mResources.getString(R.string.offer_details));
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Parcel data is drawn first; the API call that follows always runs, and a successful
        // result replaces what was drawn.
        if (offerDetails != null) {
            setOfferDetails();
        }
        callOfferDetailApi();
    }

    private void callOfferDetailApi() {
        HashMap<String, String> hashMap = ApiParam.getHashMap();
        // The long is sent as a string, so 42 becomes "42".
        hashMap.put("offerId", offerId + "");
        offerDetailsResponseCall = WebApiClient.getWebApi().offerDetailsApi(hashMap);
        offerDetailsResponseCall.enqueue(new Callback<OfferDetailsResponse>() {
            @Override
            public void onResponse(Call<OfferDetailsResponse> call, Response<OfferDetailsResponse> response) {
                // Skips results of a call that was cancelled in onDestroyView.
                if (!call.isCanceled()) {
                    if (response.isSuccessful() && response.body() != null) {
                        // HTTP success is not enough; the body's meta status must also be 200,
                        // otherwise the body's message is shown.
                        if (response.body().getMeta() != null && response.body().getMeta().getStatus() == ApiParam.API_SUCCESS_STATUS) {
                            if (response.body().getOffer() != null) {
                                offerDetails = response.body().getOffer();
                                setOfferDetails();
                            }
                        } else {
                            ToastUtil.showToast(response.body().getMeta() != null ? response.body().getMeta().getMessage() : response.message());
                        }
                    } else {
                        // Covers a non-2xx status or an empty body: ErrorUtil turns the response
                        // into an ApiError whose message is shown.
                        ApiError apiError = ErrorUtil.parseError(response);
                        ToastUtil.showToast(apiError.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<OfferDetailsResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    // Reached on network or conversion failures; ErrorUtil reports the throwable
                    // to the user through the activity.
                    ErrorUtil.setExceptionMessage(mActivity, t);
                }
            }
        });
    }

    public void setOfferDetails() {
        // Images are replaced only when the new offer has some, so an offer without images leaves
        // the previous list in the pager. The indicator is bound after the notify so that it
        // counts the new pages.
        if (offerDetails.getOfferImages() != null && !offerDetails.getOfferImages().isEmpty()) {
            offerImagesList.clear();
            offerImagesList.addAll(offerDetails.getOfferImages());
            imagePagerAdapter.notifyDataSetChanged();
            indicator.setViewPager(vp_offer_images);
        }
        tv_offersTitle.setText(offerDetails.getOfferTitle());

        // The description is HTML and is rendered into styled spans for the TextView.
        Spanned offerDescription = Html.fromHtml(Validation.getValidateString(offerDetails.getOfferDescription()));
        tv_description.setText(offerDescription);

        // Each card is shown only when its URL passes Validation.isRequiredField, and is set to
        // GONE otherwise so it takes no space.
        if (Validation.isRequiredField(offerDetails.getOfferPdfUrl())) {
            cv_weekly_offers.setVisibility(View.VISIBLE);
        } else {
            cv_weekly_offers.setVisibility(View.GONE);
        }

        if (Validation.isRequiredField(offerDetails.getOfferVideoUrl())) {
            cv_video.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(getVideoThumbnail(getVideoId(offerDetails.getOfferVideoUrl())), sdv_video_thumbnail);
        } else {
            cv_video.setVisibility(View.GONE);
        }
    }

    /**
     * A lookbehind finds the id after watch?v=, /videos/ or embed/ and stops at #, & or ?, so a
     * URL ending in watch?v=abc123&t=5 yields abc123. Returns an empty string when nothing
     * matches.
     */
    private String getVideoId(String videoUrl) {
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(videoUrl);

        if (matcher.find())
            return matcher.group();

        return "";
    }

    /**
     * Builds the YouTube high-quality thumbnail address from the id.
     */
    private String getVideoThumbnail(String videoId) {
        return "http://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sdv_video_thumbnail:
                // Both cards open a URL from offerDetails as a web page, and each card is visible
                // only when setOfferDetails found its URL.
                Sharing.showWebPage(mActivity, offerDetails.getOfferVideoUrl());
                break;

            case R.id.tv_view_offers:
                Sharing.showWebPage(mActivity, offerDetails.getOfferPdfUrl());
                break;
        }
    }

    /**
     * Builds pages from offerImagesList on demand, and getCount reads the list's size, so
     * notifyDataSetChanged must follow each change to the list.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return offerImagesList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.row_image, container, false);

            SimpleDraweeView sdv_image = view.findViewById(R.id.sdv_store_image);
            ImageUtil.loadImage(offerImagesList.get(position), sdv_image);
            sdv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens the full-screen viewer on the whole list, starting at this
                    // page's position.
                    FullScreenImageActivity.startActivtity(mActivity, offerImagesList, position);
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches a page to its key.
            return view == object;
        }


    }

    @Override
    public void onDestroyView() {
        // Cancel a request still in flight, so no callback runs against views that no longer
        // exist.
        if (offerDetailsResponseCall != null && !offerDetailsResponseCall.isCanceled()) {
            offerDetailsResponseCall.cancel();
        }
        super.onDestroyView();
    }
}
