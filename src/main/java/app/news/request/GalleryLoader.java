/*
 * Fetches photo gallery lists through the shared RestApi and passes non-empty results to a
 * GalleryListener. Both load methods enqueue an asynchronous call that reports to the one
 * galleryCallback field, so both deliver results the same way.
 */
package app.news.request;

import android.util.Log;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient;
import www.ns7.tv.model.AppCommon.GalleryInfo;
import www.ns7.tv.retrofit.RestApi;

public class GalleryLoader {
	public RestApi api;
	public GalleryListener listener;
	public GalleryLoader(GalleryListener listener) {
		this.listener = listener;
		api = ApiClient.getInstance().getApi();
	}

	public void loadCategoryGallery(String category) {
		// The category string is appended unchanged as the query parameter value on a relative
		// path.
		Call<ArrayList<GalleryInfo>> gallerCall = api.getGalleryCategoryNEws("/mobile_dstream/photo_gallery_list.json?field_gallery_category_tid="+category);
		gallerCall.enqueue(galleryCallback);
	}

	public void loadGallery() {
		Call<ArrayList<GalleryInfo>> gallerCall = api.getGalleryNews();
		gallerCall.enqueue(galleryCallback);
	}
	public interface GalleryListener {
		void onGalleryLoaded(ArrayList<GalleryInfo> galleryList);
	}

	public Callback<ArrayList<GalleryInfo>> galleryCallback = new Callback<ArrayList<GalleryInfo>>() {
		@Override
		public void onResponse(Call<ArrayList<GalleryInfo>> call, Response<ArrayList<GalleryInfo>> response) {

			ArrayList<GalleryInfo> galleryList = response.body();

			// Null or empty bodies, like failures below, never reach the listener, so the caller
			// gets no signal for them.
			if (galleryList != null && !galleryList.isEmpty()) {

				Log.e("GalleryLoader"," loadGallery");
				if (listener!=null) {
					listener.onGalleryLoaded(galleryList);
				}
			}
		}

		@Override
		public void onFailure(Call<ArrayList<GalleryInfo>> call, Throwable t) {
			Log.e("GalleryLoader","  t.getMessage() "+ t.getMessage());
		}
	};


}
