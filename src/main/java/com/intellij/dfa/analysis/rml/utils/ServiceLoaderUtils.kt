/*
 * Resolves an implementation of a type through the running IntelliJ application's service
 * container or extension point, then through java.util.ServiceLoader with the type's own class
 * loader. The reified type parameters make the class available at runtime.
 */
package com.intellij.dfa.analysis.rml.utils

import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

inline fun <reified T> loadRequiredService(): T {
    val app = ApplicationManager.getApplication()
    // When no application is running, app is null and lookup falls through to ServiceLoader.
    val aSvc = app?.getService(T::class.java)
    if (aSvc != null) {
        return aSvc
    }
    // Only the first provider found is used; finding none throws.
    return ServiceLoader.load(T::class.java, T::class.java.classLoader).toList().firstOrNull()
        ?: throw IllegalStateException("No ServiceLoader implementation registered for " + T::class.java.name)
}

inline fun <reified T> loadServiceOrNull(epName: String): T? {
    // Try via IntelliJ application extension first
    val app = ApplicationManager.getApplication()
    if (app != null && app.extensionArea.hasExtensionPoint(epName)) {
        val ep = app.extensionArea.getExtensionPointIfRegistered<T>(epName)
        val inst = ep?.extensionList?.firstOrNull()
        if (inst != null) return inst
    }
    // Fallback to Java ServiceLoader
    return ServiceLoader.load(T::class.java, T::class.java.classLoader).toList().firstOrNull()
}

inline fun <reified T> loadServices(): List<T> {
    return ServiceLoader.load(T::class.java, T::class.java.classLoader).toList()
}
