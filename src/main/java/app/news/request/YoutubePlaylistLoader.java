/*
 * Requests one page of a YouTube playlist from the given url and turns its JSON into
 * YoutubePlayListItem objects for a PlaylistListener. loadPlaylist enqueues the call, and the
 * callback parses every entry under items. It picks each thumbnail from the rounded detectInches
 * value of ScreenMetrics and delivers the whole list at once. A parse error outside the videoId
 * lookup aborts the page, so the listener gets the full list or nothing.
 */
package app.news.request;

import android.util.Log;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ScreenMetrics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.ns7.tv.model.AppCommon;
import www.ns7.tv.retrofit.RestApi;
import app.network.ApiClient;

/**
 * YoutubePlayListLoader Class is used load youtubePlayList
 */

public class YoutubePlaylistLoader {

	public RestApi api;
	public String url;

	/**
	 * The url is stored as given and used later by loadPlaylist.
	 */
	public YoutubePlaylistLoader(PlaylistListener listener, String url) {
		this.listener = listener;
		api = ApiClient.getInstance().getApi();
		this.url = url;
		Log.e("YoutubePlaylistLoader", " mUrl==>" +  this.url);
	}

	public PlaylistListener listener;

	/**
	 * PlaylistListener receives the loaded playlist items
	 */

	public interface PlaylistListener {
		void onPlaylistLoaded(ArrayList<AppCommon.YoutubePlayListItem> playlist);
	}

	/**
	 * loadPlaylist is used for load the playlist and youtubePlayListItem
	 */

	public void loadPlaylist() {
		Call<ResponseBody> youtubeCall = api.getYoutubePlayList(url);
		youtubeCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

				try {

					ArrayList<AppCommon.YoutubePlayListItem> list = new ArrayList<>();

					// A non-2xx response has a null body, so this line throws and lands in the
					// outer catch; string() consumes the body, so it can be read only once.
					String result = (response.body().string());

					if (result != null) {
						JSONObject moviesObject = new JSONObject(result);

						AppCommon.YoutubePlayListItem newsvideoInfo = null;

						String nextPageToken = null;
						// The page token is optional; when present, it is copied onto every item
						// as both the next token and the inner next token.
						if (moviesObject.has("nextPageToken")) {
							nextPageToken = moviesObject.getString("nextPageToken");
						}

						// A missing items array, or a missing title, publishedAt or channelTitle
						// on any entry, throws and drops the whole page.
						JSONArray moviesArray = moviesObject.getJSONArray("items");
						for (int i = 0; i < moviesArray.length(); i++) {
							JSONObject movieObject = moviesArray.getJSONObject(i);
							String title = movieObject.getJSONObject("snippet").getString("title");
							String published = movieObject.getJSONObject("snippet").getString("publishedAt");
							// get().toString() accepts an id of any JSON type, not only a string.
							String id = movieObject.get("id").toString();
							String thumbnailurl = "";
							String videoId = "";
							// The rounded inches select the thumbnail: 4.4 rounds to 4 and takes
							// medium, 5.5 rounds to 6 and takes high, and 10.6 rounds to 11 and
							// falls through to default.
							int screenSizeValue = (int) Math.round(ScreenMetrics.instance.getScreenInfo().detectInches);
							if (screenSizeValue <= 4) {
								thumbnailurl = movieObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url");
							} else if (screenSizeValue > 4 && screenSizeValue <= 6) {
								thumbnailurl = movieObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url");
							} else if (screenSizeValue > 6 && screenSizeValue <= 10) {
								thumbnailurl = movieObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url");
							} else {
								thumbnailurl = movieObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url");
							}

							String channelTitle = movieObject.getJSONObject("snippet").getString("channelTitle");

							// A missing resourceId is only logged; the item keeps an empty videoId
							// and is still added.
							try {
								videoId = movieObject.getJSONObject("snippet").getJSONObject("resourceId").getString("videoId");
							} catch (Exception e) {
								Log.e("YoutubePlaylistLoader" , " error : ", e);
							}

							newsvideoInfo = new AppCommon.YoutubePlayListItem();
							newsvideoInfo.setTitle(title);
							newsvideoInfo.setId(id);
							newsvideoInfo.setTime(published);
							newsvideoInfo.setThumbnailUrl(thumbnailurl);
							newsvideoInfo.setNextToken(nextPageToken);
							// The inner fields repeat the outer title and thumbnail, and add the
							// channel name and the video id.
							newsvideoInfo.setInnerTitle(title);
							newsvideoInfo.setInnerVideoId(videoId);
							newsvideoInfo.setInnerName(channelTitle);
							newsvideoInfo.setInnerThumbnailUrl(thumbnailurl);
							newsvideoInfo.setInnerNextToken(nextPageToken);

							list.add(newsvideoInfo);
						}

						// An empty items array still reaches the listener as an empty list.
						if (listener!=null) {
							listener.onPlaylistLoaded(list);
						}

					}
				} catch (Exception e) {
					Log.e("YoutubePlaylistLoader" , " error : ", e);
				}
			}

			/**
			 * onFailure logs the failed request
			 */

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// The listener is not told about failures.
				Log.e("YoutubePlaylistLoader", "response  " + t.getMessage());
			}
		});
	}
}
