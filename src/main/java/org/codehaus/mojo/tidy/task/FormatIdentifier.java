/*
 * Derives a POM's line separator and one indent level from its text, and creates the readers every
 * task parses with, so all offsets count characters from the start of the string.
 */
package org.codehaus.mojo.tidy.task;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import com.ctc.wstx.stax.WstxInputFactory;

/**
 * Identifies the {@link Format} of a POM.
 */
class FormatIdentifier {
    private static final String DEFAULT_INDENT = "  ";

    // Woodstox, not the JDK's reader: the tasks need each event's exact start offset.
    private static final XMLInputFactory FACTORY = new WstxInputFactory();

    static XMLStreamReader read(String pom) throws XMLStreamException {
        return FACTORY.createXMLStreamReader(new StringReader(pom));
    }

    Format identifyFormat(String pom) throws XMLStreamException {
        int lineBreak = pom.indexOf('\n');
        // CRLF only if the first line feed follows a carriage return; with no line feed, or one at
        // index 0, "\n" is used.
        String lineSeparator = lineBreak > 0 && pom.charAt(lineBreak - 1) == '\r' ? "\r\n" : "\n";
        XMLStreamReader reader = read(pom);
        int startElements = 0;
        while (reader.hasNext()) {
            // The second start element is the project's first child.
            if (reader.next() == XMLStreamConstants.START_ELEMENT && ++startElements == 2) {
                int offset = reader.getLocation().getCharacterOffset();
                // Takes the text from just after the last line feed before the child up to its
                // start, e.g. "\t" for "<project>\r\n\t<artifactId>"; with no line feed, from
                // index 0.
                String beforeChild = pom.substring(pom.lastIndexOf('\n', offset - 1) + 1, offset);
                // An unindented child gives an empty indent, since isBlank is true for "".
                if (beforeChild.isBlank()) {
                    return new Format(lineSeparator, beforeChild);
                }
                // A child sharing its line with other text, or a POM with no child, falls back to
                // two spaces.
                break;
            }
        }
        return new Format(lineSeparator, DEFAULT_INDENT);
    }
}
