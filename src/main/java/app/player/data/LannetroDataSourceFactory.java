package app.player.data;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Data sources of the Lannetro player, read with the app's user agent.
 */
public class LannetroDataSourceFactory implements DataSource.Factory {
    public final DefaultDataSourceFactory factory;

    public LannetroDataSourceFactory(Context context) {
        factory = new DefaultDataSourceFactory(context, "lannetro");
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
