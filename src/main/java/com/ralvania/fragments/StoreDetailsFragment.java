/*
 * Shows one store's details: a paged image gallery with dot indicator, the address with a static
 * map image, contact icons, a description, a video thumbnail and a list of offers. The arguments
 * carry either a full Store or just its id, and getBundle reads them into storeDetails and storeId
 * during onViewCreated, where both adapters are also attached. onActivityCreated then fills the
 * views from any Store already held and always requests fresh details from the web API. A
 * successful reply replaces storeDetails and runs setStoreDetails again. Both adapters read the
 * fragment's shared image and offer lists, which setStoreDetails refills before notifying them,
 * while taps on the icons, the map button and the video thumbnail go through onClick to Sharing
 * helpers.
 */
package com.ralvania.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvania.R;
import com.ralvania.database.Store;
import com.ralvania.utils.DividerDecoration;
import com.ralvania.utils.HtmlTagHandler;
import com.ralvania.utils.ImageUtil;
import com.ralvania.utils.Methods;
import com.ralvania.utils.Sharing;
import com.ralvania.utils.ToastUtil;
import com.ralvania.utils.Validation;
import com.ralvania.utils.photoview.ui.FullScreenImageActivity;
import com.ralvania.webservices.ApiError;
import com.ralvania.webservices.ApiParam;
import com.ralvania.webservices.ErrorUtil;
import com.ralvania.webservices.WebApiClient;
import com.ralvania.webservices.models.Offer;
import com.ralvania.webservices.response.StoreDetailsResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreDetailsFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.vp_store_images)
    ViewPager vp_store_images;

    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.sdv_map)
    SimpleDraweeView sdv_map;

    @BindView(R.id.fab_navigate_to_map)
    FloatingActionButton fab_navigate_to_map;

    @BindView(R.id.cv_contact_store)
    CardView cv_contact_store;

    @BindView(R.id.iv_phone)
    ImageView iv_phone;

    @BindView(R.id.iv_chat)
    ImageView iv_chat;

    @BindView(R.id.iv_mail)
    ImageView iv_mail;

    @BindView(R.id.iv_web)
    ImageView iv_web;

    @BindView(R.id.iv_link)
    ImageView iv_link;

    @BindView(R.id.iv_facebook)
    ImageView iv_facebook;

    @BindView(R.id.cv_description)
    CardView cv_description;

    @BindView(R.id.tv_description)
    TextView tv_description;

    @BindView(R.id.cv_video)
    CardView cv_video;

    @BindView(R.id.sdv_video_thumbnail)
    SimpleDraweeView sdv_video_thumbnail;

    @BindView(R.id.view_offers)
    LinearLayout view_offers;

    @BindView(R.id.rv_offers)
    RecyclerView rv_offers;

    /**
     * Set from the arguments or from a successful API reply; setStoreDetails reads it without a
     * null check, so it must be set before that method runs.
     */
    Store storeDetails;

    /**
     * Id sent to the details API; it stays 0 when the arguments carry neither key.
     */
    long storeId;
    /**
     * Kept so onDestroyView can cancel a request still in flight.
     */
    Call<StoreDetailsResponse> storeDetailsResponseCall;

    ImagePagerAdapter imagePagerAdapter;

    /**
     * Backing list for ImagePagerAdapter; the same list object is also handed to the full-screen
     * viewer.
     */
    ArrayList<String> storeImagesList = new ArrayList<>();

    OffersAdapter offersAdapter;

    /**
     * Backing list for OffersAdapter, refilled in place by setStoreDetails.
     */
    List<Offer> storeOffersList = new ArrayList<>();

    /**
     * Passing the whole Store lets the screen fill before the API reply arrives; getBundle takes
     * the id from it.
     */
    public static StoreDetailsFragment getInstance(Store storeDetails) {
        StoreDetailsFragment storeDetailsFragment = new StoreDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("STORE_DETAILS", storeDetails);
        storeDetailsFragment.setArguments(bundle);
        return storeDetailsFragment;
    }

    /**
     * With only an id, the content views stay empty until the details API answers.
     */
    public static StoreDetailsFragment getInstance(long storeId) {
        StoreDetailsFragment storeDetailsFragment = new StoreDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("STORE_ID", storeId);
        storeDetailsFragment.setArguments(bundle);
        return storeDetailsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before getBundle and setHeader, because setHeader touches iv_back.
        ButterKnife.bind(this, view);
        getBundle();
        setHeader();

        // Both adapters are attached here while their lists are still empty, so setStoreDetails
        // only has to refill the lists and notify.
        imagePagerAdapter = new ImagePagerAdapter();
        vp_store_images.setAdapter(imagePagerAdapter);

        rv_offers.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Puts 8 dp gaps between offer rows, converted to pixels for the current screen density.
        rv_offers.addItemDecoration(new DividerDecoration((int) Methods.convertDpToPixel(8, mActivity)));
        offersAdapter = new OffersAdapter();
        rv_offers.setAdapter(offersAdapter);

        // The fragment itself handles these clicks, and onClick tells them apart by view id.
        fab_navigate_to_map.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        iv_chat.setOnClickListener(this);
        iv_mail.setOnClickListener(this);
        iv_web.setOnClickListener(this);
        iv_link.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        sdv_video_thumbnail.setOnClickListener(this);
    }

    /**
     * If both keys were present, STORE_ID is read last and overrides the id taken from the Store.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("STORE_DETAILS")) {
                storeDetails = bundle.getParcelable("STORE_DETAILS");
                storeId = storeDetails.getStoreId();
            }
            if (bundle.containsKey("STORE_ID"))
                storeId = bundle.getLong("STORE_ID");
        }
    }

    /**
     * The back arrow has no case in onClick's switch; its tap only reaches super.onClick.
     */
    public void setHeader() {
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
    }

    /**
     * This runs after onViewCreated, so the views and adapters exist before setStoreDetails uses
     * them. The request is sent even when a Store was passed, so the screen first shows the passed
     * data and then the server's.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (storeDetails != null)
            setStoreDetails();
        callStoreDetailsApi();
    }

    /**
     * Builds the request from ApiParam's common parameters plus storeId, keeps the Call so it can
     * be cancelled, and handles the reply in the callback.
     */
    private void callStoreDetailsApi() {
        HashMap<String, String> hashMap = ApiParam.getHashMap();
        hashMap.put("storeId", " " + storeId);

        storeDetailsResponseCall = WebApiClient.getWebApi().storeDetailsApi(hashMap);
        storeDetailsResponseCall.enqueue(new Callback<StoreDetailsResponse>() {
            @Override
            public void onResponse(Call<StoreDetailsResponse> call, Response<StoreDetailsResponse> response) {
                // A cancelled call means onDestroyView has run, so no view is touched.
                if (!call.isCanceled()) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The HTTP status and the status in the body's meta are checked
                        // separately. A 200 response whose meta status is not 200 only shows a
                        // toast with the body's message.
                        if (response.body().getMeta() != null && response.body().getMeta().getStatus() == ApiParam.API_SUCCESS_STATUS) {

                            // A success reply without a store leaves the current data on screen.
                            if (response.body().getStore() != null) {
                                storeDetails = response.body().getStore();
                                setStoreDetails();
                            }

                        } else
                            ToastUtil.showToast(response.body().getMeta() != null ? response.body().getMeta().getMessage() : response.message());
                    } else {
                        // This branch covers a non-2xx status or an empty body; the message comes
                        // from ErrorUtil parsing the error response.
                        ApiError apiError = ErrorUtil.parseError(response);
                        ToastUtil.showToast(apiError.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<StoreDetailsResponse> call, Throwable t) {
                // Cancelling in onDestroyView can end in onFailure; this check keeps that case
                // from being reported as an error.
                if (!call.isCanceled()) {
                    ErrorUtil.setExceptionMessage(mActivity, t);
                }
            }
        });
    }

    /**
     * Fills every section from storeDetails and hides the sections that have no data. It can run
     * twice, once with the passed Store and again with the API reply. Each section's visibility is
     * therefore set both ways, so a value missing from the second Store hides what the first one
     * showed.
     */
    private void setStoreDetails() {
        tv_title.setText(storeDetails.getStoreName());

        // The gallery uses the store's image list if it is non-empty, else the banner image alone
        // if one is present, else nothing. For example, no image list plus a banner gives a
        // one-page gallery.
        storeImagesList.clear();
        if (storeDetails.getStoreImages() != null && !storeDetails.getStoreImages().isEmpty())
            storeImagesList.addAll(storeDetails.getStoreImages());
        else if (Validation.isRequiredField(storeDetails.getBannerImage()))
            storeImagesList.add(storeDetails.getBannerImage());

        imagePagerAdapter.notifyDataSetChanged();
        // The indicator is attached again after the count changes, so the dots match the new
        // number of pages.
        indicator.setViewPager(vp_store_images);

        tv_address.setText(storeDetails.getStoreAddress());

        ImageUtil.loadImage(getStoreLocationMapViewUrl(), sdv_map);

        String phoneNumber = storeDetails.getStoreContactNo();
        String mailId = storeDetails.getStoreEmail();
        String websiteUrl = storeDetails.getStoreWebsiteUrl();
        String campaignUrl = storeDetails.getStoreCampaignUrl();
        String facebookPageUrl = storeDetails.getStoreFacebookPageUrl();

        // The contact card appears when at least one of the five values is present, and each icon
        // is then shown only if its own value is present.
        if (Validation.isRequiredField(phoneNumber)
                || Validation.isRequiredField(mailId)
                || Validation.isRequiredField(websiteUrl)
                || Validation.isRequiredField(campaignUrl)
                || Validation.isRequiredField(facebookPageUrl)) {

            // Calling and messaging both use the phone number, so one check drives both icons.
            if (Validation.isRequiredField(phoneNumber)) {
                iv_phone.setVisibility(View.VISIBLE);
                iv_chat.setVisibility(View.VISIBLE);
            } else {
                iv_phone.setVisibility(View.GONE);
                iv_chat.setVisibility(View.GONE);
            }

            iv_mail.setVisibility(Validation.isRequiredField(mailId) ? View.VISIBLE : View.GONE);
            iv_web.setVisibility(Validation.isRequiredField(websiteUrl) ? View.VISIBLE : View.GONE);
            iv_link.setVisibility(Validation.isRequiredField(campaignUrl) ? View.VISIBLE : View.GONE);
            iv_facebook.setVisibility(Validation.isRequiredField(facebookPageUrl) ? View.VISIBLE : View.GONE);

            cv_contact_store.setVisibility(View.VISIBLE);
        } else {
            cv_contact_store.setVisibility(View.GONE);
        }

        if (Validation.isRequiredField(storeDetails.getStoreDescription())) {
            setUpStoreDescription();
            cv_description.setVisibility(View.VISIBLE);
        } else
            cv_description.setVisibility(View.GONE);

        if (Validation.isRequiredField(storeDetails.getStoreVideoUrl())) {
            cv_video.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(getVideoThumbnail(getVideoId(storeDetails.getStoreVideoUrl())), sdv_video_thumbnail);
        } else
            cv_video.setVisibility(View.GONE);

        // When the reply has no offers, the section is hidden but storeOffersList keeps any rows
        // from before.
        if (storeDetails.getStoreOffers() != null && !storeDetails.getStoreOffers().isEmpty()) {
            storeOffersList.clear();
            storeOffersList.addAll(storeDetails.getStoreOffers());
            offersAdapter.notifyDataSetChanged();
            view_offers.setVisibility(View.VISIBLE);
        } else
            view_offers.setVisibility(View.GONE);
    }

    /**
     * Builds a Google Static Maps image URL sized to the screen width and one third as tall, with
     * a custom marker at the store's latitude and longitude. For example, a width of 1080 gives a
     * size of 1080x360, and integer division drops any remainder.
     */
    private String getStoreLocationMapViewUrl() {
        int width = Methods.getMaxWidth(mActivity);
        int height = width / 3;

        final String markerUrl = ApiParam.BASE_URL + "direct-app/storage/images/marker.png";

        String imgUrl = "https://maps.googleapis.com/maps/api/staticmap?size=" + width + "x" + height +
                "&markers=icon:" + markerUrl + "|" + storeDetails.getStoreLat() + "," + storeDetails.getStoreLong();

        return imgUrl;
    }

    /**
     * Converts the HTML description to plain text. Past 150 characters it shows only the first 150
     * plus a tappable suffix that opens the full text in a dialog.
     */
    private void setUpStoreDescription() {
        String description = String.valueOf(Html.fromHtml(storeDetails.getStoreDescription(), null, new HtmlTagHandler()));
        tv_description.setText(description);
        System.out.println("@@@---> description  " + description);
        if (tv_description.length() > 150) {
            String moreDetails = mResources.getString(R.string.more_details);
            // If more_details were "More", the text would be the 150 kept characters, then "... "
            // (4 characters), then "More", 158 characters in all.
            String more = description.subSequence(0, 150) + "... " + moreDetails;
            SpannableString ss = new SpannableString(more);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // Parses the original HTML again, so the dialog gets the whole description
                    // rather than the shortened text.
                    showDescriptionAlert(String.valueOf(Html.fromHtml(storeDetails.getStoreDescription(), null, new HtmlTagHandler())));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The suffix is drawn red with no underline instead of in the default link
                    // style.
                    ds.setUnderlineText(false);
                    ds.setColor(mActivity.mResources.getColor(R.color.red));
                }
            };
            // The span starts at 154, just past the 150 kept characters and the four of "... ",
            // and covers only the more_details text.
            ss.setSpan(clickableSpan, 154, 154 + moreDetails.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpan would get no taps.
            tv_description.setMovementMethod(LinkMovementMethod.getInstance());
            tv_description.setText(ss);
        }
    }

    /**
     * Shows the text in a custom layout that fills the screen; iv_close dismisses it.
     */
    private void showDescriptionAlert(String description) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        View storeDescriptionView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_store_description, null, false);

        ImageView iv_close = storeDescriptionView.findViewById(R.id.iv_close);

        TextView tv_description = storeDescriptionView.findViewById(R.id.tv_description);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        tv_description.setText(description);
        alertDialog.setView(storeDescriptionView);
        alertDialog.show();

        // The window size is changed after show(). The current attributes are copied and only
        // width and height are overridden.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Pulls the video id out of a URL: the text after watch?v=, /videos/ or embed/, up to the
     * first #, & or ?. For example, a URL ending in watch?v=abc&t=10 yields abc. With no match it
     * returns an empty string.
     */
    private String getVideoId(String videoUrl) {
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(videoUrl);

        if (matcher.find())
            return matcher.group();
        else
            return "";
    }

    /**
     * Builds the high-quality YouTube thumbnail image address for the given video id.
     */
    private String getVideoThumbnail(String videoId) {
        return "http://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every handler reads storeDetails, so a tap that arrives before any data is set is
        // ignored.
        if (storeDetails == null)
            return;
        switch (view.getId()) {

            case R.id.fab_navigate_to_map:
                // Latitude and longitude are held as strings and converted to doubles for the map.
                Sharing.showGoogleMap(mActivity, Validation.getDoubleFromString(storeDetails.getStoreLat()), Validation.getDoubleFromString(storeDetails.getStoreLong()), storeDetails.getStoreAddress());
                break;

            case R.id.iv_phone:
                Sharing.makeCall(mActivity, storeDetails.getStoreContactNo());
                break;

            case R.id.iv_chat:
                Sharing.sendMessage(mActivity, mResources.getString(R.string.app_name), storeDetails.getStoreContactNo());
                break;

            case R.id.iv_mail:
                // Subject and body are fixed strings; only the recipient comes from the store.
                Sharing.sendMail(mActivity, "Information", "I want and buy", storeDetails.getStoreEmail());
                break;

            case R.id.iv_web:
                Sharing.showWebPage(mActivity, storeDetails.getStoreWebsiteUrl());
                break;

            case R.id.iv_link:
                Sharing.showWebPage(mActivity, storeDetails.getStoreCampaignUrl());
                break;

            case R.id.iv_facebook:
                Sharing.showWebPage(mActivity, storeDetails.getStoreFacebookPageUrl());
                break;

            case R.id.sdv_video_thumbnail:
                // The thumbnail opens the stored video URL itself, not the extracted id.
                Sharing.showWebPage(mActivity, storeDetails.getStoreVideoUrl());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (storeDetailsResponseCall != null && !storeDetailsResponseCall.isCanceled())
            storeDetailsResponseCall.cancel();
    }

    /**
     * One page per entry of storeImagesList; each page is a newly inflated row holding one image.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return storeImagesList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.row_image, container, false);

            SimpleDraweeView sdv_image = view.findViewById(R.id.sdv_store_image);
            ImageUtil.loadImage(storeImagesList.get(position), sdv_image);

            sdv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullScreenImageActivity.startActivtity(mActivity, storeImagesList, position);
                }
            });

            // The page has to be added to the container here. The returned view is the key that
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Lists offer titles from storeOffersList; tapping a row opens that offer's details fragment.
     */
    public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offer, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Each bind sets a new listener that captures this row's Offer, so a recycled row
            // never opens the offer it showed before.
            final Offer offer = storeOffersList.get(holder.getAdapterPosition());
            holder.tv_offer.setText(offer.getOfferTitle());
            holder.cv_offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragmentUtil.addFragmentIgnorIfCurrent(OfferDetailsFragment.getInstance(offer), true, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return storeOffersList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.cv_offer)
            CardView cv_offer;

            @BindView(R.id.tv_offer)
            TextView tv_offer;

            /**
             * ButterKnife fills cv_offer and tv_offer from the row view.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }
}
