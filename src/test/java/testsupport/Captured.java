package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Tees System.out while open, so a test can read what the parts and stand-ins print. */
public final class Captured implements AutoCloseable {

    private final PrintStream old = System.out;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public Captured() {
        final PrintStream tee = new PrintStream(buffer, true);
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                old.write(b);
                tee.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                old.write(b, off, len);
                tee.write(b, off, len);
            }
        }, true));
    }

    /** Everything printed since this was opened. */
    public synchronized String text() {
        return buffer.toString();
    }

    public boolean contains(String part) {
        return text().contains(part);
    }

    @Override
    public void close() {
        System.setOut(old);
    }
}
