package serialreader;

import java.io.BufferedReader;

import javax.swing.JTextArea;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

/**
 * A class that handles the details of a serial connection. Appends
 * whatever arrives on the serial port to the received data, shows it in
 * the registered text area and prints it to standard output. To drive
 * this, first the object is created and modified by calling
 * "registerArea()" and "setPort()". The whole process of receiving
 * data is then triggered by "openPort()". To finish and clean up, call
 * close().
 * 
 */
public class Reader implements SerialPortEventListener {

    protected SerialPort thePort;
    protected String thePortID;
    protected SerialPort myPort;
    protected volatile String data;
    protected JTextArea textArea;
    protected BufferedReader is;
    public static final int TIMEOUTSECONDS = 30;
    public static final int BAUD = 19200;

    /**
     * Must run before openPort(), because serialEvent() appends to data and writes to textArea.
     * Calling it again clears what was received so far.
     */
    public void registerArea(JTextArea area) {
        this.textArea = area;
        this.data = "";
    }

    /**
     * Sets the port name to read from
     * @param port
     */
    public void setPort(String port) {
        thePortID = port;
    }

    /**
     * Starts to read from a port
     */
    public void openPort() {
        System.out.println("Trying to open " + thePortID + "...");
        myPort = new SerialPort(thePortID);
        try {
            myPort.openPort();
            // BAUD, 8 data bits, 1 stop bit, no parity.
            myPort.setParams(BAUD, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            myPort.addEventListener(this);
        } catch (SerialPortException ex) {
            // Failures are only printed. The caller gets no exception, and myPort stays set.
            System.out.println(ex);
        }
    }

    /** 'Destructor' */
    public synchronized void close() throws SerialPortException {
        // Does nothing if openPort() never ran.
        if (myPort != null) {
            System.out.println("Closing port");
            myPort.removeEventListener();
            myPort.closePort();
            System.out.println("Port closed");
        }
    }

    @Override
    public void serialEvent(SerialPortEvent spe) {
        System.out.println("wait for data");
        // Only received-character events are read. Other event types are ignored.
        if (spe.isRXCHAR()) {

            try {
                // Each read appends, so the text area always shows everything received so far.
                String read = myPort.readString();
                if (read != null) {
                    data += read;
                    textArea.setText(data);
                }
                System.out.println(data);

            } catch (SerialPortException e) {
                System.err.println(e.toString());
            }

        }
    }

    synchronized public String getData() {
        return data;
    }
}
