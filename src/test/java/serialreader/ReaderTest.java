/*
 * Exercises Reader against a pair of linked pseudo-terminals made by socat, and against a port
 * path that does not exist. The first test writes into one terminal and polls getData until the
 * text arrives through the other; the second captures standard output to check that opening
 * failures are printed, not thrown.
 */
package serialreader;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.Test;

import jssc.SerialPortEvent;

public class ReaderTest {

    @Test
    public void showsEverythingReceived() throws Exception {
        File dir = Files.createTempDirectory("ports").toFile();
        File app = new File(dir, "app");
        File dev = new File(dir, "dev");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + app,
                "pty,raw,echo=0,link=" + dev).start();
        try {
            // socat creates the links asynchronously, so this waits up to 100 times 50 ms, about 5
            // seconds, for both to appear.
            for (int i = 0; i < 100 && !(app.exists() && dev.exists()); i++) {
                Thread.sleep(50);
            }
            JTextArea area = new JTextArea();
            Reader reader = new Reader();
            reader.registerArea(area);
            reader.setPort(app.getPath());
            reader.openPort();
            try (FileOutputStream out = new FileOutputStream(dev)) {
                out.write("one ".getBytes());
                waitFor(reader, "one ");
                out.write("two".getBytes());
                waitFor(reader, "one two");
            }
            // A receive event delivered by hand after all data has been read must leave the text
            // area unchanged.
            reader.serialEvent(new SerialPortEvent(reader.myPort, SerialPortEvent.RXCHAR, 0));
            assertEquals("one two", area.getText());
            reader.close();
            assertFalse(reader.myPort.isOpened());
        } finally {
            socat.destroy();
        }
    }

    @Test
    public void failuresAreOnlyPrinted() throws Exception {
        Reader reader = new Reader();
        reader.registerArea(new JTextArea());
        reader.setPort("/no/such/port");
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // close runs here on a port that was never opened, before openPort, and the test needs
            // neither call to throw.
            reader.close();
            reader.openPort();
        } finally {
            System.setOut(stdout);
        }
        assertTrue(printed.toString().startsWith("Trying to open"));
        assertTrue(printed.toString().contains("SerialPortException"));
        assertEquals("", reader.getData());
    }

    /**
     * Polls up to 100 times at 50 ms intervals and then asserts, so a timeout reports the last
     * data seen.
     */
    private static void waitFor(Reader reader, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !expected.equals(reader.getData()); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, reader.getData());
    }
}
