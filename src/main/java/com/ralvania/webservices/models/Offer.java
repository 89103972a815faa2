/*
 * Holds one offer's id, title, description, image URLs and PDF and video links, read from api
 * JSON, and can travel in a Bundle or Intent as a Parcelable.
 */
package com.ralvania.webservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Offer of a store, from the store details, offer details and beacon apis.
 */
public class Offer implements Parcelable {
    private long offerId;
    private String offerTitle;
    private String offerDescription;
    private List<String> offerImages;
    private String offerPdfUrl;
    private String offerVideoUrl;

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected Offer(Parcel in) {
        // The read order must match writeToParcel exactly; a field added to one method but not the
        // other shifts every value after it.
        offerId = in.readLong();
        offerTitle = in.readString();
        offerDescription = in.readString();
        // Pairs with writeStringList; a null list comes back as null, not as an empty list.
        offerImages = in.createStringArrayList();
        offerPdfUrl = in.readString();
        offerVideoUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild offers and arrays of offers from a parcel.
     */
    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    public long getOfferId() {
        return offerId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public List<String> getOfferImages() {
        return offerImages;
    }

    public String getOfferPdfUrl() {
        return offerPdfUrl;
    }

    public String getOfferVideoUrl() {
        return offerVideoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(offerId);
        parcel.writeString(offerTitle);
        parcel.writeString(offerDescription);
        parcel.writeStringList(offerImages);
        parcel.writeString(offerPdfUrl);
        parcel.writeString(offerVideoUrl);
    }
}
