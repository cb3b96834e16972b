/*
 * Stand-in for JSR 211's ContentHandlerException, which no registry serves.
 */
package javax.microedition.content;

import java.io.IOException;

public class ContentHandlerException extends IOException {

    public ContentHandlerException(String reason, int errorCode) {
        super(reason + " (" + errorCode + ")");
    }
}
