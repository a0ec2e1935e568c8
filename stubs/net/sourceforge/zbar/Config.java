// Stand-in for ZBar (its native part cannot load on the JVM): the setting names ImageScanner.setConfig takes.
package net.sourceforge.zbar;

public class Config {
    public static final int ENABLE = 0;
}
