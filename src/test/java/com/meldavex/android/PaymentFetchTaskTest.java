/*
 * Tests the payment fetch against a MockWebServer: a good answer lands in the activity's response
 * with no retry left, while each failure queues one retry on the activity's handler 5 s later, and
 * destroying the activity removes it.
 */
package com.meldavex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldavex.android.view.MainActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

public class PaymentFetchTaskTest extends AppTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointAtServer() throws Exception {
        server.start();
        // Runs after AppTest's reset, since superclass @Before methods run first, so this URL
        // replaces the unreachable local one.
        System.setProperty("api.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    // Retrofit answers on OkHttp's thread here, not on the main looper.
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times every 50 ms, about 5 s, then asserts once more so a timeout fails
        // the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private static boolean retryQueued(MainActivity activity) {
        // A retry counts as queued while the handler holds the activity's runnable.
        return activity.handler.hasCallbacks(activity.getRunnable());
    }

    @Test
    public void answerLandsInResponse() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"site\": \"com.example.pay\"}"));
        MainActivity activity = start();
        await(() -> activity.response != null);

        assertEquals("com.example.pay", activity.response.getSite());
        assertEquals("/payment", server.takeRequest().getPath());
        assertFalse(retryQueued(activity));
    }

    @Test
    public void failureRetriesEveryFiveSecondsUntilDestroyed() throws Exception {
        // Each request waits for a pass, then the server drops it. The clock stands still while
        // no test code idles the looper, so a failure queues its retry 5 s after the time it comes.
        Semaphore passes = new Semaphore(0);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Holds the request until the test releases a pass, so the failure comes only
                // after setup has returned.
                passes.acquire();
                // Dropping the connection after reading the request makes the call fail on the
                // client side.
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        passes.release();
        await(() -> retryQueued(activity));

        // One millisecond short of 5 s the retry still waits; the next millisecond runs it, which
        // sends the second request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(retryQueued(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(retryQueued(activity));
        // The second request then blocks in the dispatcher until the next pass.
        await(() -> server.getRequestCount() == 2);

        passes.release();
        await(() -> retryQueued(activity));
        // Destroying the activity must remove the queued retry.
        controller.pause().stop().destroy();
        assertFalse(retryQueued(activity));
    }
}
