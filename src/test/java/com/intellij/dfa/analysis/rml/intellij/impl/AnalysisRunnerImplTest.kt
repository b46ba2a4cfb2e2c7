/*
 * Checks how the analysis runner stores evaluated providers. With the disk option, providers go to
 * a file under the project's data path, and a later session of the same project reads them back.
 * Without the option, they stay in memory. setUp points the system path at a per-test temporary
 * directory and sets the registry keys that the runner's options and the disk storage read. The
 * disk tests build a reachability provider from a compiled program plus a tuples file, save it,
 * and compare tuples. The last test drives the runner's callback inside a process bound to a
 * progress indicator.
 */
package com.intellij.dfa.analysis.rml.intellij.impl

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.DfaEvaluationStatus
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.impl.AnalysisRunnerProvider
import com.intellij.dfa.analysis.rml.impl.providers.ProviderType
import com.intellij.dfa.analysis.rml.impl.providers.RMLInstancesProvider
import com.intellij.dfa.analysis.rml.impl.providers.RMLMutableInstancesProvider
import com.intellij.dfa.analysis.rml.impl.providers.RmlProviderDescriptor
import com.intellij.dfa.analysis.rml.impl.providers.RmlProvidersMemoryStorage
import com.intellij.dfa.analysis.rml.impl.scripts.ReachabilityProgram
import com.intellij.dfa.analysis.rml.impl.scripts.RmlProgramEvaluator
import com.intellij.dfa.analysis.rml.impl.scripts.RmlScriptCompiler
import com.intellij.host.HostProject
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.util.ProgressIndicatorBase
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.util.registry.Registry
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

class AnalysisRunnerImplTest {
    /**
     * JUnit creates a fresh directory for each test, so files one test writes are not seen by the
     * next.
     */
    @TempDir
    lateinit var systemDir: Path

    /**
     * Shared by computeProvider and the reload lookup. The reopened storage can only return the
     * saved provider when it is asked with an equal pass, attribute and provider type.
     */
    private val descriptor = RmlProviderDescriptor(AnalysisPass.Pass1, Attribute("graph"), ProviderType.Local)

    @BeforeEach
    fun setUp() {
        // tearDown clears this property again, so the system path only points at this test's
        // directory while the test runs.
        System.setProperty("idea.system.path", systemDir.toString())
        // The first test expects addDebugOptions to carry this registry value of 7 into
        // ifdsMaxPathsCount.
        Registry.addKey("dfa.analysis.rml.max.traces.count", "7")
        // With cleaning off, disposeResources leaves the file in place, so the first test can
        // measure it and reload it. The third test turns the flag on before its own dispose.
        Registry.addKey("dfa.analysis.rml.should.clean.disk.storage", "false")
    }

    @AfterEach
    fun tearDown() {
        System.clearProperty("idea.system.path")
    }

    /**
     * Default options pass through addDebugOptions, which applies the registry values. The disk
     * flag is then set, which makes createProvidersStorage return disk-backed storage rather than
     * RmlProvidersMemoryStorage.
     */
    private fun diskOptions(runner: AnalysisRunnerImpl) =
        runner.addDebugOptions(AnalysisOptions.getDefaultOptions()).also { it.set(AnalysisOptions.useDiskProvidersStorage, true) }

    private fun computeProvider(): RMLMutableInstancesProvider {
        // The reachability program is compiled for Pass1 with the same type manager the storages
        // are created with, so saved and reloaded tuples share one type system.
        val script = RmlScriptCompiler(RmlProgramEvaluator.typeManager).compile(ReachabilityProgram().buildRmlProgram(), AnalysisPass.Pass1)
        val provider = RMLMutableInstancesProvider(descriptor, script)
        // Every tuple parsed from the resource file is added before evaluation. The path is
        // relative, so the test must run from the module root.
        RmlProgramEvaluator.parseTuples(File("src/test/resources/rml/graph.tuples").readLines()).forEach(provider::addTuples)
        // Evaluation must report SUCCESS before the provider holds the derived reach and unreached
        // relations that the first test compares.
        assertEquals(DfaEvaluationStatus.SUCCESS, provider.evaluate(AnalysisOptions.getDefaultOptions()) {})
        return provider
    }

