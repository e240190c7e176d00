/*
 * Models one feed item as a Room entity and as a Parcelable. List columns go through
 * ListConverters, and the publisher is embedded as pub_-prefixed columns. getType turns the
 * server's showStyle code into an internal type code, and getShareNativeLink, getShareText,
 * getSourceType and getMediaType all branch on that code, not on the stored contentType field. Two
 * items are equal when their non-empty ids match, or else when their showStyle and embedded lists
 * match, and hashCode follows the same split. writeToParcel and the Parcel constructor must handle
 * fields in identical order.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import app.push.notify.NewsUtils;
import app.config.UrlConfig;
import app.country.CountryManager;
import app.base.BaseApplication;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.gh.R;

import java.util.List;
import java.util.Objects;

/**
 * Instructions:
 * 1. Add a constructor
 * 2. Add getter method
 * 3. Add {@link #writeToParcel} and {@link #ListArticle(Parcel)}
 * 4. Add {@link #equals(Object)} , Suggest using id
 * 5. Add support for non-native rendering. Modify {@link #getShareNativeLink()}
 * 6. When you have unique fields, please add new fields at the end of {@link ListArticle} .
 *    Ignore field , please add in the last section.
 */
@Entity
@TypeConverters(ListConverters.class)
public class ListArticle extends BaseData implements Parcelable, ICircle {
    /**
     * The empty default counts as having no id in equals and hashCode. A null read back from a
     * parcel is treated the same way, because TextUtils.isEmpty accepts null.
     */
    public String id = "";
    /**
     * {@link #ListArticle()}
     * {@link #getType()}
     * {@link #ListArticle(Parcel)}
     * {@link #writeToParcel(Parcel, int)}
     */
    public int showStyle;
    /**
     * If the style is live:
     * {@link #getSubTitle()}
     */
    public int subStyle;
    public int sourceType;
    public String headerLogoUrl;
    public String title;
    /**
     * Room stores the publisher's columns in this table with a pub_ prefix. The default instance
     * keeps getArticleSource non-null for newly built objects, but a parcel that carried null
     * restores null.
     */
    @Embedded(prefix = "pub_")
    public ArticleSource publisher = new ArticleSource();
    public String releaseTime;
    /**
     * {@link #getLocation()}
     */
    @Ignore
    public Location location;
    public long postTime;
    /**
     * Still written to and read from the parcel, so removing it means changing both sides at the
     * same position.
     */
    @Deprecated
    public long updateTime;
    public String commentId;
    public int commentNum;
    @Ignore
    public String like;
    public int likeNum;
    /**
     * {@link #getType()}
     */
    public List<MicroBlog> microblogVOS;
    @Ignore
    public int shareNum;
    @Ignore
    public boolean isShare;
    public String body;
    /**
     * {@link #getShareImg()}
     */
    public List<String> imgUrls;
    @Ignore
    public List<String> fuzzyImgUrls;
    public String originUrl;
    /**
     * {@link #getTopicId()}
     */
    public String topicId;
    public int contentType;
    @Ignore
    public List<String> firstCategories;
    @Ignore
    public boolean isClicked;
    @Ignore
    public List<FollowLabelData> follows;
    @Ignore
    public Match footballMatch;
    @Ignore
    public List<Match> footballMatches;
    @Ignore
    public boolean isRelated;
    @Ignore
    public boolean showFollowTip;
    @Ignore
    public List<FollowLabelData> users;
    @Ignore
    public boolean showViewNum;
    /**
     * Starts at -1 and is not written to the parcel, so a restored copy holds -1 whatever the
     * sender had.
     */
    @Ignore
    public long viewNum = -1;
    @Ignore
    public boolean isShowRelatedNews = true;
    @Ignore
    public boolean isTop = false;
    @Ignore
    public boolean isFeatured = false;

