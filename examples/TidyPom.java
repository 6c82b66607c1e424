/*
 * Prints the POM at the path in the last argument, tidied by PomTidy, which also re-indents when
 * the first argument is --reindent.
 */
import java.nio.file.Files;
import java.nio.file.Path;

import org.codehaus.mojo.tidy.task.PomTidy;

/**
 * Prints the POM file named on the command line, tidied; with --reindent also re-indented.
 */
public class TidyPom {
    public static void main(String[] args) throws Exception {
        boolean reindent = args[0].equals("--reindent");
        String pom = Files.readString(Path.of(args[args.length - 1]));
        System.out.print(new PomTidy(reindent).tidy(pom));
    }
}
