/*
 * Stand-in for JSR 211's ContentHandlerServer, which no registry serves: a registered handler as
 * its own application sees it, with the requests sent to it.
 */
package javax.microedition.content;

public interface ContentHandlerServer extends ContentHandler {

    void setListener(RequestListener listener);

    // The next request waiting for this handler, or null
    Invocation getRequest(boolean wait);
}
