/*
 * Turns the entities' List fields into JSON text and back with one shared Gson, so Room can keep
 * each list in a single TEXT column.
 */
package com.fentedex.news.data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Room converters of the list columns: each list is stored as its JSON text; null stays null.
 */
public class ListConverters {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String imgUrlsToString(List<String> imgUrls) {
        return imgUrls == null ? null : GSON.toJson(imgUrls);
    }

    @TypeConverter
    public static List<String> stringToImgUrls(String json) {
        // The anonymous TypeToken subclass carries the full List<String> type, which a plain class
        // literal cannot, so Gson builds elements of the right kind. The MicroBlog and HashTag
        // lists below work the same way.
        return json == null ? null : GSON.<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    @TypeConverter
    public static String microblogVOSToString(List<MicroBlog> microblogVOS) {
        return microblogVOS == null ? null : GSON.toJson(microblogVOS);
    }

    @TypeConverter
    public static List<MicroBlog> stringToMicroblogVOS(String json) {
        return json == null ? null : GSON.<List<MicroBlog>>fromJson(json, new TypeToken<List<MicroBlog>>() {
        }.getType());
    }

    @TypeConverter
    public static String hashTagToString(List<HashTag> hashTag) {
        return hashTag == null ? null : GSON.toJson(hashTag);
    }

    @TypeConverter
    public static List<HashTag> stringToHashTag(String json) {
        return json == null ? null : GSON.<List<HashTag>>fromJson(json, new TypeToken<List<HashTag>>() {
        }.getType());
    }
}
