/*
 * Finds the project's start tag through event offsets from a Woodstox reader and rewrites only
 * that span, leaving the text around it as it was.
 */
package org.codehaus.mojo.tidy.task;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Joins a project start tag spread over several lines into one line.
 */
class EnsureSingleLineProjectStartTag implements TidyTask {
    @Override
    public String tidyPom(String pom, Format format) throws XMLStreamException {
        XMLStreamReader reader = FormatIdentifier.read(pom);
        while (reader.next() != XMLStreamConstants.START_ELEMENT) {
            // Skips the declaration, comments and white space before the project.
        }
        int start = reader.getLocation().getCharacterOffset();
        // The start tag ends where the next event starts.
        reader.next();
        int end = reader.getLocation().getCharacterOffset();
        // Each white-space run that holds a line feed becomes one space, so a tag split after
        // "<project" ends up as <project xmlns="x">; runs without a line feed are kept.
        String startTag = pom.substring(start, end).replaceAll("\\s*\\n\\s*", " ");
        return pom.substring(0, start) + startTag + pom.substring(end);
    }
}
