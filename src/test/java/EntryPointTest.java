/*
 * Runs the InstallParser and casint command-line tools through MediaFixture.run inside the
 * temporary folder and checks only their printed output. InstallParser is given a valid record, a
 * record with an unclosed element, and a UNIX-only record filtered with -OS WinNT. casint is given
 * help, two unacceptable CAS strings and an unacceptable key specification.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The InstallParser and casint tools, run as the README says.
 */
public class EntryPointTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void installParserPrintsRecordsErrorsAndSkipsOtherOs() throws Exception {
        File good = MediaFixture.write(tmp.newFile("core.xml"), MediaFixture.component("core", ""));
        File open = MediaFixture.write(tmp.newFile("open.xml"), "<component ID=\"x\">\n<title>x</component>\n");
        MediaFixture.Run r = MediaFixture.run(tmp.getRoot(), new String[] {"InstallParser", good.getPath(), open.getPath()});
        assertTrue(r.out, r.out.contains("\tParse successful\n"));
        assertTrue(r.out, r.out.contains("<component ID=\"core\""));
        assertTrue(r.out, r.out.contains("\tError:\n\t" + open.toURI() + " line 2 "));

        // Marks the component OS="UNIX" by rewriting its ID attribute. Under -OS WinNT it is
        // skipped, and neither a parse success nor a record is printed.
        File unix = MediaFixture.write(tmp.newFile("unix.xml"),
            MediaFixture.component("unix", "").replace("ID=\"unix\"", "ID=\"unix\" OS=\"UNIX\""));
        r = MediaFixture.run(tmp.getRoot(), new String[] {"InstallParser", "-OS", "WinNT", unix.getPath()});
        assertTrue(r.out, r.out.contains("Skipping component unix"));
        assertFalse(r.out, r.out.contains("Parse successful"));
    }

    @Test
    public void casintRejectsBadCasAndKeys() throws Exception {
        MediaFixture.Run r = MediaFixture.run(tmp.getRoot(), new String[] {"casint", "help"});
        assertTrue(r.out, r.out.contains("Syntax:\ncasint key"));
        // Both the five-letter lowercase CAS and the 34-letter uppercase CAS must be rejected
        // under the same key.
        r = MediaFixture.run(tmp.getRoot(), new String[] {"casint", "0xb9", "abcde"});
        assertTrue(r.out, r.out.contains("Invalid CAS"));
        r = MediaFixture.run(tmp.getRoot(), new String[] {"casint", "0xb9", "ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGH"});
        assertTrue(r.out, r.out.contains("Invalid CAS"));
        // The rejected key text is echoed back in the message.
        r = MediaFixture.run(tmp.getRoot(), new String[] {"casint", "zz", "abcde"});
        assertTrue(r.out, r.out.contains("Invalid key specification: zz"));
    }
}
