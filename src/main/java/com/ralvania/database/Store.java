/*
 * Holds one store's details, both as a row that can be saved to the database and as a Parcelable
 * for passing between Android components. The static helpers form a local cache. saveStoreList
 * writes the stores, getStoreList reads them back sorted by distance, getStoreListByCategory
 * filters that sorted list in memory, getStoreByStoreId fetches one row, and deleteStoreList
 * empties the table. The Parcel constructor and writeToParcel must keep the same field order,
 * because Parcel values are read back by position. The storeImages and storeOffers lists travel
 * only through the Parcel: Store_Table has no columns for them, so stores read from the database
 * have them unset.
 */
package com.ralvania.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvania.utils.Validation;
import com.ralvania.webservices.models.Offer;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Store extends BaseModel implements Parcelable {

    /**
     * Primary key of the table; save, update and delete all find the row by this value.
     */
    private long storeId;
    private String categoryId;
    private String storeName;
    private String branchName;
    private String storeAddress;
    /**
     * Coordinates are held as text, both in memory and in the TEXT columns of the table.
     */
    private String storeLat;
    private String storeLong;
    /**
     * Sort key for getStoreList, which puts the smallest value first.
     */
    private double distance;
    private String storeContactNo;
    private String storeEmail;
    private String storeWebsiteUrl;
    private String storeCampaignUrl;
    private String storeFacebookPageUrl;
    private String storeDescription;
    private String storeVideoUrl;
    private long offerCount;
    private String bannerImage;

    /**
     * Not stored in the database; only carried through the Parcel, as is storeOffers.
     */
    private List<String> storeImages;

    private List<Offer> storeOffers;

    /**
     * Saves the stores one at a time, each as a separate database write. The row key is storeId,
     * so a repeated storeId replaces that row's columns instead of adding a second row. A null
     * list throws NullPointerException.
     */
    public static void saveStoreList(List<Store> storeList) {
        for (Store store : storeList) {
            store.save();
        }
    }

    public static void deleteStoreList() {
        // Removes every stored store, not only those of one category.
        Delete.table(Store.class);
    }

    public static List<Store> getStoreList() {
        // The true argument gives ascending order by distance. Distinct cannot merge any rows
        // here, because each row has its own storeId primary key.
        return SQLite.select()
                .distinct()
                .from(Store.class)
                .orderBy(Store_Table.distance, true)
                .queryList();
    }

    public static List<Store> getStoreListByCategory(String categoryId) {

        // Filtering happens in Java over the full list sorted by distance, so the result keeps
        // that order.
        List<Store> storeList = getStoreList();

        List<Store> storeListByCategory = new ArrayList<>();

        for (int i = 0; i < storeList.size(); i++) {
            // Stores whose category fails Validation.isRequiredField are left out of every
            // category.
            if (Validation.isRequiredField(storeList.get(i).getCategoryId())) {
                // A store may belong to several categories given as a comma-separated list
                if (storeList.get(i).getCategoryId().contains(",")) {
                    // Pieces are compared with equals and are not trimmed. For a categoryId of
                    // "3,12", a request for "12" matches; "3, 12" leaves " 12", which does not
                    // match.
                    String array[] = storeList.get(i).getCategoryId().split(",");
                    for (int j = 0; j < array.length; j++) {
                        if (array[j].equals(categoryId)) {
                            storeListByCategory.add(storeList.get(i));
                            // The break stops at the first matching piece, so a store listed as
                            // "5,5" is still added only once.
                            break;
                        }
                    }
                } else {
                    // The whole string is compared, so "12" does not match a categoryId of "112"
                    // or "1".
                    if (storeList.get(i).getCategoryId().equals(categoryId)) {
                        storeListByCategory.add(storeList.get(i));
                    }
                }
            }
        }

        return storeListByCategory;
    }

    public Store() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field means changing both methods together.
     */
    protected Store(Parcel in) {
        storeId = in.readLong();
        categoryId = in.readString();
        storeName = in.readString();
        branchName = in.readString();
        storeAddress = in.readString();
        storeLat = in.readString();
        storeLong = in.readString();
        distance = in.readDouble();
        storeContactNo = in.readString();
        storeEmail = in.readString();
        storeWebsiteUrl = in.readString();
        storeCampaignUrl = in.readString();
        storeFacebookPageUrl = in.readString();
        storeDescription = in.readString();
        storeVideoUrl = in.readString();
        offerCount = in.readLong();
        bannerImage = in.readString();
        storeImages = in.createStringArrayList();
        // Offers are rebuilt with Offer.CREATOR, which must read back what writeTypedList wrote
        // for each Offer.
        storeOffers = in.createTypedArrayList(Offer.CREATOR);
    }

    /**
     * Required by the Parcelable contract so Android can rebuild Store objects, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    public static Store getStoreByStoreId(long storeId) {
        // Returns null when no row has this storeId.
        return SQLite.select()
                .distinct()
                .from(Store.class)
                .where(Store_Table.storeId.eq(storeId))
                .querySingle();
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStoreLat() {
        return storeLat;
    }

    public void setStoreLat(String storeLat) {
        this.storeLat = storeLat;
    }

    public String getStoreLong() {
        return storeLong;
    }

    public void setStoreLong(String storeLong) {
        this.storeLong = storeLong;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getStoreContactNo() {
        return storeContactNo;
    }

    public void setStoreContactNo(String storeContactNo) {
        this.storeContactNo = storeContactNo;
    }

    public String getStoreEmail() {
        return storeEmail;
    }

    public void setStoreEmail(String storeEmail) {
        this.storeEmail = storeEmail;
    }

    public String getStoreWebsiteUrl() {
        return storeWebsiteUrl;
    }

    public void setStoreWebsiteUrl(String storeWebsiteUrl) {
        this.storeWebsiteUrl = storeWebsiteUrl;
    }

    public String getStoreCampaignUrl() {
        return storeCampaignUrl;
    }

    public void setStoreCampaignUrl(String storeCampaignUrl) {
        this.storeCampaignUrl = storeCampaignUrl;
    }

    public String getStoreFacebookPageUrl() {
        return storeFacebookPageUrl;
    }

    public void setStoreFacebookPageUrl(String storeFacebookPageUrl) {
        this.storeFacebookPageUrl = storeFacebookPageUrl;
    }

    public String getStoreDescription() {
        return storeDescription;
    }

    public void setStoreDescription(String storeDescription) {
        this.storeDescription = storeDescription;
    }

    public String getStoreVideoUrl() {
        return storeVideoUrl;
    }

    public void setStoreVideoUrl(String storeVideoUrl) {
        this.storeVideoUrl = storeVideoUrl;
    }

    public long getOfferCount() {
        return offerCount;
    }

    public void setOfferCount(long offerCount) {
        this.offerCount = offerCount;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public List<String> getStoreImages() {
        return storeImages;
    }

    public void setStoreImages(List<String> storeImages) {
        this.storeImages = storeImages;
    }

    public List<Offer> getStoreOffers() {
        return storeOffers;
    }

    public void setStoreOffers(List<Offer> storeOffers) {
        this.storeOffers = storeOffers;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the read order in the Parcel constructor. storeId and offerCount go as
        // longs and distance as a double, matching the read calls there.
        parcel.writeLong(storeId);
        parcel.writeString(categoryId);
        parcel.writeString(storeName);
        parcel.writeString(branchName);
        parcel.writeString(storeAddress);
        parcel.writeString(storeLat);
        parcel.writeString(storeLong);
        parcel.writeDouble(distance);
        parcel.writeString(storeContactNo);
        parcel.writeString(storeEmail);
        parcel.writeString(storeWebsiteUrl);
        parcel.writeString(storeCampaignUrl);
        parcel.writeString(storeFacebookPageUrl);
        parcel.writeString(storeDescription);
        parcel.writeString(storeVideoUrl);
        parcel.writeLong(offerCount);
        parcel.writeString(bannerImage);
        parcel.writeStringList(storeImages);
        parcel.writeTypedList(storeOffers);
    }
}
