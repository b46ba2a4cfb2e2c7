// Stand-in for the IDE host's Kotlin logger helper.
@file:JvmName("LoggerKt")

package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)
