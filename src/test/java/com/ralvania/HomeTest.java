/*
 * Runs the home screen in MainActivity against FakeApiServer and the local database. It covers
 * category tabs built from the categories reply or cache, the retry link after a failed load, a
 * category's store page reloading on StoreListManager callbacks, search, and the map's info
 * windows. The home fragment is found as the child tagged "1" under the top fragment, and its tab
 * layout and pager are read from there. Lists are measured and laid out at 1080 by 1920 before
 * their rows are read.
 */
package com.ralvania;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.ralvania.activities.MainActivity;
import com.ralvania.database.Category;
import com.ralvania.database.Store;
import com.ralvania.fragments.MapFragment;
import com.ralvania.fragments.SearchFragment;
import com.ralvania.fragments.StoreDetailsFragment;
import com.ralvania.fragments.StoresFragment;
import com.ralvania.interfaces.StoreListManager;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

public class HomeTest extends BaseAppTest {

    @Test
    public void categoriesReplyShowsAllPlusOneTabPerCategory() throws Exception {
        server.reply("categories", "{\"meta\":{\"status\":200},\"data\":["
                + "{\"categoryId\":\"4\",\"categoryName\":\"Food\",\"categoryStatus\":1},"
                + "{\"categoryId\":\"6\",\"categoryName\":\"Toys\",\"categoryStatus\":1}]}");
        MainActivity activity = startMain();
        // Two categories give three tabs, because "All" comes first.
        idleUntil(() -> categoryTabs(activity).getTabCount() == 3);

        TabLayout tabs = categoryTabs(activity);
        assertEquals(Arrays.asList("All", "Food", "Toys"), Arrays.asList(
                tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        // Once the tabs exist, exactly one branch-list request must have been sent.
        idleUntil(() -> server.requests("branch-list").size() == 1);
        assertEquals(1, server.requests("branch-list").size());
    }

    @Test
    public void aRefreshWithMoreCategoriesGivesEveryTabAPage() throws Exception {
        // Only Food is cached before start, and the reply adds Toys; the pager must then hold one
        // page per tab, three in all, rather than the cached count.
        Category.saveCategoryList(Collections.singletonList(AppStartTest.category("4", "Food", 1)));
        server.reply("categories", "{\"meta\":{\"status\":200},\"data\":["
                + "{\"categoryId\":\"4\",\"categoryName\":\"Food\",\"categoryStatus\":1},"
                + "{\"categoryId\":\"6\",\"categoryName\":\"Toys\",\"categoryStatus\":1}]}");
        MainActivity activity = startMain();
        idleUntil(() -> categoryTabs(activity).getTabCount() == 3);

        ViewPager pager = home(activity).getView().findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void errorWithAnEmptyCacheOffersARetryThatSendsCategoriesAgain() throws Exception {
        // A 500 reply with no cached categories; the toast shows the reply's message field.
        server.reply("categories", 500, "{\"status\":500,\"message\":\"Server down\"}");
        MainActivity activity = startMain();
        TextView noData = home(activity).getView().findViewById(R.id.tv_no_data);
        idleUntil(() -> noData.getVisibility() == View.VISIBLE);

        assertEquals("Server down", ShadowToast.getTextOfLatestToast());
        Spanned text = (Spanned) noData.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The no-data text must hold a "Click here" span, which serves as the retry link.
        assertEquals("Click here", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // The reply is swapped before the click, so the retry gets one category, giving two tabs
        // and a second categories request.
        server.reply("categories", "{\"meta\":{\"status\":200},\"data\":[{\"categoryId\":\"4\",\"categoryName\":\"Food\",\"categoryStatus\":1}]}");
        spans[0].onClick(noData);
        idleUntil(() -> categoryTabs(activity).getTabCount() == 2);

        assertEquals(2, server.requests("categories").size());
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void categoryPageListsItsStoresAndReloadsOnlyWhenTold() {
        MainActivity activity = startMain();
        // The page is for "5" and starts with no stored stores, so it shows the empty text.
        activity.fragmentUtil.addFragmentIgnorIfCurrent(StoresFragment.getInstance("5"), true, true);
        idle();
        View page = top(activity).getView();
        assertEquals("No stores found.", ((TextView) page.findViewById(R.id.tv_no_data)).getText().toString());

        // The stores' second arguments are "2,5", "15" and "5"; only stores 1 and 3 are listed for
        // "5", so "15" does not match through its digit.
        Store.saveStoreList(Arrays.asList(AppStartTest.store(1, "2,5", 2), AppStartTest.store(2, "15", 1), AppStartTest.store(3, "5", 3)));
        // A false callback leaves the page unchanged: there are no rows yet, although matching
        // stores were saved.
        StoreListManager.executeCallBacks(false);
        assertEquals(0, rowNames(page.findViewById(R.id.rv_stores)).size());

        // A true callback reloads the list from the database and hides the empty text.
        StoreListManager.executeCallBacks(true);
        assertEquals(Arrays.asList("Store 1", "Store 3"), rowNames(page.findViewById(R.id.rv_stores)));
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void searchSendsTheTextAndListsTheReplyButNotForABlankField() throws Exception {
        server.reply("search-branch", "{\"meta\":{\"status\":200},\"data\":[{\"storeId\":8,\"storeName\":\"Pizza Hut\"}]}");
        MainActivity activity = startMain();
        activity.fragmentUtil.addFragmentIgnorIfCurrent(new SearchFragment(), true, true);
        idle();
        View screen = top(activity).getView();
        EditText search = screen.findViewById(R.id.et_search);

        // The text is three spaces; the count check below requires that no search-branch request
        // was sent for it.
        search.setText("   ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> server.requests("search-branch").size() > 0);
        assertEquals(0, server.requests("search-branch").size());

        search.setText("pizza");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = screen.findViewById(R.id.rv_stores);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);

        // The typed text arrives as the searchContent query value.
        assertEquals("pizza", server.requests("search-branch").get(0).get("searchContent"));
        assertEquals(Arrays.asList("Pizza Hut"), rowNames(rows));
    }

    @Test
    public void mapInfoWindowShowsTheTaggedStoreAndItsClickOpensTheStore() {
        // Store 7 gets an address, and stores 3 and 7 are saved before the activity starts so the
        // map fragment can read them.
        Store store = AppStartTest.store(7, "2", 1.5);
        store.setStoreAddress("Main Street");
        Store.saveStoreList(Arrays.asList(AppStartTest.store(3, "2", 0.5), store));
        MainActivity activity = startMain();
        activity.fragmentUtil.addFragmentIgnorIfCurrent(new MapFragment(), true, true);
        idle();

        // GoogleMap, its UI settings and its markers are mocks; every addMarker returns the same
        // pin, so both setTag checks below apply to that one pin.
        GoogleMap googleMap = mock(GoogleMap.class);
        Marker pin = mock(Marker.class);
        when(googleMap.getUiSettings()).thenReturn(mock(UiSettings.class));
        when(googleMap.addMarker(any())).thenReturn(pin);
        // The static BitmapDescriptorFactory is replaced only inside the try block, for the
        // onMapReady call, and restored when the block closes.
        try (MockedStatic<BitmapDescriptorFactory> ignored = mockStatic(BitmapDescriptorFactory.class)) {
            ((MapFragment) top(activity)).onMapReady(googleMap);
        }
        verify(pin).setTag(3L);
        verify(pin).setTag(7L);
        // The info window adapter and click listener that the fragment installs are captured, then
        // called with a fresh marker tagged 7L.
        ArgumentCaptor<GoogleMap.InfoWindowAdapter> adapter = ArgumentCaptor.forClass(GoogleMap.InfoWindowAdapter.class);
        verify(googleMap).setInfoWindowAdapter(adapter.capture());
        ArgumentCaptor<GoogleMap.OnInfoWindowClickListener> click = ArgumentCaptor.forClass(GoogleMap.OnInfoWindowClickListener.class);
        verify(googleMap).setOnInfoWindowClickListener(click.capture());

        Marker marker = mock(Marker.class);
        when(marker.getTag()).thenReturn(7L);
        View window = adapter.getValue().getInfoContents(marker);
        assertEquals("Store 7", ((TextView) window.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("Main Street", ((TextView) window.findViewById(R.id.tv_address)).getText().toString());

        click.getValue().onInfoWindowClick(marker);
        idle();
        Fragment details = top(activity);
        assertTrue(details instanceof StoreDetailsFragment);
        // The opened details fragment receives the whole Store as the STORE_DETAILS parcelable,
        // here store 7.
        assertEquals(7, ((Store) details.getArguments().getParcelable("STORE_DETAILS")).getStoreId());
    }

    private static Fragment home(MainActivity activity) {
        return top(activity).getChildFragmentManager().findFragmentByTag("1");
    }

    private static TabLayout categoryTabs(MainActivity activity) {
        return home(activity).getView().findViewById(R.id.tab_layout);
    }

    private static List<String> rowNames(RecyclerView recyclerView) {
        // All rows must fit in 1920 pixels; a row left off-screen has no view holder, and
        // findViewHolderForAdapterPosition would give null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            View row = recyclerView.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.tv_store_name)).getText().toString());
        }
        return names;
    }
}
