/*
 * Stand-in for the Resolver class of an old XML parser library that no registry serves.
 * Only the one method that InstallParser calls is here.
 */
package com.sun.xml.parser;

import java.io.File;
import java.io.IOException;

import org.xml.sax.InputSource;

public class Resolver {

    /**
     * Returns an input source whose system id is the file's URI, so the parser reads the file
     * and reports errors against that name.
     */
    public static InputSource createInputSource(File file) throws IOException {
        return new InputSource(file.toURI().toString());
    }
}
