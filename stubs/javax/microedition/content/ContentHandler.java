/*
 * Stand-in for JSR 211's ContentHandler (the phone's content handler registry), which no registry
 * serves: only what the payment library calls.
 */
package javax.microedition.content;

public interface ContentHandler {

    // The authority that signed the handler's application; null when it is not signed
    String getAuthority();
}
