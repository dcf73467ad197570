/*
 * Robolectric tests for the status saver, the status dashboard with its three tabs, the photo and
 * video viewers, and the Imgs grid, all run on files, documents and media rows the tests create
 * themselves. Tests that use the file system put JPEG bytes under chosen names in the emulated
 * external storage, so file names decide what the screens list. The picked-folder test serves
 * documents through the Docs provider plus input streams registered with serve(). The dashboard
 * tests use dash() to grant storage and install the expected package, then wait with grid() for
 * the background listing. A @Before step clears FileProvider's static root cache so each test's
 * storage directory is used.
 */
package com.dalvavio.hindikeyboard;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.hindikeyboard.statussaver.ImageFragment;
import com.dalvavio.hindikeyboard.statussaver.Imgs;
import com.dalvavio.hindikeyboard.statussaver.Photoviewer;
import com.dalvavio.hindikeyboard.statussaver.SavedFragment;
import com.dalvavio.hindikeyboard.statussaver.StatusDash;
import com.dalvavio.hindikeyboard.statussaver.StatusSaver;
import com.dalvavio.hindikeyboard.statussaver.VideosFragment;
import com.dalvavio.hindikeyboard.statussaver.Videoviewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status saver, status dashboard and viewers on files made here. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's emulated external storage root; every status and saved folder below is built
     * under it.
     */
    private final File sd = Environment.getExternalStorageDirectory();

    /**
     * A folder picked in the system picker, as the app's DocumentFile reads it: children of the tree
     * "st" are NAMES. It gives no file descriptors (closing one needs java.io opened to Robolectric
     * on JDK 17), so readers fall back to the streams that serve() registers; an unserved name can't
     * be read.
     */
    public static class Docs extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so a test sets the
         * names before calling setupContentProvider.
         */
        static String[] names;
        @Override public boolean onCreate() { return true; }
        /**
         * For a children URI it adds one row per name; for any other URI it adds one row with the
         * document id taken from the URI, so each document's id is its name, gone.jpg included.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (u.getPath().endsWith("/children")) for (String n : names) c.addRow(new Object[]{n});
            else c.addRow(new Object[]{DocumentsContract.getDocumentId(u)});
            return c;
        }
        /**
         * Writes are never made by the tested code paths, so these only meet the abstract
         * contract.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** FileProvider keeps the storage root of the first test that used it: give each test its own. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // FileProvider caches its path strategy per authority in this static map; clearing it
        // makes the next getUriForFile re-read roots for this test's storage directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes JPEG bytes whatever the extension, so .png, .gif and .mp4 files all hold the same
     * image data and only the name differs.
     */
    private File image(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static void pressBack(Activity a) {
        // Sends only the key-down event, which is the event these screens handle back on.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The Intent inside the chooser the app started last: ACTION_SEND of TYPE with a read grant. */
    private static Intent shared(Activity a, String type) {
        // The app shares through a chooser, so the real ACTION_SEND intent is unwrapped from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        // The read grant must be set or the receiving app couldn't open a content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return send;
    }

    /**
     * Depth-first search for the first TextView whose text equals TEXT; returns null when none
     * matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the item labelled TEXT (action bar, bottom navigation), as the user does. */
    private static void tap(Activity a, String text) {
        shadowOf(getMainLooper()).idle();
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A JPEG that the resolver gives for URI (as a provider's stream would). */
    private void serve(Uri uri) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The supplier builds a new stream on every open, so the same URI can be read more than
        // once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(out.toByteArray()));
    }

    private StatusDash dash() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A bare PackageInfo under the package name the dashboard checks, so neither the
        // missing-app toast nor a permission request occurs.
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(wa);
        return Robolectric.buildActivity(StatusDash.class, new Intent(app, StatusDash.class)).setup().get();
    }

    /** Waits for the tab's background listing, then lays the grid out. */
    private static RecyclerView grid(Activity a, int id) throws Exception {
        RecyclerView rv = null;
        // The listing runs off the main thread, so it polls up to 300 times, sleeping 10 ms of
        // real time each round (about 3 s), until the grid exists and has an adapter.
        for (int i = 0; i < 300 && (rv == null || rv.getAdapter() == null); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            rv = a.findViewById(id);
        }
        // A further 100 ms of looper time lets the RecyclerView lay out its rows so getChildAt
        // works.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv;
    }

    /** The fragment the navigation graph shows. */
    private static Fragment tab(StatusDash d) {
        // The tabs live in a NavHostFragment, whose child manager's primary navigation fragment is
        // the tab on screen.
        return d.getSupportFragmentManager().findFragmentById(R.id.nav_ml_info).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static View row(RecyclerView rv, int pos, int viewId) {
        // POS is a laid-out child index, not an adapter position; with one to three rows they
        // coincide.
        return rv.getChildAt(pos).findViewById(viewId);
    }

    @Test
    public void statusSaverAsksForAFolderShowsItsImagesAndKeepsIt() {
        // gone.jpg is listed by the provider but never served, so it can't be read and is dropped:
        // 3 names give 2 items.
        Docs.names = new String[]{"a.jpg", "gone.jpg", "b.jpg"};
        Robolectric.setupContentProvider(Docs.class, "test.docs");
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.docs", "st");
        serve(DocumentsContract.buildDocumentUriUsingTree(tree, "a.jpg"));
        serve(DocumentsContract.buildDocumentUriUsingTree(tree, "b.jpg"));

        StatusSaver saver = Robolectric.buildActivity(StatusSaver.class, new Intent(app, StatusSaver.class)).setup().get();
        // No folder has been kept yet, so the saver shows this toast and opens the folder picker.
        assertEquals("Allow Permission to list the item", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult pick = shadowOf(saver).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        // Cleared so the next started activity read later is the photo viewer, not the picker.
        shadowOf(saver).clearNextStartedActivities();
        shadowOf(saver).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree));
        // The picked tree URI is kept as a string in MyPrefs under Whatsap_url; the second start
        // below reads it back.
        assertEquals(tree.toString(), app.getSharedPreferences("MyPrefs", 0).getString("Whatsap_url", null));
        // Five seconds of looper time for the listing and layout.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView rv = saver.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(2, rv.getAdapter().getItemCount());
        // Child 1 is b.jpg: a.jpg and b.jpg stay in listed order once gone.jpg drops out.
        rv.getChildAt(1).performClick();
        Intent open = shadowOf(saver).getNextStartedActivity();
        assertEquals(Photoviewer.class.getName(), open.getComponent().getClassName());
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "b.jpg"), open.getParcelableExtra("imagepath"));

        StatusSaver again = Robolectric.buildActivity(StatusSaver.class, new Intent(app, StatusSaver.class)).setup().get();
        // With the tree kept, a new saver opens no picker and lists the same 2 images straight
        // away.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        pressBack(again);
        pressBack(again);
        // After two back presses the saver has started HomePage.
        assertEquals(HomePage.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusDashAsksForStorageWarnsOfWhatsAppAndMovesBetweenTabs() {
        // Built directly, not through dash(): no permission granted and no package installed.
        StatusDash dash = Robolectric.buildActivity(StatusDash.class, new Intent(app, StatusDash.class)).setup().get();
        assertTrue(ShadowToast.showedToast("Whatsapp is not installed, Please install whatsapp inorder to use this feature."));
        ShadowActivity.PermissionsRequest asked = shadowOf(dash).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The grant array has two entries for one requested permission; the dashboard then
        // restarts itself.
        dash.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{0, 0});
        assertEquals(StatusDash.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        assertTrue(tab(dash) instanceof ImageFragment);
        // Each tap goes through the bottom navigation label, and the check reads which fragment
        // the graph now shows.
        tap(dash, "Videos");
        assertTrue(tab(dash) instanceof VideosFragment);
        tap(dash, "Saved");
        assertTrue(tab(dash) instanceof SavedFragment);
        tap(dash, "Images");
        assertTrue(tab(dash) instanceof ImageFragment);
        pressBack(dash);
        pressBack(dash);
        // Two quick presses leave for Dashboard.
        assertEquals(Dashboard.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinThreeSeconds() {
        StatusDash dash = dash();
        // dash() supplied the package and the permission, so the dashboard neither warns nor asks.
        assertFalse(ShadowToast.showedToast("Whatsapp is not installed, Please install whatsapp inorder to use this feature."));
        assertNull(shadowOf(dash).getLastRequestedPermission());
        pressBack(dash);
        // The first press only shows this toast and starts nothing.
        assertEquals("Please press again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dash).getNextStartedActivity());
        // 3.1 s of looper time lets the three-second window expire, so the next press counts as a
        // first press again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        pressBack(dash);
        assertNull(shadowOf(dash).getNextStartedActivity());
        pressBack(dash);
        // A press right after the previous one leaves to Dashboard.
        assertEquals(Dashboard.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imagesTabShowsJpgStatusesOpensSharesAndDeletes() throws Exception {
        File statuses = new File(sd, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        // Only a.jpg is listed: the match is on a lower-case .jpg ending, so b.JPG, c.png and
        // d.mp4 are left out.
        for (String n : new String[]{"a.jpg", "b.JPG", "c.png", "d.mp4"}) image(statuses, n);
        File saved = image(new File(sd, "WSDownloader"), "a.jpg");
        StatusDash dash = dash();
        RecyclerView rv = grid(dash, R.id.recycle_list);
        assertEquals(1, rv.getAdapter().getItemCount());

        row(rv, 0, R.id.image_status).performClick();
        Intent open = shadowOf(dash).getNextStartedActivity();
        assertEquals(Photoviewer.class.getName(), open.getComponent().getClassName());
        // The cell opens the saved copy with the same name in WSDownloader, not the status file.
        assertEquals(Uri.fromFile(saved), open.getParcelableExtra("imagepath"));
        row(rv, 0, R.id.btn_share_image).performClick();
        // The shared URI ends in the file name, whichever provider path it goes through.
        assertEquals("a.jpg", ((Uri) shared(dash, "image/jpeg").getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        row(rv, 0, R.id.btn_delete_image).performClick();
        // Delete removes the saved copy behind the cell.
        assertFalse(saved.exists());
    }

    @Test
    public void videosTabPlaysMp4InTheViewerAndShares() throws Exception {
        // The statuses folder directly under the storage root, unlike the Android/media path in
        // the images test; the two tests between them use both locations.
        File statuses = new File(sd, "WhatsApp/Media/.Statuses");
        // Only v.mp4 is listed: x.MP4's upper-case ending and w.jpg are left out.
        for (String n : new String[]{"v.mp4", "w.jpg", "x.MP4"}) image(statuses, n);
        StatusDash dash = dash();
        tap(dash, "Videos");
        RecyclerView rv = grid(dash, R.id.recyclerViewMedia);
        assertEquals(1, rv.getAdapter().getItemCount());

        row(rv, 0, R.id.btn_play_video).performClick();
        Intent play = shadowOf(dash).getNextStartedActivity();
        // The viewer is built from the intent the tab started, so the check covers the hand-off
        // too.
        Videoviewer viewer = Robolectric.buildActivity(Videoviewer.class, play).setup().get();
        VideoView vv = viewer.findViewById(R.id.wallpaperimage);
        assertEquals(Uri.fromFile(new File(statuses, "v.mp4")).toString(), shadowOf(vv).getVideoURIString());
        row(rv, 0, R.id.btn_share_video).performClick();
        assertEquals("v.mp4", ((Uri) shared(dash, "video/mp4").getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void savedTabOpensImagesAndVideosAndSaveCopies() throws Exception {
        File dl = new File(sd, "WSDownloader");
        for (String n : new String[]{"s.jpg", "t.gif", "u.mp4", "n.png"}) image(dl, n);
        // The saved s.jpg is overwritten with other bytes, so saving from the status file must
        // replace them.
        Files.write(new File(dl, "s.jpg").toPath(), "older".getBytes());
        File status = image(new File(sd, "WhatsApp/Media/.Statuses"), "s.jpg");
        StatusDash dash = dash();
        tap(dash, "Saved");
        RecyclerView rv = grid(dash, R.id.recycle_list);
        // s.jpg, t.gif and u.mp4 are listed; n.png is not.
        assertEquals(3, rv.getAdapter().getItemCount());
        int videos = 0;
        for (int i = 0; i < 3; i++) {
            View r = rv.getChildAt(i);
            // A video row shows card_video; the other rows are opened as images.
            if (r.findViewById(R.id.card_video).getVisibility() == View.VISIBLE) {
                r.findViewById(R.id.video_thumb).performClick();
                Intent play = shadowOf(dash).getNextStartedActivity();
                assertEquals(Videoviewer.class.getName(), play.getComponent().getClassName());
                assertEquals(Uri.fromFile(new File(dl, "u.mp4")), play.getParcelableExtra("imagepath"));
                videos++;
                continue;
            }
            r.findViewById(R.id.image_status).performClick();
            Intent open = shadowOf(dash).getNextStartedActivity();
            assertEquals(Photoviewer.class.getName(), open.getComponent().getClassName());
            // Every image opens from the WSDownloader folder.
            assertEquals(dl, new File(((Uri) open.getParcelableExtra("imagepath")).getPath()).getParentFile());
            if (((Uri) open.getParcelableExtra("imagepath")).getLastPathSegment().equals("s.jpg")) {
                // Saving s.jpg copies the status file of the same name over the saved one.
                r.findViewById(R.id.btn_save_image).performClick();
                assertEquals("Status Saved", ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals(1, videos);
        // Byte equality shows the status file's content replaced the overwritten copy.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(new File(dl, "s.jpg").toPath()));
    }

    @Test
    public void savedTabFillsWhenItsScanRunsAfterTheGridIsShown() throws Exception {
        image(new File(sd, "WSDownloader"), "s.jpg");
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is collected here instead of run, so the scan can be made to finish after
        // the tab is shown.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        StatusDash dash = dash();
        tap(dash, "Saved");
        // The last task queued is the Saved tab's scan; it runs on a real thread, then grid()
        // waits for the adapter.
        Thread scan = new Thread(held.get(held.size() - 1));
        scan.start();
        scan.join();
        assertEquals(1, grid(dash, R.id.recycle_list).getAdapter().getItemCount());
    }

    @Test
    public void storageIsAskedForAgainAfterADenial() {
        // With a rationale due, the dashboard shows the explanation toast and still asks again
        // with code 1.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        StatusDash dash = Robolectric.buildActivity(StatusDash.class, new Intent(app, StatusDash.class)).setup().get();
        assertTrue(ShadowToast.showedToast("Storage Access permission required to save and show saved media items."));
        assertEquals(1, shadowOf(dash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void photoviewerShowsTheImageAndSharesItOnlyWithAUri() {
        Uri uri = Uri.parse("content://test.photos/p.jpg");
        serve(uri);
        Photoviewer viewer = Robolectric.buildActivity(Photoviewer.class,
                new Intent(app, Photoviewer.class).putExtra("imagepath", uri)).setup().get();
        // The image decoded from the served stream is set on the view.
        assertNotNull(((ImageView) viewer.findViewById(R.id.image)).getDrawable());
        tap(viewer, "Share");
        assertEquals(uri, shared(viewer, "image/jpeg").getParcelableExtra(Intent.EXTRA_STREAM));

        Photoviewer none = Robolectric.buildActivity(Photoviewer.class, new Intent(app, Photoviewer.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        // With no imagepath extra the Share item isn't shown at all.
        assertNull(find(none.getWindow().getDecorView(), "Share"));
    }

    @Test
    public void videoviewerStartsWhenPreparedAndSharesOnTapOrMenu() {
        // The file needn't exist: the shadow VideoView only records the URI.
        Uri uri = Uri.fromFile(new File(app.getFilesDir(), "v.mp4"));
        Videoviewer viewer = Robolectric.buildActivity(Videoviewer.class,
                new Intent(app, Videoviewer.class).putExtra("imagepath", uri)).setup().get();
        VideoView vv = viewer.findViewById(R.id.wallpaperimage);
        ShadowVideoView video = shadowOf(vv);
        assertEquals(uri.toString(), video.getVideoURIString());
        // Prepared is delivered by hand, which makes the viewer start playback.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // A tap on the video shares it, and so does the Share menu item below.
        vv.performClick();
        assertEquals(uri, shared(viewer, "video/mp4").getParcelableExtra(Intent.EXTRA_STREAM));
        tap(viewer, "Share");
        assertEquals(uri, shared(viewer, "video/mp4").getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void imgsShowsFacebookImagesOfMediaStore() {
        // Two of the three rows share one relative path and only those two are counted, so Imgs
        // filters MediaStore images by that path.
        for (String p : new String[]{"DCIM/Facebook/", "DCIM/Camera/", "DCIM/Facebook/"}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "x.jpg");
            v.put(MediaStore.Images.Media.RELATIVE_PATH, p);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        Imgs imgs = Robolectric.buildActivity(Imgs.class, new Intent(app, Imgs.class)).setup().get();
        GridView grid = imgs.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms of layout both matching images have grid cells.
        assertEquals(2, grid.getChildCount());
    }
}
