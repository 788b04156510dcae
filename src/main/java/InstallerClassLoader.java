/*
 * Loads classes and resources from the system class loader first and, failing that, from a custom
 * directory set by setClassPathExtension. Classes defined from that directory are cached by name.
 * Resources are found by a depth-first search of the directory tree, and the same table records
 * which resource names came from there.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class InstallerClassLoader extends ClassLoader {
    /**
     * Holds both defined Class objects and resource streams, keyed by name.
     */
    private Hashtable classes = new Hashtable();
    private String customPath;

    /**
     * Depth-first search: checks startingPoint/searchFile first, then recurses into each
     * subdirectory in list() order and returns the first match; null if the start is missing or is
     * not a directory.
     */
    private File findFile(File startingPoint, String searchFile) {
        if (!startingPoint.exists()) {
            return null;
        } else if (!startingPoint.isDirectory()) {
            Logfile.println("Invalid file type recieved");
            return null;
        }

        File found = null;
        String cur_path = startingPoint.getAbsolutePath();
        String search = cur_path + File.separator + searchFile;
        File searchFileRef = new File(search);

        if (searchFileRef.exists()) {
            return searchFileRef;
        } else {
            String[] paths = startingPoint.list();
            for (int i = 0; i < paths.length; i++) {
                File cur_path_ref = new File(cur_path + File.separator + paths[i]);
                if (cur_path_ref.isDirectory()) {
                    if ((found = findFile(cur_path_ref, searchFile)) != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps a class name to a file under customPath, so a.b.C becomes customPath + "a/b/C.class" on
     * a slash-separated system; customPath is joined with no separator, so it needs a trailing
     * one.
     */
    private byte[] getClassFromSIDir(String name) {
        String classPath =
                name.replace('.', File.separatorChar);
        String filename =
                this.customPath + classPath + ".class";

        try {
            FileInputStream in = new FileInputStream(filename);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            return bytes;
        }
        catch (Exception e) {
            Logfile.println("getClassFromSIDir cannott find <" + filename + "> ");
        }

        return null;
    }

    public InputStream getResourceAsStream(String name) {
        InputStream stream = (InputStream) classes.get(name);
        if (stream != null) {
            // A stream is read once, so a resource found before is opened again.
            return getResourceFromSIDir(name);
        }
        if ( (stream = ClassLoader.getSystemResourceAsStream(name)) != null) {
            return stream;
        }
        if ( (stream = getResourceFromSIDir(name)) != null) {
            // Marks the resource as found in the custom directory.
            classes.put(name, stream);
        }
        return stream;
    }

    /**
     * When findFile returns null, the FileInputStream constructor throws, which is caught and
     * logged, so null is returned.
     */
    private InputStream getResourceFromSIDir(String name) {
        File startingPoint = new File(this.customPath);
        File file = findFile(startingPoint, name);

        try {
            return new FileInputStream(file);
        }
        catch (Exception e) {
            Logfile.println("getResourceFromSIDir cannott find <" + name + ">");
        }

        return null;
    }

    public Class loadClass(String name) throws ClassNotFoundException {
        return loadClass(name, true);
    }

    /**
     * Order: cached class, then the system loader, then the custom directory; only classes from
     * the custom directory are cached, and defineClass gets no name, so the class bytes supply it.
     */
    public synchronized Class loadClass(String name, boolean resolve)
            throws ClassNotFoundException {
        Class clas = (Class) classes.get(name);
        if (clas != null) {
            return clas;
        }
        try {
            return super.findSystemClass(name);
        }
        catch (ClassNotFoundException e) {
            byte[] data = getClassFromSIDir(name);
            if (data == null) {
                throw new ClassNotFoundException();
            }
            clas = defineClass(null, data, 0, data.length);
            if (clas == null) {
                throw new ClassFormatError();
            }
            if (resolve) {
                resolveClass(clas);
            }
            classes.put(name, clas);
            return clas;
        }
    }

    /**
     * Must be called before anything is loaded from the custom directory.
     */
    public void setClassPathExtension(String path) {
        this.customPath = path;
    }

}
