package com.intellij.jsp.web;

/**
 * The taglib uris a JSP file sees, cached on the file under the key its {@code TldProcessorFactory} gives.
 */
public final class UriFactoryMap {
}
