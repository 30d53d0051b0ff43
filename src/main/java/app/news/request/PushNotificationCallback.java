/*
 * Handles the result of a push-notification news request for a PushNotificationLoader. It replaces
 * the loader's shared newsList with the received items and notifies the loader's listener, or
 * reports failure to that listener.
 */
package app.news.request;

import android.util.Log;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.ns7.tv.model.AppCommon;

public class PushNotificationCallback implements Callback<ArrayList<AppCommon.News7tamil>>{
	public final PushNotificationLoader holder;



	public PushNotificationCallback(PushNotificationLoader holder) {
		this.holder = holder;
	}

	@Override
	public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
		ArrayList<AppCommon.News7tamil> list = response.body();

		// A null body leaves newsList unchanged and calls neither listener method, while an empty
		// list still clears newsList and is delivered.
		if (list != null) {
			holder.newsList.clear();
			holder.newsList.addAll(list);
			Log.e("PushNotificationCallback"," loadPushNotification===>" );
			Log.e("PushNotificationCallback", "onResponse: " + holder.newsList);

			if (holder.listener!=null) {
				// The listener receives the holder's own list, so a later response changes the
				// list it already holds.
				holder.listener.onNewsLoaded(AppCommon.NewsType.PushNotification, holder.newsList,AppCommon.NewsRefreshType.None);
			}
		}
	}

	@Override
	public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
		Log.e("PushNotificationCallback","  t.getMessage() "+ t.getMessage());
		if (holder.listener!=null) {
			holder.listener.onNewsFailed(AppCommon.NewsType.PushNotification,AppCommon.NewsRefreshType.None);
		}
	}
}
