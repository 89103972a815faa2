/*
 * Keeps a static, lazily created list of StoreListReceiver callbacks and passes one boolean to
 * each of them on executeCallBacks. Registration ignores duplicates, and removal ignores receivers
 * that are not in the list.
 */
package com.ralvania.interfaces;

import java.util.ArrayList;
import java.util.List;

public class StoreListManager {

    public static List<StoreListReceiver> storeListReceivers = null;

    private static void init() {
        if (storeListReceivers == null) {
            storeListReceivers = new ArrayList<>();
        }
    }

    public static void addCallBack(StoreListReceiver storeListReceiver) {
        init();
        if (!storeListReceivers.contains(storeListReceiver)) {
            storeListReceivers.add(storeListReceiver);
        }
    }

    public static void removeCallBack(StoreListReceiver storeListReceiver) {
        init();
        if (storeListReceivers.contains(storeListReceiver)) {
            storeListReceivers.remove(storeListReceiver);
        }
    }

    /**
     * Passes the same flag unchanged to every receiver, in the order they were added.
     */
    public static void executeCallBacks(boolean needToUpdateStoreList) {
        init();
        for (StoreListReceiver storeListReceiver : storeListReceivers) {
            storeListReceiver.onStoreListUpdate(needToUpdateStoreList);
        }
    }
}
