/*
 * Appends the line separator only when missing, so running it twice changes nothing.
 */
package org.codehaus.mojo.tidy.task;

/**
 * Ends the POM with the format's line separator.
 */
class EnsureTrailingNewLine implements TidyTask {
    @Override
    public String tidyPom(String pom, Format format) {
        return pom.endsWith(format.lineSeparator()) ? pom : pom + format.lineSeparator();
    }
}
