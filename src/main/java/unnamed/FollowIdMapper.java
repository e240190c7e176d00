package unnamed;

import com.fentedex.news.data.Competition;

import c0.q.c.Intrinsics;

/**
 * Maps a team to its follow id. first and second behave the same. A kind other than 0 or 1 throws
 * NullPointerException.
 */
public final class FollowIdMapper<T, R> implements z.a.f0.Function {
    public static final FollowIdMapper first = new FollowIdMapper(0);
    public static final FollowIdMapper second = new FollowIdMapper(1);
    public final int kind;

    public FollowIdMapper(int i) {
        this.kind = i;
    }

    @Override // z.a.f0.Function
    public final Object apply(Object obj) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            Competition.Team team = (Competition.Team) obj;
            Intrinsics.c(team, "it");
            return team.getFollowId();
        }
        Competition.Team team2 = (Competition.Team) obj;
        Intrinsics.c(team2, "it");
        return team2.getFollowId();
    }
}
