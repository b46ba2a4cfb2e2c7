/*
 * A no-op ThreadCallback: progress reports are discarded, and checkCancelled never signals
 * cancellation, so work always runs to completion.
 */
package com.intellij.dfa.analysis.rml.utils;

public class DummyThreadCallback implements ThreadCallback {
    @Override
    public void informProgress(int x, int max, String message) {
        // nothing
    }

    @Override
    public void checkCancelled() {
        // nothing
    }

    @Override
    public void informProgress(String message) {
        // nothing
    }
}
