/*
 * Runs a standard install in this JVM through MediaFixture.install, then checks the unpacked
 * archives, the sh and csh environment scripts and the installed descriptors. Before that it adds
 * entries to the core descriptor: an undefined $(nosuch) reference, two ADD values for one
 * variable, UNSET followed by SET, and an uninstall command with escaped ampersands.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A standard install driven through the Executor, begun behind the CAS check.
 */
public class InstallTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void installUnpacksArchivesAndWritesScriptsAndRecords() throws Exception {
        Msgs.init();
        File media = MediaFixture.media(tmp.newFolder("media"));
        File coreXml = new File(media, "Xml/core.xml");
        // The new entries go in just before the closing component tag, so they join the descriptor
        // that MediaFixture.media wrote; &amp; in the XML stands for a literal &.
        MediaFixture.write(coreXml, new String(Files.readAllBytes(coreXml.toPath())).replace("</component>",
            "<environment TYPE=\"SET\" VAR=\"CORE_LIB\" VALUE=\"$(nosuch)/a&amp;b\"/>\n"
            + "<environment TYPE=\"ADD\" VAR=\"CORE_PATH\" VALUE=\"/usr/sbin\"/>\n"
            + "<environment TYPE=\"ADD\" VAR=\"CORE_PATH\" VALUE=\"/sbin\"/>\n"
            + "<environment TYPE=\"UNSET\" VAR=\"CORE_OLD\"/>\n<environment TYPE=\"SET\" VAR=\"CORE_OLD\" VALUE=\"x\"/>\n"
            + "<uninstall>test -d bin &amp;&amp; echo removed</uninstall>\n</component>"));
        File target = new File(tmp.getRoot(), "target");
        SilentUi ui = new SilentUi();
        ui.setInputFile(MediaFixture.write(new File(tmp.getRoot(), "answers"), "targetdir=" + target + "\n").getPath());

        MediaFixture.install(media, target, ui);

        assertEquals("echo core\n", new String(Files.readAllBytes(new File(target, "core/bin/core.sh").toPath())));
        assertTrue(new File(target, "tools/bin/tools.sh").isFile());
        String sh = new String(Files.readAllBytes(new File(target, "SYBASE.sh").toPath()));
        assertTrue(sh, sh.contains("CORE_HOME=" + target + "/core\nexport CORE_HOME"));
        assertTrue(sh, sh.contains("TOOLS_HOME=" + target + "/tools"));
        // The undefined $(nosuch) expands to nothing, which leaves /a&b with the entity decoded.
        assertTrue(sh, sh.contains("CORE_LIB=/a&b\n"));
        // The two ADD entries for CORE_PATH are joined with ':' in the order the descriptor gives
        // them.
        assertTrue(sh, sh.contains("/usr/sbin:/sbin"));
        String csh = new String(Files.readAllBytes(new File(target, "SYBASE.csh").toPath()));
        assertTrue(csh, csh.contains("setenv CORE_HOME " + target + "/core"));

        Vector comps = new Vector();
        Vector studios = new Vector();
        MediaFixture.parse(new File(target, "installed"), comps, studios);
        assertEquals(2, comps.size());
        assertEquals(1, studios.size());
        // Picks core whatever order the directory listing returned the two descriptors in.
        InstallComponent core = (InstallComponent) (((InstallComponent) comps.elementAt(0)).getId().equals("core")
            ? comps.elementAt(0) : comps.elementAt(1));
        assertTrue(core.getFiles().contains("bin/core.sh"));
        // The stored descriptor keeps the uninstall command, escapes its ampersands again and
        // records OS="ANY", although the media gave no OS.
        assertTrue(core.toString(), core.toString().contains("<uninstall OS=\"ANY\">test -d bin &amp;&amp; echo removed</uninstall>"));
        // No nosuch directory may exist under the target; execCommand reports the failing test -d
        // as SI_FAILURE.
        assertEquals(Command.SI_FAILURE, Utility.execCommand("test -d " + new File(target, "nosuch")));
    }
}
