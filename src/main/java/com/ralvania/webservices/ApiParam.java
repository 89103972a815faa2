package com.ralvania.webservices;

import java.util.HashMap;

/**
 * Request parameter keys, fixed values and endpoint path segments. Each key string must match the
 * name the server expects exactly.
 */
public class ApiParam {
    public static final String API_PATH = "/api/";// prefix of every api path
    /**
     * A static final with no initializer, so it has to be assigned exactly once, in the static
     * block below.
     */
    public static final String BASE_URL; // For live
    public static final String DEVICE_TYPE = "deviceType";
    public static final String DEVICE_TYPE_ANDROID = "1";
    public static final int API_SUCCESS_STATUS = 200;//success status 200 status for all apis

    public static final String STORE_ID = "storeId";
    public static final String LANGUAGE_ID = "languageId";
    public static final String TOKEN = "token";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String PAGE = "page";
    public static final String TIMESTAMP = "timestamp";
    public static final String OFFER_ID = "offerId";

    /**
     * This key is snake_case, unlike the camelCase keys around it. Keep it as the server spells
     * it.
     */
    public static final String PER_PAGE = "per_page";
    /**
     * Sent as a string because request maps hold only String values. Each page asks for 20 items.
     */
    public static final String PER_PAGE_VALUE = "20";
    /**
     * A compile-time constant, so switching environments takes a rebuild.
     */
    public static final boolean isLive = true; //It is used to change the BASE_URL for live/enivnment

    /** BaseUrl */
    static {
        // Runs once when the class loads, before any code can read BASE_URL.
        if (isLive) {
            BASE_URL = "https://203.0.113.10/"; //todo LIve environment
        } else {
            BASE_URL = "https://203.0.113.10/"; //todo test environment
        }
    }

    /**
     * used to create a new empty request map
     *
     * @return map data requestmap
     */
    public static HashMap<String, String> getHashMap() {
        // A new map on every call, so parameters put for one request never carry over into
        // another.
        HashMap<String, String> map = new HashMap<>();

        return map;
    }
    /**
     * Contains all the parameter of CMS Api GET request
     */
    public static class CMS {
        /**
         * Each TAG is added to API_PATH to form an endpoint path, for example "/api/" + "cms"
         * gives "/api/cms".
         */
        public static final String TAG = "cms";
    }
    /**
     * Contains all the parameter of faq Api GET request
     */
    public static class Faq {
        public static final String TAG = "faq";
    }
    /**
     * Contains all the parameter of change language Api POST request
     */
    public static class ChangeLanguage {
        /**
         * These are the values sent under languageId.
         */
        public static final String ARABIC = "2";
        public static final String ENGLISH = "1";
        public static final String TAG = "change-lang";
    }
    /**
     * Contains all the parameter of category list Api POST request
     */
    public static class CategoryList {
        public static final String TAG = "categories";
    }
    /**
     * Contains all the parameter of store list Api POST request
     */
    public static class StoreList {
        public static final String TAG = "branch-list";
    }
    /**
     * Contains all the parameter of search store list Api POST request
     */
    public static class SearchStoreList {
        public static final String TAG = "search-branch";
        public static final String SEARCH_CONTENT = "searchContent";
    }
    /**
     * Contains all the parameter of store details Api POST request
     */
    public static class StoreDetails {
        public static final String TAG = "branch-detail";
    }
    /**
     * Contains all the parameter of offer details Api POST request
     */
    public static class OfferDetails {
        public static final String TAG = "offer-detail";
    }
    /**
     * Contains all the parameter of change notification status Api POST request
     */
    public static class NotificationStatus {
        public static final String TAG = "notification-status";
        public static final String NOTIFICATION_STATUS = "notificationStatus";
        public static final String ENABLE = "1";//when notification is enabled
        /**
         * Disabled is sent as "2", not "0".
         */
        public static final String DISABLE = "2";
    }
    /**
     * Contains all the parameter of notification list Api POST request
     */
    public static class NotificationList {
        public static final String TAG = "notification-list";
    }
    /**
     * Contains all the parameter of beacon offer details Api POST request
     */
    public static class BeaconOfferDetails {
        public static final String TAG = "detect-beacon";
        public static final String MAJOR = "major";
        public static final String MINOR = "minor";
        /**
         * This key is upper case, unlike the other keys, and must keep that exact spelling.
         */
        public static final String UUID = "UUID";
    }
    /**
     * Contains all the parameter of support email Api GET request
     */
    public static class SupportEmail {
        //GET request
        public static final String TAG = "support-email";
    }
}
