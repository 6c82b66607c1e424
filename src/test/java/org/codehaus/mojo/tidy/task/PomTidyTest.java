/*
 * Runs PomTidy end to end on text blocks: adding the declaration, ordering the project's children,
 * joining the start tag, re-indenting, keeping CRLF, tab indent and an existing declaration, and
 * failing on mismatched tags. The first two tests also tidy their expected output again, showing
 * that a second run leaves it unchanged.
 */
package org.codehaus.mojo.tidy.task;

import static org.junit.Assert.assertEquals;

import javax.xml.stream.XMLStreamException;

import org.junit.Test;

public class PomTidyTest {
    @Test
    public void tidyAddsHeaderOrdersChildrenAndJoinsStartTag() throws XMLStreamException {
        // Covers a comment moving with the child after it, two children on one line, an unknown
        // element sorting last and an end tag right after the last child.
        String pom = """
                <project
                    xmlns="x">
                  <!-- id -->
                  <artifactId>a</artifactId><modelVersion>4</modelVersion>
                  <foo/>
                  <dependencies>
                      <dependency/>
                  </dependencies></project>""";
        String tidied = """
                <?xml version="1.0" encoding="UTF-8"?>
                <project xmlns="x">
                  <modelVersion>4</modelVersion>
                  <!-- id -->
                  <artifactId>a</artifactId>
                  <dependencies>
                      <dependency/>
                  </dependencies>
                  <foo/>
                </project>
                """;
        assertEquals(tidied, new PomTidy().tidy(pom));
        assertEquals(tidied, new PomTidy().tidy(tidied));
    }

    @Test
    public void tidyWithReindentIndentsAllLevels() throws XMLStreamException {
        // Nothing is indented, and name (rank 6) and description (rank 7) must come before build
        // (rank 26), while the CDATA section and the mixed content in name keep their text.
        String pom = """
                <project>
                <build>
                <!-- plugin -->
                <plugin
                key="x"/>
                </build>
                <description><![CDATA[a<b]]></description>
                <name>n <b>x</b></name>
                </project>
                """;
        // The split plugin tag keeps its line break, its attribute line set four columns deeper
        // than the tag.
        String tidied = """
                <?xml version="1.0" encoding="UTF-8"?>
                <project>
                  <name>n <b>x</b></name>
                  <description><![CDATA[a<b]]></description>
                  <build>
                    <!-- plugin -->
                    <plugin
                        key="x"/>
                  </build>
                </project>
                """;
        assertEquals(tidied, new PomTidy(true).tidy(pom));
        assertEquals(tidied, new PomTidy(true).tidy(tidied));
    }

    @Test
    public void tidyKeepsLineSeparatorIndentAndDeclaration() throws XMLStreamException {
        // Without a trailing line break, and with blanks before the end tag, the output still gets
        // CRLF after each child and at the end.
        String pom = "<?xml version=\"1.0\"?>\r\n<project>\r\n\t<artifactId>a</artifactId>"
                + "<modelVersion>4</modelVersion>  </project>";
        assertEquals("<?xml version=\"1.0\"?>\r\n<project>\r\n\t<modelVersion>4</modelVersion>\r\n"
                + "\t<artifactId>a</artifactId>\r\n</project>\r\n", new PomTidy().tidy(pom));
    }

    @Test(expected = XMLStreamException.class)
    public void tidyRejectsMalformedXml() throws XMLStreamException {
        // The end tag </b> does not match <a>, so parsing throws and tidy passes the exception on.
        new PomTidy().tidy("<project><a></b></project>");
    }
}
