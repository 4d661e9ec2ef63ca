/*
 * Shared helpers for the compiler tests: three Java sources to compile, a designer home with
 * JNILib and JNIClass entries, url-encoded job bodies, and readers for the results. designerHome
 * copies the jar that loaded the servlet API into JNILib and links JNIClass to the location
 * holding the aireport57 classes, so compiled sources can resolve those types. readBundle and
 * loader turn a .clsz report bundle back into loadable classes, and openFiles looks for file
 * handles left open under a folder.
 */
package valtator.compiler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import aireport57.Band;

/**
 * Test helper: a designer home whose JNIClass is the project's classes and whose JNILib holds
 * the servlet API jar, job bodies, sources and the bundle layout.
 */
public class JobFixture {

    /** A report class extending an aireport57 type, and a second class that it uses. */
    public static final String TOTAL = "public class Total extends aireport57.SummaryFunct {\n"
            + "    public Total() { super(0); }\n"
            + "    public Object calculate() { return Counter.count(values); }\n"
            + "}\n";
    /**
     * Counter.count is package-private and is called by Total, so the two must be compiled and
     * bundled together.
     */
    public static final String COUNTER = "public class Counter {\n"
            + "    static Object count(java.util.List<Object> values) { return Long.valueOf(values.size()); }\n"
            + "}\n";
    /**
     * Its method signature names servlet types, which compile only because the copied servlet jar
     * is on the classpath.
     */
    public static final String SOURCE = "public class Source implements valtator.data.DBMSDataSource {\n"
            + "    public java.sql.Connection getConnection(javax.servlet.ServletContext sc, javax.servlet.http.HttpServletRequest req) {\n"
            + "        return null;\n"
            + "    }\n"
            + "}\n";

    public static File designerHome(File dir) throws Exception {
        File lib = new File(dir, "JNILib");
        lib.mkdirs();
        // Finds the jar that loaded ServletContext through its code source and copies it into
        // JNILib under its own name.
        File servletJar = new File(ServletContext.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Files.copy(servletJar.toPath(), new File(lib, servletJar.getName()).toPath());
        File classes = new File(Band.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // This is a symbolic link, not a copy, and it throws where the file system cannot create
        // links.
        Files.createSymbolicLink(new File(dir, "JNIClass").toPath(), classes.toPath());
        return dir;
    }

    /** Builds a url-encoded body from key, value pairs; javaVer is 1.8. */
    public static String body(String... keyValues) throws Exception {
        StringBuilder sb = new StringBuilder("javaVer=1.8");
        for (int i = 0; i < keyValues.length; i += 2) {
            // Keys are appended as given and only values are url-encoded. Pairs are read two at a
            // time, so an odd count throws ArrayIndexOutOfBoundsException.
            sb.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return sb.toString();
    }

    public static File write(File dir, String name, String source) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), source.getBytes("UTF-8"));
        return file;
    }

    /** Reads a .clsz bundle: class count, each name and length, then all class bytes. */
    public static Map<String, byte[]> readBundle(File bundle) throws Exception {
        DataInputStream in = new DataInputStream(new FileInputStream(bundle));
        try {
            int count = in.readInt();
            String[] names = new String[count];
            int[] lengths = new int[count];
            for (int i = 0; i < count; i++) {
                // The header holds every name and length before any class bytes, so the lengths
                // are kept to slice the body that follows.
                names[i] = in.readUTF();
                lengths[i] = in.readInt();
            }
            Map<String, byte[]> classes = new LinkedHashMap<String, byte[]>();
            for (int i = 0; i < count; i++) {
                byte[] bytes = new byte[lengths[i]];
                in.readFully(bytes);
                classes.put(names[i], bytes);
            }
            // Any byte after the last class means the header and the body disagree.
            if (in.read() != -1) {
                throw new IllegalStateException("bytes after the last class");
            }
            return classes;
        } finally {
            in.close();
        }
    }

    /** Counts this process's open files under dir, as /proc/self/fd shows them (0 where there is none). */
    public static int openFiles(File dir) throws Exception {
        File[] fds = new File("/proc/self/fd").listFiles();
        Path path = dir.getCanonicalFile().toPath();
        int n = 0;
        for (File fd : fds == null ? new File[0] : fds) {
            try {
                // Each entry is a link to an opened file, and comparing it with the canonical path
                // catches temp folders reached through symlinks. Entries that vanish or are not
                // links are skipped.
                if (Files.readSymbolicLink(fd.toPath()).startsWith(path)) {
                    n++;
                }
            } catch (IOException closed) {
            }
        }
        return n;
    }

    public static ClassLoader loader(final Map<String, byte[]> classes) {
        return new ClassLoader(JobFixture.class.getClassLoader()) {
            // Only findClass is overridden, so the parent loader is asked first, and bundle bytes
            // are defined only for names the parent cannot find.
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                byte[] bytes = classes.get(name);
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                return defineClass(name, bytes, 0, bytes.length);
            }
        };
    }
}
