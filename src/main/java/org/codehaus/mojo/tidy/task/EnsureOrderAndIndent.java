/*
 * Streams the POM with Woodstox, copying everything up to the end of the project's start tag, then
 * cutting the rest into one slice per direct child, running from the end of the previous tag to
 * the child's end tag. Slices are stably sorted by their ORDER rank and written back, followed by
 * the text before the project's end tag, then that tag and whatever follows. Nested elements only
 * move the depth count, so their text stays inside their slice untouched unless reindent is set.
 */
package org.codehaus.mojo.tidy.task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Puts the project's direct children in the order of Maven's POM code convention, each on a line of its own, and
 * optionally re-indents the whole POM.
 */
class EnsureOrderAndIndent implements TidyTask {
    private static final List<String> ORDER = List.of("modelVersion", "parent", "groupId", "artifactId", "version",
            "packaging", "name", "description", "url", "inceptionYear", "organization", "licenses", "developers",
            "contributors", "mailingLists", "prerequisites", "modules", "scm", "issueManagement", "ciManagement",
            "distributionManagement", "properties", "dependencyManagement", "dependencies", "repositories",
            "pluginRepositories", "build", "reporting", "profiles");

    /**
     * A direct child of the project with the white space and comments before it.
     */
    private record Child(int rank, String text) {
    }

    private final boolean reindent;

    EnsureOrderAndIndent(boolean reindent) {
        this.reindent = reindent;
    }

    @Override
    public String tidyPom(String pom, Format format) throws XMLStreamException {
        XMLStreamReader reader = FormatIdentifier.read(pom);
        StringBuilder out = new StringBuilder();
        List<Child> children = new ArrayList<>();
        int depth = 0;
        // Stays -1 until the first child starts, which is how the first boundary is told apart as
        // the end of the project's start tag.
        int rank = -1;
        int start = 0;
        int projectEnd = 0;
        // Set when the previous event ended the project's start tag or a child: it ends where this event starts.
        boolean boundary = false;
        while (reader.hasNext()) {
            int event = reader.next();
            int offset = reader.getLocation().getCharacterOffset();
            if (boundary) {
                if (rank < 0) {
                    out.append(pom, 0, offset);
                } else {
                    // Unless a line break follows its leading blanks, the child goes on a new line.
                    children.add(new Child(rank, pom.substring(start, offset).replaceFirst("^[ \\t]*+(?![\\r\\n])",
                            format.lineSeparator() + format.indent())));
                }
                // The next slice begins here, so blank lines and comments between two children
                // travel with the later child, as "<!-- id -->" does in the tests.
                start = offset;
                boundary = false;
            }
            if (event == XMLStreamConstants.START_ELEMENT) {
                depth++;
                boundary = depth == 1;
                if (depth == 2) {
                    rank = ORDER.indexOf(reader.getLocalName());
                    // For example, foo gets ORDER.size(), 29, and so sorts after dependencies at
                    // 23.
                    rank = rank < 0 ? ORDER.size() : rank;
                }
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                depth--;
                boundary = depth == 1;
                // When depth returns to 0 the offset is where the project's end tag starts.
                projectEnd = depth == 0 ? offset : projectEnd;
            }
        }
        // A stable sort: the elements missing from ORDER keep their own order.
        children.sort(Comparator.comparingInt(Child::rank));
        children.forEach(child -> out.append(child.text()));
        // Likewise the project's end tag.
        String tail = pom.substring(start, projectEnd);
        // Trailing blanks are replaced only if no line break or blank stands before them: "  "
        // becomes one separator, an empty tail gets one, and "\n" is kept.
        out.append(tail.replaceFirst("(?<![\\r\\n \\t])[ \\t]*\\z", format.lineSeparator()));
        String tidied = out.append(pom, projectEnd, pom.length()).toString();
        return reindent ? PomIndenter.indent(tidied) : tidied;
    }
}
