// Stand-in for ExoPlayer 2.11 (not served): a playlist of media sources, one window each. Changes
// apply at once; a given Runnable runs on the given Handler afterwards.
package com.google.android.exoplayer2.source;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources = new ArrayList<>();

    public ConcatenatingMediaSource(boolean isAtomic, boolean useLazyPreparation, ShuffleOrder shuffleOrder,
                                    MediaSource... mediaSources) {
        for (MediaSource source : mediaSources) {
            sources.add(source);
        }
    }

    public synchronized int getSize() {
        return sources.size();
    }

    public synchronized MediaSource getMediaSource(int index) {
        return sources.get(index);
    }

    public synchronized void addMediaSources(Collection<MediaSource> mediaSources) {
        sources.addAll(mediaSources);
    }

    public synchronized void addMediaSources(int index, Collection<MediaSource> mediaSources) {
        sources.addAll(index, mediaSources);
    }

    public synchronized void addMediaSources(Collection<MediaSource> mediaSources, Handler handler, Runnable onCompletionAction) {
        sources.addAll(mediaSources);
        handler.post(onCompletionAction);
    }

    public synchronized void moveMediaSource(int currentIndex, int newIndex) {
        sources.add(newIndex, sources.remove(currentIndex));
    }

    public synchronized void removeMediaSourceRange(int fromIndex, int toIndex) {
        sources.subList(fromIndex, toIndex).clear();
    }

    public synchronized MediaSource removeMediaSource(int index) {
        return sources.remove(index);
    }

    public synchronized void clear() {
        sources.clear();
    }

    @Override
    public Object getTag() {
        return null;
    }
}