    @Ignore
    public List<ListVideo> videos;
    @Ignore
    public List<TribeInfo> tribeVOS;
    @Ignore
    public boolean isAudio;
    @Ignore
    public boolean isSummary;
    @Ignore
    public AudioVO audioVO;
    @Ignore
    public boolean isAudioPlaying;
    @Ignore
    public boolean isOffline = false;
    @Ignore
    public boolean isEditorPicks;

    @Ignore
    public boolean isPreLoad;
    @Ignore
    public TopicVOBean topicVO;
    @Ignore
    public SpecialCoverageVOBean specialCoverageVO;
    @Ignore
    public List<RelatedTopicsBean> relatedTopics;
    @Ignore
    public VoteData voteVO;
    @Ignore
    public String backgroundPic;
    public List<HashTag> hashTag;
    @Ignore
    public int originalMode;
    @Ignore
    public int indexOfRecommend;
    /**
     * A nested ListArticle that is parcelled recursively through writeParcelable.
     */
    @Ignore
    public ListArticle originContent;
    @Ignore
    public String originDeleteReason;
    @Ignore
    public int repostNum;
    @Ignore
    public TribeInfo tribeInfo;
    @Ignore
    public FollowRecommendListData recommendListData;
    @Ignore
    public long commentTime;
    @Ignore
    public String sid;
    @Ignore
    public String showTitle;
    @Ignore
    public String shortLink;

    public static final int SHOW_STYLE_YOUTUBE_HEADLINE = 501;

    public ListArticle() {
    }

    /**
     * With a non-empty id only the ids are compared, so two items with id "a" but different titles
     * are equal. Fields such as title, body and the counts take part in neither branch.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ListArticle.class != o.getClass()) {
            return false;
        }
        ListArticle article = (ListArticle) o;
        if (!TextUtils.isEmpty(id)) {
            return id.equals(article.id);
        }
        // Without an id, compare the style and the embedded content lists
        if (showStyle != article.showStyle) {
            return false;
        }
        // Each list is compared with Objects.equals, which uses the element types' own equals. Two
        // null lists match, but a null list and an empty one do not.
        if (!Objects.equals(tribeVOS, article.tribeVOS)) {
            return false;
        }
        if (!Objects.equals(videos, article.videos)) {
            return false;
        }
        if (!Objects.equals(follows, article.follows)) {
            return false;
        }
        if (!Objects.equals(relatedTopics, article.relatedTopics)) {
            return false;
        }
        return Objects.equals(footballMatches, article.footballMatches);
    }

    @Override
    public ArticleSource getArticleSource() {
        return publisher;
    }

    @Override
    public int getCommentNum() {
        return commentNum;
    }

    @Override
    public long getCommentTime() {
        return commentTime;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLike() {
        return like;
    }

    @Override
    public int getLikeNum() {
        return likeNum;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Reports the derived code from getType, not the stored contentType field.
     */
    @Override
    public int getMediaType() {
        return getType();
    }

    @Override
    public int getRepostNum() {
        return repostNum;
    }

    @Override
    public String getShareImg() {
        // The first image serves as the share picture. A null or empty list gives null.
        if (imgUrls != null && !imgUrls.isEmpty()) {
            return imgUrls.get(0);
        }
        return null;
    }

    public String getShareNativeLink() {
        String shareLink;
        int contentType = getType();
        if (contentType == 10) {
            shareLink = NewsUtils.podcastDetailUrl(id);
        } else if (contentType == 6000) {
            shareLink = NewsUtils.voteDetailUrl(id);
        } else if (contentType == 21) {
            shareLink = String.format("morebuzz://%s?id=%s", "news_live_detail", id);
        } else {
            shareLink = null;
        }
        return shareLink;
    }

    @Override
    public int getShareNum() {
        return shareNum;
    }

