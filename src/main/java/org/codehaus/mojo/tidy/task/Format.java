package org.codehaus.mojo.tidy.task;

/**
 * What the input POM uses: its line separator and its indent (one level).
 */
record Format(String lineSeparator, String indent) {
}
