import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Installer.main run as the README says, with the silent front end answering from a file.
 */
public class InstallerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void messages() {
        Msgs.init();
    }

    private File media;
    private File target;

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    private File answers(String text) throws Exception {
        // Each distinct answer text gets its own file, named by its hash. The same text within one
        // test rewrites the same file.
        return MediaFixture.write(new File(tmp.getRoot(), "answers" + text.hashCode()), text);
    }

    /** Installs core and tools through the Executor in a subprocess. */
    private void installed() throws Exception {
        target = MediaFixture.installed(tmp.getRoot());
    }

    private MediaFixture.Run installer(File dir, String[] args) throws Exception {
        // The main class name goes first, because MediaFixture.run puts every argument after the
        // classpath.
        String[] all = new String[args.length + 1];
        all[0] = "Installer";
        System.arraycopy(args, 0, all, 1, args.length);
        return MediaFixture.run(dir, all);
    }

    @Test
    public void versionPrintsVersionAndCopyright() throws Exception {
        MediaFixture.Run r = installer(tmp.getRoot(), new String[] {"-v"});
        assertEquals(0, r.rc);
        assertTrue(r.out, r.out.startsWith(Version.VERSION + "\n"));
        assertTrue(r.out, r.out.contains(Msgs.getMsg("c1") + "\n" + Msgs.getMsg("c2")));
    }

    @Test
    public void newInstallStopsAtAnInvalidCas() throws Exception {
        media = MediaFixture.media(tmp.newFolder("media"));
        target = new File(tmp.getRoot(), "target");
        // ABCDEFG is an invalid CAS. The run must exit with 1, print m73 and create no target
        // directory.
        MediaFixture.Run r = installer(media, new String[] {"-f",
            answers("targetdir=" + target + "\nCAS=ABCDEFG\ncomponent=core\n").getPath()});
        assertEquals(r.out, 1, r.rc);
        assertTrue(r.out, r.out.contains(Msgs.getMsg("m73")));
        assertFalse(target.exists());
    }

    @Test
    public void uninstallRemovesOnlyTheListedComponent() throws Exception {
        installed();
        // The installer runs with the installation as its working directory.
        MediaFixture.Run r = installer(target, new String[] {"-uninstall", "-f", answers("component=tools\n").getPath()});
        assertEquals(r.out, 0, r.rc);
        assertFalse(new File(target, "tools/bin/tools.sh").exists());
        assertFalse(new File(target, "installed/tools.xml").exists());
        assertTrue(new File(target, "core/bin/core.sh").exists());
        assertTrue(new File(target, "installed/core.xml").exists());
        String sh = read(new File(target, "SYBASE.sh"));
        assertTrue(sh, sh.contains("CORE_HOME"));
        assertFalse(sh, sh.contains("TOOLS_HOME"));
    }

    @Test
    public void uninstallOfAComponentWithoutFilesCompletes() throws Exception {
        installed();
        // A record with no archive and no file entries. Its uninstall must still finish and delete
        // the record.
        MediaFixture.write(new File(target, "installed/docs.xml"), "<?xml version=\"1.0\"?>\n<component ID=\"docs\">\n"
            + "<title>docs title</title>\n<version>1.0</version>\n</component>\n");
        MediaFixture.Run r = installer(target, new String[] {"-uninstall", "-f", answers("component=docs\n").getPath()});
        assertEquals(r.out, 0, r.rc);
        assertFalse(new File(target, "installed/docs.xml").exists());
        assertTrue(new File(target, "installed/core.xml").exists());
    }

    /** A media holding EBF n of core, which changes bin/core.sh. */
    private File ebfMedia(int n) throws Exception {
        File ebf = tmp.newFolder("ebf" + n);
        // The EBF number is added to the id, and the archive is renamed so that
        // Archives/coreebf.jar is the one applied.
        MediaFixture.write(new File(ebf, "Xml/core.xml"), MediaFixture.component("core", "")
            .replace("ID=\"core\"", "ID=\"core\" EBF=\"" + n + "\"").replace("NAME=\"core\"", "NAME=\"coreebf\""));
        MediaFixture.jar(new File(ebf, "Archives/coreebf.jar"), new String[] {"bin/core.sh", "echo fixed" + n + "\n"});
        return ebf;
    }

    private MediaFixture.Run ebfInstall(File ebf) throws Exception {
        return installer(ebf, new String[] {"-ebf", "-f", answers("targetdir=" + target + "\n").getPath()});
    }

    private String backedUp(int n) throws Exception {
        ZipFile backup = new ZipFile(new File(target, "EBFBackup/EBF" + n + ".jar"));
        // The backup jar holds the file as it was before this EBF.
        String s = new String(backup.getInputStream(backup.getEntry("bin/core.sh")).readAllBytes());
        backup.close();
        return s;
    }

    @Test
    public void ebfInstallBacksUpAndReplacesFiles() throws Exception {
        installed();
        MediaFixture.Run r = ebfInstall(ebfMedia(1));
        assertEquals(r.out, 0, r.rc);
        assertTrue(r.out, r.out.contains(Msgs.getMsg("m144")));
        assertEquals("echo fixed1\n", read(new File(target, "core/bin/core.sh")));
        assertEquals("echo core\n", backedUp(1));
        assertTrue(new File(target, "installed/EBF1.xml").exists());
    }

    @Test
    public void ebfOfASubcomponentBacksUpFilesInItsParentsDirectory() throws Exception {
        installed();
        // plug's record names core as its parent. Its file sits under core/, so the backup must be
        // taken from there.
        String plug = "<?xml version=\"1.0\"?>\n<component ID=\"plug\" PARENT=\"core\">\n<title>plug title</title>\n"
            + "<version>1.0</version>\n<archive NAME=\"plug\"/>\n";
        MediaFixture.write(new File(target, "installed/plug.xml"), plug + "<file>lib/plug.txt</file>\n</component>\n");
        MediaFixture.write(new File(target, "core/lib/plug.txt"), "old\n");
        File ebf = tmp.newFolder("plugebf");
        // Inserts EBF="3" just before PARENT, which keeps the rest of the record identical.
        MediaFixture.write(new File(ebf, "Xml/plug.xml"), plug.replace("PARENT", "EBF=\"3\" PARENT") + "</component>\n");
        MediaFixture.jar(new File(ebf, "Archives/plug.jar"), new String[] {"lib/plug.txt", "new\n"});
        MediaFixture.Run r = ebfInstall(ebf);
        assertEquals(r.out, 0, r.rc);
        assertEquals("new\n", read(new File(target, "core/lib/plug.txt")));
        ZipFile backup = new ZipFile(new File(target, "EBFBackup/EBF3.jar"));
        assertEquals("old\n", new String(backup.getInputStream(backup.getEntry("lib/plug.txt")).readAllBytes()));
        backup.close();
    }

    @Test
    public void ebfAlreadyAppliedOrOlderIsNotApplied() throws Exception {
        installed();
        File ebf = ebfMedia(7);
        assertEquals(0, ebfInstall(ebf).rc);
        MediaFixture.Run r = ebfInstall(ebf);
        assertTrue(r.out, r.out.contains("already applied"));
        assertFalse(r.out, r.out.contains(Msgs.getMsg("m144")));
        // Re-applying EBF 7 leaves its backup holding the original content.
        assertEquals("echo core\n", backedUp(7));
        // EBF 5 is lower than the applied EBF 7. It must print b7, write no backup and leave the
        // file as EBF 7 set it.
        r = ebfInstall(ebfMedia(5));
        assertTrue(r.out, r.out.contains(Msgs.getMsg("b7")));
        assertFalse(new File(target, "EBFBackup/EBF5.jar").exists());
        assertEquals("echo fixed7\n", read(new File(target, "core/bin/core.sh")));
    }

    @Test
    public void browseListsInstalledComponents() throws Exception {
        installed();
        // The answer file holds only a newline, because the silent front end still needs a file to
        // read.
        MediaFixture.Run r = installer(target, new String[] {"-browse", "-f", answers("\n").getPath()});
        assertEquals(r.out, 0, r.rc);
        assertTrue(r.out, r.out.contains(Msgs.getMsg("m8") + "\n"));
        assertTrue(r.out, r.out.contains("core title\n"));
        assertTrue(r.out, r.out.contains("tools title\n"));
        assertFalse(r.out, r.out.contains("Uninstall Complete"));
    }

    @Test
    public void restartWritesTheBagFile() throws Exception {
        media = MediaFixture.media(tmp.newFolder("media"));
        File studio = new File(media, "Xml/demo.xml");
        // Gives the studio a configurator entry, which the restart is expected to act on by
        // writing the bag file.
        MediaFixture.write(studio, read(studio).replace("</studio>", "<configurator/></studio>"));
        target = tmp.newFolder("target");
        File save = MediaFixture.write(new File(target, "reboot.sav"), "targetdir=" + target
            + "\nnetworklm=\nlicensehost=\nlicensesybase=\nlicenseport=\noverwritecomponent=false\n"
            + "localelang=en\nlocalecountry=US\nCAS=null\ncomponent=demo\ncomponent=core\n");
        MediaFixture.Run r = installer(media, new String[] {"-reboot", "-restartfile=" + save, "-f", answers("\n").getPath()});
        assertEquals(r.out, 0, r.rc);
        assertTrue(new File(target, "CFG89163.bag").exists());
        assertTrue(r.out, r.out.trim().endsWith(Msgs.getMsg("m1")));

        // A restart file that does not exist must print m21 and end with m2.
        r = installer(media, new String[] {"-reboot", "-restartfile=" + new File(target, "none.sav"), "-f", answers("\n").getPath()});
        assertTrue(r.out, r.out.contains(Msgs.getMsg("m21")));
        assertTrue(r.out, r.out.trim().endsWith(Msgs.getMsg("m2")));
    }

    private static String ebfRecord(int ebf, String date) {
        return "<?xml version=\"1.0\"?>\n<component ID=\"core\" EBF=\"" + ebf + "\">\n<title>core title</title>\n"
            + "<version>1.0</version>\n<archive NAME=\"core" + ebf + ".jar\"/>\n<file>bin/core.sh</file>\n"
            + "<installdate>" + date + "</installdate>\n</component>\n";
    }

    @Test
    public void backoutUndoesTheLatestEbf() throws Exception {
        installed();
        // The current file is set to its state after EBF 2.
        MediaFixture.write(new File(target, "core/bin/core.sh"), "echo ebf2\n");
        // The two records carry install dates written in different formats.
        MediaFixture.write(new File(target, "installed/EBF1.xml"), ebfRecord(1, "10-05-2026, 10:00:00"));
        MediaFixture.write(new File(target, "installed/EBF2.xml"), ebfRecord(2, "05-October-2026, 1:00:00 PM"));
        // Each backup holds the file as it was before that EBF: EBF1.jar the original, EBF2.jar
        // the EBF 1 content.
        MediaFixture.jar(new File(target, "EBFBackup/EBF1.jar"), new String[] {"bin/core.sh", "echo core\n"});
        MediaFixture.jar(new File(target, "EBFBackup/EBF2.jar"), new String[] {"bin/core.sh", "echo ebf1\n"});
        MediaFixture.Run r = installer(target, new String[] {"-ebfbackout", "-f", answers("component=core\n").getPath()});
        assertEquals(r.out, 0, r.rc);
        assertEquals("echo ebf1\n", read(new File(target, "core/bin/core.sh")));
        assertFalse(new File(target, "installed/EBF2.xml").exists());
        assertFalse(new File(target, "EBFBackup/EBF2.jar").exists());
        assertTrue(new File(target, "installed/EBF1.xml").exists());
        assertTrue(new File(target, "EBFBackup/EBF1.jar").exists());
    }
}
