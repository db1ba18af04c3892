/*
 * Checked error for data and printing failures, holding either a message or a wrapped cause.
 */
package com.telvozo.basic;

/**
 * Checked exception of the data layer.
 */
public class BasicException extends Exception {

    public BasicException(String message) {
        super(message);
    }

    public BasicException(Throwable cause) {
        super(cause);
    }
}