    /**
     * Picks one of four link forms from the getType code, again hiding the contentType field.
     * Microblog types build a microblogs_detail web link, and video types take the first video's
     * own share text. Types 10, 6000 and 21 go through NewsUtils.getShareUrl. Every other type,
     * including the unknown-style code -100000, gets the generic article link.
     */
    @Override
    public String getShareText() {
        String link = null;
        int contentType = getType();
        // Covers showStyle 51, 52, 6 and 5, which give types 7000, 7002, 16, and 15 or 150. lang
        // and country are joined with & because "?id=" already opened the query, and the link ends
        // with a newline.
        if (contentType == 7000
                || contentType == 7002
                || contentType == 16
                || contentType == 150
                || contentType == 15) {
            // Microblog content
            link = UrlConfig.baseUrl + "microblogs_detail?id="
                    + id
                    + String.format("&lang=%s&country=%s", CountryManager.getLanguageCode(), CountryManager.getStoredCountry())
                    + NewsUtils.encodeShareSource(NewsUtils.microBlogDetailUrl(id))
                    + "\n";
        } else if (contentType == 6 || contentType == 2000) {
            // Video content shares its first video
            if (videos != null && videos.size() > 0) {
                link = videos.get(0).getShareText();
            } else {
                // When there are no videos the result is an empty string, not null.
                link = "";
            }
        } else if (contentType != 10
                && contentType != 6000
                && contentType != 21) {
            // Here lang opens the query with ?. Example: id 42 gives UrlConfig.baseUrl +
            // "article/42?lang=…&country=…", then the encoded share source and a trailing newline.
            link = UrlConfig.baseUrl + "article/"
                    + id
                    + String.format("?lang=%s&country=%s", CountryManager.getLanguageCode(), CountryManager.getStoredCountry())
                    + NewsUtils.encodeShareSource(NewsUtils.newsArticleUrl(id, false))
                    + "\n";
        } else {
           // Reached only for types 10, 6000 and 21, the same three that getShareNativeLink
           // covers, so the native link passed on is never null here.
           link = NewsUtils.getShareUrl(getShareNativeLink());
        }
        return link;
    }

    @Override
    public String getSid() {
        return sid;
    }

    /**
     * Maps the getType code to a numeric string. Types 4 and 6 both give "1". Microblog types
     * 7000, 16, 150 and 15 give "4", while 7002 gives "12". Any unlisted type, such as 0 from
     * showStyle 0, gives "0". Example: showStyle 202 gives type 6, which gives "1".
     */
    @Override
    public String getSourceType() {
        String source;
        int contentType = getType();
        if (contentType == 7000
                || contentType == 16
                || contentType == 150
                || contentType == 15) {
            source = "4";
        } else if (contentType == 4) {
            source = "1";
        } else if (contentType == 7002) {
            source = "12";
        } else if (contentType == 6) {
            source = "1";
        } else if (contentType == 10) {
            source = "6";
        } else if (contentType == 6000) {
            source = "10";
        } else if (contentType == 11) {
            source = "7";
        } else {
            source = "0";
        }
        return source;
    }

