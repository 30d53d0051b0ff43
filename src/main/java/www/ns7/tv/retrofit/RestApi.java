/*
 * Declares the Retrofit endpoints the app uses to fetch news, gallery, live TV and notification
 * lists and to post citizen reports. Each method returns an unexecuted Call that the caller runs
 * with execute or enqueue. JSON list responses become AppCommon model lists through the converter
 * the Retrofit instance was built with, while the ResponseBody methods hand back raw bytes. Fixed
 * paths are resolved against the host of the base URL, whereas methods taking a @Url argument
 * request whatever address the caller passes in.
 */
package www.ns7.tv.retrofit;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import www.ns7.tv.model.AppCommon;

public interface RestApi
{

    /**
     * A path beginning with a slash replaces any path in the base URL and keeps only its scheme
     * and host. This one and the two below sit under /ta/, while the category lists further down
     * do not.
     */
    @GET("/ta/mobile_dstream/news_list.json")
    Call<ArrayList<AppCommon.News7tamil>> getRecentNews();

    @GET("/ta/mobile_dstream/news_list_category.json?field_news_category_tid=Editors-pick&page=0")
    Call<ArrayList<AppCommon.News7tamil>> getEditPickNews();
    @GET("/ta/mobile_dstream/popular_news_list.json")
    Call<ArrayList<AppCommon.News7tamil>> getPopularNews();

    @GET("")
    Call<ArrayList<AppCommon.GalleryInfo>> getGalleryCategoryNEws(@Url String galleryUrl);

    @GET("/ta/mobile_dstream/push_notification.json")
    Call<ArrayList<AppCommon.News7tamil>> getNotificationList();

    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getSingleNews(@Url String newsURl);

    @GET("/ta/mobile_dstream/youtube_livestream.json")
    Call<ArrayList<AppCommon.LiveTvInfo>> liveTvUrl();




    /**
     * Only the file goes into the multipart body; every text field is sent as a URL-encoded query
     * parameter, so long titles or bodies lengthen the request line, and the is_b64_encoded value
     * is passed through exactly as given.
     */
    @Multipart

    @POST("/voices/citizenvoice")
    Call<ResponseBody> uploadNews(@Query("field_voicee_name")String userName,
                                  @Query("title")String title,
                                  @Query("body")String body,
                                  @Query("field_source_technology")String fieldSource,
                                  @Query("is_b64_encoded")String encoded,
                                  @Query("field_keyword")String keyword,
                                  @Query("field_content_category")String category,
                                  @Query("field_voicee_identification")String fieldIdentification,
                                  @Part MultipartBody.Part file);

    /**
     * Returns the raw body rather than a model list, so the caller must read and close the
     * ResponseBody itself.
     */
    @GET("")
    Call<ResponseBody> getVersionControl(@Url String url);

    @GET("/mobile_dstream/news_list_category.json?field_news_category_tid=world")
    Call<ArrayList<AppCommon.News7tamil>> getWorldNews();

    @GET("/mobile_dstream/news_list_category.json?field_news_category_tid=tamilnadu")
    Call<ArrayList<AppCommon.News7tamil>> getTamilNaduNews();
    @GET("/mobile_dstream/news_list_category.json?field_news_category_tid=WEATHER")
    Call<ArrayList<AppCommon.News7tamil>> getWeatherNews();

    @GET("/mobile_dstream/news_list_category.json?field_news_category_tid=அரசியல்")
    Call<ArrayList<AppCommon.News7tamil>> getPoliticsNews();

    @GET("/mobile_dstream/news_list_category.json?field_news_category_tid=cinema")
    Call<ArrayList<AppCommon.News7tamil>> getEntertainmentNews();

    @GET("/mobile_dstream/news_list_category.json?field_news_category_tid=sports")
    Call<ArrayList<AppCommon.News7tamil>> getSportsNews();

    @GET("/mobile_dstream/news_list_category.json?field_news_category_tid=technology")
    Call<ArrayList<AppCommon.News7tamil>> getTechnologyNews();

    @GET("/mobile_dstream/news_list_category.json?field_news_category_tid=india")
    Call<ArrayList<AppCommon.News7tamil>> getIndiaNews();

    @GET("/mobile_dstream/news_list_category.json?field_news_category_tid=business")
    Call<ArrayList<AppCommon.News7tamil>> getBusinessNews();

    /**
     * Each getNext method has no fixed path and simply requests the page URL it is given; the
     * category in the name is only a label, since all of them behave identically.
     */
    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextPopularNews(@Url String pageUrl);

    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextWorldNews(@Url String pageUrl);
    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextTamilNaduNews(@Url String pageUrl);
    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextWeatherNews(@Url String pageUrl);
    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextPoliticsNews(@Url String pageUrl);
    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextEntertainmentNews(@Url String pageUrl);
    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextSportsNews(@Url String pageUrl);
    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextTechnologyNews(@Url String pageUrl);
    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextIndiaNews(@Url String pageUrl);
    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextBusinessNews(@Url String pageUrl);
    @GET("")
    Call<ArrayList<AppCommon.News7tamil>> getNextRecentNews(@Url String pageUrl);
    @GET("/mobile_dstream/flashnews_list.json")
    Call<ArrayList<AppCommon.News7tamil>> getFlashNews();

    @GET("/mobile_dstream/photo_gallery_list.json")
    Call<ArrayList<AppCommon.GalleryInfo>> getGalleryNews();
    @GET
    Call<ResponseBody> getYoutubePlayList(@Url String url);

    @GET
    Call<ResponseBody> downloadImage(@Url String url);
    @GET("/mobile_dstream/video_news_list.json")
    Call<ArrayList<AppCommon.News7tamil>> getVideoNews();
}
