/*
 * Measures wall-clock milliseconds since start() and reports a timeout once the limit is reached;
 * a limit of unlimited (-1) never times out.
 */
package com.intellij.dfa.analysis.rml.utils

class TimeMeasurer(private val timeoutMs: Long) {
    private var start: Long = 0

    fun start() {
        start = System.currentTimeMillis()
    }

    val timeSpentMs: Long
        get() = System.currentTimeMillis() - start

    val isTimeout: Boolean
        get() = timeoutMs != unlimited && timeSpentMs >= timeoutMs

    companion object {
        const val unlimited: Long = -1L

        fun createAndStartTimer(timeout: Long): TimeMeasurer {
            val measurer = TimeMeasurer(timeout)
            measurer.start()
            return measurer
        }
    }
}
