/*
 * Installs the demo media in a child JVM, then drives the uninstall steps directly. Only core is
 * selected, although tools stays and requires it, and the front end answers NO when asked to allow
 * the removal. Every file and core's installed descriptor must remain.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Uninstall of a component that a kept component requires, where the user answers to keep it.
 */
public class UnInstallDependencyTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keepingARequiredComponentKeepsItsFiles() throws Exception {
        File target = MediaFixture.installed(tmp.getRoot());

        Msgs.init();
        Ui ui = new SilentUi() {
            public int allowUnInstall(String reqTitle, String compTitle) {
                return NO;
            }
        };
        InstallRequest ireq = new InstallRequest();
        ireq.setUserInterface(ui);
        ireq.setTargetDir(target.getPath());
        Utility util = Utility.getUtility();
        // Marks the run as an uninstall before the selections are sanitized.
        util.setUnInstalling();
        util.setUi(ui);
        util.setIReq(ireq);
        Vector comps = new Vector();
        // The components come from the installed descriptors, not from a media; the studio list is
        // discarded.
        MediaFixture.parse(new File(target, "installed"), comps, new Vector());
        ireq.setMediaComponents(comps);
        for (Enumeration e = ireq.getMediaEnumeration(); e.hasMoreElements();) {
            InstallComponent c = (InstallComponent) e.nextElement();
            c.setChooserSelection(c.getId().equals("core"));
        }
        ireq.commitMediaSelections();
        // With allowUnInstall answering NO, this step is expected to drop core from the selection.
        ireq.sanitizeUnInstallMediaSelections();
        // As Installer.unInstall does, the Terminator runs only when something is left to remove.
        if (ireq.isANonHiddenSelected()) {
            Logfile.setLogDirectory(target.getPath());
            new Terminator(ireq).execute(false);
        }

        assertTrue(new File(target, "core/bin/core.sh").exists());
        assertTrue(new File(target, "installed/core.xml").exists());
        assertTrue(new File(target, "tools/bin/tools.sh").exists());
    }
}
