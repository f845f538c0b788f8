/*
 * Reads delimited text from a content URI one record at a time and undoes quote escaping. readNext
 * returns null at end of input and may consume several physical lines when a quoted field holds
 * the separator or line breaks; close releases the stream.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CsvReader {

    private BufferedReader mRreader;
    private String mSeparator;

	public CsvReader(Context context, Uri uri, String separator, String charset) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        mRreader = new BufferedReader(new InputStreamReader(in, charset));
        mSeparator = separator;
	}

	public void close() throws IOException {
        mRreader.close();
	}

	 public String[] readNext() throws IOException {
        ArrayList<String> ary = new ArrayList<>();
        String line = mRreader.readLine();
        if (line == null) return null;
        // String.split treats the separator as a regular expression, and the -1 limit keeps
        // trailing empty fields; when split parts are rejoined, the literal separator is put back.
        String[] parts = line.split(mSeparator, -1);
        for (int i = 0; i < parts.length; i++) {
            String str;
            if ((parts[i].length() >= 1) && (parts[i].substring(0, 1).equals("\""))) {
                int cnt = 0;
                int idx = parts[i].length() - 1;
                // Counts trailing quotes but not the opening one; an odd count closes the field
                // within this part, since doubled quotes are escapes, so a part "a" yields a and a
                // part "" yields an empty string.
                while ((idx > 0) && parts[i].substring(idx, idx + 1).equals("\"")) {
                    cnt++;
                    idx--;
                }
                if ((cnt % 2) == 1) {
                    if (parts[i].length() - 1 > 1) {
                        str = parts[i].substring(1, parts[i].length() - 1).replaceAll("\"\"", "\"");
                    } else {
                        str = "";
                    }
                }
                else {
                    // make Multiple lines
                    str = parts[i].substring(1).replaceAll("\"\"", "\"");
                    // Otherwise the field continues: following parts are appended with the
                    // separator, or with a newline when a new line starts, until one ends in an
                    // odd run of quotes, which is dropped. Example: a,"x,y",b gives a, x,y and b;
                    // at end of input, what was gathered is kept.
                    do {
                        i++;
                        if (i >= parts.length) {
                            line = mRreader.readLine();
                            if (line == null) break;
                            parts = line.split(mSeparator, -1);
                            i = 0;
                        }
                        cnt = 0;
                        idx = parts[i].length() - 1;
                        while ((idx >= 0) && parts[i].substring(idx, idx + 1).equals("\"")) {
                            cnt++;
                            idx--;
                        }
                        if ((cnt % 2) == 1) {
                            if (parts[i].length() - 1 >= 1) {
                                str += (i > 0 ? mSeparator : "\n") + parts[i].substring(0, parts[i].length() - 1).replaceAll("\"\"", "\"");
                            } else {
                                str += (i > 0 ? mSeparator : "\n");
                            }
                            break;
                        }
                        else {
                            str += (i > 0 ? mSeparator : "\n") + parts[i].replaceAll("\"\"", "\"");
                        }
                    } while (true);
                }
            } else {
                str = parts[i];
            }
            ary.add(str);
        }

        return ary.toArray(new String[0]);
	}
}
