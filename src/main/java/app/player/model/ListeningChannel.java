/*
 * Data model for a listening channel: a feed item of type 1 with name, display name, icon URL and
 * category strings. It can be created empty and filled field by field, or parsed from a
 * JSONObject. Parsing reads categories from the "category1" array and merges them through
 * addCategories.
 */
package app.player.model;

import android.text.TextUtils;

import com.fentedex.news.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//收听频道实体
public class ListeningChannel extends BaseData {

    @Override
    public int getType() {
        return 1;
    }

    public String name;
    public String displayName;
    public String iconUrl;
    public List<String> categories = new ArrayList<>();

    public void addCategories(List<String> categories){
        // A null list is ignored. Otherwise items are appended to the existing ones, and
        // duplicates are kept.
        if(categories != null){
            this.categories.addAll(categories);
        }
    }

    @Override
    public String toString() {
        return "ListeningChannel{" +
                "name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", categoryList=" + categories +
                '}';
    }

    public ListeningChannel(){

    }

    /**
     * A null object leaves every string field null and categories empty.
     */
    public ListeningChannel(JSONObject jsonObject){
        if(jsonObject == null) {
            return;
        }
        // The null fallback keeps absent keys null rather than turning them into empty strings.
        this.name = jsonObject.optString("name", null);
        this.displayName = jsonObject.optString("displayName", null);
        this.iconUrl = jsonObject.optString("iconUrl", null);
        List<String> categoryList = new ArrayList<>();
        JSONArray categories = jsonObject.optJSONArray("category1");
        if(categories != null){
            for(int i = 0; i < categories.length(); ++ i){
                // The cast expects each element to be a string or null, and a number element
                // throws ClassCastException. Null and empty strings are skipped.
                String category = (String)categories.opt(i);
                if(!TextUtils.isEmpty(category)){
                    categoryList.add(category);
                }
            }
        }

        this.addCategories(categoryList);
    }
}
