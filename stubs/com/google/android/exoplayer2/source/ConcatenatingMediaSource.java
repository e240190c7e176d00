// Stand-in for ExoPlayer 2.11 (not served): a playlist of media sources, one window each. Changes
// apply at once and the player playing it hears of each; a given Runnable runs on the given Handler afterwards.
package com.google.android.exoplayer2.source;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Edits land in the list and reach the registered callers within the calling method, under this
 * object's lock; the library's player sees them only later, on its playback thread.
 */
public class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources = new ArrayList<>();
    private final List<MediaSourceCaller> callers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * isAtomic, useLazyPreparation and shuffleOrder are ignored.
     */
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
        refreshed();
    }

    public synchronized void addMediaSources(int index, Collection<MediaSource> mediaSources) {
        sources.addAll(index, mediaSources);
        refreshed();
    }

    public synchronized void addMediaSources(Collection<MediaSource> mediaSources, Handler handler, Runnable onCompletionAction) {
        sources.addAll(mediaSources);
        refreshed();
        handler.post(onCompletionAction);
    }

    public synchronized void moveMediaSource(int currentIndex, int newIndex) {
        sources.add(newIndex, sources.remove(currentIndex));
        refreshed();
    }

    public synchronized void removeMediaSourceRange(int fromIndex, int toIndex) {
        sources.subList(fromIndex, toIndex).clear();
        refreshed();
    }

    public synchronized MediaSource removeMediaSource(int index) {
        MediaSource removed = sources.remove(index);
        refreshed();
        return removed;
    }

    public synchronized void clear() {
        sources.clear();
        refreshed();
    }

    public void prepareSource(MediaSourceCaller caller) {
        if (!callers.contains(caller)) {
            callers.add(caller);
        }
    }

    public void releaseSource(MediaSourceCaller caller) {
        callers.remove(caller);
    }

    private void refreshed() {
        for (MediaSourceCaller caller : callers) {
            caller.onSourceInfoRefreshed(this);
        }
    }

    @Override
    public Object getTag() {
        return null;
    }
}
