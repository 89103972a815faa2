/*
 * Exercises the web layer against the inherited server: the categories call with its timestamp,
 * the store list call with its receivers and cache, error bodies parsed into ApiError, and the
 * language and token sent with each request. Some tests go through the activity and ApiUtil, while
 * others call the Retrofit interface directly on a worker thread through execute. Setting
 * WebApiClient.API_URL_PROPERTY redirects later calls, which the tests use to reach a second
 * server or a port where nothing listens.
 */
package com.ralvania;

import android.location.Location;

import com.ralvania.activities.MainActivity;
import com.ralvania.database.Category;
import com.ralvania.database.LocalPreference;
import com.ralvania.database.Store;
import com.ralvania.interfaces.StoreListManager;
import com.ralvania.utils.PreferenceUtil;
import com.ralvania.webservices.ApiError;
import com.ralvania.webservices.ApiParam;
import com.ralvania.webservices.ApiUtil;
import com.ralvania.webservices.ErrorUtil;
import com.ralvania.webservices.WebApiClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WebApiTest extends BaseAppTest {

    /**
     * Store 1 is farther away than store 2, and the saved list must come back as 2 then 1, so its
     * order follows distance rather than the reply.
     */
    private static final String STORES = "{\"meta\":{\"status\":200},\"data\":["
            + "{\"storeId\":1,\"categoryId\":\"2\",\"storeName\":\"One\",\"distance\":1.5},"
            + "{\"storeId\":2,\"categoryId\":\"3\",\"storeName\":\"Two\",\"distance\":0.5}]}";

    @Test
    public void startSavesTheCategoriesWithTheirTimestampAndSendsThePreviousOne() throws Exception {
        // The saved timestamp must be sent with the request and then replaced by the one in the
        // reply's meta.
        LocalPreference.saveLocalPreferences(LocalPreference.CATEGORY_TIMESTAMP, "1700000100");
        server.reply("categories", "{\"meta\":{\"status\":200,\"timestamp\":\"1700000200\"},"
                + "\"data\":[{\"categoryId\":\"4\",\"categoryName\":\"Food\",\"categoryStatus\":1}]}");

        startMain();
        idleUntil(() -> LocalPreference.getLocalPreference(LocalPreference.CATEGORY_TIMESTAMP).equals("1700000200"));

        assertEquals("1700000100", server.requests("categories").get(0).get("timestamp"));
        assertEquals("1700000200", LocalPreference.getLocalPreference(LocalPreference.CATEGORY_TIMESTAMP));
        List<Category> categoryList = Category.getCategoryList();
        assertEquals(1, categoryList.size());
        assertEquals("Food", categoryList.get(0).getCategoryName());
    }

    @Test
    public void storeListReplyReplacesTheCacheAndFailuresTellReceiversFalse() throws Exception {
        MainActivity activity = startMain();
        // One cached store that the reply must replace rather than extend, so the size afterward
        // is 2.
        Store.saveStoreList(Arrays.asList(AppStartTest.store(9, "2", 1)));
        List<Boolean> flags = new ArrayList<>();
        // Each store-list outcome reaches this receiver as true or false, in order.
        StoreListManager.addCallBack(flags::add);
        server.reply("branch-list", STORES);
        Location location = new Location("gps");
        location.setLatitude(25.5);
        location.setLongitude(55.25);

        ApiUtil.storeListApi(activity, location);
        idleUntil(() -> flags.size() == 1);

        assertEquals(Arrays.asList(true), flags);
        List<Store> storeList = Store.getStoreList();
        assertEquals(2, storeList.size());
        assertEquals(2, storeList.get(0).getStoreId());
        assertEquals(1, storeList.get(1).getStoreId());
        Map<String, String> request = server.requests("branch-list").get(0);
        assertEquals("25.5", request.get(ApiParam.LATITUDE));
        assertEquals("55.25", request.get(ApiParam.LONGITUDE));

        // An HTTP 500 with a JSON body: the receiver gets false, the body's message is shown as a
        // toast, and with a null location no latitude is sent.
        server.reply("branch-list", 500, "{\"status\":500,\"message\":\"Server down\"}");
        ApiUtil.storeListApi(activity, null);
        idleUntil(() -> flags.size() == 2);
        assertEquals("Server down", ShadowToast.getTextOfLatestToast());
        assertNull(server.requests("branch-list").get(1).get(ApiParam.LATITUDE));

        // Nothing listens on the free port, so the call fails to connect; the receiver gets false
        // again and the cache keeps its two stores.
        System.setProperty(WebApiClient.API_URL_PROPERTY, "http://127.0.0.1:" + freePort() + "/");
        ApiUtil.storeListApi(activity, null);
        idleUntil(() -> flags.size() == 3);

        assertEquals(Arrays.asList(true, false, false), flags);
        assertEquals(2, Store.getStoreList().size());
    }

    @Test
    public void errorBodyReachesApiErrorAndAnEmptyOneFallsBackToTheHttpCode() throws Exception {
        // Three error cases: a JSON body supplies its own status and message, while an empty body
        // or an HTML body leaves the HTTP code as the status.
        server.reply("offer-detail", 404, "{\"status\":404,\"message\":\"Offer not found\"}");
        ApiError apiError = ErrorUtil.parseError(execute(() -> WebApiClient.getWebApi().offerDetailsApi(ApiParam.getHashMap()).execute()));
        assertEquals(404, apiError.getStatus());
        assertEquals("Offer not found", apiError.getMessage());

        server.reply("offer-detail", 403, "");
        apiError = ErrorUtil.parseError(execute(() -> WebApiClient.getWebApi().offerDetailsApi(ApiParam.getHashMap()).execute()));
        assertEquals(403, apiError.getStatus());

        server.reply("offer-detail", 502, "<html><body>Bad Gateway</body></html>");
        apiError = ErrorUtil.parseError(execute(() -> WebApiClient.getWebApi().offerDetailsApi(ApiParam.getHashMap()).execute()));
        assertEquals(502, apiError.getStatus());
    }

    @Test
    public void requestsGoToTheSetServerWithLanguageAndToken() throws Exception {
        LocalPreference.saveLocalPreferences(LocalPreference.ONE_SIGNAL_USER_ID, "player-7");
        // The default language goes out as languageId "1", and the saved token rides along on
        // every request.
        execute(() -> WebApiClient.getWebApi().faqApi().execute());

        FakeApiServer other = new FakeApiServer();
        try {
            System.setProperty(WebApiClient.API_URL_PROPERTY, other.url());
            PreferenceUtil.setPref(RuntimeEnvironment.getApplication(), PreferenceUtil.SELECTED_LANGUAGE, "ar", PreferenceUtil.TYPE_STRING);
            execute(() -> WebApiClient.getWebApi().faqApi().execute());

            // The first server saw only the first call, which shows that the second call followed
            // the new property.
            assertEquals(1, server.requests("faq").size());
            assertEquals("1", server.requests("faq").get(0).get(ApiParam.LANGUAGE_ID));
            assertEquals("player-7", server.requests("faq").get(0).get(ApiParam.TOKEN));
            assertEquals("2", other.requests("faq").get(0).get(ApiParam.LANGUAGE_ID));
            assertEquals("player-7", other.requests("faq").get(0).get(ApiParam.TOKEN));
        } finally {
            other.stop();
        }
    }

    /**
     * Runs the blocking call on a one-off worker thread and waits for it; get wraps a failure of
     * the call in ExecutionException, and shutdown in finally stops the thread either way.
     */
    private static <T> Response<T> execute(Callable<Response<T>> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Port 0 lets the system pick a free port, and the socket closes before returning, so the port
     * is free with nothing listening on it.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
