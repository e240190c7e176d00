/*
 * Builds, merges and stores the ordered channel list for the news tabs. Channels come from three
 * places: a per-country JSON asset, the user's saved list kept as JSON under "user_channel", and a
 * server list fetched with Retrofit. At startup, initChannels either publishes the saved list as
 * is or runs rebuildChannelList. Later, fetchChannels merges the server list the same way whenever
 * its MD5 fingerprint differs from the one saved under "channel_code". Both merges put locked
 * channels first, keep the user's channels that are still offered, insert new ones, and mark a
 * leading run as shown. The result is then published through ChannelItem.setChannelItems and
 * saved.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.base.BaseApplication;
import app.io.IoUtils;
import app.config.ChannelInfo;
import app.country.CountryManager;
import app.util.BundleUtils;
import app.installation.DataUtils;
import app.rx.Md5Util;
import app.network.ServiceFactory;
import app.rx.SharedPrefsHelper;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.Version;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsnet.news.more.gh.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelManager {

    /**
     * Volatile so that, once the reference is set, other threads see a fully built instance
     * through the double-checked lock in getInstance.
     */
    public static volatile ChannelManager instance;

    /**
     * Lazily creates the single shared instance. The second null check inside the lock stops two
     * racing threads from each constructing one, which would run the constructor's cleanup and
     * write twice.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cleans the saved list when the instance is created. Every topic, for_you and follow entry is
     * dropped, unlike getUserChannels, which removes only one, and the list is written back. When
     * nothing usable is stored, the parse gives null and no write happens.
     */
    public ChannelManager() {
        String jsonCache = SharedPrefsHelper.getJsonConfigPrefs().getString("user_channel", "");
        List<ChannelData> userChannels = gson.fromJson(jsonCache, new TypeToken<List<ChannelData>>() {
        }.getType());
        if (userChannels != null) {
            for (Iterator<ChannelData> iterator = userChannels.iterator(); iterator.hasNext(); ) {
                ChannelData channelData = iterator.next();
                if ("topic".equals(channelData.channelId) || "for_you".equals(channelData.channelId) || "follow".equals(channelData.channelId)) {
                    iterator.remove();
                }
            }
            //当前面做出处理时，需要保存一次
            SharedPrefsHelper.getJsonConfigPrefs().edit().putString("user_channel", gson.toJson(userChannels)).commit();
        }
    }

    /**
     * One shared parser serves every read and write of the saved list. Because it is static, it is
     * initialised before the constructor first uses it.
     */
    public static Gson gson = new Gson();

    /**
     * Names the bundled asset per country, so each country ships its own default set. For example,
     * a country id of 12 gives "stored_channels_12.json".
     */
    public static String getChannelFileName(){
        StringBuilder builder = new StringBuilder();
        return builder.append("stored_channels_").append(CountryManager.getCountryId()).append(".json").toString();
    }

    /**
     * Returns the bundled default channels in file order, without topic and for_you. A missing or
     * unreadable asset gives an empty list. If an array element lacks channelId, channelName or
     * lock, parsing stops there, but the channels read before it are still returned. The imgUrl
     * and version fields are optional and default to an empty string and 0.
     */
    public static List<ChannelData> loadAssetChannels(Context context) {
        InputStream is = null;
        String finalJson = "";
        List<ChannelData> channelDatas = new ArrayList<>();
        try {
            is = context.getResources().getAssets().open(getChannelFileName());
            byte[] buffer = DataUtils.readBytes(is);
            // Decodes the bytes with the platform default charset.
            String json = new String(buffer);
            finalJson = json;
        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(is);
        }
        if (!TextUtils.isEmpty(finalJson)) {
            try {
                JSONObject jsonObject = new JSONObject(finalJson);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String channelId = obj.getString("channelId");
                    if (!"topic".equals(channelId) && !"for_you".equals(channelId)) {
                        channelDatas.add(new ChannelData(channelId, obj.getString("channelName"), obj.getBoolean("lock"),
                                obj.optString("imgUrl"), obj.optInt("version", 0)));
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return channelDatas;
    }

    public static ChannelData createForYouChannel() {
        // Locked pseudo-channel whose name comes from string resources. The constructor,
        // loadAssetChannels and getUserChannels strip this id from the lists they handle.
        ChannelData forYou = new ChannelData("for_you", BaseApplication.instance.getString(R.string.for_you), true, "", 0);
        return forYou;
    }

    /**
     * Returns null for "sw" and for any language without a case, so callers must check for null.
     * The "fr" case still matches even though it follows default, because case order does not
     * affect matching.
     */
    public static ChannelData createTopicChannel() {
        ChannelData topic;
        switch (CountryManager.getLanguageCode()) {
            case "en":
                topic = new ChannelData("topic", "Topics", true, "", 0);
                break;
            case "ar":
                topic = new ChannelData("topic", "المواضيع", true, "", 0);
                break;
            case "sw":
            default:
                topic = null;
                break;
            case "fr":
                topic = new ChannelData("topic", "Sujets", true, "", 0);
                break;
        }
        return topic;
    }

    /**
     * isNew stays true until false is stored under "sp_key_tribe_channel_is_new" in the news
     * prefs. The logo drawable is set on the object after construction.
     */
    public static ChannelData createTribesChannel() {
        ChannelData tribes = new ChannelData("tribes", BaseApplication.instance.getString(R.string.tribes), true, "", 0);
        tribes.logoResId = R.drawable.svg_tribe_dark;
        tribes.isNew = SharedPrefsHelper.getNewsPrefs().getBoolean("sp_key_tribe_channel_is_new", true);
        return tribes;
    }

    /** The video tab's channels: the channels the user shows, each a tab of its videos. */
    public static List<ChannelData> getVideoChannels() {
        // Reads the saved list afresh on each call and keeps its order, dropping entries whose
        // show flag is false.
        List<ChannelData> channels = new ArrayList<>();
        for (ChannelData channel : getUserChannels()) {
            if (channel.show) {
                channels.add(channel);
            }
        }
        return channels;
    }

    /**
     * 获取用户的channel
     */
    public static List<ChannelData> getUserChannels() {
        // Returns a new empty list when nothing is saved. Because of the break, only the first
        // topic or for_you entry is removed, so a list holding both keeps the later one. Follow
        // entries are not touched here.
        String jsonCache = SharedPrefsHelper.getJsonConfigPrefs().getString("user_channel", "");
        List<ChannelData> userChannels = gson.fromJson(jsonCache, new TypeToken<List<ChannelData>>() {
        }.getType());
        if (userChannels == null) {
            return new ArrayList<>();
        } else {
            for (Iterator<ChannelData> iterator = userChannels.iterator(); iterator.hasNext(); ) {
                ChannelData channelData = iterator.next();
                if ("topic".equals(
                        channelData.channelId) || "for_you".equals(
                        channelData.channelId)) {
                    iterator.remove();
                    break;
                }
            }
        }
        return userChannels;
    }

    /**
     * Merges the bundled defaults into the saved list. Example: asset [A locked, B, C], saved [B
     * shown, D shown]. Loop one adds A and flags it new, since the saved list is non-empty and
     * lacks A, giving [A]. Loop two counts 2 shown, renames B from the asset and appends it; D is
     * no longer in the asset and is dropped, giving [A, B]. Loop three skips A and B, flags C new
     * and appends it at index 2. With 2 shown, A and B get show true and C gets false.
     */
    public void rebuildChannelList() {
        List<ChannelData> storedChannels = loadAssetChannels(BaseApplication.instance);
        List<ChannelData> userChannels = getUserChannels();

        int assetSize = storedChannels.size();
        // With no saved list, every channel counts as a first-run default, so nothing is flagged
        // new.
        boolean isFirstTimeChannel = userChannels.size() == 0;
        int userSelectedNum = 0;
        List<ChannelData> tempChannels = new ArrayList<>();
        for (ChannelData channel : storedChannels) {
            if (channel.lock) {
                if (!containsChannel(channel, userChannels) && !isFirstTimeChannel) {
                    //如果这个业务导致加的，那么标记为新闻
                    channel.isNew = true;
                }
                tempChannels.add(channel);
            }
        }
        for (ChannelData userChannel : userChannels) {
            if (userChannel.show) {
                userSelectedNum += 1;
            }
            // Only saved channels that the asset still offers unlocked survive. If the asset now
            // locks a saved id, this returns false, because loop one already added the locked
            // copy.
            if (updateChannelName(userChannel, storedChannels)) {
                userChannel.lock = false;
                tempChannels.add(userChannel);
            }
        }
        for (int i = 0; i < assetSize; i++) {
            if (!storedChannels.get(i).lock && !containsChannel(storedChannels.get(i), userChannels)) {
                if (!isFirstTimeChannel) {
                    //如果这个业务导致加的，那么标记为新闻
                    storedChannels.get(i).isNew = true;
                }
                // Inserting at the asset index keeps a new channel near its bundled position. When
                // the list is still shorter than that index, the channel is appended instead.
                if (i >= tempChannels.size()) {
                    tempChannels.add(storedChannels.get(i));
                } else {
                    tempChannels.add(i, storedChannels.get(i));
                }
            }
        }
        // If no saved channel was shown, including on first run, the first assetSize entries are
        // shown. With an empty saved list, that means every entry.
        if (userSelectedNum != 0) {
            assetSize = userSelectedNum;
        }
        for (int i = 0; i < tempChannels.size(); i++) {
            if (i < assetSize) {
                tempChannels.get(i).show = true;
            } else {
                tempChannels.get(i).show = false;
            }
        }
        //同步更新ChannelItem 以及保存至本地
        ChannelItem.setChannelItems(tempChannels);
        // Publishing and saving the same list object keeps the in-memory items and the stored JSON
        // in the same order.
        saveUserChannels(tempChannels);
    }

    /**
     * 从服务器请求频道
     */
    public void fetchChannels() {
        // The request is asynchronous and all merging happens in the callback. Every early exit
        // leaves both the saved list and "channel_code" unchanged.
        ServiceFactory.create(ApiService.class).getChannels("6").enqueue(new Callback<BaseResponse<List<ChannelData>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<ChannelData>>> call, Response<BaseResponse<List<ChannelData>>> response) {
                if (call.isCanceled()) return;
                if (response.isSuccessful() && response.body() != null) {
                    // A response with any other bizCode, or with a null body, is ignored.
                    if (response.body().bizCode == 10000) {
                        List<ChannelData> channelDatas = response.body().data;
                        //删除服务器返回的follow渠道
                        if (channelDatas != null && channelDatas.size() > 0) {
                            // Only the first follow entry is removed. The break also stops the
                            // loop before it indexes past the list, which has shrunk while size
                            // stays fixed.
                            for (int i = 0, size = channelDatas.size(); i < size; i++) {
                                if ("follow".equals(channelDatas.get(i).channelId)) {
                                    channelDatas.remove(i);
                                    break;
                                }
                            }
                        }
                        if (channelDatas != null && channelDatas.size() > 0) {
                            // The fingerprint joins channelId, lock, channelName and imgUrl of
                            // every server channel, in order. It is taken after follow is removed
                            // but before topic and for_you are. A change in version or show alone
                            // gives the same MD5 and triggers no rebuild, while a reorder does
                            // trigger one.
                            StringBuilder builder = new StringBuilder();
                            for (ChannelData data : channelDatas) {
                                //noinspection StringBufferReplaceableByString,ConstantConditions
                                builder.append(data.channelId).append(data.lock).append(data.channelName).append(data.imgUrl);
                            }
                            String code = Md5Util.stringMd5(builder.toString());

                            String dataJson = SharedPrefsHelper.getNewsPrefs().getString("channel_code", "");

                            // A match means this exact list has already been merged, so the whole
                            // rebuild is skipped.
                            if (!code.equals(dataJson)) {//当前缓存数据与新下载的渠道数据不一样，那么重新生成频道！
                                for (Iterator<ChannelData> iterator = channelDatas.iterator(); iterator.hasNext(); ) {
                                    ChannelData channelData = iterator.next();
                                    if ("topic".equals(
                                            channelData.channelId) || "for_you".equals(
                                            channelData.channelId)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                                // From here the merge mirrors rebuildChannelList, using the server
                                // list as the source. There is no first-run check, so with an
                                // empty saved list every server channel is flagged new.
                                int assetSize = channelDatas.size();
                                int userSelectedNum = 0;
                                List<ChannelData> userChannels = getUserChannels();
                                List<ChannelData> tempChannels = new ArrayList<>();
                                for (int i = 0; i < assetSize; i++) {
                                    if (channelDatas.get(i).lock) {
                                        if (!containsChannel(channelDatas.get(i), userChannels)) {
                                            //如果这个业务导致加的，那么标记为新闻
                                            channelDatas.get(i).isNew = true;
                                        }
                                        tempChannels.add(channelDatas.get(i));
                                    }
                                }
                                for (ChannelData userChannel : userChannels) {
                                    if (userChannel.show) {
                                        userSelectedNum += 1;
                                    }
                                    if (updateChannelName(userChannel, channelDatas)) {
                                        userChannel.lock = false;
                                        tempChannels.add(userChannel);
                                    }
                                }
                                for (int i = 0; i < assetSize; i++) {
                                    if (!channelDatas.get(i).lock && !containsChannel(channelDatas.get(i), userChannels)) {
                                        //如果这个业务导致加的，那么标记为新闻
                                        channelDatas.get(i).isNew = true;
                                        if (i >= tempChannels.size()) {
                                            tempChannels.add(channelDatas.get(i));
                                        } else {
                                            tempChannels.add(i, channelDatas.get(i));
                                        }
                                    }
                                }
                                if (userSelectedNum != 0) {
                                    assetSize = userSelectedNum;
                                }
                                for (int i = 0; i < tempChannels.size(); i++) {
                                    if (i < assetSize) {
                                        tempChannels.get(i).show = true;
                                    } else {
                                        tempChannels.get(i).show = false;
                                    }
                                }
                                //befor save remove for you, topic
                                for (Iterator<ChannelData> iterator = tempChannels.iterator(); iterator.hasNext(); ) {
                                    ChannelData channelData = iterator.next();
                                    if ("topic".equals(
                                            channelData.channelId) || "for_you".equals(
                                            channelData.channelId)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                                ChannelItem.setChannelItems(tempChannels);
                                // The code is stored only after the merged list is saved, so later
                                // identical responses are skipped only once that list exists.
                                saveUserChannels(tempChannels);
                                //保存code
                                SharedPrefsHelper.getNewsPrefs().edit().putString("channel_code", code).commit();
                            }
                        }
                    }
                }
            }

            // Network errors are dropped, and the last saved channels stay in use.
            @Override
            public void onFailure(Call<BaseResponse<List<ChannelData>>> call, Throwable t) {
            }
        });
    }

    /**
     * commit() writes synchronously, so a read of "user_channel" straight afterwards sees this
     * list. The list is serialized exactly as given, including any topic or for_you entry.
     */
    public static void saveUserChannels(List<ChannelData> tempChannels) {
        SharedPrefsHelper.getJsonConfigPrefs().edit().putString("user_channel", gson.toJson(tempChannels)).commit();
    }

    /**
     * Startup entry point. When the running version name compares greater than the stored one, the
     * previous version is recorded and the list is rebuilt from the asset. Otherwise the saved
     * list is published. If the saved list is empty, the asset list with every channel shown is
     * published and saved instead.
     */
    public void initChannels() {
        //需要刷新存储渠道的情况
        String currentVersion = ChannelInfo.getVersionName();
        Version storedVersion = new Version(currentVersion, 0);
        String VersionInLocal = AppConfig.getCurrentVersion();
        Version localVersion = new Version(VersionInLocal, 1);
        if (storedVersion.compareTo(localVersion) > 0) { //需要刷新存储渠道情况
            // Previous_version is recorded only when the stored version compares above 0.0.0.
            if (new Version(AppConfig.getCurrentVersion(), 0).compareTo(new Version("0.0.0", 1)) > 0) {
                BundleUtils.put("Previous_version", AppConfig.getCurrentVersion());
            }
            String versionName = ChannelInfo.getVersionName();
            SharedPrefsHelper.getNewsPrefs().edit().putString("current_version", versionName).apply();
            rebuildChannelList();
        } else {//不需要刷新存储渠道情况
            List<ChannelData> assetChannels = loadAssetChannels(BaseApplication.instance);
            List<ChannelData> userChannels = getUserChannels();
            // Only the asset copies get show set to true. When the saved list is used, it keeps
            // its own show flags.
            for (ChannelData channelData : assetChannels) {
                channelData.show = true;
            }

            if (userChannels.size() != 0) {
                //sync
                ChannelItem.setChannelItems(userChannels);
            } else {
                ChannelItem.setChannelItems(assetChannels);
                saveUserChannels(assetChannels);
            }
        }
    }

    /**
     * Matches by id against unlocked source channels only, and copies the source name onto the
     * user's object, changing it in place. Returns true on the first match. A source entry with an
     * empty id never matches.
     */
    public final boolean updateChannelName(ChannelData userChannel, List<ChannelData> assetChannels) {
        for (ChannelData channel : assetChannels) {
            if (!TextUtils.isEmpty(channel.channelId) && channel.channelId.equals(userChannel.channelId) && !channel.lock) {
                userChannel.channelName = channel.channelName;
                return true;
            }
        }
        return false;
    }

    /**
     * True when any list entry has the same non-empty id, whether locked or not. A channel with a
     * null id matches nothing.
     */
    public final boolean containsChannel(ChannelData channel, List<ChannelData> assetChannels) {
        for (ChannelData assetChannel : assetChannels) {
            if (!TextUtils.isEmpty(assetChannel.channelId) && assetChannel.channelId.equals(channel.channelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the list last published to ChannelItem, not the saved JSON, and returns an empty
     * string when the id is absent. channelId must be non-null, since equals is called on it.
     */
    public static String getChannelName(String channelId) {
        for (ChannelData channelData : ChannelItem.getChannelItems()) {
            if (channelId.equals(channelData.channelId)) {
                return channelData.channelName;
            }
        }
        return "";
    }
}
