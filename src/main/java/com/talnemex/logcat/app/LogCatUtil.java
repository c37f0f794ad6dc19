package com.talnemex.logcat.app;

import android.text.TextUtils;

import com.talnemex.utils.LogTv;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * Static helpers that run logcat and getprop through LogTv.readProcess and pack text into a
 * password-protected zip.
 */
public class LogCatUtil {
    private static final String LOG_FILE_NAME = "logcat.log";
    private static final String LOG_PASSWORD = "LOG_ARCHIVE_PASSWORD";
    private static final String TYPE_MAIN = "main";
    private static final String TYPE_SYSTEM = "system";
    /**
     * Each read takes at most the last 5000 lines of one buffer, via -t.
     */
    private static final int DEFAULT_LOGCAT_LINES = 5000;

    /**
     * Get the logs from the system.
     *
     * @param sb
     *            The <code>StringBuilder</code> instance.
     *
     * @return The <code>StringBuilder</code> instance.
     */
    public static StringBuilder getLogCatSys(final StringBuilder sb) {
        return getLogCat(sb, TYPE_SYSTEM);
    }

    /**
     * Get the logs from the main log.
     *
     * @param sb
     *            The <code>StringBuilder</code> instance.
     *
     * @return The <code>StringBuilder</code> instance.
     */
    public static StringBuilder getLogCatMain(final StringBuilder sb) {
        return getLogCat(sb, TYPE_MAIN);
    }

    public static StringBuilder addProps(final StringBuilder logcat) {
        logcat.append("===================================\n");
        logcat.append("*********** GETPROP ************\n");
        logcat.append("===================================\n");
        final String[] command = new String[] { "getprop" };
        // Output is a banner, then the getprop output, then a trailing newline.
        return readProcess(logcat, command).append("\n");
    }

    public static void clearLogCat() {
        // "-c" empties the log buffers. The command's output is discarded.
        final String[] command = new String[] { "logcat", "-c" };
        final StringBuilder logcat = new StringBuilder();

        readProcess(logcat, command);
    }

    /**
     * Write the logs from the <code>StringBuilder</code> instance to the file system.
     *
     * @param path
     *            The path where the file should be stored.
     * @param logcat
     *            The <code>StringBuilder</code> instance whose contained logs should be stored.
     *
     * @return True if stored successfully, false otherwise.
     */
    public static boolean writeToFile(final String path, final StringBuilder logcat) {
    	ByteArrayInputStream oStream = null;


        // An empty path returns false without touching the file system.
        if (!TextUtils.isEmpty(path)) {
	        oStream = new ByteArrayInputStream(logcat.toString().getBytes());
	        try {
		        // The old archive is removed first so the zip holds only this entry and is not
		        // added to an existing archive.
		        deleteIfExists(path);

		        // Initiate ZipFile object with the path/name of the zip file.
		        ZipFile zipFile = new ZipFile(path);

		        // Initiate Zip Parameters which define various properties such
		        // as compression method, etc.
		        ZipParameters parameters = new ZipParameters();

		        // set compression method to deflate compression
		        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);

		        // Set the compression level. This value has to be in between 0 to 9
		        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

		        // Set the file name for the zip file
		        parameters.setFileNameInZip(LOG_FILE_NAME);

		        // Set the input stream
		        parameters.setSourceExternalStream(true);

		        // Set the encryption flag to true
		        parameters.setEncryptFiles(true);

		        // Set the encryption method to standard Zip Encryption
		        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);

		        // Set password
		        parameters.setPassword(LOG_PASSWORD);

		        // finally create the zip file
		        zipFile.addStream(oStream, parameters);
	        } catch (final Exception e) {
                LogTv.e("LogCatUtil", e);

                // Any failure returns false, and the stream is still closed in finally.
                return false;
            } finally {
                if (null != oStream) {
                    try {
                        oStream.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return true;
        }

        return false;
    }

    private static void deleteIfExists(String path) {
        File file=new File(path);
        if(file.exists()){
            file.delete();
        }
    }

    /**
     * Get the log based on the type.
     *
     * @param sb
     *            The <code>StringBuilder</code> instance where the logs are stored.
     * @param type
     *            The type of the log.
     *
     * @return The <code>StringBuilder</code> instance with the logs.
     */
    private static StringBuilder getLogCat(StringBuilder sb, final String type) {
        if (null == sb) {
            // A null sb is replaced by a new builder, so callers passing null must use the return
            // value.
            sb = new StringBuilder();
        }

        sb.append("\n");

        // Example for "main": logcat -t 5000 -b main -v time brief. The command is echoed as
        // "[logcat, -t, 5000, -b, main, -v, time, brief]" before its output.
        final String[] command = new String[] { "logcat", "-t", String.valueOf(DEFAULT_LOGCAT_LINES), "-b", type, "-v", "time", "brief" };

        sb.append(Arrays.toString(command));
        sb.append("\n");

        return readProcess(sb, command);
    }

    private static StringBuilder readProcess(StringBuilder sb, final String[] command) {
       return LogTv.readProcess(sb, command);
    }


}
