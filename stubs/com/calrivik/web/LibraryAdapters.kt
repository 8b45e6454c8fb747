@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
    "EXPOSED_PROPERTY_TYPE", "UNCHECKED_CAST")
// Stand-ins for library members under the names the shared bodies call them by: file facades that
// Kotlin can't name, merged or renamed statics, and private library members. Each hands on to the
// real library member (through reflection where the library keeps it private).
package com.calrivik.web

import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffectImpl
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.Owner
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.ComposeViewContext
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.reflect.Field
import kotlinx.coroutines.CoroutineScope

private fun Any.field(name: String): Field = generateSequence<Class<*>>(javaClass) { it.superclass }
    .firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == name } }.apply { isAccessible = true }
private fun <T> Any.read(name: String): T = field(name).get(this) as T
private fun Any.write(name: String, value: Any?) = field(name).set(this, value)
private fun Any.call(name: String, vararg args: Any?): Any? = generateSequence<Class<*>>(javaClass) { it.superclass }
    .firstNotNullOf { c -> c.declaredMethods.firstOrNull { it.name == name && it.parameterCount == args.size } }
    .apply { isAccessible = true }.invoke(this, *args)
private fun callStatic(cls: String, name: String, vararg args: Any?): Any? = Class.forName(cls).declaredMethods
    .first { it.name == name && it.parameterCount == args.size }.apply { isAccessible = true }.invoke(null, *args)

// GapComposer: shouldExecute with its arguments the other way round, and two private members.
fun Composer.shouldExecute(changed: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, changed)
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.currentCompositionLocalScope(): CompositionLocalMap = currentCompositionLocalMap

fun AbsoluteAlignment.materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
fun Arrangement.SpacedAligned(space: Float, alignment: (Int, LayoutDirection) -> Int): Arrangement.HorizontalOrVertical =
    Arrangement.SpacedAligned(space.dp, true, alignment)
fun Placeable.PlacementScope.placeWithLayer(placeable: Placeable, x: Int, y: Int, layerBlock: GraphicsLayerScope.() -> Unit) =
    placeable.placeWithLayer(x, y, layerBlock = layerBlock)
fun ComposeViewContext.`ProvideCompositionLocals$ui`(owner: Owner, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
    call("ProvideCompositionLocals\$ui", owner, content, composer, changed)
}
fun Composition.setContent(content: ComposableLambdaImpl) = setContent(content as @Composable () -> Unit)
fun LazyListIntervalContent.items(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: ComposableLambdaImpl) =
    items(count, key, contentType) { index -> itemContent.invoke(this, index, androidx.compose.runtime.currentComposer, 0) }

fun ScrollingLogic.toOffset_tuRUvjQ(value: Float): Offset = Offset(call("toOffset-tuRUvjQ", value) as Long)
fun ScrollingLogic.toFloat_k_4lQ0M(offset: Offset): Float = call("toFloat-k-4lQ0M", offset.packedValue) as Float
fun ScrollingLogic.performScroll_3eAAhYA(scope: Any?, offset: Offset, source: Int): Offset =
    Offset(call("performScroll-3eAAhYA", scope, offset.packedValue, source) as Long)
fun ScrollingLogic.reverseIfNeeded(value: Float): Float = call("reverseIfNeeded", value) as Float
val ScrollingLogic.outerStateScope: Any? get() = read("outerStateScope")

var androidx.emoji2.text.MetadataRepo.mEmojiCharArray: Any?
    get() = read("mEmojiCharArray")
    set(value) = write("mEmojiCharArray", value)
val androidx.compose.ui.platform.WrappedComposition.disposed: Boolean get() = read("disposed")
var androidx.compose.ui.platform.WrappedComposition.addedToLifecycle: Lifecycle?
    get() = read("addedToLifecycle")
    set(value) = write("addedToLifecycle", value)
var androidx.compose.ui.platform.WrappedComposition.lastContent: Any?
    get() = read("lastContent")
    set(value) = write("lastContent", value)
