/*
 * Wraps a PrintWriter so that every character written also goes into a StringBuilder, letting
 * getOutput return a copy of everything sent. The three single-char and offset write methods do
 * the copying; write(char[]), write(String) and the print methods just defer to the PrintWriter
 * methods, which route their data through those overridden writes, so each character is copied
 * once. Since PrintWriter emits line breaks without going through these writes, println adds the
 * separator to the copy itself.
 */
package com.lorvavo.fwk.web.common.io;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * classe generique qui enrichie PrintWriter en conservant une copie du contenu ecrit
 */
public class PrintWriterFwk extends PrintWriter {

    private static final Log LOG = LogFactory.getLog(PrintWriterFwk.class); // logger
    /**
     * Grows with every character written to this writer.
     */
    protected StringBuilder  buffer = new StringBuilder();
    protected String         lineSeparator = System.getProperty("line.separator");
    /**
     * Only the Writer-plus-encoding constructor sets this; when null, getOutput returns the copy
     * unchanged.
     */
    protected String         encoding;

    public PrintWriterFwk(Writer out) {
        super(out);
    }

    public PrintWriterFwk(Writer out, boolean autoFlush) {
        super(out, autoFlush);
        this.lineSeparator = System.getProperty("line.separator");
    }

    public PrintWriterFwk(Writer out, String encoding) {
        super(out);
        this.lineSeparator = System.getProperty("line.separator");
        this.encoding = encoding;
    }

    public PrintWriterFwk(OutputStream out) {
        super(out);
    }

    public PrintWriterFwk(OutputStream out, boolean autoFlush) {
        super(out, autoFlush);
    }

    public PrintWriterFwk(OutputStream out, String encoding) throws UnsupportedEncodingException {
        super(new OutputStreamWriter(out, encoding));
    }

    @Override
    public void write(int c) {
        super.write(c);
        buffer.append((char) c);
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        super.write(cbuf, off, len);
        // Characters are copied only when the range is valid for the array, so the copy never
        // takes a range the array doesn't hold.
        if (cbuf != null && off >= 0 && len >= 0 && off + len <= cbuf.length) {
            buffer.append(cbuf, off, len);
        }
    }

    @Override
    public void write(char[] buf) {
        super.write(buf);
    }

    @Override
    public void write(String s, int off, int len) {
        super.write(s, off, len);
        if (s != null && off >= 0 && len >= 0 && off + len <= s.length()) {
            // StringBuilder.append(CharSequence, start, end) takes an end index, not a length: off
            // 2 and len 3 copy chars 2 to 4, ending before index 5.
            buffer.append(s, off, off + len);
        }
    }

    @Override
    public void write(String s) {
        super.write(s);
    }

    /**
     * The copy's only line-break hook, since PrintWriter's own line break bypasses the overridden
     * writes; it touches only the copy, not the stream.
     */
    protected void newLine() {
        buffer.append(lineSeparator);
    }

    @Override
    public void print(boolean b) {
        super.print(b);
    }

    @Override
    public void print(char c) {
        super.print(c);
    }

    @Override
    public void print(int i) {
        super.print(i);
    }

    @Override
    public void print(long l) {
        super.print(l);
    }

    @Override
    public void print(float f) {
        super.print(f);
    }

    @Override
    public void print(double d) {
        super.print(d);
    }

    @Override
    public void print(char[] s) {
        super.print(s);
    }

    @Override
    public void print(String s) {
        super.print(s);
    }

    @Override
    public void print(Object obj) {
        super.print(obj);
    }

    @Override
    public void println() {
        super.println();
        // Every println variant ends here, so each adds exactly one separator to the copy.
        newLine();
    }

    @Override
    public void println(boolean x) {
        print(x);
        println();
    }

    @Override
    public void println(char x) {
        print(x);
        println();
    }

    @Override
    public void println(int x) {
        print(x);
        println();
    }

    @Override
    public void println(long x) {
        print(x);
        println();
    }

    @Override
    public void println(float x) {
        print(x);
        println();
    }

    @Override
    public void println(double x) {
        print(x);
        println();
    }

    @Override
    public void println(char[] x) {
        print(x);
        println();
    }

    @Override
    public void println(String x) {
        print(x);
        println();
    }

    @Override
    public void println(Object x) {
        String s = String.valueOf(x);
        print(s);
        println();
    }

    public String getOutput() {
        String output = null;
        try {
            // Round-trips the copy through the encoding, so characters it can't represent come
            // back altered: with ISO-8859-1, "€" returns as "?". Stays null if the encoding name
            // isn't supported.
            output = (encoding == null) ? buffer.toString() : new String(buffer.toString().getBytes(encoding), encoding);
        } catch (UnsupportedEncodingException e) {
            LOG.error("PrintWriterFwk getOutput()" + e);
        }
        return output;
    }
}
