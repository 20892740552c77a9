/*
 * Tests the news, push notification and information screens against backend.data, the items the
 * backend answers with, so expectations are read from those objects rather than written out. row
 * waits for a list row to be laid out, and news looks an item up by id. assertShowsNews waits for
 * a story screen, then compares its title and two WebView bodies with the item. push builds the
 * intent GCM would deliver, runs MyGcmListenerService on it, checks the title, text and immutable
 * tap intent, and returns the one notification posted. Several tests stop the backend first to see
 * how a screen handles a failed request.
 */
package com.example.ms.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ms.irctc.activity.Activity_FAQs;
import com.example.ms.irctc.activity.Enable_wifi;
import com.example.ms.irctc.activity.FindCodeActivity;
import com.example.ms.irctc.activity.FoodOrderActivity;
import com.example.ms.irctc.activity.OfflineRoute;
import com.example.ms.irctc.gcm.MyGcmListenerService;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import backend.Data;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dmax.dialog.SpotsDialog;

public class NewsInfoTest extends AppTest {

    /** The row at a position of a list, once the list shows it. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // Waits until the row has a holder, which it lacks until the list has laid it out.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a news item's screen to show what the stand-in has for that item. */
    void assertShowsNews(Newsfeed_Description screen, Data.News news) throws InterruptedException {
        // A non-empty title marks the story as loaded. Both bodies go into their WebViews through
        // loadData, so the shadow's last loaded data holds them.
        idleUntil(() -> ((TextView) screen.findViewById(R.id.news_title)).length() > 0);
        assertEquals(news.title, ((TextView) screen.findViewById(R.id.news_title)).getText().toString());
        assertEquals(news.description1, shadowOf((WebView) screen.findViewById(R.id.wb1)).getLastLoadData().data);
        assertEquals(news.description2, shadowOf((WebView) screen.findViewById(R.id.wb2)).getLastLoadData().data);
    }

    Data.News news(String id) {
        for (Data.News n : backend.data.news) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        // An unknown id fails the test with the id as its message.
        throw new AssertionError(id);
    }

