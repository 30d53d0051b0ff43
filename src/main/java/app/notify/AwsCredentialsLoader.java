/*
 * Reads accessKey and secretKey from the AwsCredentials.properties asset and wraps them as AWS
 * credentials. Any exception, such as a missing asset, is logged and yields null, so callers must
 * cope with a null result.
 */
package app.notify;

import android.content.Context;
import android.util.Log;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AwsCredentialsLoader {

    public static AWSCredentials loadCredentials(Context context) {

        BasicAWSCredentials awsCredentials = null;
        InputStream inputStream = null;
        try {
            Properties properties = new Properties();

            inputStream = context.getAssets().open("AwsCredentials.properties");
            properties.load(inputStream);

             awsCredentials = new BasicAWSCredentials(properties.getProperty("accessKey"), properties.getProperty("secretKey"));
        } catch (Exception e) {
            Log.e("AwsCredentialsLoader", " aws error : ", e);
        } finally {
            // Closes the stream only if open succeeded; a failure on close is printed, and
            // credentials already built are still returned.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }
        return awsCredentials;


    }
}
