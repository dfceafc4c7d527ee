/*
 * Copies byte streams and character streams through fixed 4096-element buffers, counting what was
 * moved, and reads a whole InputStream into a String through a StringBuilderWriter in a given
 * charset. The copy overloads that return int call the loops that return long and narrow the
 * count. No method here closes or flushes the streams it is given.
 */
package com.welvaren.sdk.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * IoUtils
 */
public class IoUtils {
    // returns -1 when the copied count does not fit in an int
    public static int copy(InputStream in, OutputStream out) throws IOException {
        long count = IoUtils.copyByteBufferLarge(in, out);
        return count > 2147483647L ? -1 : (int)count;
    }

    /**
     * As with the byte overload, a count above Integer.MAX_VALUE is reported as -1.
     */
    public static int copy(Reader in, Writer out) throws IOException {
        long count = IoUtils.copyReaderDefault(in, out);
        return count > 2147483647L ? -1 : (int)count;
    }

    /**
     * A negative bufferSize makes the array allocation throw NegativeArraySizeException.
     */
    public static long copyStreamBuffered(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        return IoUtils.copyStreamWithBuffer(input, output, buffer);
    }

    /**
     * The loop reads until read returns -1 and writes only the count actually read, so a short
     * final read is not padded. The total is a long, so streams larger than 2 GB are still
     * counted.
     */
    public static long copyStreamWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long totalWritten = 0L;
        while (true) {
            int count = input.read(buffer);
            if (-1 == count) {
                break;
            }

            output.write(buffer, 0, count);
            totalWritten += (long) count;
        }

        return totalWritten;
    }

    /**
     * This is the same loop as the byte version but counts chars rather than bytes.
     */
    public static long copyReaderWithBuffer(Reader input, Writer output, char[] buffer) throws IOException {
        long totalWritten = 0L;
        while (true) {
            int count = input.read(buffer);
            if (-1 == count) {
                break;
            }

            output.write(buffer, 0, count);
            totalWritten += (long) count;
        }
        return totalWritten;
    }

    /**
     * The whole stream is held in memory as one string.
     */
    public static String readToString(InputStream in, Charset cs) throws IOException {
        StringBuilderWriter sbw = new StringBuilderWriter();
        IoUtils.copy(in, sbw, cs);
        return sbw.toString();
    }

    public static void copy(InputStream in, Writer w, Charset cs) throws IOException {
        // The reader wraps the caller's stream, and the character count returned by copy is thrown
        // away.
        Reader r = new InputStreamReader(in, CharsetNames.toCharset(cs));
        IoUtils.copy(r, w);
    }

    public static long copyByteBufferLarge(InputStream input, OutputStream output) throws IOException {
        return IoUtils.copyStreamBuffered(input, output, 4096);
    }

    public static long copyReaderDefault(Reader input, Writer output) throws IOException {
        return IoUtils.copyReaderWithBuffer(input, output, new char[4096]);
    }
}
