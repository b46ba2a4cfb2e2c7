package com.intellij.spring.modulith.projectView

import com.intellij.icons.AllIcons
import javax.swing.Icon

/** How the project view shows a package: its icon and, for a module, the module's name. */
internal data class PackageModulithPresentation(val icon: Icon, val modulithName: String? = null)

internal val DEFAULT_PACKAGE_PRESENTATION: PackageModulithPresentation = PackageModulithPresentation(AllIcons.Nodes.Package)

/** "Orders" gives "orders": only the first character changes. */
internal fun String.decapitalized(): String = replaceFirstChar { it.lowercaseChar() }
