/*
 * Drives the Settings tab of MainActivity through its entries: language, notifications, about us,
 * FAQ and contact us. Each test sets the replies it needs on the inherited server, starts the
 * activity, opens Settings through openSettings, and then checks preferences, the local store, the
 * fragment on top or the intent the activity started. Several tests wait for start-up data such as
 * CMS pages, FAQ entries or the support email to be saved before opening Settings, because those
 * screens show what is already stored.
 */
package com.ralvania;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvania.activities.MainActivity;
import com.ralvania.database.CMS;
import com.ralvania.database.Faq;
import com.ralvania.database.LocalPreference;
import com.ralvania.fragments.CMSFragment;
import com.ralvania.fragments.FAQFragment;
import com.ralvania.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends BaseAppTest {

    @Test
    public void choosingTheOtherLanguageSwitchesToArabicAndRestarts() {
        // Seeds a nonzero category timestamp so that its reset to "0", checked below, can be seen.
        LocalPreference.saveLocalPreferences(LocalPreference.CATEGORY_TIMESTAMP, "1500000000");
        MainActivity activity = startMain();
        // Drops intents queued during start-up, so the next started activity can only be the
        // restart caused by the language switch.
        shadowOf(activity).clearNextStartedActivities();

        // Tapping the other language only opens a confirmation dialog; its positive button applies
        // the change, and idle lets the restart run.
        openSettings(activity).findViewById(R.id.tv_arabic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("ar", PreferenceUtil.getStringPref(activity, PreferenceUtil.SELECTED_LANGUAGE));
        assertEquals("0", LocalPreference.getLocalPreference(LocalPreference.CATEGORY_TIMESTAMP));
        // The switch must start a fresh MainActivity and finish this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationSwitchStoresOffOnlyWhenTheServerAccepts() throws Exception {
        // The first reply carries status 400 in its meta, so the first toggle must be refused and
        // the preference must stay true.
        server.reply("notification-status", "{\"meta\":{\"status\":400,\"message\":\"No\"}}");
        MainActivity activity = startMain();
        View sc_notification = openSettings(activity).findViewById(R.id.sc_notification);

        sc_notification.performClick();
        // Waits until the request has reached the server, then idles so the reply is handled
        // before the preference is read.
        idleUntil(() -> server.requests("notification-status").size() == 1);
        idle();
        assertTrue(PreferenceUtil.getBooleanPref(activity, PreferenceUtil.NOTIFICATION_STATUS));

        // From here on the server accepts every change.
        server.reply("notification-status", "{\"meta\":{\"status\":200}}");
        sc_notification.performClick();
        idleUntil(() -> server.requests("notification-status").size() == 2);
        idle();
        sc_notification.performClick();
        idleUntil(() -> !PreferenceUtil.getBooleanPref(activity, PreferenceUtil.NOTIFICATION_STATUS));

        // The expected values trace the three clicks: 2 is refused, 1 is accepted, and 2 is
        // accepted, which finally turns the preference false.
        List<Map<String, String>> requests = server.requests("notification-status");
        assertEquals("2", requests.get(0).get("notificationStatus"));
        assertEquals("1", requests.get(1).get("notificationStatus"));
        assertEquals("2", requests.get(2).get("notificationStatus"));
        assertFalse(PreferenceUtil.getBooleanPref(activity, PreferenceUtil.NOTIFICATION_STATUS));
    }

    @Test
    public void aboutUsShowsTheFirstCmsPage() throws Exception {
        // Two pages are replied, and About us must show the first one, whose content holds HTML
        // bold tags.
        server.reply("cms", "{\"meta\":{\"status\":200},\"data\":[{\"id\":1,\"title\":\"Who we are\",\"content\":\"We sell <b>shoes</b>\"},"
                + "{\"id\":2,\"title\":\"Terms\",\"content\":\"Be nice\"}]}");
        MainActivity activity = startMain();
        // Waits for the second page so that both pages are saved before Settings is opened.
        idleUntil(() -> CMS.getCMS(2) != null);

        openSettings(activity).findViewById(R.id.tv_about_us).performClick();
        idle();

        Fragment cms = top(activity);
        assertTrue(cms instanceof CMSFragment);
        assertEquals("Who we are", ((TextView) cms.getView().findViewById(R.id.tv_title)).getText().toString());
        // The bold tags must be rendered rather than shown as text; trim tolerates whitespace
        // around the rendered content.
        assertEquals("We sell shoes", ((TextView) cms.getView().findViewById(R.id.tv_content)).getText().toString().trim());
    }

    @Test
    public void faqListsTheSavedQuestions() throws Exception {
        // The reply lists id 2 before id 1, yet the list must show id 1's question first, so the
        // shown order does not follow the reply.
        server.reply("faq", "{\"meta\":{\"status\":200},\"data\":[{\"id\":2,\"question\":\"How?\",\"answer\":\"Like so\"},"
                + "{\"id\":1,\"question\":\"Why?\",\"answer\":\"Because\"}]}");
        MainActivity activity = startMain();
        idleUntil(() -> Faq.getFaqList().size() == 2);

        openSettings(activity).findViewById(R.id.tv_faq).performClick();
        idle();

        Fragment faq = top(activity);
        assertTrue(faq instanceof FAQFragment);
        RecyclerView rv_faq = faq.getView().findViewById(R.id.rv_faq);
        assertEquals(2, rv_faq.getAdapter().getItemCount());
        assertEquals("Why?", question(rv_faq, 0));
        assertEquals("How?", question(rv_faq, 1));

        // A rebuilt view lists the questions once.
        activity.getSupportFragmentManager().beginTransaction().detach(faq).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(faq).commitNow();
        assertEquals(2, ((RecyclerView) faq.getView().findViewById(R.id.rv_faq)).getAdapter().getItemCount());
    }

    @Test
    public void contactUsMailsTheSupportAddressOrSaysThereIsNone() throws Exception {
        // No support-email reply is set for this first activity, so no address is saved and a
        // dialog explains this instead of starting another app.
        MainActivity activity = startMain();
        shadowOf(activity).clearNextStartedActivities();
        openSettings(activity).findViewById(R.id.tv_contact_us).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.contact_info_not_available), message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second activity picks up the new reply at start and saves the address; the wait covers
        // that background save.
        server.reply("support-email", "{\"meta\":{\"status\":200},\"supportEmail\":\"help@example.com\"}");
        MainActivity second = startMain();
        idleUntil(() -> LocalPreference.getLocalPreference(LocalPreference.SUPPORT_EMAIL).equals("help@example.com"));
        shadowOf(second).clearNextStartedActivities();
        openSettings(second).findViewById(R.id.tv_contact_us).performClick();

        // With an address saved, the tap starts a SENDTO intent whose mailto scheme-specific part
        // is the address itself.
        Intent intent = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
        assertEquals("help@example.com", intent.getData().getSchemeSpecificPart());
    }

    /**
     * Taps the bottom bar's Settings tab and returns the tab's view.
     */
    private static View openSettings(MainActivity activity) {
        Fragment mainTab = top(activity);
        ((TabLayout) ((ViewGroup) mainTab.getView()).getChildAt(1)).getTabAt(3).select();
        idle();
        // Tab position 3 maps to tag "4": tags are the position plus one, as ShellTest's tab loop
        // also expects.
        Fragment settings = mainTab.getChildFragmentManager().findFragmentByTag("4");
        assertTrue(settings.isVisible());
        return settings.getView();
    }

    private static String question(RecyclerView recyclerView, int position) {
        // Holders exist only for rows already laid out, so a row that is off screen or not yet
        // laid out makes the next line throw a NullPointerException.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_question)).getText().toString();
    }
}
