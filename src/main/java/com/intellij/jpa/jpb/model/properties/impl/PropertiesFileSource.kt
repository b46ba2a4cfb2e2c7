package com.intellij.jpa.jpb.model.properties.impl

import com.intellij.jpa.jpb.model.properties.PropertySource
import com.intellij.lang.properties.psi.PropertiesFile

/** A `.properties` file as a property source. */
class PropertiesFileSource(override val psiFile: PropertiesFile) : PropertySource
