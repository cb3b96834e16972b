/*
 * Stand-in for JSR 211's RequestListener, which no registry serves.
 */
package javax.microedition.content;

public interface RequestListener {

    void invocationRequestNotify(ContentHandlerServer handler);
}
