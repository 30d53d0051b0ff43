/*
 * Sends a user-submitted news item to the server as one multipart request. The file becomes a
 * single part, and the text fields go as separate arguments to uploadNews. The call runs
 * asynchronously, and each callback reports one boolean result to the listener.
 */
package app.news.request;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.ns7.tv.model.AppCommon;
import www.ns7.tv.retrofit.RestApi;
import www.ns7.tv.view.ActivityUpload;
import app.network.ApiClient;

public class NewsUploader{
	public RestApi api;
	public UploadListener listener;
	public NewsUploader(UploadListener listener) {
		this.listener = listener;
		api = ApiClient.getInstance().getApi();
	}

	public void uploadNews(AppCommon.UploadNewsInfo data) {

			// The whole file is wrapped as the request body, and OkHttp reads its contents when
			// the request is written, which happens after uploadNews has returned.
			RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),data.getFile());
			MultipartBody.Part body = null;
			// The part is named "file" and carries the file's own name as its filename, so the
			// server receives the local name.
			body = MultipartBody.Part.createFormData("file", data.getFile().getName(), requestFile);

			// The argument order must match RestApi.uploadNews, which takes the file part last.
			Call<ResponseBody> uploadCall = api.uploadNews(data.getUserName(), data.getTitle(), data.getContent(), data.getSource(), data.getEncode(), data.getKeyword(), data.getCategory(), data.getMobNum(), body);
			uploadCall.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					Log.e("NewsUploader","uploadNews===>");
					// Only a 2xx answer counts as success; an error status, like a transport
					// failure, reports false. The listener must be an ActivityUpload, or the cast
					// throws ClassCastException.
					if(listener !=null) {
						((ActivityUpload)listener).onUploadSuccess(response.isSuccessful());
					}

				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("NewsUploader","message = " + t.getMessage());
					if(listener !=null) {
						((ActivityUpload)listener).onUploadSuccess(false);
					}

				}
			});

	}
	/**
	 * Results reach the listener through the ActivityUpload cast.
	 */
	public interface UploadListener{
		void onUploadSuccess(boolean bSuccess);
	}

}