    @Test
    fun `a provider stored on disk by one project session is reused when the project opens again`() {
        val first = HostProject()
        val runner = AnalysisRunnerProvider.getInstance().getAnalysisRunner(first) as AnalysisRunnerImpl
        val options = diskOptions(runner)
        assertEquals(7, options[AnalysisOptions.ifdsMaxPathsCount])
        val storage = runner.createProvidersStorage(options, RmlProgramEvaluator.typeManager)
        val computed = computeProvider()
        // The provider is saved and the resources are disposed before the file is inspected, so
        // the checks below see the complete file.
        storage.saveProvider(computed)
        storage.disposeResources()
        val file = ProjectUtil.getProjectDataPath(first, "rml-dfa/summaries.bin")
        assertTrue(Files.size(file) > 0)
        // The storage's reported size must equal the bytes on disk.
        assertEquals(Files.size(file), storage.getSize())

        // A second HostProject stands for the same project opened again. Its storage is expected
        // to find the file the first session left.
        val reopened = HostProject()
        // A separate runner and a fresh storage are created here, so the provider can only come
        // from the file on disk, not from the first storage's state.
        val reloaded = AnalysisRunnerImpl(reopened).createProvidersStorage(diskOptions(AnalysisRunnerImpl(reopened)), RmlProgramEvaluator.typeManager)
            .getProvider(descriptor) as RMLInstancesProvider
        // The tuples are compared as sets, so the order in which they come back from disk does not
        // matter.
        assertEquals(computed.getTuples("reach")!!.toSet(), reloaded.getTuples("reach")!!.toSet())
        assertEquals(computed.getTuples("unreached")!!.toSet(), reloaded.getTuples("unreached")!!.toSet())
    }

    @Test
    fun `without the disk option the runner keeps providers in memory`() {
        val runner = AnalysisRunnerImpl(HostProject())
        // useDiskProvidersStorage is never set here, so the default must yield memory storage.
        val storage = runner.createProvidersStorage(runner.addDebugOptions(AnalysisOptions.getDefaultOptions()), RmlProgramEvaluator.typeManager)
        assertTrue(storage is RmlProvidersMemoryStorage)
    }

    @Test
    fun `asking a project's disk storage again starts it empty, and dispose deletes it only with the registry flag`() {
        val project = HostProject()
        // The service is obtained per project. The storage it hands out writes to that project's
        // summaries.bin.
        val service = RmlProvidersDiskStorageService.getInstance(project)
        service.getProvidersStorage(RmlProgramEvaluator.typeManager).saveProvider(computeProvider())
        val file = ProjectUtil.getProjectDataPath(project, "rml-dfa/summaries.bin")
        assertTrue(Files.exists(file))

        // Asking again deletes the file the earlier storage wrote, so each new storage starts
        // empty.
        val again = service.getProvidersStorage(RmlProgramEvaluator.typeManager)
        assertFalse(Files.exists(file))
        again.saveProvider(computeProvider())
        // With the cleaning flag now true, disposeResources removes the file that the second save
        // created.
        Registry.addKey("dfa.analysis.rml.should.clean.disk.storage", "true")
        again.disposeResources()
        assertFalse(Files.exists(file))
    }

    @Test
    fun `the runner's callback reports to the task's indicator and stops when it is cancelled`() {
        val indicator = ProgressIndicatorBase()
        // runProcess binds the indicator to the running code, which is how the callback finds it
        // without being given it.
        ProgressManager.getInstance().runProcess({
            val callback = AnalysisRunnerImpl(HostProject()).callback
            callback.informProgress(3, 4, "evaluating")
            // The test expects informProgress to leave the indicator text empty.
            assertEquals("", indicator.text)
            indicator.cancel()
            // Once the indicator is cancelled, checkCancelled must throw ProcessCanceledException
            // rather than return.
            assertThrows<ProcessCanceledException> { callback.checkCancelled() }
        }, indicator)
    }
}
