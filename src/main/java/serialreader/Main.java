/*
 * Builds a window around a scrolling text area, gives that area and the port named by the first
 * argument to a Reader, shows the window and then opens the port; closing the window closes the
 * reader and exits.
 */
package serialreader;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jssc.SerialPortException;

/**
 * Starts the program: a window that shows everything that arrives on
 * the serial port named by the first argument.
 */
public class Main {

    public static void main(String[] args) {
        JTextArea area = new JTextArea(20, 60);
        // With no arguments, args[0] throws before any window exists.
        JFrame frame = new JFrame("Serial reader: " + args[0]);
        frame.add(new JScrollPane(area));
        final Reader reader = new Reader();
        reader.registerArea(area);
        reader.setPort(args[0]);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                try {
                    reader.close();
                } catch (SerialPortException ex) {
                    System.out.println(ex);
                }
                // Exit follows close even when close fails, and that failure is only printed.
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
        reader.openPort();
    }
}
