/*
 * Writes records as delimited lines to a content URI, each ended by CRLF and encoded in the given
 * charset; close closes the stream.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.net.Uri;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CsvWriter {

    private DataOutputStream mWriter;
    private String mSeparator;
    private String mCharset;

    public CsvWriter(Context context, Uri uri, String separator, String charset) throws IOException {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        mWriter = new DataOutputStream(out);
        mSeparator = separator;
        mCharset = charset;
    }

    /**
     * Null becomes empty; a value containing a comma, tab, newline or quote is wrapped in quotes
     * with inner quotes doubled, whatever the separator, so a"b is written as "a""b".
     */
    private String getCsvString(String str) {
        if (str == null) {
            str = "";
        }
        else if (str.length() > 0) {
            if (str.contains(",") || str.contains("\t") || str.contains("\n") || str.contains("\r\n") || str.contains("\"")) {
                str = "\"" + str.replaceAll("\"", "\"\"") + "\"";
            }
        }
        return (str);
    }

    public void close() throws IOException {
        mWriter.close();
    }

    public void write(String[] ary) throws IOException {
        String str = "";
        for (int i = 0; i < ary.length; i++) {
            str += (i > 0 ? mSeparator : "") + getCsvString(ary[i]);
        }
        str += "\r\n";
        mWriter.write(str.getBytes(mCharset));
    }

}
