/*
 * Robolectric tests that drive the voice typing screen and its saved-message screens by clicking
 * views and checking toasts, launched intents, the clipboard, text-to-speech shadows and the
 * message store. Each test builds an activity through the helpers, acts on it, and checks the
 * settled state after idling the main looper. The `started` helper takes launches off a queue, so
 * its calls must follow the order in which the code starts activities. Saved messages and
 * preferences are read back through the same application context the activities write to.
 */
package com.dalvavio.hindikeyboard;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvavio.hindikeyboard.voicekeyboard.MessageStore;
import com.dalvavio.hindikeyboard.voicekeyboard.VTBSaveddetails;
import com.dalvavio.hindikeyboard.voicekeyboard.VTB_Savedmessage;
import com.dalvavio.hindikeyboard.voicekeyboard.Voicetypingkeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Voice typing and its saved messages. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * Application context shared by the message store, the shared preferences, the clipboard and
     * the package-manager shadow, so tests read back what the activities wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * `setup()` takes the activity through create, start and resume. Idling the main looper then
     * runs anything posted during that, so the assertions see the settled screen.
     */
    private Voicetypingkeyboard voice(Intent intent) {
        Voicetypingkeyboard a = Robolectric.buildActivity(Voicetypingkeyboard.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Voicetypingkeyboard voice() {
        return voice(new Intent(app, Voicetypingkeyboard.class));
    }

    /**
     * The cast works for the input field too, since an `EditText` is a `TextView`.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * `getNextStartedActivity` removes the launch it returns from the queue, so repeated calls
     * walk through launches in order. A launch checked twice fails with "nothing started". Only
     * the target class name is compared, not the extras.
     */
    private static Intent started(Activity a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void menu(Activity a, int id) {
        // the app's handler answers false (super), so the toolbar menu reports the tap as unhandled
        ((Toolbar) a.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * A fresh `MessageStore` reads what the activities saved. Each entry is cast to
     * `HistoryEntry`, and the list keeps the store's order; it is empty when nothing was saved.
     */
    private List<String> stored() {
        List<String> texts = new ArrayList<>();
        for (Object e : new MessageStore(app).getAllMessages()) texts.add(((HistoryEntry) e).getMessage());
        return texts;
    }

    @Test
    public void voiceFromHome_dictatedTextAppendedAndSaved() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.voiceTyping).performClick();
        // Registers a fake activity that answers `ACTION_RECOGNIZE_SPEECH`, then turns on activity
        // checking. The voice button then finds a handler, unlike the unsupported-device test,
        // which turns checking on without registering one.
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(recognizer);
        IntentFilter speech = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speech.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(recognizer, speech);
        shadowOf(app).checkActivities(true);
        // Rebuilds the voice screen from the exact intent `HomePage` launched.
        Voicetypingkeyboard voice = voice(started(home, Voicetypingkeyboard.class));

        ((EditText) voice.findViewById(R.id.inputMsgField)).setText("नमस्ते");
        voice.findViewById(R.id.voiceInput).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("hi-IN", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two candidates are returned, but only the first is appended, after a space: "नमस्ते" + "
        // " + "दोस्त".
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("दोस्त", "दोस्ती")));
        // `receiveResult` delivers this intent to the activity's result handler under the request
        // code the recognizer was started with.
        shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        assertEquals("नमस्ते दोस्त", text(voice, R.id.inputMsgField));

        voice.findViewById(R.id.saveButton).performClick();
        assertEquals("Message saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("नमस्ते दोस्त"), stored());
    }

    @Test
    public void toolsActOnText_cancelledRecognitionAddsNothing() {
        Voicetypingkeyboard voice = voice(new Intent(app, Voicetypingkeyboard.class).putExtra("edit", "नमस्ते"));
        voice.findViewById(R.id.voiceInput).performClick();
        Intent asked = shadowOf(voice).getNextStartedActivityForResult().intent;
        // A cancelled result adds nothing even though it carries a recognized word.
        shadowOf(voice).receiveResult(asked, Activity.RESULT_CANCELED, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("x"))));
        assertEquals("नमस्ते", text(voice, R.id.inputMsgField));

        voice.findViewById(R.id.speakButton).performClick();
        // The engine checked is the most recent one created, which is the activity's.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("नमस्ते", shadowOf(tts).getLastSpokenText());

        voice.findViewById(R.id.copyButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("नमस्ते", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied !!", ShadowToast.getTextOfLatestToast());

        voice.findViewById(R.id.shareButton).performClick();
        // Share goes through a chooser, so the actual send intent is read from its `EXTRA_INTENT`.
        Intent send = shadowOf(voice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("नमस्ते", send.getStringExtra(Intent.EXTRA_TEXT));
        voice.findViewById(R.id.whatsappBtn).performClick();
        send = shadowOf(voice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("नमस्ते", send.getStringExtra(Intent.EXTRA_TEXT));

        voice.findViewById(R.id.clearButton).performClick();
        assertEquals("", text(voice, R.id.inputMsgField));
    }

    @Test
    public void emptyTextToasts_noRecognizerToast() {
        Voicetypingkeyboard voice = voice();
        // These are parallel arrays, so index i pairs a button with the toast it should raise on
        // empty text. Only the latest toast is read, so each is checked right after its click.
        int[] buttons = {R.id.speakButton, R.id.shareButton, R.id.whatsappBtn, R.id.saveButton};
        String[] toasts = {"No message for voice over", "Please type anything", "No message to share",
                "Write something to save"};
        for (int i = 0; i < buttons.length; i++) {
            voice.findViewById(buttons[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the four buttons launched anything, and nothing was saved.
        assertNull(shadowOf(voice).getNextStartedActivity());
        assertTrue(stored().isEmpty());

        // Activity checking is on but no recognizer is registered, so starting speech recognition
        // finds no handler.
        shadowOf(app).checkActivities(true);
        voice.findViewById(R.id.voiceInput).performClick();
        assertEquals("Sorry your device not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuSavedAndClassicMode() {
        Voicetypingkeyboard voice = voice();
        menu(voice, R.id.m_saved_message);
        started(voice, VTB_Savedmessage.class);
        menu(voice, R.id.m_classic_mode);
        // Classic mode writes "switch" under the key "keyboard" in the "adsetting" preferences,
        // then opens `HomePage` and finishes.
        assertEquals("switch", app.getSharedPreferences("adsetting", Context.MODE_PRIVATE).getString("keyboard", ""));
        started(voice, HomePage.class);
        assertTrue(voice.isFinishing());
    }

    @Test
    public void backTwiceWithinThreeSecondsOpensExit() {
        Voicetypingkeyboard voice = voice();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only warns.
        assertTrue(voice.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(voice).getNextStartedActivity());
        // 2900 ms falls inside the three-second window, so the second press opens `Exit`. After a
        // further 3 s, the third press starts nothing.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        voice.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        started(voice, Exit.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        voice.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(shadowOf(voice).getNextStartedActivity());
    }

    @Test
    public void resumeAgainKeepsOneBannerAndOneLiveEngine() {
        ActivityController<Voicetypingkeyboard> c = Robolectric.buildActivity(Voicetypingkeyboard.class).setup();
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A pause and resume after setup must still leave exactly one banner in the container. The
        // first text-to-speech engine must be shut down while the newest one stays live.
        c.pause().resume();
        FrameLayout ads = c.get().findViewById(R.id.adViewContainer);
        assertEquals(1, ads.getChildCount());
        assertTrue(shadowOf(first).isShutdown());
        assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void savedList_detailsEditShareSave() {
        Voicetypingkeyboard voice = voice();
        menu(voice, R.id.m_saved_message);
        // Before anything is saved, the empty layout shows and the list is hidden.
        VTB_Savedmessage list = Robolectric.buildActivity(VTB_Savedmessage.class, started(voice, VTB_Savedmessage.class)).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.listView).getVisibility());

        ((EditText) voice.findViewById(R.id.inputMsgField)).setText("नमस्ते");
        voice.findViewById(R.id.saveButton).performClick();
        menu(voice, R.id.m_saved_message);
        list = Robolectric.buildActivity(VTB_Savedmessage.class, started(voice, VTB_Savedmessage.class)).setup().get();
        // Idling lets the newly built list settle before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(View.GONE, list.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals("नमस्ते", ((TextView) rows.getChildAt(0)).getText().toString());
        // Tapping the row opens the details screen with that message.
        shadowOf(rows).performItemClick(0);

        VTBSaveddetails details = Robolectric.buildActivity(VTBSaveddetails.class, started(list, VTBSaveddetails.class)).setup().get();
        assertEquals("नमस्ते", text(details, R.id.messageToShow));
        details.findViewById(R.id.edtPost).performClick();
        // Edit reopens the voice screen with the message already in the input field.
        assertEquals("नमस्ते", text(voice(started(details, Voicetypingkeyboard.class)), R.id.inputMsgField));
        details.findViewById(R.id.sharePost).performClick();
        // Sharing receives the text under the "datas" extra.
        assertEquals("नमस्ते", started(details, Sharing.class).getStringExtra("datas"));
        details.findViewById(R.id.savePost).performClick();
        started(details, VTB_Savedmessage.class);
        // Saving from details stores the same text again, and the two identical entries are both
        // kept.
        assertEquals(Arrays.asList("नमस्ते", "नमस्ते"), stored());
    }
}
