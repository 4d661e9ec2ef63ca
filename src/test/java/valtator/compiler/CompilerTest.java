/*
 * Tests Compiler directly: an extra classpath folder passed as the last argument, the message of
 * the IllegalArgumentException thrown when compiling fails, and the jar list that configJarList
 * builds.
 */
package valtator.compiler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static valtator.compiler.JobFixture.write;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompilerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void classpathHintFolderIsAddedToThePath() throws Exception {
        File hint = tmp.newFolder("hint");
        write(hint, "Helper.java", "public class Helper {\n    public static int one() { return 1; }\n}\n");
        // Compiles Helper into the hint folder and deletes its source, so User can resolve Helper
        // only through the compiled class on the hint path.
        new Compiler(null, null).compile(new String[]{"Helper.java"}, hint, "1.8");
        new File(hint, "Helper.java").delete();
        File src = tmp.newFolder("src");
        write(src, "User.java", "public class User {\n    int x = Helper.one();\n}\n");

        String[] names = new Compiler(tmp.newFolder("classes"), null).compile(new String[]{"User.java"}, src, "1.8", hint);

        // Only User.class is returned, and the file is expected in src next to its source.
        assertArrayEquals(new String[]{"User.class"}, names);
        assertTrue(new File(src, "User.class").isFile());
    }

    @Test
    public void failedCompileThrowsTheFirstDiagnostic() throws Exception {
        File src = tmp.newFolder("src");
        write(src, "Bad.java", "public class Bad {\n    int x = ;\n}\n");
        try {
            Compiler.compile(new String[]{"Bad.java"}, src, "1.8", ".");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Bad.java\nline : 2\ncolumn : "));
        }
        try {
            // With javaVer 1.5 the message has an empty file and -1 for line and column, unlike
            // the located 1.8 error above.
            Compiler.compile(new String[]{"Bad.java"}, src, "1.5", ".");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("\nfile : \nline : -1\ncolumn : -1\nmessage : "));
        }
    }

    @Test
    public void configJarListListsJarsOfAFolder() throws Exception {
        File lib = tmp.newFolder("lib");
        write(lib, "a.jar", "");
        write(lib, "notes.txt", "");

        // Only files ending in .jar are listed, each followed by the path separator, and a missing
        // folder gives an empty list.
        assertEquals(lib.getPath() + File.separator + "a.jar" + File.pathSeparator, Compiler.configJarList(lib).toString());
        assertEquals("", Compiler.configJarList(new File(lib, "missing")).toString());
    }
}
