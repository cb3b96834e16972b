/*
 * Stand-in for JSR 211's Registry, the phone's content handler registry, which no registry
 * serves. It keeps the handlers that register() registers in this program and finds and invokes
 * only those, by ID. Nothing here is signed, so no handler has an authority. The phone's payment
 * application is not installed on this phone: it is never found, an invocation of it fails, and
 * no response ever comes back.
 */
package javax.microedition.content;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Registry {

    private static final int NO_REGISTERED_HANDLER = 1;

    private static final Registry registry = new Registry();
    // ID -> Handler
    private static final Hashtable handlers = new Hashtable();

    protected Registry() {
    }

    public static Registry getRegistry(String classname) {
        return registry;
    }

    public static ContentHandlerServer getServer(String classname) throws ContentHandlerException {
        for (Enumeration e = handlers.elements(); e.hasMoreElements();) {
            Handler handler = (Handler) e.nextElement();
            if (handler.classname.equals(classname)) {
                return handler;
            }
        }
        throw new ContentHandlerException("No handler registered for " + classname, NO_REGISTERED_HANDLER);
    }

    // No handler here answers an invocation, so the listener is never called
    public void setListener(ResponseListener listener) {
    }

    public ContentHandlerServer register(String classname, String[] types, String[] suffixes, String[] actions,
            Object[] actionnames, String ID, String[] accessAllowed)
            throws ClassNotFoundException, ContentHandlerException {
        Class.forName(classname);
        Handler handler = new Handler(classname);
        handlers.put(ID, handler);
        return handler;
    }

    public boolean unregister(String classname) {
        boolean removed = false;
        for (Enumeration e = handlers.keys(); e.hasMoreElements();) {
            Object id = e.nextElement();
            if (((Handler) handlers.get(id)).classname.equals(classname)) {
                handlers.remove(id);
                removed = true;
            }
        }
        return removed;
    }

    // The handlers registered for the invocation's ID, or null when there is none
    public ContentHandler[] findHandler(Invocation invocation) throws IOException, ContentHandlerException {
        Handler handler = (Handler) handlers.get(invocation.ID);
        return handler == null ? null : new ContentHandler[] { handler };
    }

    // Hands the invocation to the handler registered for its ID; this program never has to exit
    public boolean invoke(Invocation invocation) throws IOException, ContentHandlerException {
        Handler handler = (Handler) handlers.get(invocation.ID);
        if (handler == null) {
            throw new ContentHandlerException("No handler registered for " + invocation.ID, NO_REGISTERED_HANDLER);
        }
        handler.requests.addElement(invocation);
        if (handler.listener != null) {
            handler.listener.invocationRequestNotify(handler);
        }
        return false;
    }

    public Invocation getResponse(boolean wait) {
        return null;
    }

    private static final class Handler implements ContentHandlerServer {

        final String classname;
        final Vector requests = new Vector();
        RequestListener listener;

        Handler(String classname) {
            this.classname = classname;
        }

        public String getAuthority() {
            return null;
        }

        public void setListener(RequestListener listener) {
            this.listener = listener;
        }

        public Invocation getRequest(boolean wait) {
            if (requests.isEmpty()) {
                return null;
            }
            Invocation request = (Invocation) requests.firstElement();
            requests.removeElementAt(0);
            return request;
        }
    }
}
