// Stand-in for the HMS scan kit's WriterException (not served by any registry): a code image could not be made.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) { super(message); }

    public WriterException(String message, Throwable cause) { super(message, cause); }
}
