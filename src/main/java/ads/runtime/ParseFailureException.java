/*
 * IOException for parse failures, built either from a message or from another IOException, whose
 * message and cause it keeps.
 */
package ads.runtime;

import java.io.IOException;

public class ParseFailureException extends IOException {
    public boolean failed;

    public ParseFailureException(IOException e) {
        super(e.getMessage(), e);
    }

    public ParseFailureException(String message) {
        super(message);
    }
}
