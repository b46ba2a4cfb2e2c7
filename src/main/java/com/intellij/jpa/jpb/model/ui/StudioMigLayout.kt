package com.intellij.jpa.jpb.model.ui

import net.miginfocom.layout.AC
import net.miginfocom.layout.LC
import net.miginfocom.swing.MigLayout

/** The MigLayout of the JPA tools' forms. */
class StudioMigLayout(layoutConstraints: LC, columnConstraints: AC, rowConstraints: AC) : MigLayout(layoutConstraints, columnConstraints, rowConstraints)
