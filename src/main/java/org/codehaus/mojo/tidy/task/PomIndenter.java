/*
 * Re-indents the markup of a POM string without parsing it, in one left-to-right scan that tracks
 * element depth. Each line starting with a tag, comment, processing instruction or declaration
 * gets two spaces of leading white space per level, and everything else is copied verbatim. The
 * field copied marks how much input is already in out, and each rewrite first flushes up to it.
 * Continuation lines inside a multi-line tag get the tag's indent plus four spaces.
 */
package org.codehaus.mojo.tidy.task;

import org.codehaus.plexus.util.StringUtils;

final class PomIndenter {
    private static final String LEVEL = "  ";
    private static final String WRAP = "    ";

    private final String pom;
    private final StringBuilder out;
    private int copied;

    private PomIndenter(String pom) {
        this.pom = pom;
        this.out = new StringBuilder(pom.length());
    }

    static String indent(String pom) {
        return new PomIndenter(pom).run();
    }

    private String run() {
        int n = pom.length();
        int depth = 0;
        int i = 0;
        // Records whether non-white-space content appeared since the last element tag; if so, the
        // next construct keeps its position, so a closing tag after multi-line text content is not
        // moved.
        boolean text = false;
        while (i < n) {
            char c = pom.charAt(i);
            if (c != '<') {
                text |= !Character.isWhitespace(c);
                i++;
                continue;
            }
            if (pom.startsWith("<![CDATA[", i)) {
                // CDATA content counts as text; if it has no terminator, after returns the length
                // and the scan ends.
                i = after("]]>", i + 9);
                text = true;
                continue;
            }
            if (pom.startsWith("<!--", i)) {
                reindentLine(i, text, StringUtils.repeat(LEVEL, depth));
                i = after("-->", i + 4);
                continue;
            }
            if (pom.startsWith("<?", i) || pom.startsWith("<!", i)) {
                reindentLine(i, text, StringUtils.repeat(LEVEL, depth));
                i = after(">", i + 2);
                continue;
            }
            boolean closing = pom.startsWith("</", i);
            if (closing) {
                // Depth drops before indenting so a closing tag lines up with its opening tag;
                // clamping at zero stops stray closing tags from making depth negative.
                depth = Math.max(0, depth - 1);
            }
            String tagIndent = reindentLine(i, text, StringUtils.repeat(LEVEL, depth));
            int end = endOfTag(i, tagIndent);
            // end points just past the '>', so end - 2 is the character before it, such as the '/'
            // in <b/>.
            boolean selfClosing = end > 1 && pom.charAt(end - 2) == '/';
            if (!closing && !selfClosing) {
                depth++;
            }
            i = end;
            // Only element tags reset text; comments and declarations leave it unchanged.
            text = false;
        }
        out.append(pom, copied, n);
        return out.toString();
    }

    /**
     * Re-indents the construct at pos with the given indent if only white space precedes it on its line and it does
     * not follow text. Returns the indent the construct ends up with: the given indent if re-indented, otherwise the
     * line's existing leading white space.
     */
    private String reindentLine(int pos, boolean text, String indent) {
        // With pos 0, lastIndexOf receives -1 and returns -1, so lineStart is 0.
        int lineStart = pom.lastIndexOf('\n', pos - 1) + 1;
        // For "<a>\n<b/>" at depth 1, pos 4 gives lineStart 4 and leadingEnd 4, so "<a>\n" is
        // flushed, "  " appended and copied set to 4, dropping any old indent.
        if (!text && leadingEnd(lineStart) >= pos) {
            out.append(pom, copied, lineStart).append(indent);
            copied = pos;
            return indent;
        }
        return pom.substring(lineStart, leadingEnd(lineStart));
    }

    /**
     * Finds the end of the tag starting at start. Continuation lines of a tag spanning several lines are re-indented
     * with the tag's indent plus a wrap indent.
     */
    private int endOfTag(int start, String tagIndent) {
        int n = pom.length();
        char quote = 0;
        for (int j = start + 1; j < n; j++) {
            char d = pom.charAt(j);
            // Inside quotes every character, including '>' and newlines, is skipped until the
            // matching quote.
            if (quote != 0) {
                quote = d == quote ? 0 : quote;
            } else if (d == '"' || d == '\'') {
                quote = d;
            } else if (d == '>') {
                return j + 1;
            } else if (d == '\n') {
                int first = leadingEnd(j + 1);
                // Blank continuation lines and white space running to the end of the input are
                // left as they are.
                if (first < n && pom.charAt(first) != '\n' && pom.charAt(first) != '\r') {
                    out.append(pom, copied, j + 1).append(tagIndent).append(WRAP);
                    copied = first;
                }
            }
        }
        // Without a closing '>', the rest of the input is treated as part of the tag.
        return n;
    }

    private int after(String token, int from) {
        int index = pom.indexOf(token, from);
        return index < 0 ? pom.length() : index + token.length();
    }

    private int leadingEnd(int lineStart) {
        int k = lineStart;
        // Only spaces and tabs count, so a '\r' ends the run.
        while (k < pom.length() && (pom.charAt(k) == ' ' || pom.charAt(k) == '\t')) {
            k++;
        }
        return k;
    }
}
