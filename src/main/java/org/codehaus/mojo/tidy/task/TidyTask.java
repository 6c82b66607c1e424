/*
 * Common signature of the tidy steps: each takes the whole POM text and returns the changed text.
 */
package org.codehaus.mojo.tidy.task;

import javax.xml.stream.XMLStreamException;

/**
 * One step of {@link PomTidy}: returns the POM tidied in one respect, in the format of the input POM.
 */
interface TidyTask {
    String tidyPom(String pom, Format format) throws XMLStreamException;
}
