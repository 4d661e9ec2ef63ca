/*
 * Holds one compiled class in memory: the compiler writes bytecode into the stream from
 * openOutputStream, and callers later read its size and bytes for a packed file or write it out as
 * a .class file.
 */
package valtator.compiler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import javax.tools.SimpleJavaFileObject;

public class ByteArrayJavaClass extends SimpleJavaFileObject {

    private final ByteArrayOutputStream stream = new ByteArrayOutputStream(2048);
    private final String className;

    public ByteArrayJavaClass(String className) {
        super(URI.create("bytes:///" + className), Kind.CLASS);
        this.className = className;
    }

    @Override
    public OutputStream openOutputStream() {
        return stream;
    }

    public String getClassName() {
        return className;
    }


    public int getLength() {
        return stream.size();
    }

    public byte[] getBytes() {
        return stream.toByteArray();
    }

    public String writeToFile(File directory) throws IOException {
        int i = className.lastIndexOf('.');
        // Only the text after the last dot is used, so "a.b.Foo" becomes "Foo.class"; with no dot,
        // lastIndexOf gives -1 and the whole name is kept.
        String fileName = className.substring(i + 1) + ".class";
        FileOutputStream fos = new FileOutputStream(new File(directory, fileName));
        try {
            fos.write(getBytes());
        } finally {
            fos.close();
        }
        return fileName;
    }

}
