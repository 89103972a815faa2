/*
 * Reply of the offer details api; the JSON "data" object is read as one Offer.
 */
package com.ralvania.webservices.response;

import com.ralvania.webservices.models.Offer;
import com.google.gson.annotations.SerializedName;

public class OfferDetailsResponse extends BaseResponse {

    @SerializedName("data")
    private Offer offer;

    public Offer getOffer() {
        return offer;
    }
}
