/*
 * Compiles named Java source files in memory with the system compiler and writes each generated
 * class as a .class file into the source directory. An instance fixes a classpath from a jar
 * directory and a class directory. The instance compile methods optionally add one more entry,
 * then call the static compile, which captures every emitted class through a ByteArrayJavaClass.
 * On success the written file names are returned; on failure an IllegalArgumentException carries
 * one diagnostic. configJarList, which CompileService also calls, turns a directory's jars into a
 * classpath prefix.
 */
package valtator.compiler;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public final class Compiler {


    private final String classpath;

    /**
     * Builds the classpath as the jars of jarDir, each followed by a path separator, and then
     * classDir. Example: jarDir with a.jar and classDir "c" gives "lib/a.jar:c" where ':' is the
     * platform separator. Either argument may be null.
     */
    public Compiler(File classDir, File jarDir) {
        StringBuilder sb;
        if (jarDir == null) {
            sb = new StringBuilder(256);
        } else {
            sb = configJarList(jarDir);
        }
        if (classDir != null) {
            sb.append(classDir.getPath());
        }
        // With neither jars nor a class directory, the classpath becomes the current directory
        // ".".
        if (sb.length() == 0) {
            sb.append('.');
        }
        this.classpath = sb.toString();
    }

    public String[] compile(String[] fileNames, File sourcePath, String version) throws Exception {
        return compile(fileNames, sourcePath, version, this.classpath);
    }

    public String[] compile(String[] fileNames, File sourcePath, String version, File classpathHint) throws Exception {
        String paths = this.classpath;
        if (classpathHint != null) {
            // The hint goes after the fixed classpath, so classes found earlier on the path take
            // precedence.
            paths += File.pathSeparatorChar + classpathHint.getPath();
        }
        return compile(fileNames, sourcePath, version, paths);
    }

    /**
     * Each file name is resolved against sourcePath. Class files are written into sourcePath using
     * only their simple names, so classes from different packages with the same simple name
     * overwrite each other.
     */
    public static String[] compile(String[] fileNames, File sourcePath, String version, String classpath) throws Exception {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new UnsupportedOperationException("None System JavaCompiler");
        }
        final List<ByteArrayJavaClass> classList = new LinkedList<ByteArrayJavaClass>();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
        StandardJavaFileManager standardFileManager = compiler.getStandardFileManager(diagnostics, null, null);
        // Collects every class file the compiler emits, including nested and anonymous classes, in
        // emission order.
        ForwardingJavaFileManager<JavaFileManager> fileManager = new ForwardingJavaFileManager<JavaFileManager>(standardFileManager) {
            public JavaFileObject getJavaFileForOutput(Location location, String className, JavaFileObject.Kind kind, FileObject sibling) throws IOException {
                ByteArrayJavaClass jclass = new ByteArrayJavaClass(className);
                classList.add(jclass);
                return jclass;
            }
        };
        File[] files = new File[fileNames.length];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(sourcePath, fileNames[i]);
        }
        if (classpath == null) classpath = ".";
        Iterable<? extends JavaFileObject> compilationUnits = standardFileManager.getJavaFileObjects(files);

        boolean result = compiler.getTask(null, fileManager, diagnostics, Arrays.asList("-source", version, "-target", version, "-classpath", classpath, "-encoding", "UTF-8", "-nowarn"), null, compilationUnits).call();
        fileManager.close();
        if (result) {
            String[] classNames = new String[classList.size()];
            int i = 0;
            for (ByteArrayJavaClass jf : classList) {
                // One file name per emitted class, so a source with an inner class returns more
                // than one name.
                classNames[i++] = jf.writeToFile(sourcePath);
            }
            return classNames;
        } else {
            final StringBuilder errorMsg = new StringBuilder();
            Iterator<Diagnostic<? extends JavaFileObject>> diagnosticIterator = diagnostics.getDiagnostics().iterator();
            if (diagnosticIterator.hasNext()) {
                Diagnostic<? extends JavaFileObject> diagnostic = diagnosticIterator.next();
                // Reports the first ERROR diagnostic, or the last diagnostic if none is an error;
                // the message is empty when there are no diagnostics.
                while (diagnostic.getKind() != Diagnostic.Kind.ERROR && diagnosticIterator.hasNext()) {
                    diagnostic = diagnosticIterator.next();
                }
                String fileName = diagnostic.getSource() == null ? "" : diagnostic.getSource().getName();
                String[] split = fileName.split("\\\\");
                errorMsg.append("\nfile : ").append(split[split.length - 1]).append("\n");
                errorMsg.append("line : ").append(diagnostic.getLineNumber()).append("\n");
                errorMsg.append("column : ").append(diagnostic.getColumnNumber()).append("\n");
                errorMsg.append("message : ").append(diagnostic.getMessage(null)).append("\n");
            }
            throw new IllegalArgumentException(errorMsg.toString());
        }
    }

    /**
     * Returns an empty builder when jarDir has no .jar files or cannot be listed, since list
     * returns null for a non-directory.
     */
    public static StringBuilder configJarList(File jarDir) {
        String[] jars = jarDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".jar");
            }
        });
        if (jars == null || jars.length == 0) {
            return new StringBuilder();
        }
        String dirPath = jarDir.getPath();
        if (dirPath.charAt(dirPath.length() - 1) != File.separatorChar) {
            dirPath += File.separatorChar;
        }
        char sp = File.pathSeparatorChar;
        StringBuilder sb = new StringBuilder(1024);
        for (String s : jars) {
            // Each jar is followed by the path separator, so callers can append one more entry
            // directly.
            sb.append(dirPath).append(s).append(sp);
        }
        return sb;
    }

}
