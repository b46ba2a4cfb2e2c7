/*
 * Lets a running task report progress, with or without step counts, and poll for cancellation.
 */
package com.intellij.dfa.analysis.rml.utils;

public interface ThreadCallback extends Cancellation {
    void informProgress(int x, int max, String message);
    @Override
    void checkCancelled();
    void informProgress(String message);
}
