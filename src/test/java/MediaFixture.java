import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds media and installations for the tests, and starts the built program as a subprocess.
 * Its main installs a media into a target through the Executor, behind the CAS check:
 * java MediaFixture MEDIA TARGET RESPONSEFILE
 */
public class MediaFixture {

    /**
     * Passed to every subprocess as org.xml.sax.parser, which chooses the SAX parser class the
     * program loads.
     */
    public static final String PARSER = "com.sun.org.apache.xerces.internal.parsers.SAXParser";

    public static File write(File f, String text) throws IOException {
        // Creates the parent directories so that nested paths such as Xml/core.xml can be written.
        // FileWriter uses the platform's default charset.
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** Writes a jar of the given entries: name, content, name, content...; a name ending in / is a directory. */
    public static void jar(File f, String[] entries) throws IOException {
        f.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
        // Entries must come in name and content pairs. An odd count throws on entries[i + 1].
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry(entries[i]));
            out.write(entries[i + 1].getBytes());
            out.closeEntry();
        }
        out.close();
    }

    public static String component(String id, String body) {
        return "<?xml version=\"1.0\"?>\n<component ID=\"" + id + "\">\n<title>" + id + " title</title>\n"
            + "<version>1.0</version>\n<archive NAME=\"" + id + "\"/>\n" + body + "</component>\n";
    }

    /** A media with studio "demo" and components core and tools; tools requires core. */
    public static File media(File root) throws IOException {
        write(new File(root, "Xml/demo.xml"), "<?xml version=\"1.0\"?>\n<studio ID=\"demo\">\n"
            + "<title>Demo</title><version>1.0</version>\n"
            + "<contains CREF=\"core\" INSTALL=\"standard\"/>\n<contains CREF=\"tools\" INSTALL=\"standard\"/>\n"
            + "</studio>\n");
        write(new File(root, "Xml/core.xml"), component("core",
            "<environment TYPE=\"SET\" VAR=\"CORE_HOME\" VALUE=\"$(SYBASE)/core\"/>\n"));
        write(new File(root, "Xml/tools.xml"), component("tools",
            "<requires CREF=\"core\"/>\n<environment TYPE=\"SET\" VAR=\"TOOLS_HOME\" VALUE=\"$(SYBASE)/tools\"/>\n"));
        jar(new File(root, "Archives/core.jar"), new String[] {"bin/", "", "bin/core.sh", "echo core\n"});
        jar(new File(root, "Archives/tools.jar"), new String[] {"bin/", "", "bin/tools.sh", "echo tools\n"});
        return root;
    }

    /** Parses every descriptor of a directory, as Installer.parseDirectory does. */
    public static void parse(File dir, Vector comps, Vector studios) {
        // Any result that is neither a component nor a studio is ignored. File.list gives null for
        // a missing directory, and the loop then throws.
        String[] names = dir.list();
        for (int i = 0; i < names.length; i++) {
            Object o = new InstallParser().parseFile(new File(dir, names[i]).getPath());
            if (o instanceof InstallComponent)
                comps.addElement(o);
            else if (o instanceof Studio)
                studios.addElement(o);
        }
    }

    /**
     * A standard install of the media into the target, set up as Installer.preInstall and
     * newInstall do once the CAS has been accepted.
     */
    public static InstallRequest install(File media, File target, Ui ui) {
        InstallRequest ireq = new InstallRequest();
        ireq.setTargetDir(target.getPath());
        ireq.setMediaDir(media.getPath());
        ireq.setUserInterface(ui);
        Utility util = Utility.getUtility();
        util.setUi(ui);
        util.setIReq(ireq);
        Vector comps = new Vector();
        Vector studios = new Vector();
        parse(ireq.getMediaXmlDir(), comps, studios);
        // These calls follow the order that Installer.preInstall and newInstall use after the CAS
        // is accepted. Keep that order when editing.
        Utility.setInstalling();
        ireq.setMediaStudio(studios);
        ireq.setMediaComponents(comps);
        ireq.sizeArchives();
        ireq.requestStandardInstall();
        ireq.consistencyCheck();
        ireq.sanitizeMediaSelections();
        // The target is created before the log directory is pointed at it.
        target.mkdirs();
        Logfile.setLogDirectory(ireq.getTargetDir());
        new Executor(ireq).execute(false);
        return ireq;
    }

    /** Installs media() under root into root/target through main in a subprocess; returns the target. */
    public static File installed(File root) throws Exception {
        File media = media(new File(root, "media"));
        File target = new File(root, "target");
        File answers = write(new File(root, "answers"), "targetdir=" + target + "\n");
        Run r = run(root, new String[] {"MediaFixture", media.getPath(), target.getPath(), answers.getPath()});
        // The subprocess output goes into the exception, so a failed setup shows the installer's
        // messages.
        if (r.rc != 0)
            throw new IllegalStateException(r.out);
        return target;
    }

    public static void main(String[] args) {
        Msgs.init();
        SilentUi ui = new SilentUi();
        ui.setInputFile(args[2]);
        install(new File(args[0]), new File(args[1]), ui);
        // Exits explicitly, so the exit code is 0 even if threads are still running. An uncaught
        // exception in install gives a nonzero code instead.
        System.exit(0);
    }

    /** Output and exit code of a subprocess. */
    public static class Run {
        public String out;
        public int rc;
    }

    private static String location(Class c) {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath();
    }

    /** Starts the built classes in dir: java -D... CLASS ARGS, and waits for the end. */
    public static Run run(File dir, String[] args) throws Exception {
        Vector cmd = new Vector();
        cmd.addElement(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.addElement("-Dorg.xml.sax.parser=" + PARSER);
        cmd.addElement("-cp");
        // Both the program's classes and the test classes are on the classpath, so
        // MediaFixture.main can run as the main class.
        cmd.addElement(location(Installer.class) + File.pathSeparator + location(MediaFixture.class));
        for (int i = 0; i < args.length; i++)
            cmd.addElement(args[i]);
        String[] line = new String[cmd.size()];
        cmd.copyInto(line);
        ProcessBuilder pb = new ProcessBuilder(line);
        pb.directory(dir);
        // Standard error is merged into out, so assertions and failure messages see both streams.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        // Closing stdin makes any console read in the child hit end of input instead of blocking.
        p.getOutputStream().close();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        StringBuffer out = new StringBuffer();
        String s;
        // All output is read before waitFor, so the child never blocks on a full pipe. Lines
        // always end in '\n', whatever the platform.
        while ((s = r.readLine()) != null)
            out.append(s).append('\n');
        Run res = new Run();
        res.rc = p.waitFor();
        res.out = out.toString();
        return res;
    }
}
