/*
 * Robolectric checks of the first screen and of local storage: the main tab fragment with its
 * bottom bar on the home tab, how saving categories keeps only active ones, how stores are picked
 * by category id and ordered by distance, and how a preference key is overwritten.
 */
package com.ralvania;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ralvania.activities.MainActivity;
import com.ralvania.database.Category;
import com.ralvania.database.LocalPreference;
import com.ralvania.database.Store;
import com.ralvania.fragments.HomeFragment;
import com.ralvania.fragments.MainTabFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends BaseAppTest {

    @Test
    public void startShowsTheTabBarOnTheHomeTab() {
        MainActivity activity = startMain();

        Fragment mainTab = top(activity);
        assertTrue(mainTab instanceof MainTabFragment);
        // The bottom bar; HomeFragment's category tabs above it share the id tab_layout.
        TabLayout tabLayout = (TabLayout) ((ViewGroup) mainTab.getView()).getChildAt(1);
        assertEquals(4, tabLayout.getTabCount());
        assertEquals(0, tabLayout.getSelectedTabPosition());
        // The home fragment is looked up by the tag "1" it was added under.
        Fragment home = mainTab.getChildFragmentManager().findFragmentByTag("1");
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());
    }

    @Test
    public void saveCategoryListKeepsActiveCategoriesAndDropsTheOthers() {
        Category.saveCategoryList(Arrays.asList(category("1", "Food", 1), category("2", "Old", 0)));
        // In this second save category 1 has status 0 and 3 has status 1; only 3 remains, so a
        // later inactive status removes a category saved earlier, and category 2, inactive from
        // the start, never appears.
        Category.saveCategoryList(Arrays.asList(category("1", "Food", 0), category("3", "Toys", 1)));

        List<Category> categoryList = Category.getCategoryList();
        assertEquals(1, categoryList.size());
        assertEquals("3", categoryList.get(0).getCategoryId());
    }

    @Test
    public void storeListByCategoryMatchesWholeIdsOnly() {
        Store.saveStoreList(Arrays.asList(store(1, "2,5,9", 3), store(2, "15", 1), store(3, "5", 2)));

        // Stores 1 and 3 list category 5; store 2's "15" contains the digit but is not the id 5,
        // so it is left out; store 3 at distance 2 comes before store 1 at distance 3.
        List<Store> storeList = Store.getStoreListByCategory("5");
        assertEquals(2, storeList.size());
        // Nearest first.
        assertEquals(3, storeList.get(0).getStoreId());
        assertEquals(1, storeList.get(1).getStoreId());
    }

    @Test
    public void localPreferenceOverwritesAKeyAndAnswersEmptyForAnUnknownOne() {
        LocalPreference.saveLocalPreferences(LocalPreference.SUPPORT_EMAIL, "a@example.com");
        LocalPreference.saveLocalPreferences(LocalPreference.SUPPORT_EMAIL, "b@example.com");

        assertEquals("b@example.com", LocalPreference.getLocalPreference(LocalPreference.SUPPORT_EMAIL));
        assertEquals("", LocalPreference.getLocalPreference("UNKNOWN"));
    }

    /**
     * Builds an unsaved Category; status 1 marks it active, 0 inactive, in the test above.
     */
    static Category category(String id, String name, int status) {
        Category category = new Category();
        category.setCategoryId(id);
        category.setCategoryName(name);
        category.setCategoryStatus(status);
        return category;
    }

    static Store store(long id, String categoryId, double distance) {
        Store store = new Store();
        store.setStoreId(id);
        store.setCategoryId(categoryId);
        store.setStoreName("Store " + id);
        store.setDistance(distance);
        return store;
    }
}
