/*
 * Gives the model's two fixed input limits through getInstance, which takes the application
 * service when an application runs and otherwise falls back to ServiceLoader.
 */
package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp

import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

/**
 * Limits that the JCP next-edit model itself sets on its input.
 */
class NesJcpModelSettings {
  val maxEditableRegionTokenLimit: Int = 512

  val maxCurrentLineLengthInCharacters: Int = 1000

  companion object {
    /**
     * The ServiceLoader path also runs when the application has no such service, and orElseThrow
     * throws NoSuchElementException if it finds no implementation.
     */
    fun getInstance(): NesJcpModelSettings =
      ApplicationManager.getApplication()?.getService(NesJcpModelSettings::class.java)
      ?: ServiceLoader.load(NesJcpModelSettings::class.java, NesJcpModelSettings::class.java.classLoader).findFirst().orElseThrow()
  }
}