    /**
     * Label text for the sub style, such as "HOT", "LIVE", etc.
     * {@link #subStyle}
     */
    public String getSubTitle() {
        // Labels come from string resources through BaseApplication.instance, so the application
        // object must already exist. Sub styles 11 to 13 share the live label. Any other value,
        // including 0, gives an empty string.
        switch (subStyle) {
            case 1:
                return BaseApplication.instance.getString(R.string.latest);
            case 2:
                return BaseApplication.instance.getString(R.string.headline);
            case 3:
                return BaseApplication.instance.getString(R.string.hot);
            case 11:
            case 12:
            case 13:
                return BaseApplication.instance.getString(R.string.live);
            default:
                return "";
        }
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public int getType() {
        // Translates the server's showStyle into the type code that the share, source and media
        // getters branch on. Styles 0 to 3 pass through unchanged. Style 5 gives 15 when
        // microblogVOS has entries and 150 when it is null or empty. Any style missing from this
        // table returns -100000 and lands in the default branches of those getters, so a new
        // showStyle needs its own case here.
        switch (showStyle) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return -12;
            case 5:
                if (microblogVOS != null && microblogVOS.size() > 0)
                    return 15;
                else
                    return 150;
            case 6:
                return 16;
            case 7:
                return 7;
            case 8:
                return 11;
            case 9:
                return 19;
            case 10:
                return 12;
            case 11:
                return 20;
            case 100:
                return -9;
            case 200:
                return 4;
            case 201:
            case 202:
                return 6;
            case 300:
                return 8;
            case 400:
                return 9;
            case 401:
                return 10;
            case 500:
                return 21;
            case SHOW_STYLE_YOUTUBE_HEADLINE:
                return 22;
            case 600:
                return 6000;
            case 800:
                return 30;
            case 900:
                return 5;
            case 901:
                return -5;
            case 51:
                return 7000;
            case 52:
                return 7002;
            case 700:
                return -24;
            default:
                return -100000;
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals: items with an id hash by that id, and id-less items hash by showStyle
        // alone, which equal id-less items necessarily share. The lists are left out, so items of
        // the same style collide, but the hash stays consistent with equals.
        if (!TextUtils.isEmpty(id)) {
            return id.hashCode();
        }
        return Objects.hash(showStyle);
    }

    @Override
    public boolean isOffline() {
        return isOffline;
    }

    @Override
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    @Override
    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public void setLike(String like) {
        this.like = like;
    }

    @NonNull
    @Override
    public ListArticle clone() throws CloneNotSupportedException {
        return (ListArticle) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one, and any
     * mismatch shifts every later read. Booleans go out as the bytes 1 or 0. Of the fields
     * declared here, showFollowTip, users, showViewNum and viewNum are not written, so a restored
     * copy holds their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.showStyle);
        dest.writeInt(this.subStyle);
        dest.writeInt(this.sourceType);
        dest.writeString(this.headerLogoUrl);
        dest.writeString(this.title);
        dest.writeParcelable(this.publisher, flags);
        dest.writeString(this.releaseTime);
        dest.writeParcelable(this.location, flags);
        dest.writeLong(this.postTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.commentId);
        dest.writeInt(this.commentNum);
        dest.writeString(this.like);
        dest.writeInt(this.likeNum);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so null and empty lists stay distinct across the parcel.
        dest.writeTypedList(this.microblogVOS);
        dest.writeInt(this.shareNum);
        dest.writeByte(this.isShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.body);
        dest.writeStringList(this.imgUrls);
        dest.writeStringList(this.fuzzyImgUrls);
        dest.writeString(this.originUrl);
        dest.writeString(this.topicId);
        dest.writeInt(this.contentType);
        dest.writeStringList(this.firstCategories);
        dest.writeByte(this.isClicked ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.follows);
        dest.writeParcelable(this.footballMatch, flags);
        dest.writeTypedList(this.footballMatches);
        dest.writeByte(this.isRelated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowRelatedNews ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.videos);
        dest.writeTypedList(this.tribeVOS);
        dest.writeByte(this.isAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSummary ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.audioVO, flags);
        dest.writeByte(this.isAudioPlaying ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEditorPicks ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPreLoad ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.topicVO, flags);
        dest.writeParcelable(this.specialCoverageVO, flags);
        dest.writeTypedList(this.relatedTopics);
        dest.writeParcelable(this.voteVO, flags);
        dest.writeString(this.backgroundPic);
        dest.writeTypedList(this.hashTag);
        dest.writeInt(this.originalMode);
        dest.writeInt(this.indexOfRecommend);
        dest.writeParcelable(this.originContent, flags);
        dest.writeString(this.originDeleteReason);
        dest.writeInt(this.repostNum);
        dest.writeParcelable(this.tribeInfo, flags);
        dest.writeParcelable(this.recommendListData, flags);
        // isTop and isFeatured are written after recommendListData, not next to their
        // declarations. The constructor follows this written order, not the order in which the
        // fields are declared.
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFeatured ? (byte) 1 : (byte) 0);
        dest.writeLong(this.commentTime);
        dest.writeByte(this.isOffline ? (byte) 1 : (byte) 0);
        dest.writeString(this.sid);
        dest.writeString(this.showTitle);
        // New parcelled fields go after this line and after the matching read at the end of the
        // Parcel constructor.
        dest.writeString(this.shortLink);
    }

    /**
     * Field initializers run before this body, so fields that are never read here keep their
     * declared defaults, for example viewNum stays -1. Every read must match the type and position
     * of its write in writeToParcel.
     */
    public ListArticle(Parcel in) {
        this.id = in.readString();
        this.showStyle = in.readInt();
        this.subStyle = in.readInt();
        this.sourceType = in.readInt();
        this.headerLogoUrl = in.readString();
        this.title = in.readString();
        this.publisher = in.readParcelable(ArticleSource.class.getClassLoader());
        this.releaseTime = in.readString();
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.postTime = in.readLong();
        this.updateTime = in.readLong();
        this.commentId = in.readString();
        this.commentNum = in.readInt();
        this.like = in.readString();
        this.likeNum = in.readInt();
        this.microblogVOS = in.createTypedArrayList(MicroBlog.CREATOR);
        this.shareNum = in.readInt();
        this.isShare = in.readByte() != 0;
        this.body = in.readString();
        this.imgUrls = in.createStringArrayList();
        this.fuzzyImgUrls = in.createStringArrayList();
        this.originUrl = in.readString();
        this.topicId = in.readString();
        this.contentType = in.readInt();
        this.firstCategories = in.createStringArrayList();
        this.isClicked = in.readByte() != 0;
        this.follows = in.createTypedArrayList(FollowLabelData.CREATOR);
        this.footballMatch = in.readParcelable(Match.class.getClassLoader());
        this.footballMatches = in.createTypedArrayList(Match.CREATOR);
        this.isRelated = in.readByte() != 0;
        this.isShowRelatedNews = in.readByte() != 0;
        this.videos = in.createTypedArrayList(ListVideo.CREATOR);
        this.tribeVOS = in.createTypedArrayList(TribeInfo.CREATOR);
        this.isAudio = in.readByte() != 0;
        this.isSummary = in.readByte() != 0;
        this.audioVO = in.readParcelable(AudioVO.class.getClassLoader());
        this.isAudioPlaying = in.readByte() != 0;
        this.isEditorPicks = in.readByte() != 0;
        this.isPreLoad = in.readByte() != 0;
        this.topicVO = in.readParcelable(TopicVOBean.class.getClassLoader());
        this.specialCoverageVO = in.readParcelable(SpecialCoverageVOBean.class.getClassLoader());
        this.relatedTopics = in.createTypedArrayList(RelatedTopicsBean.CREATOR);
        this.voteVO = in.readParcelable(VoteData.class.getClassLoader());
        this.backgroundPic = in.readString();
        this.hashTag = in.createTypedArrayList(HashTag.CREATOR);
        this.originalMode = in.readInt();
        this.indexOfRecommend = in.readInt();
        // readParcelable finds ListArticle's CREATOR through this class loader, which recurses
        // into this constructor for the nested original content.
        this.originContent = in.readParcelable(ListArticle.class.getClassLoader());
        this.originDeleteReason = in.readString();
        this.repostNum = in.readInt();
        this.tribeInfo = in.readParcelable(TribeInfo.class.getClassLoader());
        this.recommendListData = in.readParcelable(FollowRecommendListData.class.getClassLoader());
        this.isTop = in.readByte() != 0;
        this.isFeatured = in.readByte() != 0;
        this.commentTime = in.readLong();
        this.isOffline = in.readByte() != 0;
        this.sid = in.readString();
        this.showTitle = in.readString();
        this.shortLink = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static field to rebuild instances and arrays of
     * them.
     */
    public static final Creator<ListArticle> CREATOR = new Creator<ListArticle>() {
        @Override
        public ListArticle createFromParcel(Parcel source) {
            return new ListArticle(source);
        }

        @Override
        public ListArticle[] newArray(int size) {
            return new ListArticle[size];
        }
    };
}
