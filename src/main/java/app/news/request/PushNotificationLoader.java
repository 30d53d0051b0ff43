package app.news.request;

import java.util.ArrayList;

import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.retrofit.RestApi;
import app.network.ApiClient;

/**
 * Holds the listener and news list shared by the push notification callbacks.
 */
public class PushNotificationLoader{

	public AppDataManager.NewsListener listener;
	public RestApi api;
	/**
	 * Shared with PushNotificationCallback, which clears and refills this list on each non-null
	 * response.
	 */
	public ArrayList<AppCommon.News7tamil> newsList = new ArrayList<>();
	public PushNotificationLoader(AppDataManager.NewsListener listener) {
		this.listener = listener;
		api = ApiClient.getInstance().getApi();
	}

}
