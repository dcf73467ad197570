/*
 * Robolectric tests for the downloads gallery, the push-message service, the two activity-result
 * contracts with the main-thread executor, and the history database. The gallery tests write small
 * PNGs into the FBDownloader folder, start MyGallery, and check two things: the titles drawn in
 * the grid, and the URIs behind them, which they read through reflection on GalleryAdapter's
 * private items list. The message tests build RemoteMessage objects from bundles and inspect the
 * shadow NotificationManager. The contract tests call createIntent, getSynchronousResult and
 * parseResult directly, with no activity launch in between.
 */
package com.dalvavio.hindikeyboard;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvavio.hindikeyboard.videodownloader.GalleryAdapter;
import com.dalvavio.hindikeyboard.videodownloader.MyGallery;
import com.dalvavio.hindikeyboard.videodownloader.VideoItem;
import com.google.firebase.messaging.RemoteMessage;

import app.mainthread.MainThreadExecutor;
import app.resultcontract.MultiplePermissionsContract;
import app.resultcontract.PassthroughIntentContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The downloads gallery, push messages, result contracts and executor, the history store. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * The application Robolectric builds for the test; files, system services and the shadows used
     * below are all reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the gallery lists. Only download() creates it, so a test that writes nothing sees
     * it missing.
     */
    private final File folder = new File(app.getExternalFilesDir(null), "FBDownloader");

    /**
     * Writes a real 4x4 PNG under NAME and gives it the modification time MODIFIED, which is the
     * order the gallery test checks.
     */
    private File download(String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set only after the try block has closed the stream, because writing the bytes would
        // reset the modification time.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Builds MyGallery through create, start and resume, then drains the main looper so anything
     * the screen posts while starting has run before a test reads the grid.
     */
    private static MyGallery gallery() {
        MyGallery gallery = Robolectric.buildActivity(MyGallery.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** The titles on the screen, and the files behind the cells, in the order shown. */
    private static List<String> shown(MyGallery gallery, List<Uri> uris) throws Exception {
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // The cells show only titles, so the file behind each cell is read from the adapter's
        // private list; each VideoItem's URI is appended to the caller's list in adapter order.
        Field items = GalleryAdapter.class.getDeclaredField("items");
        items.setAccessible(true);
        for (Object item : (List<?>) items.get(grid.getAdapter())) uris.add(((VideoItem) item).getUri());
        List<String> titles = new ArrayList<>();
        // Each cell is a LinearLayout whose second child is the title TextView; only cells laid
        // out as grid children are read, so a long list could give fewer titles than items.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) ((LinearLayout) grid.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return titles;
    }

    @Test
    public void galleryListsDownloadsNewestFirst() throws Exception {
        File older = download("a.png", 1_600_000_000_000L);
        File newer = download("b.png", 1_700_000_000_000L);
        List<Uri> uris = new ArrayList<>();
        // Titles number cells by position ("Saved File: 1", "2"), not by file, so the URI list is
        // what shows that b.png, with the larger timestamp, comes first.
        assertEquals(Arrays.asList("Saved File: 1", "Saved File: 2"), shown(gallery(), uris));
        assertEquals(Arrays.asList(Uri.fromFile(newer), Uri.fromFile(older)), uris);
    }

    @Test
    public void missingFolderGivesEmptyList_pullReloads() throws Exception {
        MyGallery gallery = gallery();
        // With nothing written the folder doesn't exist, and the adapter ends with zero items
        // instead of failing.
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        download("a.png", 1_600_000_000_000L);
        // a pull ends in the listener the screen registered (under Robolectric the spinner's end
        // callback never comes, so the test hands the pull to that listener)
        SwipeRefreshLayout swipe = gallery.findViewById(R.id.swipeRecyclerView);
        // The field is private, so reflection is the only way to reach the listener the gallery
        // set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Two seconds of main-looper time let the reload and any delayed step it posts run before
        // the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Saved File: 1"), shown(gallery, new ArrayList<>()));
        // The pull also shows this toast, so it proves the listener ran and not only that the list
        // changed.
        assertEquals("Refreshed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyOpensHome_upArrowGoesBack() {
        MyGallery gallery = gallery();
        // Back starts HomePage rather than just closing the gallery.
        gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(HomePage.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // The action bar's up arrow, unlike the back key, finishes the screen.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void pushedMessagePostsNotificationThatOpensDashboard() throws Exception {
        Bundle data = new Bundle();
        // Unlike dataOnlyMessagePostsNothing, this bundle carries gcm.n.* keys, so the message has
        // a notification body.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "नया संदेश");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, so the service doesn't post twice for one message.
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getNotification(0);
        // The bundle has no title, so this fixed title comes from the service itself, while the
        // text is the message body.
        assertEquals("Hindi Keyboard", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("नया संदेश", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android 8+ shows it only in an existing channel
        assertNotNull(posted.getChannelId());
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        // A PendingIntent starts its activity from the application, so the started intent is read
        // from the app's shadow, not from an activity.
        posted.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), opened.getComponent().getClassName());
        // Only the presence of the extra is checked, not its value.
        assertTrue(opened.hasExtra("pidflag"));
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        Bundle data = new Bundle();
        // No gcm.n.* keys here, just a plain "title", so the message carries data and no
        // notification part.
        data.putString("from", "/topics/news");
        data.putString("title", "नया");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void permissionsContract_requestAndSynchronousAnswer() {
        MultiplePermissionsContract contract = new MultiplePermissionsContract();
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        // The request intent uses the same action and extra names as the androidx permission
        // contract.
        Intent request = contract.createIntent(app, asked);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.getAction());
        assertArrayEquals(asked, request.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS"));

        // Once every permission is granted, a synchronous result exists and its map keeps the
        // order the permissions were asked in.
        shadowOf(app).grantPermissions(asked);
        Map<?, ?> granted = (Map<?, ?>) contract.getSynchronousResult(app, asked).getValue();
        assertEquals(Arrays.asList(asked), new ArrayList<>(granted.keySet()));
        assertEquals(Arrays.asList(true, true), new ArrayList<>(granted.values()));
        // An empty request still gets a synchronous answer: an empty map, not null.
        assertTrue(((Map<?, ?>) contract.getSynchronousResult(app, new String[0]).getValue()).isEmpty());
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // One denied permission out of two makes the answer null, meaning the request has to go to
        // the system.
        assertNull(contract.getSynchronousResult(app, asked));
    }

    @Test
    public void permissionsContract_parseResult() {
        MultiplePermissionsContract contract = new MultiplePermissionsContract();
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        Intent answer = new Intent().putExtra("androidx.activity.result.contract.extra.PERMISSIONS", asked)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});
        Map<?, ?> result = contract.parseResult(Activity.RESULT_OK, answer);
        assertEquals(true, result.get(Manifest.permission.RECORD_AUDIO));
        assertEquals(false, result.get(Manifest.permission.CAMERA));
        // A cancelled result, a null intent and an intent without the extras each give an empty
        // map rather than null.
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, answer).isEmpty());
        assertTrue(contract.parseResult(Activity.RESULT_OK, null).isEmpty());
        assertTrue(contract.parseResult(Activity.RESULT_OK, new Intent()).isEmpty());
    }

    @Test
    public void passthroughContract_mainThreadExecutor() throws Exception {
        PassthroughIntentContract contract = new PassthroughIntentContract();
        Intent pick = new Intent(Intent.ACTION_PICK);
        // The passthrough contract hands back the very same Intent object and wraps the result
        // code and data without copying.
        assertSame(pick, contract.createIntent(app, pick));
        ActivityResult result = contract.parseResult(Activity.RESULT_CANCELED, pick);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertSame(pick, result.getData());

        // A one-element array, because the lambda can't assign a local variable.
        boolean[] onMain = {false};
        Thread worker = new Thread(() -> MainThreadExecutor.INSTANCE.execute(
                () -> onMain[0] = Looper.myLooper() == Looper.getMainLooper()));
        worker.start();
        worker.join();
        // After the worker has ended the task still hasn't run: execute posted it to the paused
        // main looper instead of running it on the calling thread.
        assertFalse(onMain[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the main looper runs it there, so the flag records that it ran on the main
        // thread.
        assertTrue(onMain[0]);
    }

    @Test
    public void historyEntriesSavedListedInOrderDeletedByText() {
        HistoryDatabaseHelper history = new HistoryDatabaseHelper(app);
        // The same text is saved twice, so the list must show both rows in insertion order.
        for (String text : new String[]{"नमस्ते", "धन्यवाद", "नमस्ते"}) history.saveEntry(new HistoryEntry(text));
        assertEquals(Arrays.asList("नमस्ते", "धन्यवाद", "नमस्ते"), messages(history));
        // Deleting by text removes both rows with that text, leaving only the other one.
        history.deleteEntry(new HistoryEntry("नमस्ते"));
        assertEquals(Arrays.asList("धन्यवाद"), messages(history));
    }

    /**
     * getAllEntries is read as untyped objects, so each one is cast before its message is taken.
     */
    private static List<String> messages(HistoryDatabaseHelper history) {
        List<String> texts = new ArrayList<>();
        for (Object e : history.getAllEntries()) texts.add(((HistoryEntry) e).getMessage());
        return texts;
    }
}
