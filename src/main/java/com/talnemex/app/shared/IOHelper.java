/*
 * Small I/O helpers: one closes a stream and ignores its close error, the other reads a raw
 * resource into text line by line and returns an empty string if reading fails.
 */
package com.talnemex.app.shared;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOHelper
{

    public static void closeSilent(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (java.io.IOException ign) {
            }
        }
    }

    public static CharSequence readFile(final Context context, final int id) {
        BufferedReader reader = null;
        try {
            final InputStream inputStream = context.getResources().openRawResource(id);
            // No charset is given, so bytes are decoded with the platform default.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            final StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets a trailing newline, so lines "a" and "b"
                // yield "a\nb\n" whatever the file's original line endings.
                stringBuilder.append(line).append('\n');
            }
            return stringBuilder;
        } catch (java.io.IOException e) {
            // fallthrough
        } finally {
            // Runs on both the return and the exception path, and closing the BufferedReader also
            // closes the wrapped resource stream.
            closeSilent(reader);
        }
        return "";
    }
}
