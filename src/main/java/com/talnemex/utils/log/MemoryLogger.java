package com.talnemex.utils.log;

/**
 * Keeps the most recent log text in memory, up to MAX_LENGTH characters.
 */
public final class MemoryLogger {
    private static final int MAX_LENGTH = 512 * 1024;
    private static final MemoryLogger sInstance = new MemoryLogger();

    private final LogWriter mLogWriter = new LogWriter();

    private MemoryLogger() {
    }

    public static MemoryLogger getInstance() {
        return sInstance;
    }

    public LogWriter getLogWriter() {
        return mLogWriter;
    }

    public static final class LogWriter {
        private final StringBuilder mLogs = new StringBuilder();

        /**
         * The oldest text is dropped once the limit is passed.
         */
        public synchronized void appendLogs(CharSequence logs) {
            mLogs.append(logs);
            if (mLogs.length() > MAX_LENGTH) {
                mLogs.delete(0, mLogs.length() - MAX_LENGTH);
            }
        }
    }
}
