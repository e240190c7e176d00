/*
 * Rx mapping step that turns a Competition.Team into its follow id, and the first and second
 * shared instances behave the same. A null team fails the Kotlin parameter check with an
 * exception, and a value that is not a Team fails the cast.
 */
package unnamed;

import com.fentedex.news.data.Competition;

import kotlin.jvm.internal.Intrinsics;

public final class FollowIdMapper<T, R> implements io.reactivex.functions.Function {
    public static final FollowIdMapper first = new FollowIdMapper(0);
    public static final FollowIdMapper second = new FollowIdMapper(1);
    public final int kind;

    public FollowIdMapper(int i) {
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
            return team.getFollowId();
        }
        Competition.Team team2 = (Competition.Team) obj;
        Intrinsics.checkParameterIsNotNull(team2, "it");
        return team2.getFollowId();
    }
}
