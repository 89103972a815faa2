/*
 * Records, per beacon UUID, the time an offer was last received, and answers whether that stored
 * time passes DateUtil.isSameDateMillis.
 */
package com.ralvania.database;

import com.ralvania.utils.DateUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.UUID;

public class DetectedBeaconOffers extends BaseModel {
    String uuid;
    long lastReceivedTime;

    public static void saveDetectedBeaconOffer(UUID uuid) {
        DetectedBeaconOffers detectedBeaconOffers = new DetectedBeaconOffers();
        // Concatenation stores the UUID's string form; a null uuid becomes the text "null".
        detectedBeaconOffers.setUuid(uuid + "");
        detectedBeaconOffers.setLastReceivedTime(System.currentTimeMillis());
        // DBFlow's save updates the existing row for this key or inserts one, so a repeat sighting
        // overwrites the stored time.
        detectedBeaconOffers.save();
    }

    public static boolean isReceivedOnSameDate(String uuid) {
        DetectedBeaconOffers detectedBeaconOffers = SQLite.select()
                .distinct()
                .from(DetectedBeaconOffers.class)
                .where(DetectedBeaconOffers_Table.uuid.eq(uuid))
                .querySingle();
        // No stored row gives false without calling DateUtil.
        return detectedBeaconOffers != null && DateUtil.isSameDateMillis(detectedBeaconOffers.getLastReceivedTime());
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getLastReceivedTime() {
        return lastReceivedTime;
    }

    public void setLastReceivedTime(long lastReceivedTime) {
        this.lastReceivedTime = lastReceivedTime;
    }
}
