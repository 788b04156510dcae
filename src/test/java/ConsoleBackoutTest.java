/*
 * Backs out the newest EBF of an installed tree through the console front end and checks the files
 * afterwards. The test lays down a base install plus one EBF, and wires ClUi, an InstallRequest
 * and the shared Utility instance together. It then runs the chooser and Terminator.executeEbf,
 * and requires three results: the EBF's file is restored from its backup jar, the EBF record and
 * backup are deleted, and the base record stays.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * EBF backout with the console front end, whose chooser selects what the request offers.
 */
public class ConsoleBackoutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void consoleChooserBacksOutTheLatestEbf() throws Exception {
        // The EBF has replaced core.sh with "echo ebf3". Its record lists bin/core.sh, and its
        // backup jar holds the pre-EBF text "echo core".
        File target = MediaFixture.installed(tmp.getRoot());
        MediaFixture.write(new File(target, "core/bin/core.sh"), "echo ebf3\n");
        MediaFixture.write(new File(target, "installed/EBF3.xml"), "<?xml version=\"1.0\"?>\n"
            + "<component ID=\"core\" EBF=\"3\">\n<title>core title</title>\n<version>1.0</version>\n"
            + "<archive NAME=\"core3.jar\"/>\n<file>bin/core.sh</file>\n"
            + "<installdate>10-05-2026, 10:00:00</installdate>\n</component>\n");
        MediaFixture.jar(new File(target, "EBFBackup/EBF3.jar"), new String[] {"bin/core.sh", "echo core\n"});

        // Set up as Installer.ebfBackout does.
        Msgs.init();
        Ui ui = new ClUi();
        InstallRequest ireq = new InstallRequest();
        ireq.setUserInterface(ui);
        ireq.setTargetDir(target.getPath());
        // Utility is obtained through getUtility rather than constructed. Its EBF-uninstall mode,
        // UI and request are set here, before the chooser and Terminator use them.
        Utility util = Utility.getUtility();
        util.setEbfUnInstall();
        util.setUi(ui);
        util.setIReq(ireq);
        Vector comps = new Vector();
        // Every record in installed/ is parsed. The list then passes through EbfComponents and
        // latestEbfApplied before it becomes the request's media components.
        MediaFixture.parse(new File(target, "installed"), comps, new Vector());
        Installer inst = new Installer();
        ireq.setMediaComponents(inst.latestEbfApplied(inst.EbfComponents(comps)));
        // The chooser must return 2 before the backout is carried out.
        assertEquals(2, ui.doUnInstallChooser(ireq));
        // Points the log at the temporary target so that executeEbf writes its log there.
        Logfile.setLogDirectory(target.getPath());
        new Terminator(ireq).executeEbf(false);

        // The file content equals the backup jar's entry, the EBF's record and jar are gone, and
        // core.xml is untouched.
        assertEquals("echo core\n", new String(Files.readAllBytes(new File(target, "core/bin/core.sh").toPath())));
        assertFalse(new File(target, "installed/EBF3.xml").exists());
        assertFalse(new File(target, "EBFBackup/EBF3.jar").exists());
        assertTrue(new File(target, "installed/core.xml").exists());
    }
}
