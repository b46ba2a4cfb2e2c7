// Stand-in for the IDE host's shortcut to the running application.
@file:JvmName("ApplicationsKt")
package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

fun getApplication(): Application = ApplicationManager.getApplication()