val androidx.compose.runtime.Recomposer.stateLock: Any get() = read("stateLock")
var androidx.compose.runtime.Recomposer.closeCause: Throwable?
    get() = read("closeCause")
    set(value) = write("closeCause", value)
val androidx.compose.runtime.Recomposer._state: kotlinx.coroutines.flow.MutableStateFlow<androidx.compose.runtime.Recomposer.State>
    get() = read("_state")
val androidx.compose.ui.graphics.SimpleGraphicsLayerModifier.layerBlock: GraphicsLayerScope.() -> Unit get() = read("layerBlock")
var androidx.lifecycle.compose.ComposeLifecycleOwner.parentLifecycleState: Lifecycle.State
    get() = read("parentLifecycleState")
    set(value) = write("parentLifecycleState", value)
fun androidx.lifecycle.compose.ComposeLifecycleOwner.updateLifecycleState() { call("updateLifecycleState") }
val kotlinx.coroutines.android.HandlerContext.handler: android.os.Handler get() = read("handler")

object Updater {
    fun <T> set_impl(composer: Composer, value: T, block: ComposeUiNode.(T) -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).set(value, block)
    fun reconcile_impl(composer: Composer) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
    fun LaunchedEffect(composer: Composer, key: Any?, block: Function2<*, *, *>) {
        val context = composer.applyCoroutineContext
        val changed = composer.changed(key)
        if (changed || composer.rememberedValue() === Composer.Empty) {
            composer.updateRememberedValue(LaunchedEffectImpl(context, block as suspend CoroutineScope.() -> Unit))
        }
    }
}

object BoxKt {
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}
object ColumnKt {
    /**
     * Builds a new policy on every call and ignores composer and changed, whereas the library
     * returns a shared default policy for Arrangement.Top with Alignment.Start and otherwise
     * remembers the policy in the composition.
     */
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        ColumnMeasurePolicy(arrangement, alignment)
}
object RowKt {
    /**
     * As with columnMeasurePolicy, nothing is remembered here, whereas the library shares a
     * default policy for Arrangement.Start with Alignment.Top and remembers any other one.
     */
    fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        RowMeasurePolicy(arrangement, alignment)
}
object SizeKt {
    val FillWholeMaxWidth: Modifier = Modifier.fillMaxWidth()
    fun width_3ABfNKs(width: Float): Modifier = Modifier.width(width.dp)
}
object SpacerKt {
    val Start_2: Arrangement.Horizontal = Arrangement.Start
    fun Spacer(composer: Composer, modifier: Modifier) =
        (@Composable { androidx.compose.foundation.layout.Spacer(modifier) } as (Composer, Int) -> Unit)(composer, 1)
    fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(if (defaults and 1 != 0) 0.dp else horizontal.dp, if (defaults and 2 != 0) 0.dp else vertical.dp)
}
object RoundedCornerShapeKt {
    fun RoundedCornerShape_0680j_4(radius: Float): Shape = RoundedCornerShape(radius.dp)
}
object BasicTextKt {
    fun CoreTextFieldRootBox(modifier: Modifier, manager: TextFieldSelectionManager, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
        callStatic("androidx.compose.foundation.text.CoreTextFieldKt", "CoreTextFieldRootBox", modifier, manager, content, composer, changed)
    }
}
object CardKt {
    fun SnackbarHost(state: SnackbarHostState, modifier: Modifier, snackbar: Function3<*, *, *, *>, composer: Composer, changed: Int) {
        callStatic("androidx.compose.material3.SnackbarHostKt", "SnackbarHost", state, modifier, snackbar, composer, changed, 0)
    }
}
object MaterialThemeKt {
    val _localMaterialTheme: CompositionLocal<MaterialTheme.Values> get() = MaterialTheme.LocalMaterialTheme
}
object Expect_jvmKt {
    /**
     * Always creates a tracked lambda, where the library takes tracked as an argument; later calls
     * reuse the remembered instance and swap in the new block.
     */
    fun rememberComposableLambda(key: Int, block: Any, composer: Composer): ComposableLambda {
        val remembered = composer.rememberedValue()
        if (remembered === Composer.Empty) {
            return ComposableLambdaImpl(key, true, block).also { composer.updateRememberedValue(it) }
        }
        return (remembered as ComposableLambdaImpl).also { it.update(block) }
    }
}
object ClipKt {
    fun drawWithContent(modifier: Modifier, block: (ContentDrawScope) -> Unit): Modifier = modifier.drawWithContent(block)
}
object RulerKt {
    fun onGloballyPositioned(modifier: Modifier, block: Function1<*, *>): Modifier =
        modifier.onGloballyPositioned(block as (LayoutCoordinates) -> Unit)
    fun layoutId(modifier: Modifier, id: Any): Modifier = modifier.layoutId(id)
}
object CompositionLocalsKt {
    fun ProvideCommonCompositionLocals(owner: Owner, uriHandler: AndroidUriHandler, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
        callStatic("androidx.compose.ui.platform.CompositionLocalsKt", "ProvideCommonCompositionLocals", owner, uriHandler, content, composer, changed)
    }
}

