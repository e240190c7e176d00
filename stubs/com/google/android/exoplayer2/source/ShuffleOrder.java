// Stand-in for ExoPlayer 2.11 (not served): the play order used in shuffle mode.
package com.google.android.exoplayer2.source;

public interface ShuffleOrder {
    int getLength();

    final class DefaultShuffleOrder implements ShuffleOrder {
        private final int length;

        public DefaultShuffleOrder(int length) {
            this.length = length;
        }

        @Override
        public int getLength() {
            return length;
        }
    }
}
