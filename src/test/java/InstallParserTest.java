/*
 * Parses MediaFixture-built component and studio XML, and checks that each element type lands in
 * its model object with the expected values. It then writes the component's record through
 * getOrgComp().toString(), parses that record, and requires identical text. This means the
 * toString methods of Requires, Shortcut, ShortcutType, RegValue and the rest must keep writing
 * what InstallParser reads. A second test expects requires and shortcut elements marked
 * OS="Windows" to be dropped from the parsed component.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One element of each kind a component can hold. A doubled backslash in the Java source is a
     * single backslash in the XML.
     */
    private static final String BODY =
        "<requires CREF=\"core\"/>\n"
        + "<environment TYPE=\"ADD\" SYSTEM=\"YES\" VAR=\"PATH\" VALUE=\"$(SYBASE)/bin\"/>\n"
        + "<actions><pre_config>sh:echo pre</pre_config><uninstall>sh:echo gone</uninstall></actions>\n"
        + "<shortcuts><program_group PATH=\"Demo\" PUBLIC=\"YES\">"
        + "<shortcut NAME=\"Run\" FILE=\"bin\\run.exe\" ARGS=\"-x\"/></program_group></shortcuts>\n"
        + "<reg_key KEY=\"HKEY_LOCAL_MACHINE\\SOFTWARE\\Demo\" ACTION=\"ADD\">"
        + "<reg_entry NAME=\"Home\" TYPE=\"STRING\" ACTION=\"SET\"><reg_value>$(SYBASE)</reg_value></reg_entry>"
        + "</reg_key>\n";

    @Test
    public void componentAndStudioParseAndTheRecordParsesBack() throws Exception {
        File f = MediaFixture.write(tmp.newFile("tools.xml"), MediaFixture.component("tools", BODY));
        InstallComponent ic = (InstallComponent) new InstallParser().parseFile(f.getPath());

        // Each check reads only the first element of its enumeration, so BODY holds exactly one of
        // each kind.
        assertEquals("core", ((Requires) ic.getRequiresEnumeration().nextElement()).getCref());
        Environment env = (Environment) ic.getEnvironmentEnum().nextElement();
        assertEquals("PATH", env.getEnvVar());
        assertEquals(Environment.ADD, env.getType());
        assertTrue(env.getSystem());
        // The command line is kept as written, including its "sh:" prefix.
        assertEquals("sh:echo pre", ((Command) ic.getPreConfigEnumeration().nextElement()).cmdLine);
        assertEquals("sh:echo gone", ((Command) ic.getUninstallCmdsEnumeration().nextElement()).cmdLine);
        ShortcutType group = (ShortcutType) ic.getShortcutEnumeration().nextElement();
        // program_group is type 2, the index of its tag in ShortcutType's tag table.
        assertEquals(2, group.getType());
        assertEquals("Demo", group.getPath());
        assertTrue(group.getPubFlag());
        Shortcut sc = (Shortcut) group.getShortcutList().nextElement();
        assertEquals("Run", sc.getName());
        assertEquals("-x", sc.getArgs());
        // ICONPATH was not given, so it reads back as "" rather than null.
        assertEquals("", sc.getIconPath());
        RegKey key = (RegKey) ic.getRegKeyEnumeration().nextElement();
        assertEquals("HKEY_LOCAL_MACHINE\\SOFTWARE\\Demo", key.getName());
        RegEntry entry = (RegEntry) key.getEntries().nextElement();
        assertEquals("Home", entry.getName());
        // The parsed value keeps $(SYBASE) unexpanded.
        assertEquals("$(SYBASE)", ((RegValue) entry.getValues().nextElement()).getValue());

        // Round trip: the written record must parse with no error and print the same text again.
        // Any change to a toString's output has to stay both parseable and stable.
        File record = MediaFixture.write(tmp.newFile("record.xml"), ic.getOrgComp().toString());
        InstallParser parser = new InstallParser();
        InstallComponent back = (InstallComponent) parser.parseFile(record.getPath());
        assertNull(parser.getParseError());
        assertEquals(ic.getOrgComp().toString(), back.getOrgComp().toString());

        File s = MediaFixture.write(tmp.newFile("demo.xml"), "<?xml version=\"1.0\"?>\n<studio ID=\"demo\">"
            + "<title>Demo</title><version>2.0</version><requires CREF=\"core\"/>"
            + "<contains CREF=\"tools\" INSTALL=\"standard\"/><configurator FILE=\"cfg.xml\"/></studio>");
        Studio studio = (Studio) new InstallParser().parseFile(s.getPath());
        assertEquals("demo", studio.getId());
        assertEquals("core", ((Requires) studio.getRequiresEnumeration().nextElement()).getCref());
        Contains c = (Contains) studio.getContainsEnumeration().nextElement();
        assertEquals("tools", c.getCref());
        // INSTALL="standard" maps to Contains.STANDARD, and the configurator element makes
        // getUseCfgRt true.
        assertEquals(Contains.STANDARD, c.getInstallType());
        assertTrue(studio.getUseCfgRt());
    }

    @Test
    public void elementsForAnotherOsAreDropped() throws Exception {
        // Requires a is Windows-only and requires b has no OS. The desktop group's only shortcut
        // is Windows-only.
        File f = MediaFixture.write(tmp.newFile("c.xml"), MediaFixture.component("c",
            "<requires CREF=\"a\" OS=\"Windows\"/><requires CREF=\"b\"/>"
            + "<desktop><shortcut NAME=\"w\" FILE=\"w.exe\" OS=\"Windows\"/></desktop>"));
        InstallComponent ic = (InstallComponent) new InstallParser().parseFile(f.getPath());
        Enumeration e = ic.getRequiresEnumeration();
        // Only b survives. The shortcut enumeration is empty, so the desktop group is not kept
        // once its one shortcut is dropped.
        assertEquals("b", ((Requires) e.nextElement()).getCref());
        assertFalse(e.hasMoreElements());
        assertFalse(ic.getShortcutEnumeration().hasMoreElements());
    }
}
