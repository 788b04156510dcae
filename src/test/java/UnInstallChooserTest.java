/*
 * Installs the demo media in a child JVM, then runs Installer.unInstall in this one. Its front end
 * first selects everything, goes back from the summary, and then selects only tools.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Installer.unInstall run in the installation, with a front end that goes back from the summary.
 */
public class UnInstallChooserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void backFromAFullSelectionToASmallerOneRemovesOnlyThat() throws Exception {
        File target = MediaFixture.installed(tmp.getRoot());
        // Points user.dir at the installation, so any code that reads it sees that directory.
        System.setProperty("user.dir", target.getPath());

        Msgs.init();
        Installer inst = new Installer();
        inst.splashTime = 0;
        inst.ui = new SilentUi() {
            int summaries = 0;
            public int doUnInstallChooser(InstallRequest req) {
                for (Enumeration e = req.getMediaEnumeration(); e.hasMoreElements();) {
                    InstallComponent c = (InstallComponent) e.nextElement();
                    // On the first pass (summaries 0) every component is selected; after one BACK,
                    // summaries is 1 and only tools stays selected.
                    c.setChooserSelection(summaries == 0 || c.getId().equals("tools"));
                }
                req.commitMediaSelections();
                return NEXT;
            }
            public int doUnInstallSummary(InstallRequest req) {
                // Returns BACK on the first summary and NEXT after that, so the chooser runs
                // exactly twice.
                return ++summaries == 1 ? BACK : NEXT;
            }
        };
        inst.unInstall();

        assertFalse(new File(target, "tools/bin/tools.sh").exists());
        assertTrue(new File(target, "core/bin/core.sh").exists());
        assertTrue(new File(target, "installed/core.xml").exists());
    }
}
