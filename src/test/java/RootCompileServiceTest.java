/*
 * Tests the CompileService in the root package through its two entry points. handleJob takes a
 * url-encoded job body and returns an answer string, and main prints that answer to standard
 * output. Each test builds sources and a designer home in a temporary folder with the JobFixture
 * helpers. A report job answers the path of a .clsz bundle holding every compiled class, and a
 * data-source job answers the path of the compiled class file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valtator.compiler.JobFixture.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The root-package CompileService, the class the designer finds by its bare name. */
public class RootCompileServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reportJobWritesBundle() throws Exception {
        File src = tmp.newFolder("src");
        write(src, "Total.java", TOTAL);
        write(src, "Counter.java", COUNTER);

        File home = designerHome(tmp.newFolder("home"));
        String answer = CompileService.handleJob(body("task", "report", "reportID", "r1", "sourceDir", src.getPath(),
                "designerHome", home.getPath(), "deleteSourceOnSuccess", "false"));

        assertEquals(new File(src, "r1.clsz").getPath(), answer);
        assertEquals(2, readBundle(new File(answer)).size());
        assertEquals(0, openFiles(home));

        // This body leaves out deleteSourceOnSuccess and appends javaVer 1.5 after the default
        // 1.8, and it expects a compile message with an empty file and -1 for line and column.
        answer = CompileService.handleJob(body("task", "report", "reportID", "r1", "sourceDir", src.getPath(),
                "designerHome", home.getPath(), "javaVer", "1.5"));
        assertTrue(answer, answer.startsWith("msg:file : \nline : -1\ncolumn : -1\nmessage : "));
    }

    @Test
    public void mainPrintsTheAnswerOfDataSourceJob() throws Exception {
        File src = tmp.newFolder("src");
        write(src, "Source.java", SOURCE);
        String job = body("task", "dataSource", "targetFile", "Source.java", "sourceDir", src.getPath(),
                "designerHome", designerHome(tmp.newFolder("home")).getPath(), "deleteSourceOnSuccess", "false");

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured with autoflush so the answer from main can be read, and the
        // finally block restores it even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            CompileService.main(new String[]{job});
        } finally {
            System.setOut(out);
        }
        String answer = printed.toString().trim();
        assertEquals(src.getPath() + File.separator + "Source.class", answer);
        assertTrue(new File(answer).isFile());
    }
}
