/*
 * Takes the Graph "me" JSON and copies the name, plus the URL at picture.data.url, into
 * AccountHelper's shared third-party info. The info is saved only when a picture object is
 * present, so a reply without one updates the name in memory only.
 */
package app.account.verify;

import app.account.AccountHelper;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    public FacebookProfileCallback(FacebookLoginCallback2 facebookLoginCallback2) {
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object == null) {
            return;
        }

        // optString returns its empty default when "name" is missing, so an existing stored name
        // is still overwritten.
        AccountHelper.getInstance().thirdPartInfo.name = object.optString("name");

        JSONObject thumbnail = object.optJSONObject("picture");
        if (thumbnail != null) {
            JSONObject thumbnailInfo = thumbnail.optJSONObject("data");
            if (thumbnailInfo != null) {
                AccountHelper.getInstance().thirdPartInfo.avatarUrl = thumbnailInfo.optString("url");
            }

            AccountHelper.getInstance().thirdPartInfo.save();
        }
    }
}
