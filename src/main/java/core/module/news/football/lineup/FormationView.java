package core.module.news.football.lineup;

/**
 * Line-up formation of one side. Only its player contract is used so far: each starter gives its
 * place on the pitch as x and y.
 */
public final class FormationView {
    private FormationView() {
    }

    public interface PlayerPoint {
        float getX();

        float getY();
    }
}
