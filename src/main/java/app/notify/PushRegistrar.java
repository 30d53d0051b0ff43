/*
 * Registers this device for push messages through Amazon SNS: the Firebase token is stored as an
 * SNS platform endpoint subscribed to a topic. When the network is up, register replaces any
 * earlier background task with a new CredentialTask. That task loads credentials, builds an SNS
 * client for ap-northeast-1 and, once a Firebase token exists, calls updateEndpoint.
 * updateEndpoint creates the endpoint when no ARN is held, reads its attributes and rewrites Token
 * and Enabled when they are out of date. setContext must be called before register.
 */
package app.notify;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.facebook.FacebookSdk;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppUtils;

public class PushRegistrar {
    private static PushRegistrar instance = new PushRegistrar();
    /**
     * Rebuilt on every task run and used by both createEndpoint and updateEndpoint.
     */
    private AmazonSNSClient snsClient;
    private Context context;

    private String token;
    /**
     * Held in memory only and null at start, so the first update in a process always goes through
     * createEndpoint.
     */
    private String endpointArn;

    private final String platformApplicationArn = "arn:aws:sns:ap-northeast-1:000000000000:app/GCM/YOUR_PLATFORM_APPLICATION";
    private final String topicArn = "arn:aws:sns:ap-northeast-1:000000000000:YOUR_TOPIC";

    private CredentialTask credentialTask = null;



    public static PushRegistrar getInstance() {
        return instance;
    }

    public static void setContext(Context context) {
        instance.context = context;
    }

    /**
     * Does nothing when no network is available; no retry is scheduled here.
     */
    public void register(){
        if (AppUtils.isNetworkAvailable(context)) {

            // cancel(true) asks the running task to stop, but doInBackground never checks
            // isCancelled, so SNS calls under way may still finish.
            if (credentialTask != null) {
                credentialTask.cancel(true);
                credentialTask = null;
            }
            credentialTask = new CredentialTask();
            credentialTask.execute();
        }
    }

    private class CredentialTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            Log.e("PushRegistrar", "doInBackground CredentialAsynTask : ");


            try {
                // Credentials come through the Facebook SDK's application context, not the stored
                // context.
                AWSCredentials awsCredentials = AwsCredentialsLoader.loadCredentials(FacebookSdk.getApplicationContext());
                snsClient = new AmazonSNSClient(awsCredentials);
                snsClient.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));

                // With no Firebase token yet, nothing is registered on this run.
                if (FirebaseInstanceId.getInstance().getToken() != null) {
                    updateEndpoint();

                }

            } catch (Exception e) {
                // Any exception from loading, creating or updating is logged here, and the task
                // ends normally with null.
                Log.e("PushRegistrar", " error : ", e);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("PushRegistrar", "onPostExecute refreshed successfully : ");
        }
    }

    /**
     * Creates an endpoint for the current token and subscribes it to the topic; if SNS reports
     * that an endpoint for this token already exists, its ARN is read from the error message
     * instead.
     */
    private String createEndpoint() {
        String endpointArn = null;
        try {
            Log.e("PushRegistrar", "Creating endpoint with token " + this.token);
            CreatePlatformEndpointRequest r = new CreatePlatformEndpointRequest()
                    .withPlatformApplicationArn(platformApplicationArn)
                    .withToken(this.token);
            CreatePlatformEndpointResult result = snsClient.createPlatformEndpoint(r);
            endpointArn = result.getEndpointArn();
            SubscribeRequest request = new SubscribeRequest(topicArn, "application", endpointArn);
            // Subscription happens only for a newly created endpoint; the reused-ARN path below
            // skips it.
            snsClient.subscribe(request);

        } catch (InvalidParameterException ipe) {
            String message = ipe.getErrorMessage();
            Log.e("PushRegistrar", "Exception message: " + message);
            // Captures the ARN up to the next space: for a message containing "Endpoint
            // arn:aws:sns:x already exists with the same Token", group 1 is arn:aws:sns:x.
            Pattern p = Pattern.compile(".*Endpoint (arn:aws:sns[^ ]+) already exists " +
                    "with the same Token.*");
            Matcher m = p.matcher(message);
            if (m.matches()) {
                // The endpoint already exists for this token; reuse its ARN.
                endpointArn = m.group(1);
            } else {
                // Rethrow the exception, the input is actually bad.
                throw ipe;
            }
        }
        // Stored so later runs skip creation; any other exception type propagates and leaves the
        // stored ARN unchanged.
        this.endpointArn = endpointArn;
        return endpointArn;
    }

    private void updateEndpoint() {
        Log.e("PushRegistrar","FCM Id : "+FirebaseInstanceId.getInstance().getToken());
        String token = FirebaseInstanceId.getInstance().getToken();
        // Saved in the field because createEndpoint reads the token from there, not from a
        // parameter.
        this.token = token;

        String endpointArn = this.endpointArn;
        boolean updateNeeded = false;
        boolean createNeeded = (null == endpointArn);

        if (createNeeded) {
            // No platform endpoint ARN is stored; need to call createEndpoint.
            endpointArn = createEndpoint();
            createNeeded = false;
        }

        Log.e("PushRegistrar", "Retrieving endpoint data...");
        // Look up the endpoint and make sure the data in it is current, even if it was just created.
        try {
            GetEndpointAttributesRequest geaReq =
                    new GetEndpointAttributesRequest()
                            .withEndpointArn(endpointArn);
            GetEndpointAttributesResult geaRes =
                    snsClient.getEndpointAttributes(geaReq);

            Log.e("PushRegistrar", "getAttributes ="+geaRes.getAttributes().get("Token")+" || "+geaRes.getAttributes().get("Enabled"));
            // True when SNS holds another token or Enabled is not "true" in any letter case; for
            // example, a matching token with Enabled false still triggers an update. A missing
            // attribute makes get return null, and the comparison throws.
            updateNeeded =
                    !geaRes.getAttributes().get("Token").equals(token)
                            || !geaRes.getAttributes().get("Enabled").equalsIgnoreCase("true");

        } catch (NotFoundException nfe) {
            // We had a stored ARN, but the endpoint associated with it disappeared. Recreate it.
            createNeeded = true;
        }

        // Recreation stores the new ARN in the field for later runs.
        if (createNeeded) {
            createEndpoint();
        }

        Log.e("PushRegistrar", "updateNeeded="+updateNeeded);
        if (updateNeeded) {
            // The platform endpoint is out of sync with the current data;
            // update the token and enable it.
            Log.e("PushRegistrar", "getAttributes =" + ("Updating endpoint " + endpointArn));
            // Both attributes are written together, so the endpoint ends with the current token
            // and is enabled.
            Map attribs = new HashMap();
            attribs.put("Token", token);
            attribs.put("Enabled", "true");
            Log.e("PushRegistrar", "getAttributes =" + ("Updating endpoint " + attribs));
            SetEndpointAttributesRequest saReq =
                    new SetEndpointAttributesRequest()
                            .withEndpointArn(endpointArn)
                            .withAttributes(attribs);
            snsClient.setEndpointAttributes(saReq);

        }
    }

}
