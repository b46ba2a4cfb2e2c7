/*
 * Routes RmlLog calls to the platform Logger; init must run first, because the lateinit logger
 * throws when read before assignment.
 */
package com.intellij.dfa.analysis.rml.intellij.impl

import com.intellij.dfa.analysis.rml.utils.RmlLog
import com.intellij.openapi.diagnostic.Logger

class RmlLogImpl : RmlLog {
    private lateinit var logger: Logger

    /**
     * A second call replaces the logger, so later messages go under the new name.
     */
    override fun init(name: String) {
        logger = Logger.getInstance(name)
    }

    override fun trace(message: String) {
        logger.trace(message)
    }

    override fun warn(message: String) {
        logger.warn(message)
    }

    override fun error(message: String) {
        logger.error(message)
    }
}
