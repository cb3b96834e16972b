/*
 * Replaces a substring without regular expressions, scanning left to right; for example,
 * replace("${price}", "", "Buy ${price}") returns "Buy ".
 */
package trybuylocalization;

public class StringTools {

    // source with every occurrence of pattern replaced by replacement
    public static String replace(String pattern, String replacement, String source) {
        StringBuffer result = new StringBuffer();
        int start = 0;
        int found;
        while ((found = source.indexOf(pattern, start)) != -1) {
            result.append(source.substring(start, found)).append(replacement);
            // Resuming after the whole match keeps matches from overlapping: replacing "aa" with
            // "b" in "aaa" gives "ba".
            start = found + pattern.length();
        }
        return result.append(source.substring(start)).toString();
    }
}
