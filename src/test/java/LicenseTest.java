/*
 * Builds a one-component media whose descriptor asks for a licence, answers the install with a
 * network licence server, and runs it through MediaFixture.main in a child JVM. It then checks the
 * written license.dat and SYBASE.env.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licence step of an install, answered from a response file that names a network licence
 * server; the install begins behind the CAS check.
 */
public class LicenseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void networkLicenseIsWrittenToLicenseFile() throws Exception {
        File media = tmp.newFolder("media");
        MediaFixture.write(new File(media, "Xml/lic.xml"), "<?xml version=\"1.0\"?>\n<studio ID=\"lic\">"
            + "<contains CREF=\"SYSAM-1_0\" INSTALL=\"standard\"/></studio>\n");
        MediaFixture.write(new File(media, "Xml/SYSAM-1_0.xml"),
            MediaFixture.component("SYSAM-1_0", "<license TYPE=\"ASE\"/>\n"));
        MediaFixture.jar(new File(media, "Archives/SYSAM-1_0.jar"),
            new String[] {"licenses/", "", "bin/", "", "bin/lmutil", "lmutil\n"});
        MediaFixture.write(new File(media, "Installer/lib/default.lic"), "");
        File target = new File(tmp.getRoot(), "target");
        File answers = MediaFixture.write(new File(tmp.getRoot(), "answers"), "targetdir=" + target
            + "\nnetworklm=true\nlicensehost=licserver\nlicenseport=27000\n");

        // The -Dlicense.host setting applies only to the child JVM; the expected license.dat shows
        // that the response file's licserver is used in its place.
        MediaFixture.Run r = MediaFixture.run(tmp.getRoot(), new String[] {"-Dlicense.host=localhost",
            "MediaFixture", media.getPath(), target.getPath(), answers.getPath()});

        // The child's merged output is the failure message, so a non-zero exit shows what the
        // install printed.
        assertEquals(r.out, 0, r.rc);
        String lic = new String(Files.readAllBytes(new File(target, "SYSAM-1_0/licenses/license.dat").toPath()));
        assertEquals("SERVER licserver ANY 27000\nUSE_SERVER\n", lic);
        String env = new String(Files.readAllBytes(new File(target, "SYBASE.env").toPath()));
        // A network licence answer records the licence server as not local.
        assertTrue(env, env.contains("localSYSAM=false\n"));
    }
}
