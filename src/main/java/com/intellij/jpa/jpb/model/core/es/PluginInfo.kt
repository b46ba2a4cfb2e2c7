package com.intellij.jpa.jpb.model.core.es

/**
 * A build plugin of a module: its coordinates and, when asked for, its configuration, each
 * parameter as a String or, for a parameter with nested values, a List of their texts.
 */
data class PluginInfo(val artifact: String?, val version: String?, val group: String?, val configs: Map<String, Any>)
