package com.intellij.jpa.jpb.model.model

/** The language new sources are written in. */
enum class SourceLanguage { JAVA, KOTLIN }
