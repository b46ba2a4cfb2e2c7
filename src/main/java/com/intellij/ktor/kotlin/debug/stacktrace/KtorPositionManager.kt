/*
 * Wraps the Kotlin position manager, forwarding every position, class, prepare-request and
 * condition query to it unchanged, and reworks only the stack frames it builds. For each Kotlin
 * frame whose source file belongs to a module with the Ktor server library, it finds the call
 * expression at the start of the frame's line. It then tries two ways to build a KtorXStackFrame:
 * first from the enclosing handler's receiver type plus a plugin name read from the frame's `this`
 * object at runtime, then from the source shape of an old-style plugin `install` override. Frames
 * that match neither are kept; frames whose location maps to no line are dropped. All source and
 * index access runs inside read actions.
 */
package com.intellij.ktor.kotlin.debug.stacktrace

import com.intellij.debugger.MultiRequestPositionManager
import com.intellij.debugger.SourcePosition
import com.intellij.debugger.engine.DebugProcessImpl
import com.intellij.debugger.engine.PositionManagerAsync
import com.intellij.debugger.engine.PositionManagerWithMultipleStackFrames
import com.intellij.debugger.engine.SuspendManagerUtil
import com.intellij.debugger.engine.evaluation.EvaluationContext
import com.intellij.debugger.engine.evaluation.EvaluationContextImpl
import com.intellij.debugger.jdi.StackFrameProxyImpl
import com.intellij.debugger.requests.ClassPrepareRequestor
import com.intellij.debugger.ui.impl.watch.StackFrameDescriptorImpl
import com.intellij.ktor.hasKtorServerLibrary
import com.intellij.ktor.utils.fqNameForType
import com.intellij.ktor.utils.receiverType
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.project.DumbService
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parentOfType
import com.intellij.util.ThreeState
import com.intellij.xdebugger.frame.XStackFrame
import com.sun.jdi.Location
import com.sun.jdi.ReferenceType
import com.sun.jdi.request.ClassPrepareRequest
import java.util.Locale
import org.jetbrains.kotlin.analysis.api.analyze
import org.jetbrains.kotlin.idea.base.psi.getLineStartOffset
import org.jetbrains.kotlin.idea.base.psi.kotlinFqName
import org.jetbrains.kotlin.idea.base.util.module
import org.jetbrains.kotlin.idea.debugger.KotlinPositionManager
import org.jetbrains.kotlin.idea.debugger.core.stackFrame.KotlinStackFrame
import org.jetbrains.kotlin.idea.references.mainReference
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtFunction
import org.jetbrains.kotlin.psi.KtReferenceExpression
import org.jetbrains.kotlin.psi.psiUtil.containingClass
import org.jetbrains.kotlin.psi.psiUtil.containingClassOrObject

/**
 * Delegates to [KotlinPositionManager] and replaces stack frames located inside Ktor handlers
 * and plugins with [KtorXStackFrame]s.
 */
