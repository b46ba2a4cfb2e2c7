/*
 * Holds the URI prefix that marks a taglib reference as a local path.
 */
@file:JvmName("JspTagLibHelperImplKt")

package com.intellij.jsp.web

const val RELATIVE_PATH_NS_PREFIX = "urn:jsptld:"
