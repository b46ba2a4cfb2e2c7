/*
 * Two icons are exposed as constants, each loaded once at class initialization from an SVG
 * resource path through the IDE icon manager.
 */
package com.intellij.dfa.analysis.ui.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class JvmDfaAnalysisUIIcons {

  public static final @NotNull Icon SourceIcon = load("icons/source-icon.svg", 822907587, 0);
  public static final @NotNull Icon TargetGoal = load("icons/target-goal.svg", 141024256, 0);

  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    // The path resolves against this class's own class loader.
    Icon rawIcon = IconManager.getInstance().loadRasterizedIcon(path, JvmDfaAnalysisUIIcons.class.getClassLoader(), cacheKey, flags);
    return rawIcon;
  }
}
