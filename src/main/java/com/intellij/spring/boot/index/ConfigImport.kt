package com.intellij.spring.boot.index

/**
 * One location that `spring.config.import` names in a configuration file, with the index of the
 * document (0 for the first; `#---` starts the next) it is written in.
 */
data class ConfigImport(val path: String, val documentIndex: Int)
