package core.media.source.cache;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Data sources of the background audio player, read with the app's user agent.
 */
public class AudioDataSourceFactory implements DataSource.Factory {
    public final DefaultDataSourceFactory factory;

    public AudioDataSourceFactory(Context context) {
        factory = new DefaultDataSourceFactory(context, "audio");
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
