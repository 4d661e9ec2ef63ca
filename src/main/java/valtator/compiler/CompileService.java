/*
 * Compiles Java sources on request and answers with one string: a file path, or text starting with
 * "msg:". main forwards its first argument to handleJob, which URL-decodes key=value pairs and
 * dispatches on task. For "report", compileReport compiles every .java file in sourceDir in memory
 * and packs all classes into one .clsz file. For "dataSource", Compiler compiles a single
 * targetFile and writes its .class file beside it. Both tasks put the jars of designerHome's
 * JNILib directory first on the classpath, then its JNIClass directory.
 */
package valtator.compiler;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class CompileService {

    /**
     * Returns the packed file's path, or "msg:" with the reason. Any Throwable is caught and
     * turned into a message, so even a missing system compiler (a null from ToolProvider) comes
     * back as a message. compileSuccess is what the finally block checks before deleting sources.
     */
    private static String compileReport(String reportName, String sourcePath, String libPath, String classPath, boolean deleteSource, String version) {
        File[] sourceFiles = null;
        boolean compileSuccess = false;
        try {
            JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
            final List<ByteArrayJavaClass> classList = new LinkedList<ByteArrayJavaClass>();
            DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
            StandardJavaFileManager standardFileManager = compiler.getStandardFileManager(diagnostics, null, null);
            // Redirects every class file the compiler emits, nested classes included, into an
            // in-memory ByteArrayJavaClass kept in classList.
            ForwardingJavaFileManager<JavaFileManager> fileManager = new ForwardingJavaFileManager<JavaFileManager>(standardFileManager) {
                public JavaFileObject getJavaFileForOutput(Location location, String className, JavaFileObject.Kind kind, FileObject sibling) throws IOException {
                    ByteArrayJavaClass jclass = new ByteArrayJavaClass(className);
                    classList.add(jclass);
                    return jclass;
                }
            };
            // Takes only .java files directly in sourcePath; listFiles yields null if sourcePath
            // is not a directory.
            sourceFiles = configSourceList(sourcePath);
            Iterable<? extends JavaFileObject> compilationUnits = standardFileManager.getJavaFileObjects(sourceFiles);
            compileSuccess = compiler.getTask(null, fileManager, diagnostics, configOptions(libPath, classPath, version), null, compilationUnits).call();
            fileManager.close();

            if (!compileSuccess) {
                StringBuilder errorMsg = new StringBuilder();
                Iterator<Diagnostic<? extends JavaFileObject>> diagnosticIterator = diagnostics.getDiagnostics().iterator();
                if (diagnosticIterator.hasNext()) {
                    Diagnostic<? extends JavaFileObject> diagnostic = diagnosticIterator.next();
                    // Stops at the first ERROR diagnostic; if there is none, the last diagnostic
                    // collected is used. An empty diagnostic list gives the bare "msg:".
                    while (diagnostic.getKind() != Diagnostic.Kind.ERROR && diagnosticIterator.hasNext()) {
                        diagnostic = diagnosticIterator.next();
                    }
                    String fileName = diagnostic.getSource() == null ? "" : diagnostic.getSource().getName();
                    // Keeps the part after the last backslash: "C:\work\Foo.java" gives
                    // "Foo.java".
                    String[] split = fileName.split("\\\\");
                    errorMsg.append("file : ").append(split[split.length - 1]).append("\n");
                    errorMsg.append("line : ").append(diagnostic.getLineNumber()).append("\n");
                    errorMsg.append("column : ").append(diagnostic.getColumnNumber()).append("\n");
                    errorMsg.append("message : ").append(diagnostic.getMessage(null)).append("\n");
                }
                return "msg:" + errorMsg.toString();
            } else {
                // Cleared until the .clsz file is fully written, so a failed write does not cause
                // the sources to be deleted.
                compileSuccess = false;
                File target = new File(sourcePath, reportName + ".clsz");
                // Rejects report names like "../x" that resolve outside sourcePath.
                if (!isInsideDir(sourcePath, target)) {
                    return "msg:Invalid report name";
                }
                if (target.exists()) {
                    // "rw" mode keeps the old length of an existing file, so it is removed first
                    // to avoid trailing stale bytes.
                    target.delete();
                }
                RandomAccessFile rfile = new RandomAccessFile(target, "rw");

                try {
                    // layout: class count, then name and length of each class, then all class bytes
                    ByteArrayJavaClass[] classArray = new ByteArrayJavaClass[classList.size()];
                    // Layout example: two classes of 100 and 50 bytes give the count 2, two (UTF
                    // name, int length) pairs, then 150 bytes in header order.
                    rfile.writeInt(classArray.length);
                    int i = 0;
                    for (ByteArrayJavaClass jf : classList) {
                        classArray[i++] = jf;
                        rfile.writeUTF(jf.getClassName());
                        rfile.writeInt(jf.getLength());
                    }
                    for (int j = 0; j < classArray.length; j++) {
                        rfile.write(classArray[j].getBytes());
                    }
                } finally {
                    rfile.close();
                }
                compileSuccess = true;
                return target.getPath();
            }
        } catch (Throwable throwable) {
            return "msg:" + throwable.toString();
        } finally {
            // Deletes sources only after the .clsz file was written and only if
            // deleteSourceOnSuccess was true.
            if (compileSuccess && deleteSource && sourceFiles != null) {
                for (File file : sourceFiles) {
                    file.delete();
                }
            }
        }
    }

    private static File[] configSourceList(String path) {
        return new File(path).listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".java");
            }
        });
    }

    /**
     * Both paths are made canonical and the base gets a trailing separator. Example: "/src"
     * becomes "/src/", so "/src2/a" fails while "/src/a" passes.
     */
    private static boolean isInsideDir(String dir, File file) throws IOException {
        String basePath = new File(dir, ".").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    private static Iterable<String> configOptions(String libPath, String classPath, String version) {
        // The jar list ends with a path separator, so the class directory is appended as the final
        // entry.
        StringBuilder sb = Compiler.configJarList(new File(libPath));
        if (classPath != null) {
            sb.append(classPath);
        }
        return Arrays.asList("-source", version, "-target", version, "-classpath", sb.toString(), "-encoding", "UTF-8", "-nowarn");
    }

    /**
     * Expects the keys sourceDir, designerHome, javaVer and task, plus reportID or targetFile
     * depending on the task.
     */
    public static String handleJob(String body) {
        Map<String, String> map = new HashMap<String, String>();
        divideParams(body, "UTF-8", map, false);
        char sp = File.separatorChar;
        String sourcepath = map.get("sourceDir");
        String designerHome = map.get("designerHome");
        // Adds a separator so that "/opt/d" produces "/opt/d/JNILib".
        if (designerHome.charAt(designerHome.length() - 1) != sp) {
            designerHome += sp;
        }
        String libPath = designerHome + "JNILib";
        String classPath = designerHome + "JNIClass";
        // parseBoolean treats a missing key or any text other than "true" (case ignored) as false.
        boolean deleteSource = Boolean.parseBoolean(map.get("deleteSourceOnSuccess"));
        String version = map.get("javaVer");
        String task = map.get("task");
        if ("report".equals(task)) {
            String reportName = map.get("reportID");
            return compileReport(reportName, sourcepath, libPath, classPath, deleteSource, version);
        } else if ("dataSource".equals(task)) {
            Compiler compiler = new Compiler(new File(classPath), new File(libPath));
            try {
                // A targetFile such as "../A.java" resolves outside sourcepath and is refused.
                if (!isInsideDir(sourcepath, new File(sourcepath, map.get("targetFile")))) {
                    return "msg:Invalid target file";
                }
                String[] classFileName = compiler.compile(new String[]{map.get("targetFile")}, new File(sourcepath), version);
                // Each generated class becomes its own file, so more than one name means the
                // source produced extra classes.
                if (classFileName.length == 1) {
                    if (deleteSource) {
                        new File(sourcepath, map.get("targetFile")).delete();
                    }
                    return sourcepath + sp + classFileName[0];
                } else {
                    return "msg:Inner class not supported";
                }
            } catch (Throwable throwable) {
                // Compile errors reach here as Compiler's exception, whose message holds the
                // diagnostic text.
                return "msg:" + throwable.getMessage();
            }
        }
        return "msg:Unrecognized task";
    }

    /**
     * Splits the body on '&' and each piece at its first '='. Only values are decoded, and a
     * repeated key keeps its last value.
     */
    private static void divideParams(String urlEncodedParams, String encoding, Map<String, String> result, boolean old) {
        StringTokenizer tokenizer = new StringTokenizer(urlEncodedParams, "&");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            int index = token.indexOf('=');
            if (index == -1) {
                continue;
            }
            String key = token.substring(0, index);
            String value = token.substring(index + 1);
            try {
                if (old) {
                    //如果使用servlet容器(如tomcat)自定的Unicode解码, 在传输URL的过程中编码产生变化
                    value = new String(value.getBytes("ISO-8859-1"), encoding);
                    if (value.indexOf("%20", 0) != -1) {
                        value = value.replace("%20", " ");
                    }
                } else {
                    // Decodes %XX escapes and '+' as a space; a malformed escape throws
                    // IllegalArgumentException, which is not caught here.
                    value = URLDecoder.decode(value, encoding);
                }
            } catch (UnsupportedEncodingException ignore) {
            }
            result.put(key, value);
        }
    }

    /**
     * args[0] carries the whole encoded request, for example
     * "task=dataSource&sourceDir=...&targetFile=A.java&...".
     */
    public static void main(String[] args) throws Exception {
        String res = handleJob(args[0]);
        System.out.println(res);
    }
}
