package com.intellij.spring.modulith;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class SpringModulithIcons {
  /** A package others may use: a module's base package, a named interface, a package of an open module. */
  public static final Icon PackagePublic = IconLoader.getIcon("/icons/modulith/packagePublic.svg", SpringModulithIcons.class);
  /** The base package of a module nested in another one. */
  public static final Icon PackageNested = IconLoader.getIcon("/icons/modulith/packageNested.svg", SpringModulithIcons.class);
  /** A package internal to its module. */
  public static final Icon PackageInternal = IconLoader.getIcon("/icons/modulith/packageInternal.svg", SpringModulithIcons.class);
}
