// Stand-in for the Huawei scan kit: a code could not be generated.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message, Throwable cause) { super(message, cause); }
}
