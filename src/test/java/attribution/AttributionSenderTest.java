/*
 * Measures AttributionSender by tries: tries(...) takes the executor's count before and after one
 * send, and because CountingExecutor runs tasks inline, every retry the send schedules has already
 * run when send returns. A request with device_id succeeded in one try, while an empty request or
 * none took three.
 */
package attribution;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubServer;

/** Attribution against the stub server: attribution.example resolves here (stubs/hosts) and its TLS key is trusted. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS, which the stub server's TLS port uses
public class AttributionSenderTest {

    /** Runs each task at once and counts them: one task is one try. */
    static final class CountingExecutor extends AbstractExecutorService {
        int tries;

        @Override public void execute(Runnable task) {
            tries++;
            // Running inline, retries submitted from inside a task are counted and run before
            // execute returns.
            task.run();
        }

        /**
         * Lifecycle methods are no-ops; the executor never shuts down.
         */
        @Override public void shutdown() { }
        @Override public List<Runnable> shutdownNow() { return List.of(); }
        @Override public boolean isShutdown() { return false; }
        @Override public boolean isTerminated() { return false; }
        @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
    }

    @BeforeClass
    public static void trustStubServer() {
        StubServer.startOnce();
        // These JSSE properties point the default trust store at the server's PKCS12 keystore; the
        // default SSL context reads them when first built, so they are set before any test
        // connects.
        System.setProperty("javax.net.ssl.trustStore", new File(StubServer.KEYSTORE).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static int tries(CountingExecutor executor, AttributionSender sender, String data) throws Exception {
        // Only tries made by this send are counted, since the executor may already hold earlier
        // tries.
        int before = executor.tries;
        sender.send(new JSONObject(data));
        return executor.tries - before;
    }

    private static int tries(String data) throws Exception {
        CountingExecutor executor = new CountingExecutor();
        return tries(executor, new AttributionSender(executor), data);
    }

    @Test
    public void successEndsIt() throws Exception {
        assertEquals(1, tries("{\"request\":{\"device_id\":\"d1\"}}"));
    }

    @Test
    public void failuresRetryThreeTriesAtMost() throws Exception {
        assertEquals(3, tries("{\"request\":{}}")); // rejected by the server
        assertEquals(3, tries("{}")); // no request: the parse failure retries too
        CountingExecutor executor = new CountingExecutor();
        AttributionSender sender = new AttributionSender(executor);
        tries(executor, sender, "{}");
        // A sender whose earlier send used its three tries makes a single try for a later failing
        // send.
        assertEquals("the count is never reset", 1, tries(executor, sender, "{}"));
    }
}