internal class KtorPositionManager(private val kotlinPositionManager: KotlinPositionManager) :
    PositionManagerWithMultipleStackFrames, MultiRequestPositionManager, PositionManagerAsync {
    override fun getSourcePosition(location: Location?): SourcePosition? {
        return kotlinPositionManager.getSourcePosition(location)
    }

    override suspend fun getSourcePositionAsync(location: Location?): SourcePosition? {
        return kotlinPositionManager.getSourcePositionAsync(location)
    }

    override fun getAllClasses(classPosition: SourcePosition): List<ReferenceType> {
        return kotlinPositionManager.getAllClasses(classPosition)
    }

    override fun locationsOfLine(type: ReferenceType, position: SourcePosition): List<Location> {
        return kotlinPositionManager.locationsOfLine(type, position)
    }

    override fun createPrepareRequest(requestor: ClassPrepareRequestor, position: SourcePosition): ClassPrepareRequest? {
        // Only the first of the requests built by the Kotlin manager is returned; an empty list
        // yields null.
        return createPrepareRequests(requestor, position).firstOrNull()
    }

    override fun createPrepareRequests(requestor: ClassPrepareRequestor, position: SourcePosition): List<ClassPrepareRequest> {
        return kotlinPositionManager.createPrepareRequests(requestor, position)
    }

    override fun evaluateCondition(context: EvaluationContext, frame: StackFrameProxyImpl, location: Location, expression: String): ThreeState {
        return kotlinPositionManager.evaluateCondition(context, frame, location, expression)
    }

    override suspend fun createStackFramesAsync(descriptor: StackFrameDescriptorImpl): List<XStackFrame>? {
        val frames = kotlinPositionManager.createStackFramesAsync(descriptor)
        // A null or empty frame list is returned untouched, so callers see exactly what the Kotlin
        // manager produced.
        if (frames.isNullOrEmpty()) return frames

        val project = descriptor.debugProcess.project
        // While indexing is in progress the frames are returned as they are, and none of the
        // resolution below runs.
        if (DumbService.isDumb(project)) return frames

        val result = frames.mapNotNull { frame ->
            if (frame !is KotlinStackFrame) return@mapNotNull frame
            val sourcePosition = frame.descriptor.sourcePosition ?: return@mapNotNull frame

            // The module check runs once per frame, under a smart read action that waits for
            // indexes before reading the file's module.
            val isKtorModule = smartReadAction(project) {
                val module = sourcePosition.file.module
                module.hasKtorServerLibrary()
            }
            if (!isKtorModule) return@mapNotNull frame
            val debugProcess = descriptor.debugProcess as DebugProcessImpl
            // The descriptor's location is resolved through the process's full position manager
            // chain. A missing or negative line removes the frame entirely, because mapNotNull
            // drops null results.
            val location = debugProcess.positionManager.getSourcePositionAsync(descriptor.location)
            val line = location?.line ?: -1
            if (line < 0) return@mapNotNull null

            val callExpression = readAction {
                // The frame's line is turned into a start offset, and the nearest call enclosing
                // the first element there is taken. If there is no such call, the frame stays
                // unchanged.
                val startLineOffset = sourcePosition.file.getLineStartOffset(sourcePosition.line)
                val atOffset = startLineOffset?.let { sourcePosition.file.findElementAt(it) }
                atOffset?.parentOfType<KtCallExpression>()
            } ?: return@mapNotNull frame

            val contextStackFrame = computeKtorFrame(
                callExpression,
                frame,
                debugProcess,
                descriptor.frameProxy
            )
            // Order matters: the runtime-based frame wins, the old-plugin shape is the fallback,
            // and otherwise the original Kotlin frame is kept.
            contextStackFrame ?: smartReadAction(project) {
                computeKtorFrameForOldPlugin(callExpression, frame)
            } ?: frame
        }
        // If every frame was dropped for lacking a line, null is returned instead of an empty
        // list.
        return if (result.isEmpty()) null else result
    }

    /**
     * Builds a Ktor frame from the handler name of the enclosing call and the plugin name
     * extracted from `this` of the debugged frame.
     */
    private suspend fun computeKtorFrame(
        currentCallExpression: KtCallExpression,
        kotlinFrame: KotlinStackFrame,
        debugProcess: DebugProcessImpl,
        frameProxyImpl: StackFrameProxyImpl,
    ): XStackFrame? {
        // Evaluating in the debuggee needs a suspend context; without one this path gives null and
        // the caller falls back to the old-plugin check.
        val suspendContext = SuspendManagerUtil.getContextForEvaluation(debugProcess.suspendManager) ?: return null
        val evaluationContext = EvaluationContextImpl(suspendContext, frameProxyImpl)
        // Static frames have no `this`, so no plugin name can be read from them.
        val thisObjectReference = frameProxyImpl.thisObject()

        if (thisObjectReference == null) {
            return null
        }

        val project = debugProcess.project
        // The handler name is resolved before the plugin name, so evaluation against the debuggee
        // happens only when the call sits inside a known handler.
        val handlerName = smartReadAction(project) { computeHandlerName(currentCallExpression) } ?: return null
        val name = PluginNameExtractor.extractPluginName(thisObjectReference, evaluationContext) ?: return null
        val file = readAction { currentCallExpression.containingKtFile }
        return KtorXStackFrame(file, kotlinFrame, name, handlerName)
    }

    /**
     * The handler name is built from the receiver type of the enclosing handler call (with a lowercased
     * first letter) and the invoked method name, which is omitted for `invoke`.
     */
    private fun computeHandlerName(currentCallExpression: KtCallExpression): String? {
        // parentOfType is strict here: it yields the call whose lambda contains the current call,
        // not the current call itself.
        val ktorHandlerExpression = currentCallExpression.parentOfType<KtCallExpression>() ?: return null
        val reference = ktorHandlerExpression.reference ?: return null

        val resolved = reference.resolve()
        // When the callee does not resolve to a Kotlin function, the text of the call's first
        // reference child, usually the callee name, is used instead.
        val methodName = (resolved as? KtFunction)?.name ?: (
                ktorHandlerExpression.children.find { it is KtReferenceExpression }?.text ?: return null
                )

        val receiverTypeFqName = analyze(ktorHandlerExpression) {
            ktorHandlerExpression.receiverType()?.fqNameForType()?.asString()
        } ?: return null
        // Only receivers whose fully qualified name is in KNOWN_HANDLER_FQNAMES produce a handler
        // name; any other enclosing call gives null.
        if (receiverTypeFqName !in KNOWN_HANDLER_FQNAMES) return null

        // Example: receiver `a.b.Handler` with method `onCall` gives short name `Handler`, then
        // `handler`, and the result `handler.onCall`.
        val receiverShortName = receiverTypeFqName.split(".").last()
        val decapitalizedName = if (receiverShortName.isEmpty()) {
            receiverShortName
        } else {
            receiverShortName[0].lowercase(Locale.getDefault())+receiverShortName.substring(1)
        }

        // A call made through operator `invoke` (written as `receiver { }`) is named by the
        // receiver alone, with no method suffix.
        return if (methodName == "invoke")
            decapitalizedName
        else
            "$decapitalizedName.${methodName}"
    }

    /**
     * Handles plugins written in the old style: an `intercept` call inside an overridden two-parameter
     * `install` of a class implementing `ApplicationFeature` or `ApplicationPlugin`.
     */
    private fun computeKtorFrameForOldPlugin(currentCallExpression: KtCallExpression, kotlinFrame: KotlinStackFrame): XStackFrame? {
        // PsiTreeUtil.getParentOfType is strict, so this is the call enclosing the current one,
        // which must be `intercept`, matched by text only.
        val enclosingMethod = PsiTreeUtil.getParentOfType(currentCallExpression, KtCallExpression::class.java) ?: return null
        val enclosingCallReference = enclosingMethod.children.find { it is KtReferenceExpression }
        if (enclosingCallReference?.text != "intercept") {
            return null
        }

        // The nearest enclosing function must be an overriding `install` with exactly two
        // parameters. A different name, a missing override or another parameter count rejects the
        // frame.
        val installMethod = PsiTreeUtil.getParentOfType(enclosingMethod, KtFunction::class.java) ?: return null
        if (installMethod.name != "install"
            || !installMethod.hasModifier(KtTokens.OVERRIDE_KEYWORD)
            || installMethod.valueParameters.size != 2
        ) {
            return null
        }

        val classOrObject = installMethod.containingClassOrObject ?: return null
        // Each supertype is resolved and compared by fully qualified name. Unresolved supertypes
        // yield null and do not count.
        val isKtorPlugin = classOrObject.superTypeListEntries.any {
            // Fully-qualified names of old API (package "io.ktor.application") and new API ("io.ktor.server.application")
            when (it.typeAsUserType?.referenceExpression?.mainReference?.resolve()
                ?.kotlinFqName?.asString()) {
                "io.ktor.application.ApplicationFeature", "io.ktor.server.application.ApplicationPlugin" -> true
                else -> false
            }
        }
        if (!isKtorPlugin) {
            return null
        }
        // The plugin object must be nested in a class; that outer class's name becomes the frame's
        // plugin name.
        val feature = classOrObject.containingClass() ?: return null
        val featureName = feature.name ?: return null
        // The first argument of `intercept`, usually the pipeline phase expression, is used
        // verbatim as the handler name. A call with no arguments yields null.
        val pipelineArgNameElement = enclosingMethod.valueArguments.firstOrNull() ?: return null
        val handlerName = pipelineArgNameElement.text
        // PSI is read here without its own read action; the only caller runs this inside
        // smartReadAction.
        return KtorXStackFrame(currentCallExpression.containingKtFile, kotlinFrame, featureName, handlerName)
    }
}
