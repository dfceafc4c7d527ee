/*
 * In-memory Writer that collects everything written into a StringBuilder and returns it from
 * toString.
 */
package com.welvaren.sdk.base.util;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {

	private static final long serialVersionUID = -146927496096066153L;
	private final StringBuilder buffer;

    public StringBuilderWriter() {
    	buffer = new StringBuilder();
    }

    /**
     * close and flush do nothing, so after the writer is closed toString still returns the text
     * and further writes still land.
     */
    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    public Writer append(char value) {
        buffer.append(value);
        return this;
    }

    public Writer append(CharSequence value) {
        buffer.append(value);
        return this;
    }

    public Writer append(CharSequence value, int start, int end) {
        buffer.append(value, start, end);
        return this;
    }

    @Override
    public void write(char[] value, int offset, int length) {
        // A null array or string is ignored rather than throwing; appending a null CharSequence,
        // by contrast, adds "null" as StringBuilder does.
        if (value != null) {
            buffer.append(value, offset, length);
        }
    }

    @Override
    public void write(final String value) {
        if (value != null) {
            buffer.append(value);
        }
    }

    @Override
    public String toString() {
        return buffer.toString();
    }

}
