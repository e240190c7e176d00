/*
 * Returns the part of a pop-up sub type that follows its first colon, and an empty string in every
 * other case.
 */
package app.push;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import com.fentedex.news.fcm.NotificationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class PushSubTypeUtils {

    public static final String getSubTypeValue(NotificationInfo info) {
        if (info == null || info.subType == null) {
            return "";
        }
        if (!isPopUp(info)) {
            return "";
        }
        String subType = info.subType;
        // split the sub type on ":"
        Regex regex = new Regex(":");
        // The loop splits on every colon and keeps empty pieces, including trailing ones. So
        // "pop_up:abc:x" yields pop_up, abc, x and returns "abc", while "pop_up::x" returns "".
        int index = 0;
        Matcher matcher = regex.toPattern().matcher(subType);
        List split;
        if (matcher.find()) {
            ArrayList<String> parts = new ArrayList<>(10);
            split = parts;
            do {
                parts.add(subType.subSequence(index, matcher.start()).toString());
                index = matcher.end();
            } while (matcher.find());
            parts.add(subType.subSequence(index, subType.length()).toString());
        } else {
            split = CollectionsKt.listOf(subType.toString());
        }
        // A sub type with no colon, such as "pop_up", gives one piece and so an empty result.
        if (split.size() < 2) {
            return "";
        }
        return (String) split.get(1);
    }

    public static final boolean isPopUp(NotificationInfo info) {
        if (info == null || info.subType == null) {
            return false;
        }
        String str = info.subType;
        // The prefix match is case-sensitive, so "Pop_up:x" is not a pop-up.
        return StringsKt.startsWith(str, "pop_up", false);
    }
}
