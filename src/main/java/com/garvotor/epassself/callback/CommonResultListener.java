/*
 * Callback for an operation that either succeeds or fails with a code and message.
 */
package com.garvotor.epassself.callback;

public interface CommonResultListener {
    void success();
    void error(String code, String errorMessage);
}
