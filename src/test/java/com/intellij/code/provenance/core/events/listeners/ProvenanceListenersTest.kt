/*
 * Checks that provenance listeners turn editor activity into ProvenanceEvents of a host project:
 * typed text as Deferred entries, accepted completions as Atomic ones, and idle pauses from the
 * idle tracker. setUp installs a fresh Application that maps the lookup listener to the provenance
 * one and turns the registry flag on. Each test drives a HostEditorSession, waits for launched
 * work, and then compares the event list; tearDown closes the session and clears the application.
 */
package com.intellij.code.provenance.core.events.listeners

import com.intellij.code.provenance.DocumentChangesKind
import com.intellij.code.provenance.core.ProvenanceEntry.DocumentChange
import com.intellij.code.provenance.core.events.ProvenanceEvent
import com.intellij.code.provenance.core.events.ProvenanceEvents
import com.intellij.codeInsight.lookup.LookupManagerListener
import com.intellij.host.HostEditorSession
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.ide.IdleTracker
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.registry.Registry
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class ProvenanceListenersTest {
  private val project = HostProject()
  private val session = HostEditorSession(project)
  /**
   * A getter, so each read fetches the project's current event list instead of one captured when
   * the test object was built.
   */
  private val events get() = ProvenanceEvents.getInstance(project).events

  @BeforeEach
  fun setUp() {
    val application = Application()
    // Routes completion lookups in the session to the provenance listener, so that accepted
    // completions are seen at all.
    application.registerProjectListener(LookupManagerListener::class.java.name, ProvenanceLookupManagerListener::class.java.name)
    ApplicationManager.setApplication(application)
    Registry.addKey("code.provenance.enabled", "true")
  }

  @AfterEach
  fun tearDown() {
    session.close()
    ApplicationManager.setApplication(null)
  }

  /**
   * Expected entry for plain typing: the fourth argument, the replaced text, is empty and the
   * fifth is what was typed, starting at offset.
   */
  private fun typing(offset: Int, text: String) = DocumentChange(DocumentChangesKind.TYPING, null, offset, "", text)

  @Test
  fun `typed text and an accepted completion are recorded`() {
    instrumentEditor(session.editor, session.scope)
    session.type("val x = pri")
    // Completion replaces the prefix "pri", which starts at offset 8 of "val x = pri"; afterwards
    // the line is 15 characters long, so the next typing begins at 15.
    session.complete("println")
    session.type("(x)")
    // Losing focus flushes the typing still buffered; awaitLaunched then lets that launched work
    // finish before the list is read.
    session.loseFocus()
    session.awaitLaunched()
    assertEquals(
      listOf(
        ProvenanceEvent.Deferred(typing(0, "val x = pri")),
        ProvenanceEvent.Atomic(DocumentChange(DocumentChangesKind.COMPLETION, null, 8, "pri", "println")),
        ProvenanceEvent.Deferred(typing(15, "(x)")),
      ),
      events,
    )
  }

  @Test
  fun `typing is flushed when the caret goes to another line, not within the line`() {
    instrumentEditor(session.editor, session.scope)
    session.type("ab")
    // Moving to offset 1 stays on the same line, so the buffered "ab" must not be flushed yet.
    session.editor.caretModel.moveToOffset(1)
    session.awaitLaunched()
    assertEquals(emptyList<ProvenanceEvent>(), events)
    session.editor.caretModel.moveToOffset(2)
    // The caret goes back to the end first so the newline is appended; the whole "ab\n" then
    // arrives as one Deferred change at offset 0.
    session.type("\n")
    session.awaitLaunched()
    assertEquals(listOf(ProvenanceEvent.Deferred(typing(0, "ab\n"))), events)
  }

  @Test
  fun `an editor instrumented twice records each change once`() {
    instrumentEditor(session.editor, session.scope)
    // A second instrumentation of the same editor must not add a second listener, or "a" would be
    // recorded twice.
    instrumentEditor(session.editor, session.scope)
    session.type("a")
    session.loseFocus()
    session.awaitLaunched()
    assertEquals(listOf(ProvenanceEvent.Deferred(typing(0, "a"))), events)
  }

  @Test
  fun `the project's listeners of plugin xml record an idle pause of the idle tracker`() {
    Launcher.loadPlugins()
    // Set again after plugin loading, so the flag is on for the listeners that the loaded
    // descriptors create.
    Registry.addKey("code.provenance.enabled", "true")
    val idleListener = project.getService(ProvenanceIdleListener::class.java)
    // Fetching the service only creates it, with whatever listeners its construction registers.
    project.getService(ProvenanceListeners::class.java)
    try {
      IdleTracker.getInstance().idle()
      assertEquals(listOf("Idle"), events.map { it.entry.toString() })
    }
    finally {
      // Disposed in finally, so the idle listener does not stay attached to the shared IdleTracker
      // if the assertion fails.
      idleListener.dispose()
    }
  }

  @Test
  fun `nothing is recorded while provenance is off`() {
    // With the flag off, neither typing nor completion may yield any event, even after focus loss
    // flushes.
    Registry.addKey("code.provenance.enabled", "false")
    instrumentEditor(session.editor, session.scope)
    session.type("x = ")
    session.complete("value")
    session.loseFocus()
    session.awaitLaunched()
    assertEquals(emptyList<ProvenanceEvent>(), events)
  }
}