// Local classes of the libraries, which Kotlin can't name: the nested-scroll scope, a property
// reference to a state's value, the content-setting effect of a wrapped composition and the
// dispose handle of a lifecycle start effect.
class `ScrollingLogic$nestedScrollScope$1`(@JvmField val `this$0`: ScrollingLogic)
class `TextFieldImplKt$CommonDecorationBox$borderContainerWithId$1$1`(
    private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
) : () -> Any? {
    override fun invoke(): Any? = (receiver as androidx.compose.runtime.State<*>).value
}
class `WrappedComposition$setContent$1$2$1$1`(private val composition: Any?, continuation: Any?, private val classId: Byte) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val owner = (composition as androidx.compose.ui.platform.WrappedComposition).owner
        return owner.call(if (classId.toInt() == 0) "boundsUpdatesAccessibilityEventLoop" else "boundsUpdatesContentCaptureEventLoop", continuation)
    }
}
class `LifecycleEffectKt$LifecycleStartEffectImpl$lambda$0$0$$inlined$onDispose$1`(
    private val owner: LifecycleOwner?, private val observer: LifecycleEventObserver, private val composeOwner: Any?, private val classId: Int,
) : DisposableEffectResult {
    /**
     * Only removes the observer and never uses composeOwner, whereas the library's dispose also
     * runs the stop-or-dispose effect left by the last start.
     */
    override fun dispose() {
        owner?.lifecycle?.removeObserver(observer)
    }
}

// Room keeps the generated DAOs' upsert adapters private.
val com.calrivik.web.data.DownloadDao_Impl.__upsertAdapterOfDownloadEntry: androidx.room.EntityUpsertAdapter<com.calrivik.web.data.DownloadEntry>
    get() = read("__upsertAdapterOfDownloadEntry")
val com.calrivik.web.data.HistoryDao_Impl.__upsertAdapterOfHistoryEntry: androidx.room.EntityUpsertAdapter<com.calrivik.web.data.HistoryEntry>
    get() = read("__upsertAdapterOfHistoryEntry")
val com.calrivik.web.data.InstalledSiteDao_Impl.__upsertAdapterOfInstalledSite: androidx.room.EntityUpsertAdapter<com.calrivik.web.data.InstalledSite>
    get() = read("__upsertAdapterOfInstalledSite")
val com.calrivik.web.data.ShieldSettingDao_Impl.__upsertAdapterOfShieldSetting: androidx.room.EntityUpsertAdapter<com.calrivik.web.data.ShieldSetting>
    get() = read("__upsertAdapterOfShieldSetting")
val com.calrivik.web.data.StorageInfoDao_Impl.__upsertAdapterOfStorageInfo: androidx.room.EntityUpsertAdapter<com.calrivik.web.data.StorageInfo>
    get() = read("__upsertAdapterOfStorageInfo")

/** The dispose handle of a popup's position effect; it captures nothing, so there is nothing to release. */
class `AndroidPopup_androidKt$Popup$lambda$5$0$$inlined$onDispose$1` : DisposableEffectResult {
    override fun dispose() {}
}
