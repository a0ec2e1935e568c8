// Stand-in for ZBar (its native part cannot load on the JVM): one code that ImageScanner found, with its text.
package net.sourceforge.zbar;

public class Symbol {
    public static final int QRCODE = 64;

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
