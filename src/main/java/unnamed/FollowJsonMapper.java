/*
 * Rx mapping step that builds a Gson JsonObject from a Competition.Team: both kinds write the
 * team's follow id under "id", and kind 0 (withType) also writes a "followType" property set to an
 * empty string. A fresh object is built on each call, so the emitted objects are never shared.
 */
package unnamed;

import com.fentedex.news.data.Competition;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

public final class FollowJsonMapper<T, R> implements io.reactivex.functions.Function {
    public static final FollowJsonMapper withType = new FollowJsonMapper(0);
    public static final FollowJsonMapper withoutType = new FollowJsonMapper(1);
    public final int kind;

    public FollowJsonMapper(int i) {
        this.kind = i;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            Competition.Team team = (Competition.Team) obj;
            Intrinsics.checkParameterIsNotNull(team, "it");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", team.getFollowId());
            return jsonObject;
        }
        Competition.Team team2 = (Competition.Team) obj;
        Intrinsics.checkParameterIsNotNull(team2, "it");
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("id", team2.getFollowId());
        // Only withType adds this key, so withoutType output holds "id" alone.
        jsonObject2.addProperty("followType", "");
        return jsonObject2;
    }
}
