/*
 * Fetches the video news list and keeps a copy in videoList. It passes that list to the news
 * listener, tagged as video news with no refresh type.
 */
package app.news.request;

import android.util.Log;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.retrofit.RestApi;
import app.network.ApiClient;

public class VideoNewsLoader {

	public RestApi api;
	public AppDataManager.NewsListener listener;

	public ArrayList<AppCommon.News7tamil> videoList = new ArrayList<>();

	public VideoNewsLoader(AppDataManager.NewsListener listener) {
		this.listener = listener;
		api = ApiClient.getInstance().getApi();
	}
	public void loadVideoNews() {
		Call<ArrayList<AppCommon.News7tamil>> videoCall = api.getVideoNews();
		videoCall.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
			@Override
			public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
				ArrayList<AppCommon.News7tamil> list = response.body();
				// An empty list keeps the previous videoList and does not notify the listener, so
				// the earlier contents remain.
				if (list != null) {
					if (!list.isEmpty()) {
						videoList.clear();
						videoList.addAll(list);
						Log.e("VideoNewsLoader"," loadVideoNews===>");
						if (listener!=null) {
							// The listener gets videoList itself, which the next successful load
							// clears and refills.
							listener.onNewsLoaded(AppCommon.NewsType.VideoNews, videoList,AppCommon.NewsRefreshType.None);
						}
					}
				}

			}

			@Override
			public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
				// Failures are only logged; unlike PushNotificationCallback, this code never calls
				// onNewsFailed.
				Log.e("VideoNewsLoader","  t.getMessage() "+ t.getMessage());
			}
		});
	}

}
