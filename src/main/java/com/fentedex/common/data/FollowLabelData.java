/*
 * A mutable Parcelable record for a followable entry, with string type and biz-type constants,
 * public fields and getter/setter pairs. equals compares the follow flag and six string fields,
 * while hashCode uses only id, so equal objects always share a hash. writeToParcel and the Parcel
 * constructor handle every field in the same order. Any field added to one must be added to the
 * other at the same position.
 */
package com.fentedex.common.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class FollowLabelData implements Parcelable {
	/**
	 * String constants for type names. The type field itself is an int, so these are compared with
	 * other fields or by callers.
	 */
	public static final String TYPE_ORGANIZATION = "Organization";
    public static final String TYPE_INDIVIDUAL = "Individual";
    public static final String TYPE_FAKE = "Fake";
	public static final String TYPE_NEWSSOURCE = "NewsSource";
	public static final String TYPE_SPCOVERAGE = "SpCoverage";
    public static final String TYPE_MIXED = "Mixed";

    public static final String TYPE_MICROBLOG = "MicroBlog";
    public static final String TYPE_AUDIO = "Audio";
    public static final String TYPE_VIDEO = "Video";
    public static final String TYPE_USER = "User";
    public static final String TYPE_TAG = "Tag";

    /**
     * Business-type codes as strings, matching the String bizType field.
     */
    public static final String BIZ_TYPE_FOOTBALL_LEAGUE = "1"; // 足球联赛
    public static final String BIZ_TYPE_FOOTBALL_TEAM = "2"; // 足球球队

	public String backgroundPic;
    public String bizType;
	public String id;
	public String desc;
	public String descUrl;
	public String name;
	/**
	 * An integer code, separate from the string followType and the TYPE_ constants.
	 */
	public int type;
    /**
     * remote is used to tag whether the data is local or remote.
     */
	public boolean isRemote;
	public String logo;
	public int count;
	public long lastUpdateTime;
	public long exposureNum;
	public long viewNum;
	public long postNum;
    public String displayName;
    public String recommendReason;
    // 推荐类型
    public int recommendType;
	public String followType;
	public String status;
    public boolean isNew;
	public boolean isFollowed;
    public boolean canFollowed;
    public boolean isVip;
	public int role;
    public String channel;
	public List<String> keywords;
	public String topicId;
	public List<String> recommendFollows;
	public int followCount;
	public int contentNum;
	public String originalUrl;
	public String googlePlayUrl;
	public String appStoreUrl;
	public String headerLogoUrl;
	public String bannerAdUrl;
	public String decoration;

	public int chargeType;
	/**
	 * -1 until set; the no-argument constructor keeps it.
	 */
	public int num = -1;


	public FollowLabelData() {
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// Exact class comparison, so an instance of a subclass is never equal to a
		// FollowLabelData.
		if (obj == null || obj.getClass() != FollowLabelData.class) return false;
		FollowLabelData old = (FollowLabelData) obj;
		// Only these seven values decide equality. Two entries that differ only in counts, URLs or
		// flags such as isVip still compare equal. TextUtils.equals treats two nulls as equal.
		if (isFollowed != old.isFollowed
				|| !TextUtils.equals(id, old.id)
				|| !TextUtils.equals(followType, old.followType)
				|| !TextUtils.equals(name, old.name)
				|| !TextUtils.equals(displayName, old.displayName)
				|| !TextUtils.equals(logo, old.logo)
				|| !TextUtils.equals(recommendReason, old.recommendReason)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes id alone, which equals also requires to match, so the equals/hashCode contract
		// holds. A null id hashes to 0.
		return id != null ? id.hashCode() : 0;
	}

	/**
	 * Reads must follow writeToParcel exactly. A shifted field misreads every value after it, for
	 * example a String read where an int was written.
	 */
	public FollowLabelData(Parcel in) {
		backgroundPic = in.readString();
        bizType = in.readString();
		id = in.readString();
		desc = in.readString();
		descUrl = in.readString();
		name = in.readString();
		type = in.readInt();
		logo = in.readString();
		count = in.readInt();
		exposureNum = in.readLong();
		postNum = in.readLong();
        displayName = in.readString();
		recommendReason = in.readString();
		recommendType = in.readInt();
		followType = in.readString();
		status = in.readString();
		// Booleans travel as single bytes, and any nonzero byte reads back as true.
		isFollowed = in.readByte() != 0;
		channel = in.readString();
		// createStringArrayList returns null when writeStringList was given null, so a null list
		// stays null across the parcel.
		keywords = in.createStringArrayList();
		recommendFollows = in.createStringArrayList();
		isRemote = in.readByte() != 0;
		viewNum = in.readLong();
		lastUpdateTime = in.readLong();
        isNew = in.readByte() != 0;
		contentNum = in.readInt();
        topicId = in.readString();
		followCount = in.readInt();
        canFollowed = in.readByte() != 0;
        originalUrl = in.readString();
		googlePlayUrl = in.readString();
		appStoreUrl = in.readString();
        headerLogoUrl = in.readString();
		bannerAdUrl = in.readString();
		decoration = in.readString();
        isVip = in.readByte() != 0;
        role = in.readInt();
        chargeType = in.readInt();
		// Last field read, matching the last write in writeToParcel.
		num = in.readInt();
	}

    /**
     * These accessors only read or write the public fields and add no checks.
     */
    public boolean isCanFollowed() {
        return canFollowed;
    }

    public void setCanFollowed(boolean canFollowed) {
        this.canFollowed = canFollowed;
    }

    public String getAppStoreUrl() {
		return appStoreUrl;
	}

	public String getBackgroundPic() {
		return backgroundPic;
	}

	public String getBannerAdUrl() {
		return bannerAdUrl;
	}

	public String getBizType() {
        return bizType;
    }

	public String getChannel() {
		return channel;
	}

	public int getContentNum() {
		return contentNum;
	}

	public int getCount() {
		return count;
	}

	public String getDesc() {
		return desc;
	}

    public String getDisplayName() {
        return displayName;
    }

	public long getExposureNum() {
		return exposureNum;
	}

	public int getFollowCount() {
		return followCount;
	}

	public String getFollowType() {
		return followType;
	}

	public String getGooglePlayUrl() {
		return googlePlayUrl;
	}

	public String getHeaderLogoUrl() {
		return headerLogoUrl;
	}

	public String getId() {
		return id;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public long getPostNum() {
		return postNum;
	}

	public List<String> getRecommendFollows() {
		return recommendFollows;
	}

	public String getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public long getViewNum() {
		return viewNum;
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	public boolean isRemote() {
		return isRemote;
	}

	public void setAppStoreUrl(String appStoreUrl) {
		this.appStoreUrl = appStoreUrl;
	}

	public void setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
	}

	public void setBannerAdUrl(String bannerAdUrl) {
		this.bannerAdUrl = bannerAdUrl;
	}

	public void setBizType(String bizType) {
        this.bizType = bizType;
    }

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setContentNum(int contentNum) {
		this.contentNum = contentNum;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

	public void setExposureNum(long exposureNum) {
		this.exposureNum = exposureNum;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public void setFollowType(String followType) {
		this.followType = followType;
	}

	public void setFollowed(boolean followed) {
		isFollowed = followed;
	}

	public void setGooglePlayUrl(String googlePlayUrl) {
		this.googlePlayUrl = googlePlayUrl;
	}

	public void setHeaderLogoUrl(String headerLogoUrl) {
		this.headerLogoUrl = headerLogoUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public void setPostNum(long postNum) {
		this.postNum = postNum;
	}

	public void setRecommendFollows(List<String> recommendFollows) {
		this.recommendFollows = recommendFollows;
	}

	public void setRemote(boolean remote) {
		isRemote = remote;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setViewNum(long viewNum) {
		this.viewNum = viewNum;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here defines the wire layout the Parcel constructor reads back.
		dest.writeString(backgroundPic);
        dest.writeString(bizType);
		dest.writeString(id);
		dest.writeString(desc);
		dest.writeString(descUrl);
		dest.writeString(name);
		dest.writeInt(type);
		dest.writeString(logo);
		dest.writeInt(count);
		dest.writeLong(exposureNum);
		dest.writeLong(postNum);
        dest.writeString(displayName);
		dest.writeString(recommendReason);
		dest.writeInt(recommendType);
		dest.writeString(followType);
		dest.writeString(status);
		// Written as 1 or 0 to match readByte() != 0 on the reading side.
		dest.writeByte((byte) (isFollowed ? 1 : 0));
		dest.writeString(channel);
		// writeStringList accepts null and records it, so both lists may be null.
		dest.writeStringList(keywords);
		dest.writeStringList(recommendFollows);
		dest.writeByte((byte) (isRemote ? 1 : 0));
		dest.writeLong(viewNum);
		dest.writeLong(lastUpdateTime);
        dest.writeByte((byte) (isNew ? 1 : 0));
		dest.writeInt(contentNum);
        dest.writeString(topicId);
		dest.writeInt(followCount);
        dest.writeByte((byte) (canFollowed ? 1 : 0));
        dest.writeString(originalUrl);
		dest.writeString(googlePlayUrl);
		dest.writeString(appStoreUrl);
        dest.writeString(headerLogoUrl);
		dest.writeString(bannerAdUrl);
		dest.writeString(decoration);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeInt(role);
        dest.writeInt(chargeType);
		// num is written last, so its default of -1 survives a round trip only if it was never
		// changed.
		dest.writeInt(num);
	}

	/**
	 * The framework uses CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<FollowLabelData> CREATOR = new Creator<FollowLabelData>() {
		@Override
		public FollowLabelData createFromParcel(Parcel in) {
			return new FollowLabelData(in);
		}

		@Override
		public FollowLabelData[] newArray(int size) {
			// The new array is filled with nulls, which the framework replaces element by element.
			return new FollowLabelData[size];
		}
	};

}
