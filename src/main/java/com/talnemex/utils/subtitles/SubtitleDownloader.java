/*
 * Loads HLS subtitle data in two stages. loadSubtitleOptions downloads a master playlist, collects
 * the #EXT-X-MEDIA entries of TYPE SUBTITLES into a name-to-URI map and passes it to the listener.
 * loadSubtitleFileList then downloads the chosen subtitle playlist and takes the line after each
 * #EXTINF as a chunk path. A SubtitleLoadTask downloads all chunks in parallel, parses their cue
 * lines into one SubtitleFileList and reports it once every chunk has been counted. Relative URIs
 * are resolved against the directory of the previously loaded playlist, so loadSubtitleOptions is
 * expected before loadSubtitleFileList.
 */
package com.talnemex.utils.subtitles;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.http.OnDataLoadReadyListener;
import com.talnemex.utils.http.tasks.HttpTaskDownload;
import com.talnemex.utils.subtitles.SubtitleFileList.Subtitle;
import com.talnemex.utils.subtitles.SubtitleFileList.SubtitleChunk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class SubtitleDownloader implements OnDataLoadReadyListener {
    private static final String TAG_VALUE_SUBTITLES = "SUBTITLES";
    private static final String EXT_X_MEDIA = "#EXT-X-MEDIA:";
    private static final String TAG_TYPE = "TYPE";
    private static final String TAG_NAME = "NAME";
    private static final String TAG_URI = "URI";
    private static final String EXTINF = "#EXTINF:";
    private static final String CONTENT_LENGTH = "content-length";
    /**
     * Single thread for playlist downloads; chunk downloads run on each SubtitleLoadTask's own
     * pool.
     */
    private final ExecutorService mLoader = Executors.newSingleThreadExecutor();

    private enum TaskType {LOAD_SUBTITLE_OPTIONS, LOAD_SUBTITLE_FILE_LIST};

    /**
     * Read when a download completes, so the response is parsed as whatever the most recent load
     * call set, not the call that started that download.
     */
    private TaskType mTaskType;
    /**
     * Directory part, through the last '/', of the last playlist loaded; relative playlist and
     * chunk paths are appended to it.
     */
    private String mLastFilePath;
    private SubtitleLoadTask mTask;

    private TreeMap<String, String> mSubtitleOptions = new TreeMap<String, String>();

    private SubtitleListener mSubtitleListener;

    public void setSubtitleListener(final SubtitleListener listener) {
        mSubtitleListener = listener;
    }

    public interface SubtitleListener {
        void onSubtitleListLoaded(TreeMap<String, String> options);
        void onSubtitlesLoaded(SubtitleFileList subtitles);
    }

    public void loadSubtitleOptions(String objUri) {
        // Cancels any running chunk task so it cannot report subtitles after a new options load
        // starts.
        cancelSubtitlesLoadTask();
        mTaskType = TaskType.LOAD_SUBTITLE_OPTIONS;
        saveLastFilePath(objUri);
        startDownload(objUri);
    }

    public void loadSubtitleFileList(final String subtitleUri) {
        cancelSubtitlesLoadTask();
        mTaskType = TaskType.LOAD_SUBTITLE_FILE_LIST;
        // A relative URI is resolved against the master playlist's directory; the subtitle
        // playlist's own directory is then saved so chunk paths resolve against it instead.
        String remoteUri = formAbsolutePath(mLastFilePath, subtitleUri);
        // A URI that fails to parse stops the load, with no download and no callback.
        if (remoteUri == null) {
            return;
        }
        saveLastFilePath(remoteUri);
        startDownload(remoteUri);
    }

    @Override
    public void onDownloadComplete(int taskId, HttpResponse result, InputStream resultStream, Bundle savedInstanceState) {
       if (!checkBadResponse(resultStream, result)) {
           switch (mTaskType) {
           case LOAD_SUBTITLE_OPTIONS:
               handleSubtitleOptions(resultStream);
               break;
           case LOAD_SUBTITLE_FILE_LIST:
               handleSubtitleFileList(resultStream);
               break;
           }
       }
    }

    private void submitSubtitlesLoadTask(List<String> chunks) {
        // Cancelling the previous task first leaves only one task able to call onSubtitlesLoaded.
        cancelSubtitlesLoadTask();
        mTask = new SubtitleLoadTask(chunks, mSubtitleListener, mLastFilePath);
        mTask.start();
    }

    private void cancelSubtitlesLoadTask() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    private void startDownload(String uri) {
        final HttpTaskDownload log_task = new HttpTaskDownload(uri, null);
        log_task.setOnReadyListener(SubtitleDownloader.this);
        mLoader.submit(log_task);
    }

    private void saveLastFilePath(String path) {
        mLastFilePath = path.substring(0, path.lastIndexOf("/") + 1) ;
    }

    private static String formAbsolutePath(String remoteObjUri, String chunkUri) {
        URI u;
        try {
            u = new URI(chunkUri);
        } catch (URISyntaxException e) {
            LogTv.e("SubtitleDownloader", e);
            return null;
        }
        if (!u.isAbsolute()) {
            chunkUri = remoteObjUri + chunkUri;
        }
        return chunkUri;
    }

    private static long timeStringToLong(String inputString) {
        // One colon selects minutes:seconds, two select hours; in UTC the parsed epoch time equals
        // the duration, so "01:02.500" and "00:01:02.500" both give 62500 ms.
        final SimpleDateFormat sdf = new SimpleDateFormat(
                inputString.indexOf(':') == inputString.lastIndexOf(':') ? "mm:ss.SSS" : "HH:mm:ss.SSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long time = -1;
        try {
          Date date = sdf.parse(inputString);
          time = date.getTime();
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        // -1 is returned when the text does not parse.
        return time;
    }

    private void handleSubtitleFileList(InputStream resultStream) {
        final List<String> chunks = new ArrayList<String>();

        final InputStreamReader inputReader = new InputStreamReader(resultStream);
        final BufferedReader streamReader = new BufferedReader(inputReader);
        String readString;

        try {
            while ((readString = streamReader.readLine()) != null) {
                // Only lines that start with "#EXTINF:" and have text after the token mark a
                // chunk.
                String infValue = getTokenValue(readString, EXTINF);
                if (!TextUtils.isEmpty(infValue)) {

                    String[] array = infValue.split(",");
                    if (array.length > 0) {
                        try {
                            // the chunk path follows its #EXTINF line
                            String path = streamReader.readLine();
                            // A null path at end of stream or an empty line is still added; the
                            // load task counts and downloads only non-empty paths.
                            chunks.add(path);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        } catch (final IOException e) {
            LogTv.e(this, e);
        } finally {
            try {
                streamReader.close();
                inputReader.close();
            } catch (IOException e) { }
        }
        submitSubtitlesLoadTask(chunks);
    }

    private void handleSubtitleOptions(InputStream resultStream) {
        final InputStreamReader inputReader = new InputStreamReader(resultStream);
        final BufferedReader streamReader = new BufferedReader(inputReader);
        String readString;
        // A new map each call. Keys are sorted by NAME (the URI when NAME is missing), and a
        // repeated NAME keeps the last URI.
        mSubtitleOptions = new TreeMap<String, String>();

        try {
            while ((readString = streamReader.readLine()) != null) {
                String infValue = getTokenValue(readString, EXT_X_MEDIA);
                // TYPE is read unquoted, e.g. TYPE=SUBTITLES,NAME="English",URI="en.m3u8" gives
                // the entry "English" to "en.m3u8"; other media types and entries without a URI
                // are skipped.
                if (!TextUtils.isEmpty(infValue) && TextUtils.equals(getTagValue(infValue, TAG_TYPE), TAG_VALUE_SUBTITLES)) {
                    String name = getTagValueQuoted(infValue, TAG_NAME);
                    String uri = getTagValueQuoted(infValue, TAG_URI);
                    if (!TextUtils.isEmpty(uri)) {
                        mSubtitleOptions.put(name != null ? name : uri, uri);
                    }
                }
            }
        } catch (final IOException e) {
            // A read error returns before the listener is called, so no option list is reported.
            return;
        } finally {
            try {
                streamReader.close();
                inputReader.close();
            } catch (IOException e) { }
        }

        if (mSubtitleListener != null) {
            mSubtitleListener.onSubtitleListLoaded(mSubtitleOptions);
        }
    }

    /**
     * Returns true (bad) for a null stream or a Content-Length of 0 or less. A missing
     * Content-Length header, as with chunked transfer, is accepted.
     */
    private static boolean checkBadResponse(InputStream resultStream, HttpResponse result) {
        boolean emptyResponce = true;
        if (resultStream != null) {
            Header ch = result.getFirstHeader(CONTENT_LENGTH);
            if (ch != null) {
                int length = Integer.parseInt(ch.getValue());
                if (length > 0) {
                    emptyResponce = false;
                } else {
                    emptyResponce = true;
                }
            } else {
                emptyResponce = false;
            }
        } else {
            emptyResponce = true;
        }
        return emptyResponce;
    }

    private static String getTagValue(String msg, String tag) {
        // "\b" keeps the tag from matching inside a longer word such as XTYPE; the value runs up
        // to the next comma or the end of the line.
        Pattern p = Pattern.compile("\\b"+tag+"=([^,]+)(,|$)");
        Matcher m = p.matcher(msg);
        return m.find() ? m.group(1) : null;
    }

    private static String getTagValueQuoted(String msg, String tag) {
        // The quoted value may contain commas but not quotes; if the tag is missing, null is
        // returned.
        Pattern p = Pattern.compile("\\b"+tag+"=\"([^\"]+)\"(,|$)");
        Matcher m = p.matcher(msg);
        return m.find() ? m.group(1) : null;
    }

    private static String getTokenValue(String input, String token) {
        String output = null;
        if (input != null && token != null) {
            if (input.startsWith(token)) {
                // The line starts with the token, so the value is the text after its last
                // occurrence; e.g. "#EXTINF:10.0," gives "10.0,". Lines without the token give
                // null.
                int index = input.lastIndexOf(token);
                if (index != -1 && input.length() >= index + token.length()) {
                    output = input.substring(index + token.length());
                    output = new String(output);
                }
            }
        }
        return output;
    }

    /**
     * One chunk download run: run queues a download per chunk on the pool, each completion parses
     * and merges its chunk under a lock, and the completion that counts the last chunk reports the
     * merged list and shuts the pool down.
     */
    private static class SubtitleLoadTask implements Runnable, OnDataLoadReadyListener {
        private final SubtitleFileList subtitleFileList;
        private final ArrayList<String> chunks;
        private final int chunksNum;
        private final SubtitleListener listener;
        /**
         * Five threads carry both run and the chunk downloads it queues, so at most five chunks
         * download at once.
         */
        private final ExecutorService executor = Executors.newFixedThreadPool(5);
        private int chunksLoaded = 0;
        private volatile boolean isFinished;
        private String remoteFilePath;

        public SubtitleLoadTask (List<String> _chunksList , SubtitleListener _listener, String filePath) {
            // chunksNum counts only non-empty paths, matching what run downloads; with none,
            // nothing is downloaded and the listener is never called.
            chunks = new ArrayList<String>(_chunksList);
            int num = 0;
            for (String s : chunks) {
                if (!TextUtils.isEmpty(s)) {
                    num++;
                }
            }
            chunksNum = num;
            subtitleFileList = new SubtitleFileList();
            listener = _listener;
            remoteFilePath = filePath;
        }

        public void start () {
            executor.submit(this);
        }

        @Override
        public void run () {
            for (String s : chunks) {
                if (!TextUtils.isEmpty(s)) {
                    String url = formAbsolutePath(remoteFilePath, s);
                    final HttpTaskDownload log_task = new HttpTaskDownload(url, null);
                    log_task.setOnReadyListener(this);
                    executor.submit(log_task);
                }
            }
        }

        public void cancel () {
            // volatile so completion threads see the flag; shutdownNow interrupts downloads in
            // progress and drops queued ones.
            if (!isFinished) {
                isFinished = true;
                executor.shutdownNow();
            }
        }

        /**
         * Called only under handleChunk's lock. Every downloaded chunk is counted, including
         * those with a bad response, which add no subtitles. Returns false after cancel.
         */
        public boolean incrementAndCheck() {
            boolean result = false;
            if (!isFinished) {
                chunksLoaded++;
                // Only the call that brings the count up to chunksNum returns true, so the list is
                // reported once.
                if (chunksLoaded >= chunksNum) {
                    result = true;
                }
            }
            return result;
        }

        private SubtitleChunk handleSubtitlesFile (InputStream resultStream) {
            final InputStreamReader inputReader = new InputStreamReader(resultStream);
            final BufferedReader streamReader = new BufferedReader(inputReader);
            String readString;
            SubtitleChunk subtitleChunk = new SubtitleFileList.SubtitleChunk();

            try {
                while ((readString = streamReader.readLine()) != null) {
                    // A cue line such as "00:00:01.000 --> 00:00:03.500 align:start" splits on
                    // spaces into the start at index 0 and the end at index 2.
                    if (readString.contains("-->")) {
                        String[] array = readString.split(" ");
                        if (array.length >= 3) {
                            long startTime = timeStringToLong(array[0]);
                            long endTime = timeStringToLong(array[2]);
                            StringBuilder sb = new StringBuilder();
                            // Cue text is every following line up to a blank line or end of
                            // stream, each ending in "\n".
                            while (!TextUtils.isEmpty((readString = streamReader.readLine()))) {
                                sb.append(readString).append("\n");
                            };
                            final String subtitleString = sb.toString();
                            Subtitle subtitle = new Subtitle(startTime, endTime, subtitleString);
                            // Keyed by start time, so a second cue with the same start replaces
                            // the first within the chunk.
                            subtitleChunk.subtitles.put(startTime, subtitle);
                        }
                    }
                }
            } catch (final IOException e) {
                LogTv.e(this, e);
            } finally {
                try {
                    streamReader.close();
                    inputReader.close();
                } catch (IOException e) { }
            }
            return subtitleChunk;
        }

        @Override
        public void onDownloadComplete(int taskId, HttpResponse result, InputStream resultStream, Bundle savedInstanceState) {
            // Skips parsing on a thread interrupted by cancel; Thread.interrupted also clears the
            // flag.
            if (!Thread.interrupted()) {
                // A bad response becomes an empty chunk so it is still counted and the total can
                // reach chunksNum.
                SubtitleChunk chunk = checkBadResponse(resultStream, result)
                        ? new SubtitleFileList.SubtitleChunk() : handleSubtitlesFile(resultStream);
                if (handleChunk(chunk)) {
                    // The listener is called on the thread that handled the last chunk, then
                    // cancel stops the pool.
                    listener.onSubtitlesLoaded(subtitleFileList);
                    cancel();
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        synchronized private boolean handleChunk(SubtitleChunk chunk) {
            if (!chunk.subtitles.isEmpty()) {
                subtitleFileList.addChunk(chunk);
                // The start position comes from the earliest cue of the first non-empty chunk
                // handled, in completion order; later chunks leave it as it is.
                if (subtitleFileList.getStartPosition() == -1) {
                    subtitleFileList.setStartPosition(chunk.subtitles.firstEntry().getValue().startTime);
                }
            }
            return incrementAndCheck();
        }

    }
}
