/*
 * Handles a request for one pushed news item. It passes the received list straight to the loader's
 * listener as push-notification news and never touches the loader's shared newsList.
 */
package app.news.request;

import android.util.Log;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.ns7.tv.model.AppCommon;

public class SingleNewsCallback implements Callback<ArrayList<AppCommon.News7tamil>>{
	public final PushNotificationLoader holder;


	public SingleNewsCallback(PushNotificationLoader holder) {
		this.holder=holder;
	}

	@Override
	public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
		Log.e("SingleNewsCallback","  t.getMessage() "+ t.getMessage());
		Log.e("SingleNewsCallback"," error : ", t);
		if(holder.listener!=null) {
			// Failure is reported to the listener here, and so is a null or empty body.
			holder.listener.onNewsFailed(AppCommon.NewsType.PushNotification,AppCommon.NewsRefreshType.None);
		}
	}

	@Override
	public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
		// The body is logged before the null check, so a null body is logged as null rather than
		// causing a failure.
		Log.e("SingleNewsCallback"," loadSingleNews11===>"+ response.body() );
		ArrayList<AppCommon.News7tamil> newsList = response.body();

		if (newsList != null && !newsList.isEmpty()) {
			// Reading index 0 relies on the non-empty check above; only the first item's link is
			// logged, but the whole list is delivered.
			Log.e("SingleNewsCallback"," loadSingleNews===>"+ newsList.get(0).getNewsLink() );

			if (holder.listener!=null) {
				holder.listener.onNewsLoaded(AppCommon.NewsType.PushNotification, newsList,AppCommon.NewsRefreshType.None);
			}
		} else if (holder.listener!=null) {
			holder.listener.onNewsFailed(AppCommon.NewsType.PushNotification,AppCommon.NewsRefreshType.None);
		}
	}
}
