/*
 * Checks against Amazon SNS that PushRegistrar turns the token the tests put in the firebase.token
 * system property into a platform endpoint subscribed to TOPIC. It also checks that a disabled
 * endpoint is enabled again, that a changed token updates the same endpoint, and that a fresh
 * singleton reuses the endpoint of its token. The property is set before the class, reset after
 * each test and cleared after the class, so each test's start uses START_TOKEN. Each check first
 * waits on AsyncTask's serial executor for queued registrations. It then reads the topic's
 * subscriptions and endpoint attributes through its own SNS client.
 */
package www.ns7.tv;

import android.os.AsyncTask;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.Subscription;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.notify.PushRegistrar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrarTest extends AppRunner {
    private static final String TOKEN = "firebase.token";
    private static final String TOPIC = "arn:aws:sns:ap-northeast-1:000000000000:YOUR_TOPIC";
    /** The token of this class's starts; no other test uses it. */
    private static final String START_TOKEN = "start-" + UUID.randomUUID();

    /**
     * A separate client, set to the topic's region in the initializer below, used only to inspect
     * and change what the registrar created.
     */
    private final AmazonSNSClient sns = new AmazonSNSClient(new BasicAWSCredentials("test", "test"));

    {
        sns.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
    }

    @BeforeClass
    public static void setToken() {
        // Set before any test runs, so the registration made by the app's own start uses this
        // token.
        System.setProperty(TOKEN, START_TOKEN);
    }

    @After
    public void restoreToken() {
        // Tests change the property; restoring it keeps the next test's start on START_TOKEN.
        System.setProperty(TOKEN, START_TOKEN);
    }

    @AfterClass
    public static void clearToken() {
        System.clearProperty(TOKEN);
    }

    @Test
    public void startRegistersTheToken() throws Exception {
        // There is no register() call here, so the endpoint must come from the app's own start.
        settle();
        List<String> endpoints = subscribed(START_TOKEN);
        // Exactly one endpoint is expected, although every test in the class starts with
        // START_TOKEN, so repeated starts must not add a second subscription.
        assertEquals(1, endpoints.size());
        assertEquals("true", attributes(endpoints.get(0)).get("Enabled"));
    }

    @Test
    public void disabledEndpointOrChangedTokenIsUpdated() throws Exception {
        settle();
        String arn = subscribed(START_TOKEN).get(0);
        // The endpoint is disabled behind the registrar's back; registering again must set Enabled
        // back to true.
        disable(arn);
        register();
        assertEquals("true", attributes(arn).get("Enabled"));

        String changed = "changed-" + UUID.randomUUID();
        System.setProperty(TOKEN, changed);
        register();
        // The same ARN carries the new token, so the endpoint is updated in place, and that ARN is
        // the new token's only subscription.
        assertEquals(changed, attributes(arn).get("Token"));
        assertEquals(Collections.singletonList(arn), subscribed(changed));
    }

    @Test
    public void newProcessReusesTheEndpointOfItsToken() throws Exception {
        settle();
        // The current singleton is kept so the finally block can restore it for later tests.
        PushRegistrar kept = PushRegistrar.getInstance();
        String token = "reuse-" + UUID.randomUUID();
        System.setProperty(TOKEN, token);
        try {
            // A fresh registrar holds no ARN, so this first register creates the endpoint for the
            // new token.
            newProcess();
            register();
            String arn = subscribed(token).get(0);
            disable(arn);

            // A second fresh registrar must find the existing endpoint for the token rather than
            // create a duplicate, and must enable it again.
            newProcess();
            register();
            assertEquals(Collections.singletonList(arn), subscribed(token));
            assertEquals("true", attributes(arn).get("Enabled"));
        } finally {
            setInstance(kept);
        }
    }

    /** What AppDataManager's start does. */
    private static void register() throws Exception {
        PushRegistrar.setContext(RuntimeEnvironment.getApplication());
        PushRegistrar.getInstance().register();
        settle();
    }

    /** Waits until the AsyncTasks queued so far (the registrations) have run. */
    private static void settle() throws Exception {
        // A task posted to the serial executor runs only after every task queued before it, so its
        // countdown marks the registrations as done; the 15 s limit fails the test instead of
        // hanging.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(15, TimeUnit.SECONDS));
        waitFor(() -> true);
    }

    /** A new process: PushRegistrar keeps no endpoint ARN. */
    private static void newProcess() throws Exception {
        setInstance(new PushRegistrar());
    }

    private static void setInstance(PushRegistrar registrar) throws Exception {
        // Replaces the private static instance field by reflection; the receiver is null because
        // the field is static.
        Field instance = PushRegistrar.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, registrar);
    }

    private List<String> subscribed(String token) {
        List<String> found = new ArrayList<>();
        // Reads only the first page that listSubscriptionsByTopic returns and keeps each endpoint
        // ARN whose Token attribute equals the token.
        for (Subscription s : sns.listSubscriptionsByTopic(TOPIC).getSubscriptions()) {
            if (token.equals(attributes(s.getEndpoint()).get("Token"))) found.add(s.getEndpoint());
        }
        return found;
    }

    private Map<String, String> attributes(String arn) {
        return sns.getEndpointAttributes(new GetEndpointAttributesRequest().withEndpointArn(arn)).getAttributes();
    }

    /** As SNS does when the push service rejects the token. */
    private void disable(String arn) {
        // Only Enabled is sent, so the endpoint's other attributes, Token among them, stay as they
        // were.
        sns.setEndpointAttributes(new SetEndpointAttributesRequest().withEndpointArn(arn)
                .withAttributes(Collections.singletonMap("Enabled", "false")));
    }
}
