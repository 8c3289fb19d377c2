package kawa.lib;

import gnu.kawa.io.InPort;

import java.io.IOException;

/**
 * Stand-in for Kawa's kawa.lib.ports (Kawa 2.x is not served): reading from a port.
 */
public class ports {

    /** The next character of port, or -1 at its end. */
    public static int readChar(InPort port) throws IOException {
        return port.read();
    }
}
