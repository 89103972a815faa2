/*
 * Drives the store and offer details screens inside MainActivity against FakeApiServer replies,
 * then checks what the views show and what taps start. Each test registers its replies before the
 * screen that fetches them is added. Its checks run only after idleUntil's condition on a shown
 * title or a recorded request holds. The helpers build the reply JSON and lay out pagers and lists
 * at a fixed 480 by 480 size so that their children exist. They also read view text while
 * tolerating a view that has not been created yet.
 */
package com.ralvania;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ralvania.activities.MainActivity;
import com.ralvania.fragments.OfferDetailsFragment;
import com.ralvania.fragments.StoreDetailsFragment;
import com.ralvania.utils.photoview.ui.FullScreenImageActivity;
import com.ralvania.utils.photoview.ui.ZoomImageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsTest extends BaseAppTest {

    /**
     * Twenty copies of the 11-character "Fresh food " plus "END" give 223 characters, more than
     * the 150 the description keeps before "... ".
     */
    private static final String LONG_TEXT = String.join("", Collections.nCopies(20, "Fresh food ")) + "END";

    @Test
    public void storeDetailsShowTheReplyAndThePhoneIconDials() throws Exception {
        MainActivity activity = openStore("\"storeAddress\":\"Main street 1\",\"storeContactNo\":\"+97150123\"");
        View view = top(activity).getView();

        // Store 5 is the id openStore passes to StoreDetailsFragment, so the branch-detail query
        // must carry it.
        assertEquals("5", server.requests("branch-detail").get(0).get("storeId").trim());
        assertEquals("Green Market", text(view, R.id.tv_title));
        assertEquals("Main street 1", text(view, R.id.tv_address));
        // The reply holds only an address and a contact number; the first loop checks the views
        // expected visible, the second those expected hidden because their fields are absent.
        for (int id : new int[]{R.id.cv_contact_store, R.id.iv_phone, R.id.iv_chat})
            assertEquals(View.VISIBLE, view.findViewById(id).getVisibility());
        for (int id : new int[]{R.id.iv_mail, R.id.iv_web, R.id.iv_link, R.id.iv_facebook, R.id.cv_description, R.id.cv_video})
            assertEquals(View.GONE, view.findViewById(id).getVisibility());

        // The dial intent's data is "tel:" followed by storeContactNo as sent, with its leading
        // plus kept.
        view.findViewById(R.id.iv_phone).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:+97150123", intent.getDataString());
    }

    @Test
    public void longDescriptionIsCutAndMoreDetailsShowsAllOfIt() throws Exception {
        MainActivity activity = openStore("\"storeDescription\":\"" + LONG_TEXT + "\"");
        TextView tv_description = top(activity).getView().findViewById(R.id.tv_description);

        String moreDetails = activity.getString(R.string.more_details);
        // With 223 characters, the text is cut to its first 150, followed by "... " and the
        // localized more-details label.
        assertEquals(LONG_TEXT.substring(0, 150) + "... " + moreDetails, tv_description.getText().toString());
        Spanned text = (Spanned) tv_description.getText();
        // Exactly one clickable span must exist, and it must cover only the label, not the cut
        // text.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(moreDetails, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // Clicking the span opens a dialog whose description holds all 223 characters.
        spans[0].onClick(tv_description);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(LONG_TEXT, ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void offerDetailsShowThePdfAndVideoCardsOnlyWithTheirUrls() throws Exception {
        MainActivity activity = startMain();
        // Offer 3 carries only a PDF URL, so the weekly-offers card shows and the video card stays
        // hidden; offer 4 below carries only a video URL and reverses both.
        View view = openOffer(activity, 3, "\"offerPdfUrl\":\"http://example.com/week.pdf\"");
        assertEquals("3", server.requests("offer-detail").get(0).get("offerId"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.cv_weekly_offers).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.cv_video).getVisibility());

        // Offer 3's screen is popped before offer 4 opens; openOffer's new offer-detail reply
        // replaces offer 3's in the server's map.
        activity.getSupportFragmentManager().popBackStackImmediate();
        view = openOffer(activity, 4, "\"offerVideoUrl\":\"https://www.youtube.com/watch?v=abc123\"");
        assertEquals(View.GONE, view.findViewById(R.id.cv_weekly_offers).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cv_video).getVisibility());
    }

    @Test
    public void leavingBeforeTheRepliesCameNeitherCrashesNorToasts() throws Exception {
        // The 404 reply has a message; the test passes only if no toast at all appears once the
        // fragment has been popped.
        server.reply("offer-detail", 404, "{\"status\":404,\"message\":\"Offer not found\"}");
        MainActivity activity = startMain();
        activity.fragmentUtil.addFragmentIgnorIfCurrent(OfferDetailsFragment.getInstance(9), true, true);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The fragment leaves at once, before its request is answered; the wait below lets the
        // request reach the server, and idle() runs before the toast check.
        activity.getSupportFragmentManager().popBackStackImmediate();
        idleUntil(() -> !server.requests("offer-detail").isEmpty());
        idle();
        assertNull(ShadowToast.getLatestToast());

        // No branch-detail reply is set, so the store screen gets the server's bare status-200
        // meta with no data; tapping the map button must then leave that screen on top.
        activity.fragmentUtil.addFragmentIgnorIfCurrent(StoreDetailsFragment.getInstance(5), true, true);
        activity.getSupportFragmentManager().executePendingTransactions();
        top(activity).getView().findViewById(R.id.fab_navigate_to_map).performClick();
        assertTrue(top(activity) instanceof StoreDetailsFragment);
    }

    @Test
    public void tappingAnOfferRowOpensItsDetails() throws Exception {
        // Two offers, so adapter position 1 is Half price with id 42.
        MainActivity activity = openStore("\"storeOffers\":[{\"offerId\":41,\"offerTitle\":\"Old deal\"},{\"offerId\":42,\"offerTitle\":\"Half price\"}]");
        RecyclerView rv_offers = top(activity).getView().findViewById(R.id.rv_offers);
        // Without this layout pass no view holder exists at position 1, and
        // findViewHolderForAdapterPosition would give null.
        layout(rv_offers);
        View row = rv_offers.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Half price", text(row, R.id.tv_offer));

        row.performClick();
        idleUntil(() -> !server.requests("offer-detail").isEmpty());
        assertTrue(top(activity) instanceof OfferDetailsFragment);
        // No offer-detail reply is set, so the server sends a bare meta; the Half price title on
        // the details screen comes from the tapped row, and the request carries the row's id 42.
        assertEquals("Half price", text(top(activity).getView(), R.id.tv_offersTitle));
        assertEquals("42", server.requests("offer-detail").get(0).get("offerId"));
    }

    @Test
    public void tappingAStoreImageOpensItFullScreenWhereATapZooms() throws Exception {
        // Both image URLs point at the fake server, so any load of them stays local and gets its
        // default reply.
        String a = server.url() + "a.jpg", b = server.url() + "b.jpg";
        MainActivity activity = openStore("\"storeImages\":[\"" + a + "\",\"" + b + "\"]");
        ViewPager pager = top(activity).getView().findViewById(R.id.vp_store_images);
        // Without animation the pager moves straight to the second image, whose index the intent
        // must carry as currentPos 1.
        pager.setCurrentItem(1, false);
        currentPage(pager).findViewById(R.id.sdv_store_image).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(a, b), intent.getStringArrayListExtra("imageUrlList"));
        assertEquals(1, intent.getIntExtra("currentPos", -1));

        // The viewer is built from the captured intent itself, so it reads the same URL list and
        // position the store screen sent.
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        ViewPager fullPager = viewer.findViewById(R.id.pager);
        assertEquals(1, fullPager.getCurrentItem());
        currentPage(fullPager).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ZoomImageDialog);
        assertTrue(dialog.isShowing());
    }

    /**
     * Opens store 5 by id; the branch-detail reply names it Green Market and has the given fields.
     */
    private MainActivity openStore(String fields) throws InterruptedException {
        // The fields are spliced after storeName inside data, so they must be comma-joined JSON
        // members with no leading comma; an empty string would leave a trailing comma. The reply
        // is set before startMain so the first request already gets it.
        server.reply("branch-detail", "{\"meta\":{\"status\":200},\"data\":{\"storeId\":5,\"storeName\":\"Green Market\"," + fields + "}}");
        MainActivity activity = startMain();
        activity.fragmentUtil.addFragmentIgnorIfCurrent(StoreDetailsFragment.getInstance(5), true, true);
        // Returns once the title reads Green Market; text() gives null until the fragment's view
        // and title exist.
        idleUntil(() -> "Green Market".equals(text(top(activity).getView(), R.id.tv_title)));
        return activity;
    }

    private View openOffer(MainActivity activity, long id, String fields) throws InterruptedException {
        // Each call replaces the offer-detail reply; the title "Offer <id>", such as "Offer 3", is
        // what the wait below matches, so a screen still showing an earlier offer cannot end the
        // wait.
        server.reply("offer-detail", "{\"meta\":{\"status\":200},\"data\":{\"offerId\":" + id + ",\"offerTitle\":\"Offer " + id + "\"," + fields + "}}");
        activity.fragmentUtil.addFragmentIgnorIfCurrent(OfferDetailsFragment.getInstance(id), true, true);
        idleUntil(() -> ("Offer " + id).equals(text(top(activity).getView(), R.id.tv_offersTitle)));
        return top(activity).getView();
    }

    /**
     * The page the pager shows: laid out at the pager's scroll position.
     */
    private static View currentPage(ViewPager pager) {
        // Layout first, then re-selecting the current item without animation puts scrollX at that
        // page's offset. The child whose left edge equals scrollX is the page shown, for example
        // page 1 of 480-pixel pages at left 480.
        layout(pager);
        pager.setCurrentItem(pager.getCurrentItem(), false);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return pager.getChildAt(i);
        // If no child sits at the scroll position, the test fails instead of receiving a wrong
        // page.
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    private static void layout(View view) {
        // An exact 480 by 480 pass gives the view a size; lists and pagers then create and bind
        // the pages or rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 480);
    }

    private static String text(View view, int id) {
        // Null propagates for a view or child that is not there, so wait conditions can call this
        // before the screen is built.
        View child = view == null ? null : view.findViewById(id);
        return child == null ? null : ((TextView) child).getText().toString();
    }
}
