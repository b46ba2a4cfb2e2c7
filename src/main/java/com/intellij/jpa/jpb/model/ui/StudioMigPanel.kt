package com.intellij.jpa.jpb.model.ui

import com.intellij.ui.components.JBPanel
import net.miginfocom.layout.AC
import net.miginfocom.layout.LC

/** A panel of the JPA tools' forms laid out by MigLayout: its components in one row, with no insets. */
open class StudioMigPanel : JBPanel<StudioMigPanel>(StudioMigLayout(LC().insets("0"), AC(), AC()))
