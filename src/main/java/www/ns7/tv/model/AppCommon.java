/*
 * Holds the data types and enums that the app's code passes around for news, galleries, live TV,
 * video playlists, version checks and user uploads. News7tamil is the main type: Gson fills its
 * @SerializedName fields from JSON keys, and it can move between Android components either as a
 * Parcelable or through Java serialization. DetailedNewsInfo bundles a list of News7tamil items
 * with a position and a NewsType. PicassoInfo groups the values needed for one image load. The
 * remaining nested classes are plain holders whose fields stay null until they are set or filled
 * by Gson.
 */
package www.ns7.tv.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Has no fields or methods of its own and is only an outer scope, so every nested class is static
 * and is created without an AppCommon instance.
 */
public class AppCommon {

    public enum FontType {
        NotoSansRegular,
        NotoSansBold,
        MontserratRegular,
        MontserratBold
    }

    /**
     * Each DetailedNewsInfo carries one of these values in its newsType field.
     */
    public enum NewsType {
        RecentNews,
        PopularNews,
        WorldNews,
        IndiaNews,
        TamiNaduNews,
        PoliticsNews,
        EntertainmentNews,
        SportsNews,
        TechnologyNews,
        WeatherNews,
        BusinessNews,
        FlashNews,
        EditPickNews,
        VideoNews,
        FavouriteNews,
        PushNotification,
    }

    public enum NewsRefreshType {
        None,
        TopRefresh,
        BottomRefresh
    }

    /*-----------------------------------------------------------------------------------------------------------
    |   Inner CLass
    * ----------------------------------------------------------------------------------------------------------*/
    public static class News7tamil implements Parcelable, Serializable {
        /**
         * Gson matches these key strings to response fields exactly, case included: "Body",
         * "Image" and "Category" must stay capitalised. A key that is missing from the JSON leaves
         * its field null.
         */
        @SerializedName("node_title")
        public String newsTitle;
        @SerializedName("link")
        public String newsLink;
        @SerializedName("path_alias")
        public String webUrl;
        @SerializedName("nid")
        public String newsId;
        @SerializedName("created_date")
        public String createdDate;
        @SerializedName("Body")
        public String newsContent;
        @SerializedName("Image")
        public String imageUrl;
        @SerializedName("Image_thumb")
        public String imageThumb;
        /**
         * This is typed as Object because Gson fills it with whatever JSON shape the "Video" key
         * holds, such as a string, a list or a map. writeToParcel writes it as a value of
         * whichever of these it holds.
         */
        @SerializedName("Video")
        public Object videoUrl;
        /**
         * The "Category" and "Tags" keys are read as JSON arrays of strings. When the key is
         * absent the array stays null, not empty.
         */
        @SerializedName("Category")
        public String[] newsCategory;
        @SerializedName("Tags")
        public String[] newsTag;
        @SerializedName("Image_thumb_200")
        public String imageThumb200;
        @SerializedName("sponsored_content")
        public String sponsoredContent;

        public boolean mIsExpand;
        public boolean mIsRead;
        public boolean mIsFavorite;

        /**
         * Gson uses this no-arg constructor when it builds an instance, so it must stay even
         * though it does nothing.
         */
        public News7tamil() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Parcel keeps no field
         * names, so any field added, removed or reordered must be changed in both places or every
         * later value is read out of place.
         */
        public News7tamil(Parcel in) {
            newsTitle = in.readString();
            newsLink = in.readString();
            webUrl = in.readString();
            newsId = in.readString();
            createdDate = in.readString();
            newsContent = in.readString();
            imageUrl = in.readString();
            imageThumb = in.readString();
            // readValue gives back what writeValue wrote: a String, an array, a list or a map.
            videoUrl = in.readValue(News7tamil.class.getClassLoader());
            // A null array written by writeStringArray comes back as null here, so readers of
            // newsCategory and newsTag still need null checks after unparceling.
            newsCategory = in.createStringArray();
            newsTag = in.createStringArray();
            imageThumb200 = in.readString();
            sponsoredContent = in.readString();
        }

        /**
         * Android finds this factory by the exact name CREATOR when it unparcels, so it must stay
         * public, static and final. newArray is used when whole arrays of items are unparceled.
         */
        public static final Creator<News7tamil> CREATOR = new Creator<News7tamil>() {
            @Override
            public News7tamil createFromParcel(Parcel in) {
                return new News7tamil(in);
            }

            @Override
            public News7tamil[] newArray(int size) {
                return new News7tamil[size];
            }
        };

        /**
         * Plain accessors. webUrl and imageThumb have no getters, and newsLink and imageThumb200
         * have no setters, so code that needs them uses the public fields directly.
         */
        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public String getSponsoredContent() {
            return sponsoredContent;
        }

        public void setSponsoredContent(String sponsoredContent) {
            this.sponsoredContent = sponsoredContent;
        }

        public String getNewsLink() {
            return newsLink;
        }

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getNewsContent() {
            return newsContent;
        }

