/*
 * Declares a message-bus topic whose subscribers receive a plain string message for each published
 * event.
 */
package com.intellij.dfa.analysis.rml.utils

import com.intellij.util.messages.Topic

interface ConsistencyErrorTopicListener {
    fun onEventOccurred(message: String)

    companion object {
        val TOPIC: Topic<ConsistencyErrorTopicListener> =
            Topic.create("IR_CONSISTENCY_ERR", ConsistencyErrorTopicListener::class.java)
    }
}
