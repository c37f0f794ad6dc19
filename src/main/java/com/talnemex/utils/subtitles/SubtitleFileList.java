/*
 * Keeps subtitles in chunks, sorted by each chunk's first subtitle key, and walks them in key
 * order from a given position. addChunk files a non-empty chunk under the key of its earliest
 * subtitle, so TreeMap floor and tail lookups can find the chunk covering any position.
 * iteratorFromPosition returns an inner iterator that reads the outer chunk map and start position
 * directly. It first walks the subtitles of the current chunk, then moves on through the remaining
 * chunks. Chunks added after an iterator is created may not be seen by it.
 */
package com.talnemex.utils.subtitles;

import android.annotation.TargetApi;

import com.talnemex.utils.LogTv;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SubtitleFileList implements Serializable {
  private static final long serialVersionUID = -600053774720254107L;
  /**
   * Each key equals the first key in its chunk's subtitle map, so floorKey(position) returns the
   * chunk whose first subtitle is at or before position.
   */
  private TreeMap<Long, SubtitleChunk> mChunkMap = new TreeMap<Long, SubtitleChunk>();
  /**
   * Stays -1 until setStartPosition is called; a requested position below this value makes
   * iteration begin at the first chunk.
   */
  private long mStartPosition = -1;

  public int getChunksCount() {
    return mChunkMap.size();
  }

  public void setStartPosition(long position) {
    mStartPosition = position;
  }

  public long getStartPosition() {
    return mStartPosition;
  }

  @TargetApi(9)
  public void addChunk(SubtitleChunk chunk) {
    LogTv.d(this, " SubtitleFileList this ", this, " size = ",  mChunkMap.size(), " adding chunk ");
   // An empty chunk has no first key and is dropped; a chunk whose first key is already present
   // replaces the stored one.
   if (!chunk.subtitles.isEmpty()) {
      mChunkMap.put(chunk.subtitles.firstEntry().getKey(), chunk);
    }
  }

  public Iterator<Map.Entry<Long, SubtitleChunk>> chunkIterator() {
    return mChunkMap.entrySet().iterator();
  }

  public Iterator<Subtitle> iteratorFromPosition(long position) {
    return new SubtitleIterator(position);
  }

  /**
   * Walks the subtitles in two levels: subtitlesIterator goes through the current chunk, and
   * chunksIterator supplies the chunks that come after it.
   */
  private class SubtitleIterator implements Iterator<Subtitle> {

    private Iterator<SubtitleChunk> chunksIterator;
    private Iterator<Subtitle> subtitlesIterator;

    @TargetApi(9)
    private SubtitleIterator(long position) {
      LogTv.d(this, "SubtitleIterator called with position ", position, " chunks map size ", mChunkMap.size());
      // For example, with the start position at 5000, a request for 3000 ignores the position and
      // yields every chunk from the first one.
      if (position < mStartPosition) {
        LogTv.d(this, "Position less than start position! " + mStartPosition);
        chunksIterator = mChunkMap.values().iterator();
        if (chunksIterator.hasNext()) {
          SubtitleChunk chunk = chunksIterator.next();
          subtitlesIterator = chunk.subtitles.values().iterator();
        }

      } else {

        // This is null when position comes before every chunk key; both iterators then stay null
        // and hasNext reports false at once.
        Long chunkKey = mChunkMap.floorKey(position);
        if (chunkKey != null) {

          Collection<SubtitleChunk> chunksCollection = mChunkMap.tailMap(chunkKey).values();
          chunksIterator = chunksCollection.iterator();
          if (chunksIterator != null && chunksIterator.hasNext()) {

            SubtitleChunk chunk = chunksIterator.next();

            LogTv.d(this, "SubtitleIterator() : chunk found:  ", chunk, " key =  ", chunkKey, " subtitles = ",
                    chunk.subtitles, "subtitles size = ", chunk.subtitles.size());

            // The chunk's first key equals chunkKey, so this holds when position falls strictly
            // after the chunk start. With keys 1000 and 3000 and position 2000, floorKey picks
            // 1000, so the subtitle still showing at 2000 comes first.
            if (chunk.subtitles.firstEntry().getKey() < position) {
              Long subtitleKey = chunk.subtitles.floorKey(position);

              if (subtitleKey != null) {
                Collection<Subtitle> subtitlesCollection = chunk.subtitles.tailMap(subtitleKey).values();
                subtitlesIterator = subtitlesCollection.iterator();

                if (subtitlesIterator == null) {
                  LogTv.d(this, "Oops. subtitles iterator == null position = " + position);
                }
              }
            } else if (chunkKey > 0) {

              // An empty iterator makes the first next() call take its subtitle from
              // chunksIterator.
              subtitlesIterator = Collections.<Subtitle> emptyList().iterator();

              // This moves chunksIterator back to the previous chunk and consumes it. The next()
              // call then continues with the chunk at chunkKey and returns all of that chunk's
              // subtitles.
              Long chunkKeyPrev = mChunkMap.floorKey(chunkKey - 1);
              if (chunkKeyPrev != null) {
                Collection<SubtitleChunk> chunksCollectionPrev = mChunkMap.tailMap(chunkKeyPrev).values();
                chunksIterator = chunksCollectionPrev.iterator();

                if (chunksIterator.hasNext()) {
                  SubtitleChunk chunkPrev = chunksIterator.next();

                  LogTv.d(this, "SubtitleIterator() : pause between chunks, previous chunk found:  ", chunkPrev,
                          " key =  ", chunkKeyPrev, " subtitles = ", chunkPrev.subtitles, "subtitles size = ", chunkPrev.subtitles.size());
                }
              } else {
                // With no earlier chunk, chunksIterator has already passed this chunk, so its
                // subtitles are read directly.
                subtitlesIterator = chunk.subtitles.values().iterator();
              }

            } else {
              subtitlesIterator = chunk.subtitles.values().iterator();
              LogTv.e(this, "shouldn't be here!");
            }
          }
        }
      }
    }

    @Override
    public boolean hasNext() {
      LogTv.d(this, "hasNext(): subtitlesIterator ", subtitlesIterator != null ? subtitlesIterator.hasNext() : subtitlesIterator,
              " chunksIterator ", chunksIterator != null ? chunksIterator.hasNext() : chunksIterator);
      // This is true while the current chunk has subtitles left or any later chunk remains.
      return (mChunkMap != null) ? (subtitlesIterator != null && subtitlesIterator.hasNext())
              || (chunksIterator != null && chunksIterator.hasNext()) : false;
    }

    @Override
    public Subtitle next() {
      Subtitle subtitle = null;
      // When the iterator is exhausted, this returns null instead of throwing.
      if (subtitlesIterator != null && subtitlesIterator.hasNext()) {
        subtitle = subtitlesIterator.next();
      } else {
        if (chunksIterator != null && chunksIterator.hasNext()) {
          SubtitleChunk chunk = chunksIterator.next();
          // The current chunk is used up, so the walk moves on to the next chunk and starts from
          // its first subtitle.
          subtitlesIterator = chunk.subtitles.values().iterator();
          if (subtitlesIterator.hasNext()) {
              subtitle = subtitlesIterator.next();
          } else {
              LogTv.d(this, "next(): New chunk without subtitles! Shouldn't be here");
          }
        } else {
          LogTv.d(this, "next(): End of chunks, returning null");
        }
      }
      return subtitle;
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }

  public static class SubtitleChunk implements Serializable {
    private static final long serialVersionUID = 5612610774613743885L;
    /**
     * The map is sorted by key, and the outer class compares these keys against requested
     * positions.
     */
    TreeMap<Long, Subtitle> subtitles = new TreeMap<Long, Subtitle>();
  }


  public static class Subtitle implements Serializable {

    private static final long serialVersionUID = -7800450320306920079L;
    public long startTime;
    public long endTime;
    public String text;

    Subtitle(long startTime, long endTime, String text) {
      super();
      this.startTime = startTime;
      this.endTime = endTime;
      this.text = text;
    }
  }
}
