// Stand-in for the Realtek DFU SDK: a failed firmware load or upgrade, with its error code.
package com.realsil.sdk.dfu;

public class DfuException extends Exception {
    public DfuException(String message, int errCode) { super(message + " (error " + errCode + ")"); }
}
