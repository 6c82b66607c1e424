/*
 * Prepends a UTF-8 declaration and separator only when the text doesn't start with "<?xml", so an
 * existing declaration stays as written.
 */
package org.codehaus.mojo.tidy.task;

/**
 * Puts an XML declaration in front of a POM that has none.
 */
class EnsureXmlHeader implements TidyTask {
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    @Override
    public String tidyPom(String pom, Format format) {
        return pom.startsWith("<?xml") ? pom : XML_HEADER + format.lineSeparator() + pom;
    }
}
