package gnu.kawa.io;

import java.io.FilterReader;
import java.io.Reader;

/**
 * Stand-in for Kawa's InPort (Kawa 2.x is not served): an input port reading characters from a
 * Reader.
 */
public class InPort extends FilterReader {

    public InPort(Reader in) {
        super(in);
    }
}
