/*
 * Fetches version data from a fixed endpoint, parses it into one VersionControlInfo and passes
 * that object to the listener. After release clears the listener and the api, checkVersion must
 * not be called, and a response that arrives late is parsed but not delivered.
 */
package app.news.request;

import android.util.Log;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import app.ui.VersionCheckCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.ns7.tv.model.AppCommon;
import www.ns7.tv.retrofit.RestApi;
import app.network.ApiClient;

public class VersionChecker {
	public RestApi api;
	public VersionListener listener;
	public VersionChecker(VersionListener listener) {
		this.listener = listener;
		api = ApiClient.getInstance().getApi();
	}

	public void release(){
		listener=null;
		api=null;
	}
	public void checkVersion() {


		Call<ResponseBody> versionCall = api.getVersionControl("https://www.appversion.example/AppVersion/json_appversion_mobile.php?OSId=2&appid=2&catid=3");

		versionCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response != null) {
					try {
						// A non-2xx response has a null body, so this line throws; that exception,
						// JSON errors, missing keys and a failed listener cast are all caught and
						// logged below.
						String string = response.body().string();
						Log.e("VersionChecker"," response : " + string);
						JSONArray resultsArray = new JSONArray(string);
						AppCommon.VersionControlInfo verControlInfo = new AppCommon.VersionControlInfo();
						// Every element overwrites the same object, so the last element wins,
						// though status keeps an earlier value if the last element lacks it. An
						// empty array delivers an object with nothing set.
						for (int i = 0; i < resultsArray.length(); i++) {

							String  version =resultsArray.getJSONObject(i).getString("versionname");


							verControlInfo.setVersion(version);

							if (resultsArray.getJSONObject(i).has("status")) {
								String status = resultsArray.getJSONObject(i).getString("status");
								verControlInfo.setStatus(status);
							}

							String url =resultsArray.getJSONObject(i).getString("versionurl");
							verControlInfo.setUrl(url);

							String newsUrl =resultsArray.getJSONObject(i).getString("domainvideoid");
							verControlInfo.setNews7LiveTvUrl(newsUrl);


						}
						if (listener!=null){
							((VersionCheckCallback)listener).onVersionInfo(verControlInfo);
						}
					}catch (Exception e){
						Log.e("VersionChecker" , " error : ", e);
					}


				}



			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
	}
	public interface VersionListener {
		void onVersionInfo(AppCommon.VersionControlInfo versionControlInfo);
	}
}
