/*
 * Callback that StoreListManager calls with the boolean given to its executeCallBacks.
 */
package com.ralvania.interfaces;

public interface StoreListReceiver {

    void onStoreListUpdate(boolean needToUpdateStoreList);
}
