/*
 * Stand-in for JSR 211's Invocation, which no registry serves: a request to the handler with
 * the given ID, and its arguments.
 */
package javax.microedition.content;

public class Invocation {

    final String ID;
    private String[] args = new String[0];

    public Invocation(String url, String type, String ID, boolean responseRequired, String action) {
        this.ID = ID;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public String[] getArgs() {
        return args;
    }
}