        public void setNewsContent(String newsContent) {
            this.newsContent = newsContent;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Returns whatever shape Gson or the Parcel put here, so callers must check its runtime
         * type before they cast it.
         */
        public Object getVideoUrl() {
            return videoUrl;
        }

        /**
         * Accepts only a String array, but the field also holds strings, lists or maps after Gson
         * parsing or unparceling, so getVideoUrl cannot assume the type that was set here.
         */
        public void setVideoUrl(String[] videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String[] getNewsCategory() {
            return newsCategory;
        }

        public void setNewsCategory(String[] newsCategory) {
            this.newsCategory = newsCategory;
        }

        public boolean isExpand() {
            return mIsExpand;
        }

        public void setIsExpand(boolean isExpand) {
            this.mIsExpand = isExpand;
        }

        public String getImageThumb200() {
            return imageThumb200;
        }

        public String[] getNewsTag() {
            return newsTag;
        }

        public void setNewsTag(String[] newsTag) {
            this.newsTag = newsTag;
        }

        public boolean isRead() {
            return mIsRead;
        }

        public void setRead(boolean read) {
            mIsRead = read;
        }

        public boolean isFavorite() {
            return mIsFavorite;
        }

        public void setFavorite(boolean mIsFavorite) {
            this.mIsFavorite = mIsFavorite;
        }

        @Override
        public String toString() {
            // The title and body go through Html.fromHtml, so markup is shown as rendered text.
            // The "" + concatenation turns a null title or body into the literal text "null"
            // before it is parsed. The createdDate value is printed under the label userName.
            return "News7tamil{" +
                    "newsTitle='" + Html.fromHtml("" + newsTitle) + '\'' +
                    ", newsLink='" + newsLink + '\'' +
                    ", webUrl='" + webUrl + '\'' +
                    ", newsId='" + newsId + '\'' +
                    ", userName='" + createdDate + '\'' +
                    ", newsContent='" + Html.fromHtml("" + newsContent) + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", imageThumb='" + imageThumb + '\'' +
                    ", videoUrl=" + videoUrl +
                    ", newsCategory=" + Arrays.toString(newsCategory) +
                    ", newsTag=" + Arrays.toString(newsTag) +
                    ", imageThumb200='" + imageThumb200 + '\'' +
                    ", sponsoredContent='" + sponsoredContent + '\'' +
                    '}';
        }

        /**
         * Returns zero because none of the written values are file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order of these writes is the contract with the Parcel constructor above; see the
         * note there before changing it. The three boolean flags are left out.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(newsTitle);
            dest.writeString(newsLink);
            dest.writeString(webUrl);
            dest.writeString(newsId);
            dest.writeString(createdDate);
            dest.writeString(newsContent);
            dest.writeString(imageUrl);
            dest.writeString(imageThumb);
            // writeValue tags the value with its type, so a String, list or map written here is
            // read back as the same kind by readValue. It throws if the object holds a type that
            // Parcel cannot marshal.
            dest.writeValue(videoUrl);
            dest.writeStringArray(newsCategory);
            dest.writeStringArray(newsTag);
            dest.writeString(imageThumb200);
            dest.writeString(sponsoredContent);
        }
    }

    /**
     * Gathers a list of news items, a position and the NewsType of the list into one Serializable
     * object. All three members are Serializable, so the whole object can be sent as a single
     * extra.
     */
    public static class DetailedNewsInfo implements Serializable {
        /**
         * The empty list from this initializer is always replaced by the constructor argument.
         * Passing null to the constructor therefore leaves newsList null.
         */
        public ArrayList<News7tamil> newsList = new ArrayList<>();
        /**
         * Stored exactly as given. Nothing checks it against newsList's size, so a position of 5
         * with a three-item list is kept as is.
         */
        public int currentPosition;
        public NewsType newsType;

        public DetailedNewsInfo(ArrayList<News7tamil> newsList, int currentPosition, NewsType newsType) {
            this.newsList = newsList;
            this.currentPosition = currentPosition;
            this.newsType = newsType;
        }

        public ArrayList<News7tamil> getNewsList() {
            return newsList;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public NewsType getNewsType() {
            return newsType;
        }

        @Override
        public String toString() {
            // Printing newsList calls News7tamil.toString on every item, and that runs
            // Html.fromHtml on each title and body. The cost grows with the length of the list.
            return "DetailedNewsInfo{" +
                    "newsList=" + newsList +
                    ", currentPosition=" + currentPosition +
                    ", newsType=" + newsType +
                    '}';
        }
    }

    /*-----------------------------------------------------------------------------------------------------------
    |   Inner CLass
    * ----------------------------------------------------------------------------------------------------------*/
    public static class PicassoInfo {
        /**
         * Groups the values for one image load. It holds a direct reference to an ImageView, so an
         * instance kept alive also keeps that view and its context alive.
         */
        public String path;
        public ImageView ivHolder;
        public int placeHolder, width, height;

        /**
         * The argument order is path, view, width, height, placeholder. This differs from the
         * field declaration order, so callers must pass the placeholder resource last.
         */
        public PicassoInfo(String path, ImageView ivHolder, int width, int height, int placeHolder) {
            this.path = path;
            this.ivHolder = ivHolder;
            this.width = width;
            this.height = height;
            this.placeHolder = placeHolder;
        }

        public int getPlaceHolder() {
            return placeHolder;
        }

        public String getPath() {
            return path;
        }

        public ImageView getIvHolder() {
            return ivHolder;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /*-----------------------------------------------------------------------------------------------------------
    |   Inner CLass
    * ----------------------------------------------------------------------------------------------------------*/
    public static class YoutubePlayListItem {
        /**
         * Has no constructor, and every field starts as null. The fields without a prefix and the
         * fields with the inner prefix are separate groups that callers fill through the setters.
         */
        public String nextToken;
        public String id;
        public String thumbnailUrl;
        public String title;
        public String time;

        public String innerNextToken;
        public String innerName;
        public String innerThumbnailUrl;
        public String innerVideoId;
        public String innerTitle;
        public String innerCounter;

        public String getNextToken() {
            return nextToken;
        }

        public void setNextToken(String nextToken) {
            this.nextToken = nextToken;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getInnerNextToken() {
            return innerNextToken;
        }

        public void setInnerNextToken(String innerNextToken) {
            this.innerNextToken = innerNextToken;
        }

        public String getInnerName() {
            return innerName;
        }

        public void setInnerName(String innerName) {
            this.innerName = innerName;
        }

        public String getInnerThumbnailUrl() {
            return innerThumbnailUrl;
        }

        public void setInnerThumbnailUrl(String innerThumbnailUrl) {
            this.innerThumbnailUrl = innerThumbnailUrl;
        }

        public String getInnerVideoId() {
            return innerVideoId;
        }

        public void setInnerVideoId(String innerVideoId) {
            this.innerVideoId = innerVideoId;
        }

        public String getInnerTitle() {
            return innerTitle;
        }

        public void setInnerTitle(String innerTitle) {
            this.innerTitle = innerTitle;
        }

        public String getInnerCounter() {
            return innerCounter;
        }

        public void setInnerCounter(String innerCounter) {
            this.innerCounter = innerCounter;
        }
    }

    /*-----------------------------------------------------------------------------------------------------------
    |   Inner CLass
    * ----------------------------------------------------------------------------------------------------------*/
    public static class VersionControlInfo {
        public String status;
        public String version;
        public String url;
        public String news7LiveTvUrl;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getNews7LiveTvUrl() {
            return news7LiveTvUrl;
        }

        public void setNews7LiveTvUrl(String news7LiveTvUrl) {
            this.news7LiveTvUrl = news7LiveTvUrl;
        }
    }

    /*-----------------------------------------------------------------------------------------------------------
    |   Inner CLass
    * ----------------------------------------------------------------------------------------------------------*/
    public static class LiveTvInfo {
        /**
         * Gson maps the JSON key "nid" to id and the uppercase key "URL" to liveUrl.
         */
        @SerializedName("nid")
        public String id;
        @SerializedName("URL")
        public String liveUrl;

        /**
         * Fields can also be set directly through this constructor, which takes the id first and
         * the stream address second, in the same order as the fields.
         */
        public LiveTvInfo(String id, String liveUrl) {
            this.id = id;
            this.liveUrl = liveUrl;
        }

        public String getId() {
            return id;
        }

        public String getLiveUrl() {
            return liveUrl;
        }
    }

    /*-----------------------------------------------------------------------------------------------------------
    |   Inner CLass
    * ----------------------------------------------------------------------------------------------------------*/
    public static class GalleryInfo {
        /**
         * Gson maps the "images" key, which is lowercase unlike News7tamil's "Image", to a string
         * array. Absent keys leave their fields null.
         */
        @SerializedName("node_title")
        public String title;
        @SerializedName("created_date")
        public String createdDate;
        @SerializedName("images")
        public String[] images;
        @SerializedName("nid")
        public String nid;
        @SerializedName("Category")
        public String[] category;


        /**
         * The arrays are stored by reference, not copied. Later changes to the caller's arrays
         * show through this object.
         */
        public GalleryInfo(String title, String createdDate, String[] images, String nid, String[] category) {
            this.title = title;
            this.createdDate = createdDate;
            this.images = images;
            this.nid = nid;
            this.category = category;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        /**
         * Returns the stored array itself, so writing to its elements changes this object.
         */
        public String[] getImages() {
            return images;
        }

        public String getNid() {
            return nid;
        }

        public String[] getCategory() {
            return category;
        }

    }

    /**
     * Collects the values for one user upload through setters. It has no constructor and no Gson
     * keys, and every field is null until it is set.
     */
    public static class UploadNewsInfo {
        public String keyword;
        public String encode;
        /**
         * Only a java.io.File reference is kept here. Nothing in this class opens it or checks
         * that it exists.
         */
        public File file;
        public String title;
        public String content;
        public String source;
        public String userName;
        public String mobNum;
        public String category;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getEncode() {
            return encode;
        }

        public void setEncode(String encode) {
            this.encode = encode;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobNum() {
            return mobNum;
        }

        public void setMobNum(String mobNum) {
            this.mobNum = mobNum;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }

}