    @Test
    public void homeListsTheNewsNewestFirstAndAnItemOpensItsStory() throws Exception {
        MainActivity home = start(MainActivity.class);
        RecyclerView list = home.findViewById(R.id.news_list);
        View first = row(list, 0);
        // The home list shows two items, and its first row begins with item 101's title.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(first).startsWith(news("101").title));
        first.findViewById(R.id.relative1).performClick();
        Newsfeed_Description story = next(home, Newsfeed_Description.class);
        assertShowsNews(story, news("101"));
        // its picture, from the stand-in's images route
        ImageView picture = story.findViewById(R.id.main_image);
        // A GradientDrawable does not count, so the wait ends only once another drawable, such as
        // the downloaded picture, is set.
        idleUntil(() -> picture.getDrawable() != null && !(picture.getDrawable() instanceof GradientDrawable));
        assertTrue(picture.getDrawable() != null && !(picture.getDrawable() instanceof GradientDrawable));

        story.findViewById(R.id.share).performClick();
        // The started intent is a chooser wrapping the share intent in EXTRA_INTENT; its text must
        // carry a link with the story's id.
        Intent share = shadowOf(story).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("getNewsFeed_jsonview_copy/101"));
    }

    @Test
    public void viewMoreListsTheFeedWithDatesAndOpensAnItem() throws Exception {
        News_Viewmore more = fromHome("More news", News_Viewmore.class);
        View second = row(more.recyclerViewAd, 1);
        // The list's progress dialog is closed once row 1 is there.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(second).contains(news("102").shortText));
        // The date is daysAgo days back from today, formatted with English month names.
        assertTrue(text(second).contains(new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH).format(Data.day(-news("102").daysAgo).getTime())));
        second.findViewById(R.id.lin).performClick();
        assertShowsNews(next(more, Newsfeed_Description.class), news("102"));
    }

    @Test
    public void viewMoreAndItsStoryCloseTheirProgressDialogAndSaySoWhenTheRequestFails() throws Exception {
        backend.stop();
        for (Class<? extends Activity> screen : Arrays.asList(News_Viewmore.class, NewsViewMore_Description.class)) {
            // Resets toasts so each screen's error toast is checked on its own.
            ShadowToast.reset();
            Activity shown = start(screen);
            // Checked straight after start: the SpotsDialog is up before the failed request is
            // handled.
            assertTrue(ShadowDialog.getLatestDialog() instanceof SpotsDialog);
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            assertEquals(shown.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Delivers a push message as GCM would and returns the notification it posts. */
    Notification push(String code, String picture, String... more) throws InterruptedException {
        Intent intent = new Intent(GcmListenerService.ACTION_RECEIVE).putExtra("code", code)
                .putExtra("title", "Push " + code).putExtra("message", "Message " + code).putExtra("smallIcon", picture);
        // The extra arguments are key and value pairs, with more[i] the key and more[i + 1] its
        // value.
        for (int i = 0; i < more.length; i += 2) {
            intent.putExtra(more[i], more[i + 1]);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so that index 0 below is this push's.
        manager.cancelAll();
        // startCommand(0, 1) delivers the intent to the created service with no flags and start id
        // 1.
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
        // Posting can come after the service call returns, hence the wait.
        idleUntil(() -> shadowOf(manager).size() > 0);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Push " + code, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message " + code, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        return notification;
    }

    @Test
    public void newsPushShowsItsPictureAndOpensTheStoryOfTheLastMessage() throws Exception {
        push("801", backend.url() + "/railApp/images/push801.png", "news_id", "101");
        // A second push with the same code but another news_id; tapping it must open 102, not the
        // 101 of the first.
        Notification n = push("801", backend.url() + "/railApp/images/push801.png", "news_id", "102");
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertShowsNews(start(Newsfeed_Description.class, tap), news("102"));
    }

    @Test
    public void appPushWhosePictureFailsIsPostedWithoutItAndOpensTheApp() throws Exception {
        // Nothing is expected to listen on port 1 of the loopback address, so the picture download
        // fails and the notification carries no EXTRA_PICTURE.
        Notification n = push("102", "http://127.0.0.1:1/none.png");
        assertNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(Splash.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pnrPushOpensThePnrScreenWhichChecksThePnrOfTheLastMessage() throws Exception {
        push("101", backend.url() + "/railApp/images/push101.png", "response_data", "2109876543");
        // As with news, the tap must use the PNR of the second push.
        Notification n = push("101", backend.url() + "/railApp/images/push101.png", "response_data", "4512345678");
        assertEquals("Message 101", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        PnrActivity pnr = start(PnrActivity.class, shadowOf(n.contentIntent).getSavedIntent());
        PnrDetail detail = next(pnr, PnrDetail.class);
        // The PNR screen goes on to PnrDetail by itself, passing the PNR as JSON in the pnr extra.
        assertEquals("4512345678", new Gson().fromJson(detail.getIntent().getStringExtra("pnr"), com.example.ms.irctc.model.PNR.class).pnr);
    }

    @Test
    public void stationCodesFilterByNameAsTheUserTypes() throws Exception {
        FindCodeActivity codes = fromHome("Station codes", FindCodeActivity.class);
        RecyclerView list = codes.findViewById(R.id.cancel_trainlist);
        assertTrue(text(row(list, 0)).contains(backend.data.stations.get(0).code));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Before any search the list holds every station.
        assertEquals(backend.data.stations.size(), list.getAdapter().getItemCount());
        ((EditText) codes.findViewById(R.id.inputSearch)).setText("Jn");
        StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
        for (Data.Station s : backend.data.stations) {
            // Matching ignores case and keeps the stations' order. Each match is written as name
            // and code, each followed by a newline, to compare with the rows' text.
            if (s.name.toLowerCase().contains("jn")) {
                expected.append(s.name).append('\n').append(s.code).append('\n');
            }
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.append(text(row(list, i)));
        }
        assertEquals(expected.toString(), shown.toString());
    }

    @Test
    public void stationCodesCloseTheProgressDialogWhenTheRequestFails() throws Exception {
        backend.stop();
        start(FindCodeActivity.class);
        // Even with the request failing, the progress dialog must close.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void helplinesDialTextAndOfferBothNumbers() throws Exception {
        Helpline_no helplines = fromHome("Helpline numbers", Helpline_no.class);
        RecyclerView important = helplines.findViewById(R.id.recycleimp_hno);
        row(important, 0).findViewById(R.id.call).performClick();
        Intent dial = shadowOf(helplines).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialler, so no call permission is involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:139", dial.getData().toString());

        row(important, 5).findViewById(R.id.call).performClick();
        Intent sms = shadowOf(helplines).getNextStartedActivity();
        assertEquals("sms:58888", sms.getData().toString());
        // Row 5 sends a text instead, with an empty body.
        assertEquals("", sms.getStringExtra("sms_body"));

        row(important, 1).findViewById(R.id.call).performClick();
        // Row 1 has two numbers, so a dialog offers them; choosing the second dials it and closes
        // the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_no2).performClick();
        assertEquals("tel:1800-111-321", shadowOf(helplines).getNextStartedActivity().getData().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        row((RecyclerView) helplines.findViewById(R.id.recycletourism_hno), 2).findViewById(R.id.call).performClick();
        // getSchemeSpecificPart gives the number decoded, with its space kept.
        assertEquals("011- 23701100", shadowOf(helplines).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void faqLoadsItsPageAndOnlyBackClosesIt() throws Exception {
        Activity_FAQs faq = fromHome("FAQ", Activity_FAQs.class);
        String url = shadowOf((WebView) faq.findViewById(R.id.faqs)).getLastLoadedUrl();
        assertEquals(backend.url() + "/railApp/faq.php", url);
        // Fetches the page itself from the backend and checks that each FAQ entry appears as a
        // heading followed by a paragraph.
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        for (Data.Faq f : backend.data.faq) {
            assertTrue(page.contains("<h3>" + f.question + "</h3><p>" + f.answer + "</p>"));
        }
        faq.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A key other than back leaves the screen open.
        assertFalse(faq.isFinishing());
        faq.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(faq.isFinishing());
    }

    @Test
    public void foodOrderOfflineShowsTheNoInternetView() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        FoodOrderActivity food = fromHome("Order food", FoodOrderActivity.class);
        assertEquals(View.VISIBLE, food.findViewById(R.id.no_internet_relative).getVisibility());
        assertEquals(View.GONE, food.findViewById(R.id.faqs).getVisibility());
        // Offline, the web view, whose id is faqs here too, stays hidden and never loads a URL.
        assertNull(shadowOf((WebView) food.findViewById(R.id.faqs)).getLastLoadedUrl());
    }

    @Test
    public void offlineRouteOpensTheRouteSavedFromTheRouteScreen() throws Exception {
        TrainRouteOutput saved = start(TrainRouteOutput.class, new Intent(RuntimeEnvironment.getApplication(), TrainRouteOutput.class)
                .putExtra("source", "trainroute").putExtra("train_route_response", routeJson("12627")));
        saved.findViewById(R.id.btnSaveOffline).performClick();
        start(TrainRouteOutput.class, new Intent(RuntimeEnvironment.getApplication(), TrainRouteOutput.class)
                .putExtra("source", "trainroute").putExtra("train_route_response", routeJson("12951")));
        OfflineRoute offline = fromHome("Offline routes", OfflineRoute.class);
        View first = row((RecyclerView) offline.findViewById(R.id.offline_route), 0);
        // The row puts a dash where the route screen breaks the train number line, then gives the
        // route's two ends.
        assertEquals(text(saved.findViewById(R.id.train_number)).replace(" \n ", " - ") + "KSR BENGALURU TO NEW DELHI\n", text(first));
        // a long press selects the row and opens nothing
        longPress(first.findViewById(R.id.mainLayout));
        assertNull(shadowOf(offline).peekNextStartedActivity());
        first.findViewById(R.id.mainLayout).performClick();
        TrainRouteOutput shown = next(offline, TrainRouteOutput.class);
        assertEquals(text(saved.findViewById(R.id.train_number)), text(shown.findViewById(R.id.train_number)));
        // The screen opened from the offline list shows the same number and stop list as the one
        // saved.
        assertEquals(text(saved.findViewById(R.id.live_status_recycler)), text(shown.findViewById(R.id.live_status_recycler)));
    }

    @Test
    public void wifiStepsArePagedLikeTheWelcomePages() throws Exception {
        Enable_wifi wifi = fromHome("Station Wi-Fi", Enable_wifi.class);
        ViewPager pager = wifi.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages without animation; the idle lets the pager build
        // that page before its text is read.
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(text(pager).contains("STEP 3"));
    }
}
