/*
 * Stand-in for JSR 211's ResponseListener, which no registry serves.
 */
package javax.microedition.content;

public interface ResponseListener {

    void invocationResponseNotify(Registry registry);
}
