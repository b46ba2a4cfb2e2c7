package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.patterns.ElementPattern
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLSequence
import org.jetbrains.yaml.psi.YAMLSequenceItem

/** `uses:` of a step: `jobs: <job>: steps: - uses: owner/repo@ref`. */
internal val stepFileReferencePattern: ElementPattern<YAMLKeyValue> = usesPattern { keyValue ->
  val step = keyValue.parent as? YAMLMapping
  val item = step?.parent as? YAMLSequenceItem
  val steps = (item?.parent as? YAMLSequence)?.parent as? YAMLKeyValue
  steps?.keyText == "steps" && steps.isJobEntry()
}

/** `uses:` of a job that calls a reusable workflow: `jobs: <job>: uses: owner/repo/.github/workflows/w.yml@ref`. */
internal val reusableWorkflowPattern: ElementPattern<YAMLKeyValue> = usesPattern { it.isJobEntry() }

/** A key-value of a job's mapping: its mapping is the value of a key-value under `jobs`. */
private fun YAMLKeyValue.isJobEntry(): Boolean {
  val job = (parent as? YAMLMapping)?.parent as? YAMLKeyValue ?: return false
  val jobs = (job.parent as? YAMLMapping)?.parent as? YAMLKeyValue ?: return false
  return jobs.keyText == "jobs"
}

private fun usesPattern(place: (YAMLKeyValue) -> Boolean) = object : ElementPattern<YAMLKeyValue> {
  override fun accepts(o: Any?): Boolean = o is YAMLKeyValue && o.keyText == "uses" && place(o)
}
