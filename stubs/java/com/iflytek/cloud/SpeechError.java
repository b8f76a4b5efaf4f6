/*
 * Stands for the iFlytek MSC speech SDK's SpeechError (com.iflytek.cloud): why a text was not spoken.
 */
package com.iflytek.cloud;

/** A synthesis failure: a code and its description. */
public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
    }
}
