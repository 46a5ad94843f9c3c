package com.dormetia.process.gapps.iab;

/**
 * Thrown by the synchronous billing calls when the service answers with a failure.
 */
public class IabException extends Exception {

    public IabException(int response, String message) {
        super(new IabResult(response, message).toString());
    }
}
