/*
 * Robolectric tests of the message paths: saving from Dashboard into MessageDbHelper and reopening
 * through Savedmessage, Saveddetails and EditDashboard; sharing through Sharing's chooser Intents
 * and the clipboard; the overlay permission request and the bubble window of the HindiFloating
 * service; and the edit screen's own actions. Helpers start activities and idle the looper, follow
 * the next started Intent after checking its target, read the latest toast, and pick out bubble
 * views from the shadow window manager by their hindifloating id. Each test runs on a fresh
 * application, so the database and preferences start empty.
 */
package com.dalvavio.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/** Save and reopen, sharing, the floating bubble and the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles after setup so that toasts, posted work and list adapters are in place before the
     * assertions.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Takes the next Intent the activity started, checks its target and starts it. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the oldest entry from the started-activity queue, so an unexpected target fails
        // before anything is started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    private static String toast() {
        // Toasts go through the looper, so it is idled before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The floating bubbles among the views added to the window manager. */
    private List<View> bubbles() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Copies the shadow's view list so that filtering does not change it, and keeps only views
        // whose id is hindifloating, in the order they were added.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
        views.removeIf(v -> v.getId() != R.id.hindifloating);
        return views;
    }

    private static Intent chooserTarget(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual target Intent travels inside the chooser as EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // Dashboard save -> Savedmessage lists it -> Saveddetails: edit, share, save again.
    @Test
    public void savedMessageIsListedOpenedEditedSharedAndSavedAgain() {
        Dashboard dash = start(Dashboard.class, new Intent(app, Dashboard.class));
        // An empty message is refused with a toast and nothing is saved.
        dash.findViewById(R.id.saveButton).performClick();
        assertEquals("Write something to save", toast());
        ((EditText) dash.findViewById(R.id.messageInputEditText)).setText("नमस्ते दोस्त");
        dash.findViewById(R.id.saveButton).performClick();
        assertEquals("Message saved", toast());

        dash.findViewById(R.id.savedMessageButton).performClick();
        Savedmessage list = follow(dash, Savedmessage.class);
        ListView rows = list.findViewById(R.id.listView1);
        // ListView creates its rows only on layout, so populateItems makes them now and row 0 can
        // be read and clicked.
        shadowOf(rows).populateItems();
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getChildAt(0);
        assertEquals("नमस्ते दोस्त", ((TextView) row).getText().toString());
        rows.performItemClick(row, 0, rows.getItemIdAtPosition(0));

        Saveddetails details = follow(list, Saveddetails.class);
        assertEquals("नमस्ते दोस्त", ((TextView) details.findViewById(R.id.Saveddata)).getText().toString());
        details.findViewById(R.id.savededit).performClick();
        EditDashboard editor = follow(details, EditDashboard.class);
        assertEquals("नमस्ते दोस्त", ((EditText) editor.findViewById(R.id.firstEditTextBox)).getText().toString());

        // Share from the details screen starts Sharing with the text under "datas", the same key
        // the Sharing tests below pass in.
        details.findViewById(R.id.savedshare).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Sharing.class.getName(), share.getComponent().getClassName());
        assertEquals("नमस्ते दोस्त", share.getStringExtra("datas"));

        // This button saves the text again, so the list now has two rows and the database holds
        // two messages.
        details.findViewById(R.id.savednewmessage).performClick();
        Savedmessage again = follow(details, Savedmessage.class);
        assertEquals(2, ((ListView) again.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals(2, new MessageDbHelper(app).getAllMessages().size());
    }

    // Dashboard share -> Sharing -> WhatsApp: a chooser for ACTION_SEND pinned to WhatsApp.
    @Test
    public void dashboardShareOpensSharingAndWhatsAppChooser() {
        Dashboard dash = start(Dashboard.class, new Intent(app, Dashboard.class));
        dash.findViewById(R.id.shareButton).performClick();
        assertEquals("Enter message to share", toast());
        // With an empty message nothing is started.
        assertNull(shadowOf(dash).getNextStartedActivity());
        ((EditText) dash.findViewById(R.id.messageInputEditText)).setText("चलो");
        dash.findViewById(R.id.shareButton).performClick();

        Sharing sharing = follow(dash, Sharing.class);
        sharing.findViewById(R.id.whatsapp).performClick();
        Intent send = chooserTarget(sharing);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send Intent is pinned to a single app package and wrapped in a chooser.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("text/plain", send.getType());
        assertEquals("चलो", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // The other pinned targets, plain send, SMS, copy.
    @Test
    public void sharingTargetsSmsAndCopy() {
        Sharing sharing = start(Sharing.class, new Intent(app, Sharing.class).putExtra("datas", "राम"));
        // Parallel arrays pair each button id with the package its send Intent must name; the last
        // one, plain send, names no package, hence null.
        int[] ids = {R.id.facebook, R.id.viber, R.id.twitter, R.id.send};
        String[] packages = {"com.facebook.orca", "com.viber.voip", "com.twitter.android", null};
        for (int i = 0; i < ids.length; i++) {
            sharing.findViewById(ids[i]).performClick();
            Intent send = chooserTarget(sharing);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals("राम", send.getStringExtra(Intent.EXTRA_TEXT));
        }
        sharing.findViewById(R.id.sms).performClick();
        Intent sms = chooserTarget(sharing);
        // SMS is a view Intent carrying the text under "sms_body", and it is also wrapped in a
        // chooser.
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("राम", sms.getStringExtra("sms_body"));

        assertFalse(sharing.isFinishing());
        // Copy puts the text on the clipboard, shows a toast and finishes Sharing, unlike the send
        // buttons above.
        sharing.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("राम", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", toast());
        assertTrue(sharing.isFinishing());
    }

    // Empty text is not sent; the "adon" counter cycles zero..three and back.
    @Test
    public void sendRejectsEmptyTextAndAdonCounterCycles() {
        Sharing empty = start(Sharing.class, new Intent(app, Sharing.class).putExtra("datas", ""));
        empty.findViewById(R.id.send).performClick();
        assertEquals("Please type anything", toast());
        assertNull(shadowOf(empty).getNextStartedActivity());
        // Empty text also leaves the "adon" counter unset.
        assertNull(app.getSharedPreferences("adsetting", 0).getString("adon", null));

        app.getSharedPreferences("adsetting", 0).edit().putString("adon", "zero").commit();
        // Starting from "zero", each Sharing start moves the counter one step: one, two, three,
        // and back to zero on the fourth start.
        for (String expected : new String[]{"one", "two", "three", "zero"}) {
            start(Sharing.class, new Intent(app, Sharing.class).putExtra("datas", "x"));
            assertEquals(expected, app.getSharedPreferences("adsetting", 0).getString("adon", null));
        }
    }

    // No overlay permission -> settings request 2084; its result starts HindiFloating,
    // whose overlay shows.
    @Test
    public void floatingButtonAsksPermissionThenStartsBubble() {
        // Without overlay permission, the floating button asks for it with request code 2084 on
        // this package's settings page, and no service starts yet.
        ShadowSettings.setCanDrawOverlays(false);
        Dashboard dash = start(Dashboard.class, new Intent(app, Dashboard.class));
        dash.findViewById(R.id.floatingButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(2084, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());
        assertTrue(shadowOf(app).getNextStartedService() == null);

        ShadowSettings.setCanDrawOverlays(true);
        // Even with RESULT_CANCELED, the permission granted in the meantime makes the dashboard
        // start HindiFloating and finish.
        shadowOf(dash).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HindiFloating.class.getName(), service.getComponent().getClassName());
        assertTrue(dash.isFinishing());

        // Creating and starting the service attaches one bubble, whose expand button is visible.
        Robolectric.buildService(HindiFloating.class, service).create().startCommand(0, 1);
        List<View> views = bubbles();
        assertEquals(1, views.size());
        assertEquals(View.VISIBLE, views.get(0).findViewById(R.id.btn_expand).getVisibility());

        // the editor stays open when the permission was granted on the settings screen
        ShadowSettings.setCanDrawOverlays(false);
        EditDashboard editor = start(EditDashboard.class, new Intent(app, EditDashboard.class));
        editor.findViewById(R.id.overlayIcon).performClick();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
    }

    // With the permission granted the floating button starts the bubble at once.
    @Test
    public void grantedPermissionStartsBubbleDirectly() {
        ShadowSettings.setCanDrawOverlays(true);
        Dashboard dash = start(Dashboard.class, new Intent(app, Dashboard.class));
        dash.findViewById(R.id.floatingButton).performClick();
        // No permission request is made; the service starts at once and the dashboard finishes,
        // and the editor's overlay icon below behaves the same way.
        assertNull(shadowOf(dash).getNextStartedActivityForResult());
        assertEquals(HindiFloating.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(dash.isFinishing());

        EditDashboard editor = start(EditDashboard.class, new Intent(app, EditDashboard.class));
        editor.findViewById(R.id.overlayIcon).performClick();
        assertEquals(HindiFloating.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    /** A finger's touch, dispatched to the bubble's window view at (x, y) of that view. */
    private static void touch(View bubble, int action, float x, float y) {
        // Coordinates are relative to the bubble's root view, which receives the whole gesture.
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The collapsed bubble drags by its grip, a tap on its button expands it, a tap on the
    // panel collapses it, "open in app" opens Dashboard, close stops it and the overlay goes away.
    @Test
    public void bubbleExpandsCollapsesMovesOpensAndCloses() {
        ServiceController<HindiFloating> controller = Robolectric.buildService(HindiFloating.class).create();
        HindiFloating service = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View bubble = bubbles().get(0);
        View expanded = bubble.findViewById(R.id.secondary_container);
        View idle = bubble.findViewById(R.id.main_container);
        View expand = bubble.findViewById(R.id.btn_expand);

        // The grip point lies halfway between the collapsed container's edges and the expand
        // button's, so the drag starts off the button.
        float gripX = idle.getLeft() + expand.getLeft() / 2f, gripY = idle.getTop() + expand.getTop() / 2f;
        touch(bubble, MotionEvent.ACTION_DOWN, gripX, gripY);
        touch(bubble, MotionEvent.ACTION_MOVE, gripX + 60, gripY + 50);
        // A drag of (60, 50) is expected to leave the window at (60, 150) and still collapsed,
        // where a tap would have expanded it.
        touch(bubble, MotionEvent.ACTION_UP, gripX + 60, gripY + 50);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(60, params.x);
        assertEquals(150, params.y);
        assertEquals(View.VISIBLE, idle.getVisibility());

        float buttonX = idle.getLeft() + expand.getLeft() + expand.getWidth() / 2f;
        float buttonY = idle.getTop() + expand.getTop() + expand.getHeight() / 2f;
        // Down and up at the button's centre with no movement count as a tap and expand the panel.
        touch(bubble, MotionEvent.ACTION_DOWN, buttonX, buttonY);
        touch(bubble, MotionEvent.ACTION_UP, buttonX, buttonY);
        assertEquals(View.VISIBLE, expanded.getVisibility());
        assertEquals(View.GONE, idle.getVisibility());

        // A movement of 4 by 3 pixels on the expanded panel still counts as a tap and collapses
        // it.
        touch(bubble, MotionEvent.ACTION_DOWN, 2, 2);
        touch(bubble, MotionEvent.ACTION_UP, 6, 5);
        assertEquals(View.GONE, expanded.getVisibility());
        assertEquals(View.VISIBLE, idle.getVisibility());

        // Open in app starts Dashboard with NEW_TASK, which is required when a service starts an
        // activity, and the service then stops itself.
        bubble.findViewById(R.id.btn_openinapp).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());

        HindiFloating second = Robolectric.buildService(HindiFloating.class).create().get();
        // The first bubble stays attached until destroy() below, so the second service's bubble
        // comes second in the list.
        View secondBubble = bubbles().get(1);
        secondBubble.findViewById(R.id.btn_close).performClick();
        assertTrue(shadowOf(second).isStoppedBySelf());
        // Destroying the first service removes its bubble from the window manager.
        controller.destroy();
        assertFalse(bubbles().contains(bubble));
    }

    // EditDashboard opened with "edit": prefilled; save, share (editor stays open), menu.
    @Test
    public void editScreenPrefillsSavesSharesAndMenu() {
        EditDashboard editor = start(EditDashboard.class,
                new Intent(app, EditDashboard.class).putExtra("edit", "सुप्रभात"));
        EditText message = editor.findViewById(R.id.firstEditTextBox);
        assertEquals("सुप्रभात", message.getText().toString());

        editor.findViewById(R.id.saveIcon).performClick();
        assertEquals("Message saved", toast());
        assertEquals("सुप्रभात", new MessageDbHelper(app).getAllMessages().get(0).getMessage());

        ShadowSettings.setCanDrawOverlays(true);
        editor.findViewById(R.id.shareIcon).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Sharing.class.getName(), share.getComponent().getClassName());
        assertEquals("सुप्रभात", share.getStringExtra("datas"));
        // The editor's share starts Sharing while the editor stays open, and it starts no floating
        // service even though the permission is present.
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());

        ((TextView) editor.findViewById(R.id.suggestionSaved)).setText("दोस्त");
        // Insert appends the suggestion after a space, so "सुप्रभात" becomes "सुप्रभात दोस्त".
        editor.findViewById(R.id.suggestionInsert).performClick();
        assertEquals("सुप्रभात दोस्त", message.getText().toString());

        message.setText("");
        editor.findViewById(R.id.saveIcon).performClick();
        assertEquals("Write something to save", toast());
        editor.findViewById(R.id.shareIcon).performClick();
        assertEquals("Enter message to share", toast());
        // Only the first save reached the database, and the empty attempts added nothing.
        assertEquals(1, new MessageDbHelper(app).getAllMessages().size());

        Toolbar toolbar = editor.findViewById(R.id.tl_1);
        // Menu items are triggered by id through the toolbar's menu, as a tap on them would be.
        toolbar.getMenu().performIdentifierAction(R.id.suggetion, 0);
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("play.google.com/store/apps/details?id="));
        toolbar.getMenu().performIdentifierAction(R.id.savedMessage, 0);
        assertEquals(Savedmessage.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        toolbar.getMenu().performIdentifierAction(R.id.overlayIcon, 0);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2084, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // Returning without the permission shows a toast and finishes the editor.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Draw over other app permission not available. Closing the application", toast());
        assertTrue(editor.isFinishing());
    }
}
