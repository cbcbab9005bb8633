/*
 * Robolectric tests of the feedback form as reached from the contents screen. form() stores the
 * target address under "feedback_url" in MyPrefs1, opens the form through home's control and
 * returns it. send() fills email, subject and message, clicks send and returns the next toast
 * text, which every test checks: a refusal for an empty field or a bad email, a real POST to a
 * MockWebServer, and a failed connection.
 */
package nordemex.richdadpoordad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** Opens the form from home's feedback control, posting to url (null: the given address). */
    private feedback form(String url) {
        // commit() writes synchronously, so the address is in place before either activity starts;
        // putString with null acts as a remove.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE)
                .edit().putString("feedback_url", url).commit();
        home contents = Robolectric.buildActivity(home.class).setup().get();
        ArrayList<View> entry = new ArrayList<>();
        contents.getWindow().getDecorView().findViewsWithText(entry, "Feedback", View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text contains "Feedback"; it fails with
        // IndexOutOfBoundsException if none matches.
        entry.get(0).performClick();
        // Robolectric only records the started intent, so the form is built from exactly the
        // intent home sent.
        Intent intent = shadowOf(contents).getNextStartedActivity();
        assertEquals(feedback.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(feedback.class, intent).setup().get();
    }

    private static String send(feedback form, String email, String subject, String message)
            throws InterruptedException {
        ((EditText) form.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) form.findViewById(R.id.subjectEditText)).setText(subject);
        ((EditText) form.findViewById(R.id.messageEditText)).setText(message);
        form.sendButton.performClick();
        // The result toast may arrive only after real time has passed. The loop sleeps 50 ms and
        // runs main-looper work, up to 200 times (10 s), until a toast appears; on timeout the
        // null text fails the caller's assertion.
        for (int wait = 0; wait < 200 && ShadowToast.getLatestToast() == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyFieldOrBadEmailIsRefused() throws Exception {
        feedback form = form(null);
        assertEquals("All fields are mandatory.", send(form, "a@b.com", "", "hi"));
        // Clears the first toast so the next wait loop does not stop on it at once.
        ShadowToast.reset();
        assertEquals("Please enter a valid email.", send(form, "a@b", "s", "hi"));
        assertTrue(form.sendButton.isClickable());
    }

    @Test
    public void goodSendPostsTheFormAndClearsTheMessage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.start();
        feedback form = form(server.url("/formResponse").toString());
        assertEquals("Message successfully sent!", send(form, "a@b.com", "Hello", "x&y=z"));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // Form encoding traced: "@" becomes %40. The message is prefixed with "App-->Awaken the
        // giant within" and two spaces, so ">" becomes %3E, spaces become "+", and "x&y=z" becomes
        // x%26y%3Dz.
        assertEquals("entry.153415241=a%40b.com&entry.469708648=Hello"
                + "&entry.1212581323=App--%3EAwaken+the+giant+within++x%26y%3Dz", request.getBody().readUtf8());
        assertEquals("", ((EditText) form.findViewById(R.id.messageEditText)).getText().toString());
        assertEquals("Hello", ((EditText) form.findViewById(R.id.subjectEditText)).getText().toString());
        assertTrue(form.sendButton.isClickable());
        server.shutdown();
    }

    @Test
    public void sendToNoServerGivesErrorKeepsMessageAndFreesButton() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String url = server.url("/formResponse").toString();
        // Shutting down right after start leaves an address with nothing listening, so the POST
        // fails to connect.
        server.shutdown();
        feedback form = form(url);
        assertEquals("There was some error in sending message. Please try again after some time.",
                send(form, "a@b.com", "Hello", "hi"));
        assertEquals("hi", ((EditText) form.findViewById(R.id.messageEditText)).getText().toString());
        assertTrue(form.sendButton.isClickable());
    }
}
