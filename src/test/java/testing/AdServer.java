/*
 * Stands in for the SDK's servers on port 18080, answering each request by its URL path from the
 * answers map and queueing every request it receives. The /versions reply is set up front, and any
 * other path without an entry gets MockWebServer's default empty 200 response. Tests pull requests
 * with take or got, which first look at requests set aside earlier and then wait on the queue. The
 * server starts in the constructor and must be stopped with stop to free the port. await pumps
 * Robolectric's main looper, so callbacks posted to the main thread run while a test waits.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The SDK's servers for a test, on the port that the string resources name: answers by path, and
 * keeps every request it got.
 */
public final class AdServer extends Dispatcher {
    /**
     * A fixed port, so only one AdServer can be running at a time; starting a second one before
     * stop fails to bind.
     */
    public static final int PORT = 18080;
    public static final String VERSIONS = "{\"android\":{\"version\":\"1.7.1\",\"min-version\":\"1.0.0\",\"networks\":["
            + "{\"name\":\"garrera\",\"version\":\"1.3.5\",\"min-version\":\"1.0.0\"},"
            + "{\"name\":\"ironsource\",\"version\":\"1.1.3\",\"min-version\":\"1.0.0\"}]}}";

    public final MockWebServer server = new MockWebServer();
    /**
     * Keyed by the encoded path without its query, and read on the server's thread, so tests put
     * an entry in before triggering the request it answers.
     */
    public final Map<String, MockResponse> answers = new HashMap<>();
    /**
     * Filled on MockWebServer's thread and drained on the test thread; the blocking queue hands
     * requests across the two threads.
     */
    private final BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();
    /**
     * Used only on the test thread. It holds requests pulled off the queue while looking for
     * another path, so a later search for their path still finds them.
     */
    private final List<RecordedRequest> arrived = new ArrayList<>();

    public AdServer() throws IOException {
        answers.put("/versions", json(VERSIONS));
        server.setDispatcher(this);
        server.start(PORT);
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        MockResponse answer = answers.get(request.getRequestUrl().encodedPath());
        // An unmatched path still gets a response, an empty 200, so the SDK never hangs waiting on
        // a reply.
        return answer != null ? answer : new MockResponse();
    }

    /** The first request for the path not taken yet, waiting for it a few seconds. */
    public RecordedRequest take(String path) throws InterruptedException {
        RecordedRequest request = find(path, 10);
        assertTrue("no request for " + path, request != null);
        return request;
    }

    /** Whether a request for the path arrives within a second. */
    public boolean got(String path) throws InterruptedException {
        return find(path, 1) != null;
    }

    /**
     * Example: while waiting for /bid, a /versions request that arrives first is moved to arrived,
     * and a later take("/versions") then returns it at once. Each poll restarts the wait, so the
     * total wait can exceed seconds when other paths keep arriving.
     */
    private RecordedRequest find(String path, int seconds) throws InterruptedException {
        for (RecordedRequest request : arrived) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                // Removing from the list being looped over is fine here only because the method
                // returns right away.
                arrived.remove(request);
                return request;
            }
        }
        RecordedRequest request;
        while ((request = requests.poll(seconds, TimeUnit.SECONDS)) != null) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                return request;
            }
            arrived.add(request);
        }
        return null;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Runs the main looper, as the app's main thread would, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A 15-second cap, after which the assertion fails the test instead of letting it hang.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs everything posted to the main looper; the sleep then gives background threads,
            // such as network calls, time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last pass runs tasks posted just after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
