/*
 * Covers the notifications tab of MainActivity: the list loaded from notification-list replies,
 * its paging, and the message dialog. It also covers OneSignalNotificationHandler's foreground and
 * opened pushes. The activity is started with the "Open" extra set to 2, which selects that tab.
 * Rows are bound by scrolling to them and laying the list out before they are read. Replies are
 * JSON lists of numbered messages that share one createdAt time.
 */
package com.ralvania;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvania.activities.MainActivity;
import com.ralvania.fragments.NotificationFragment;
import com.ralvania.notifications.OneSignalNotificationHandler;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends BaseAppTest {

    @Test
    public void notificationsTabListsMessagesWithTimeAgoAndARowShowsItsMessage() throws Exception {
        // The createdAt value is two hours back in server format, which the row must show as "2
        // hours ago".
        String twoHoursAgo = serverTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        server.reply("notification-list", list(1, 1, twoHoursAgo));
        MainActivity activity = startMain(openNotifications());

        // The main fragment's tab layout is its root's second child; with Open set to 2, the
        // selected tab index is 1.
        TabLayout tabLayout = (TabLayout) ((ViewGroup) top(activity).getView()).getChildAt(1);
        assertEquals(1, tabLayout.getSelectedTabPosition());
        RecyclerView rv = notificationList(activity);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertEquals("Message 1", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("2 hours ago", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        row.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("Message 1", message.getText().toString());
    }

    @Test
    public void theEndOfAFullPageLoadsTheNextAndAShortPageEndsPaging() throws Exception {
        server.reply("notification-list", list(1, 20, serverTime(System.currentTimeMillis())));
        MainActivity activity = startMain(openNotifications());
        RecyclerView rv = notificationList(activity);
        // A full page of 20 messages gives 21 adapter items, one beyond the rows, and the request
        // asks for per_page 20.
        idleUntil(() -> rv.getAdapter().getItemCount() == 21);
        assertEquals("20", server.requests("notification-list").get(0).get("per_page"));

        server.reply("notification-list", list(21, 5, serverTime(System.currentTimeMillis())));
        // Binding position 20, the last item, loads page 2; its 5 messages make 25 items, and the
        // extra item is gone.
        row(rv, 20);
        idleUntil(() -> rv.getAdapter().getItemCount() == 25);
        assertEquals("2", server.requests("notification-list").get(1).get("page"));

        // Position 24 ends a short page of 5, fewer than 20, so no third request is sent.
        row(rv, 24);
        idle();
        assertEquals(25, rv.getAdapter().getItemCount());
        assertEquals(2, server.requests("notification-list").size());
    }

    @Test
    public void aPushInTheForegroundShowsItsDialogAndReloadsTheList() throws Exception {
        server.reply("notification-list", list(1, 1, serverTime(System.currentTimeMillis())));
        MainActivity activity = startMain(openNotifications());
        idleUntil(() -> server.requests("notification-list").size() == 1);

        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.title = "Sale";
        notification.payload.body = "Half price today";
        // The handler gets only the application; the dialog with the payload's title and body must
        // still show, and the list is requested again from page 1.
        new OneSignalNotificationHandler(RuntimeEnvironment.getApplication()).notificationReceived(notification);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sale", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Half price today", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        idleUntil(() -> server.requests("notification-list").size() == 2);
        assertEquals("1", server.requests("notification-list").get(1).get("page"));
    }

    @Test
    public void anOpenedPushStartsMainActivityOnTheNotificationsTab() {
        Application app = RuntimeEnvironment.getApplication();
        // Opening a push starts MainActivity from the application with Open set to 2, the same
        // extra that openNotifications uses.
        new OneSignalNotificationHandler(app).notificationOpened(new OSNotificationOpenResult());

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("Open", 0));
    }

    private static Intent openNotifications() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Open", 2);
    }

    private static RecyclerView notificationList(MainActivity activity) {
        // The notifications page is the child tagged "2", and it must be the visible one.
        Fragment fragment = top(activity).getChildFragmentManager().findFragmentByTag("2");
        assertTrue(fragment instanceof NotificationFragment);
        assertTrue(fragment.isVisible());
        return fragment.getView().findViewById(R.id.rv_notifications);
    }

    /**
     * Scrolls the row into view and lays the list out, which binds it.
     */
    private static View row(RecyclerView rv, int position) {
        // Scrolling first brings the position inside the 800-pixel layout; otherwise no holder
        // would exist for it.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String serverTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Times are formatted in GMT, so the text does not depend on the test machine's zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private static String list(int firstId, int count, String createdAt) {
        StringBuilder data = new StringBuilder();
        for (int id = firstId; id < firstId + count; id++) {
            // Items are comma-joined with no comma before the first; list(21, 5, t) gives ids 21
            // to 25, with messages "Message 21" to "Message 25".
            data.append(id == firstId ? "" : ",").append("{\"notificationId\":").append(id).append(",\"message\":\"Message ")
                    .append(id).append("\",\"createdAt\":\"").append(createdAt).append("\"}");
        }
        return "{\"meta\":{\"status\":200},\"data\":[" + data + "]}";
    }
}
