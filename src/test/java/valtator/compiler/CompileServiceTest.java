/*
 * Tests CompileService.handleJob for report and data-source jobs against a fresh temporary
 * designer home and source folder. The job helper builds each body from the task, the key holding
 * the target name, the two folders and the delete flag. Successful jobs answer a file path, and
 * refusals or compile failures answer a string starting with msg:. Report bundles are read back
 * and their classes loaded to show they work, and /proc/self/fd is checked for files left open
 * under the designer home.
 */
package valtator.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static valtator.compiler.JobFixture.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import aireport57.SummaryFunct;
import valtator.data.DBMSDataSource;

public class CompileServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String home;
    private File src;

    @Before
    public void setUp() throws Exception {
        home = designerHome(tmp.newFolder("home")).getPath();
        src = tmp.newFolder("src");
    }

    /**
     * nameKey is reportID for report jobs and targetFile for data-source jobs, and body puts
     * javaVer=1.8 in front of these pairs.
     */
    private String job(String task, String nameKey, String name, boolean delete) throws Exception {
        return CompileService.handleJob(body("task", task, nameKey, name, "sourceDir", src.getPath(),
                "designerHome", home, "deleteSourceOnSuccess", String.valueOf(delete)));
    }

    @Test
    public void reportJobBundlesEveryClassAndDeletesSources() throws Exception {
        File total = write(src, "Total.java", TOTAL);
        File counter = write(src, "Counter.java", COUNTER);

        String answer = job("report", "reportID", "r1", true);

        assertEquals(new File(src, "r1.clsz").getPath(), answer);
        Map<String, byte[]> classes = readBundle(new File(answer));
        assertEquals(2, classes.size());
        // Total's calculate calls Counter.count, so loading it from the bundle map shows both
        // classes were bundled; the three values count to 3.
        SummaryFunct funct = (SummaryFunct) loader(classes).loadClass("Total").newInstance();
        funct.addValues("a", "b", "c");
        assertEquals(3L, funct.getLong());
        assertFalse(total.exists());
        assertFalse(counter.exists());
        // No file under the designer home, such as the copied servlet jar, may still be open after
        // the job.
        assertEquals(0, openFiles(new File(home)));
    }

    @Test
    public void reportCompileErrorAnswersFirstDiagnosticAndKeepsSources() throws Exception {
        File bad = write(src, "Bad.java", "public class Bad {\n    int x = ;\n}\n");

        String answer = job("report", "reportID", "r1", true);

        assertTrue(answer, answer.startsWith("msg:file : "));
        assertTrue(answer, answer.contains("Bad.java\nline : 2\ncolumn : "));
        assertTrue(answer, answer.contains("\nmessage : "));
        assertTrue(bad.exists());
        assertFalse(new File(src, "r1.clsz").exists());

        // This body leaves out deleteSourceOnSuccess and appends javaVer 1.5 after the default
        // 1.8, so the answer has an empty file name and -1 for line and column.
        answer = CompileService.handleJob(body("task", "report", "reportID", "r1", "sourceDir", src.getPath(),
                "designerHome", home, "javaVer", "1.5"));
        assertTrue(answer, answer.startsWith("msg:file : \nline : -1\ncolumn : -1\nmessage : "));
    }

    @Test
    public void reportIdLeadingOutOfSourceDirIsRefused() throws Exception {
        File total = write(src, "Total.java", TOTAL);
        write(src, "Counter.java", COUNTER);

        // The id ../x would put the bundle in the parent of src, so the test expects a refusal, no
        // x.clsz there, and the sources kept.
        assertEquals("msg:Invalid report name", job("report", "reportID", "../x", true));
        assertFalse(new File(src.getParentFile(), "x.clsz").exists());
        assertTrue(total.exists());
    }

    @Test
    public void dataSourceJobWritesLoadableClassAndDeletesSource() throws Exception {
        File source = write(src, "Source.java", SOURCE);

        String answer = job("dataSource", "targetFile", "Source.java", true);

        assertEquals(src.getPath() + File.separator + "Source.class", answer);
        // The loader is rooted at src with the test's loader as parent, so DBMSDataSource resolves
        // to the same class the test checks against.
        URLClassLoader loader = new URLClassLoader(new URL[]{src.toURI().toURL()}, getClass().getClassLoader());
        assertTrue(DBMSDataSource.class.isAssignableFrom(loader.loadClass("Source")));
        assertFalse(source.exists());
        assertEquals(0, openFiles(new File(home)));
    }

    @Test
    public void dataSourceErrorsAreAnswered() throws Exception {
        write(src, "Outer.java", "public class Outer {\n    static class In {\n    }\n}\n");
        assertEquals("msg:Inner class not supported", job("dataSource", "targetFile", "Outer.java", false));

        write(tmp.getRoot(), "Source.java", SOURCE);
        assertEquals("msg:Invalid target file", job("dataSource", "targetFile", "../Source.java", false));
        assertFalse(new File(tmp.getRoot(), "Source.class").exists());

        write(src, "Bad.java", "public class Bad {\n    int x = ;\n}\n");
        String answer = job("dataSource", "targetFile", "Bad.java", false);
        // Unlike the report error, this message has a newline right after msg:.
        assertTrue(answer, answer.startsWith("msg:\nfile : "));
        assertTrue(answer, answer.contains("Bad.java\nline : 2\ncolumn : "));
    }

    @Test
    public void mainPrintsTheAnswerOfAnOtherTask() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            CompileService.main(new String[]{body("task", "print", "sourceDir", src.getPath(), "designerHome", home)});
        } finally {
            System.setOut(out);
        }
        // The task print is not one the service handles, so main prints the unrecognized-task
        // message.
        assertEquals("msg:Unrecognized task", printed.toString().trim());
    }
}
