/*
 * Runs four tidy tasks, each receiving the previous task's output; the format is identified once
 * from the input string and the same value is passed to every task.
 */
package org.codehaus.mojo.tidy.task;

import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class PomTidy {

    private static final FormatIdentifier FORMAT_IDENTIFIER = new FormatIdentifier();

    private final List<TidyTask> tidyTasks;

    public PomTidy() {
        this(false);
    }

    /**
     * @param reindent passed on to {@link EnsureOrderAndIndent}
     */
    public PomTidy(boolean reindent) {
        // The order of this list is the order the tasks are applied in.
        tidyTasks = Arrays.asList(new EnsureXmlHeader(), new EnsureOrderAndIndent(reindent),
                                  new EnsureSingleLineProjectStartTag(), new EnsureTrailingNewLine());
    }

    public String tidy(String pom) throws XMLStreamException {
        Format format = FORMAT_IDENTIFIER.identifyFormat(pom);
        for (TidyTask task : tidyTasks) {
            pom = task.tidyPom(pom, format);
        }
        return pom;
    }
}
