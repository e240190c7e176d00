package app.push;

import b.q.h.h.l;

import c0.u.c;

import com.fentedex.news.fcm.NotificationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class PushSubTypeUtils {

    /**
     * Only pop-up subtypes have a value. It returns the second ":"-separated segment, or "" when
     * there is none.
     */
    public static final String getSubTypeValue(NotificationInfo info) {
        if (info == null || info.subType == null) {
            return "";
        }
        if (!isPopUp(info)) {
            return "";
        }
        String subType = info.subType;
        // split the sub type on ":"
        c regex = new c(":");
        int index = 0;
        Matcher matcher = regex.f.matcher(subType);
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
            split = l.c((Object) subType.toString());
        }
        // A subtype with no ":" has only one segment, so this gives "".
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
        return l.a(str, "pop_up", false, 2);
    }
}
