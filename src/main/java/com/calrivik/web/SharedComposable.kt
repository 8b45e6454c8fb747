/*
 * Packs many composable bodies into one Function2 class. Each constructor stores up to three
 * values in the slots pwaName, pwaResult and shortcutLabel, plus a classId. invoke casts the slots
 * and its two arguments to the types of the branch that classId selects. Most branches either
 * forward to a named composable with fixed changed flags, or run a shouldExecute check and then
 * emit layout nodes by hand, skipping to the group end when nothing changed. Branch 1 differs: it
 * takes a Float and performs one nested scroll step. PwaActivity builds instances for its restart
 * body, title bar and address pill, and SharedCallback builds one for wrapped content.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.calrivik.web

import android.content.Context
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.`ScrimKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextFieldLabelPosition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.ComposeViewContext
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.platform.WrappedComposition
import com.calrivik.library.ui.StringResources

import com.calrivik.library.ui.IconsKt
import com.calrivik.library.util.NavBackStack
import com.calrivik.library.util.NavigationKt
import com.calrivik.web.data.Bookmark
import com.calrivik.web.ui.BrowserPageKt
import com.calrivik.web.ui.TopBarActions
import com.calrivik.web.ui.DialogAction
import com.calrivik.web.ui.TitleText
import com.calrivik.web.ui.BackButton
import com.calrivik.web.ui.InstallSiteCard
import com.calrivik.web.util.PwaInfo
import com.calrivik.web.util.SitePermissionType
import com.calrivik.web.util.WebViewModel
import com.calrivik.web.util.WebViewModelFactory

import kotlin.jvm.internal.Ref

/**
 * Composable bodies shared by several screens; [classId] picks which body [invoke] runs.
 */
class SharedComposable : Function2<Any?, Any?, Any?> {
    /**
     * Set once by a constructor. The typed constructors fix 2, 3, 4, 5, 8, 10 or 15, while the
     * generic ones take any value.
     */
    private val classId: Byte
    /**
     * The three slots hold whatever the selected branch casts them to; their names do not describe
     * the contents. Branch 1, for example, keeps a FloatRef in pwaName. A slot holding the wrong
     * type fails with ClassCastException only when invoke runs.
     */
    private val pwaName: Any?
    private val shortcutLabel: Any?
    private val pwaResult: Any?

    constructor(navigationIcon: ComposableLambdaImpl, actions: ComposableLambdaImpl, title: String) {
        // Branch 8 reads title from pwaName, navigation icon from pwaResult and actions from
        // shortcutLabel.
        classId = 8
        pwaResult = navigationIcon
        shortcutLabel = actions
        pwaName = title
    }

    /**
     * `first` is the composer in every branch except 1, where it is the scroll value as a Float.
     * `second` is the changed-flags Int, and branches that pass fixed flags ignore it.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // These values are read on every call, whichever branch runs. Only the node-building
        // branches 3, 5, 15 and 18 use the node constructor and the appliers.
        val companion = Modifier.Companion
        // createNode calls this on insert to make a fresh LayoutNode for each emitted layout.
        val constructor = LayoutNode.Constructor
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setModifier = ComposeUiNode.Companion.SetModifier
        // `rememberedValue` returns this sentinel for a slot that has never been filled. Every
        // `=== empty` test below means first composition at that position.
        val empty = Composer.Companion.Empty
        // Each branch casts all its slots before touching the composer, so a type mismatch throws
        // before anything is emitted.
        when (classId.toInt()) {
            0 -> {
                // PwaScreen stores url in pwaName, title in pwaResult and the modifier in
                // shortcutLabel. This re-call therefore rebuilds the screen with its first
                // arguments.
                val firstText = pwaName as String
                val secondText = pwaResult as String
                val modifier = shortcutLabel as Modifier
                // Every composable branch expects a GapComposer in first; any other Composer fails
                // this cast.
                val composer = first as GapComposer
                // The incoming `second` is ignored and fixed flags are passed instead, so each
                // re-invocation starts from the same flags. Every constant used in these branches
                // is odd, so bit 0 is set.
                PwaScreen.PwaBrowser(firstText, secondText, modifier, composer, Updater.updateChangedFlags(385))
                return Unit
            }
            1 -> {
                // ref.element holds how much of first has already been handed on, so first is a
                // running total rather than a single step.
                val ref = pwaName as Ref.FloatRef
                val logic = pwaResult as ScrollingLogic
                val scope = shortcutLabel as `ScrollingLogic$nestedScrollScope$1`
                val floatValue = first as Float
                // Only the part not yet handed on is scrolled. With ref.element = 6 and first =
                // 15, the delta is 9. reverseIfNeeded flips the sign when this logic runs
                // reversed.
                val offset = logic.toOffset_tuRUvjQ(logic.reverseIfNeeded(floatValue - ref.element))
                val outerLogic = scope.`this$0`
                // performScroll runs on the enclosing logic, in its outer state scope, and returns
                // the offset it actually used. That offset is turned back into a float in this
                // logic's direction.
                val reverseIfNeeded = logic.reverseIfNeeded(logic.toFloat_k_4lQ0M(outerLogic.performScroll_3eAAhYA(outerLogic.outerStateScope,
                        offset, 1)))
                // The amount the outer scroll consumed is converted back into this logic's
                // direction and added, so the next call's delta starts from it. If 10 is offered
                // and 6 is consumed, ref.element rises by 6.
                ref.element += reverseIfNeeded
                return Unit
            }
            2 -> {
                val modifier = shortcutLabel as Modifier
                val manager = pwaName as TextFieldSelectionManager
                val content = pwaResult as ComposableLambdaImpl
                val composer = first as GapComposer
                // Forwards the modifier, selection manager and content to CoreTextFieldRootBox.
                BasicTextKt.CoreTextFieldRootBox(modifier, manager, content, composer, Updater.updateChangedFlags(385))
                return Unit
            }
            3 -> {
                val modifier = shortcutLabel as Modifier
                val state = pwaName as MutableState<*>
                val content = pwaResult as ComposableLambdaImpl
                val composer = first as GapComposer
                // second must be an Int here. The forwarding branches never read it.
                val intValue = second as Int
                // The low bits of the changed flags decide whether the body runs. Bit 0 forces it.
                // A value of 2 in the two lowest bits lets the composer skip to the group end when
                // nothing else invalidated it.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // rememberedValue reads the next slot, so this lookup must sit at the same
                    // position on every pass through this branch.
                    var remembered = composer.rememberedValue()
                    // Remembered with no key, so it is built once per slot. A different `state`
                    // passed on a later composition is not captured by the callback.
                    if (remembered === empty) {
                        remembered = StateSetter(state, 3)
                        // Once stored, later passes find the setter in the slot and skip building
                        // it.
                        composer.updateRememberedValue(remembered)
                    }
                    // The callback runs with the node's coordinates after layout whenever its
                    // global position may have changed. It is not called during composition.
                    val positionedModifier = RulerKt.onGloballyPositioned(modifier, remembered as Function1<*, *>)
                    // Children sit at the top-start corner, and `true` passes the box's minimum
                    // constraints on to them.
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, true)
                    // The key hash, the current locals and the materialized modifier are taken
                    // before the node is opened, and all of them describe this position in the
                    // composition.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    // Resolves any composed modifiers in the chain against this composer, so the
                    // node holds plain elements.
                    val materialized = AbsoluteAlignment.materializeModifier(composer, positionedModifier)
                    // Node emission must follow this order: open the reusable node, then create it
                    // on insert or reuse it otherwise, then set properties, then emit children,
                    // then close. Children emitted before the node is opened would attach to the
                    // parent.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    // Runs after the key hash is set and before the modifier. The modifier is
                    // applied last, once the node's other properties are in place.
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // Children run with 0 flags between the node's open and close, so they become
                    // this box's children.
                    content.invoke(composer, 0)
                    // `true` closes the node group that startReusableNode opened. Plain groups
                    // elsewhere close with `false`.
                    composer.end(true)
                } else {
                    // Skipping leaves the existing node and its children as they were.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val state = pwaName as SnackbarHostState
                val modifier = shortcutLabel as Modifier
                val snackbar = pwaResult as Function3<*, *, *, *>
                val composer = first as GapComposer
                // Forwards the state, modifier and snackbar slot to SnackbarHost. The flags come
                // from 7, not from second.
                CardKt.SnackbarHost(state, modifier, snackbar, composer, Updater.updateChangedFlags(7))
                return Unit
            }
            5 -> {
                val state = pwaName as MutableState<*>
                val contentPadding = pwaResult as PaddingValues
                val content = shortcutLabel as ComposableLambdaImpl
                val composer = first as GapComposer
                val intValue = second as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The id tags this box so a parent layout can find it by the string
                    // "Container" rather than by position.
                    val modifier = RulerKt.layoutId(companion, "Container")
                    // A reference to the getter is passed instead of the current value, so the
                    // value is read when the draw lambda invokes it, not during this composition.
                    val valueReference = `TextFieldImplKt$CommonDecorationBox$borderContainerWithId$1$1`(state,
                            MutableState::class.java, "value", "getValue()Ljava/lang/Object;", 0)
                    // The draw lambda receives the value getter and the content padding.
                    // drawWithContent lets that lambda draw around the box's own content.
                    val drawModifier = ClipKt.drawWithContent(modifier,
                            `ScrimKt$$ExternalSyntheticLambda0`(valueReference, contentPadding, 25))
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, true)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, drawModifier)
                    // The same node sequence as branch 3, holding the draw modifier instead of a
                    // positioned one.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    content.invoke(composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val owner = pwaName as Owner
                val handler = pwaResult as AndroidUriHandler
                val content = shortcutLabel as ComposableLambdaImpl
                val composer = first as GapComposer
                // Forwards owner, URI handler and content to ProvideCommonCompositionLocals.
                CompositionLocalsKt.ProvideCommonCompositionLocals(owner, handler, content, composer,
                        Updater.updateChangedFlags(1))
                return Unit
            }
            7 -> {
                val composition = pwaName as WrappedComposition
                val context = pwaResult as ComposeViewContext
                val content = shortcutLabel as ComposableLambdaImpl
                val composer = first as GapComposer
                val intValue = second as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val owner = composition.owner
                    // changedInstance compares by identity, so an equal but different composition
                    // object still counts as changed.
                    val changedInstance = composer.changedInstance(composition)
                    var remembered = composer.rememberedValue()
                    // The effect block is rebuilt whenever a different composition instance
                    // arrives, so it never holds a stale one.
                    if (changedInstance || remembered === empty) {
                        // The two remembered blocks differ only in their last argument, 0 here and
                        // 1 below, so each effect gets its own body.
                        remembered = `WrappedComposition$setContent$1$2$1$1`(composition, null, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    // Keyed on owner, so the effect is cancelled and restarted when the owner
                    // changes, not on every recomposition.
                    Updater.LaunchedEffect(composer, owner, remembered as Function2<*, *, *>)
                    // `changedInstance` is asked again rather than reusing the earlier answer
                    // because each call reads the next slot. The second remembered block needs its
                    // own comparison slot.
                    val changedInstanceAgain = composer.changedInstance(composition)
                    var rememberedSecond = composer.rememberedValue()
                    if (changedInstanceAgain || rememberedSecond === empty) {
                        rememberedSecond = `WrappedComposition$setContent$1$2$1$1`(composition, null, 1)
                        composer.updateRememberedValue(rememberedSecond)
                    }
                    // Both effects share the owner key, so an owner change cancels and restarts
                    // them together.
                    Updater.LaunchedEffect(composer, owner, rememberedSecond as Function2<*, *, *>)
                    // Content runs inside the providers, so it sees the locals for this owner.
                    context.`ProvideCompositionLocals$ui`(owner, content, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val navigationIcon = pwaResult as ComposableLambdaImpl
                val actions = shortcutLabel as ComposableLambdaImpl
                val title = pwaName as String
                val composer = first as GapComposer
                val intValue = second as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // A replace group with a fixed key lets this bar's slots be swapped as a unit
                    // if the surrounding structure changes.
                    composer.startReplaceGroup(701423092)
                    // rememberComposableLambda with a fixed key keeps the title lambda the same
                    // instance across recompositions, so the bar can skip when only the title text
                    // is unchanged.
                    IconsKt.TopAppBar(Expect_jvmKt.rememberComposableLambda(86265230,
                            TitleText(title, 2), composer), null, navigationIcon, actions,
                            0.0f, null, composer, 390, 50)
                    // Closes the replace group opened above, before leaving the shouldExecute
                    // branch.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val stack = pwaName as NavBackStack
                val entryContent = pwaResult as Function2<*, *, *>
                val onNavigate = shortcutLabel as Function1<*, *>
                val composer = first as GapComposer
                // Forwards the back stack, entry content and navigation callback to
                // MainNavigation.
                NavigationKt.MainNavigation(stack, entryContent, onNavigate, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            10 -> {
                val factory = pwaResult as WebViewModelFactory
                val text = pwaName as String
                val action = shortcutLabel as Function0<*>
                val composer = first as GapComposer
                // Forwards to AppRoot. text and action come from pwaName and shortcutLabel, and
                // the factory comes from pwaResult.
                App.AppRoot(factory, text, action, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            11 -> {
                // No typed constructor sets 11, so this branch is built through a generic
                // constructor with the callback, bookmark and state in this slot order.
                val callback = pwaName as Function1<*, *>
                val bookmark = pwaResult as Bookmark
                val state = shortcutLabel as MutableState<*>
                val composer = first as GapComposer
                val intValue = second as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Non-short-circuit `or` keeps both `changed` checks running on every pass.
                    // Each check reads and advances a composer slot, so a skipped check would
                    // misalign every slot read after it.
                    val changed = composer.changed(callback) or composer.changedInstance(bookmark)
                    var remembered = composer.rememberedValue()
                    // The callback is rebuilt when the callback or bookmark changes. `state` is
                    // not a key, so the instance captured first stays in use.
                    if (changed || remembered === empty) {
                        remembered = DialogAction(callback, bookmark, state, 15)
                        composer.updateRememberedValue(remembered)
                    }
                    // The click runs the remembered DialogAction, labelled with
                    // bookmarkActionButtonLabel.
                    IconsKt.TextButton(remembered as Function0<*>, null, false, null, null, null,
                            BrowserPageKt.bookmarkActionButtonLabel, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val callback = pwaName as Function1<*, *>
                val textState = pwaResult as MutableState<*>
                val otherState = shortcutLabel as MutableState<*>
                val composer = first as GapComposer
                val intValue = second as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Only the callback is compared here, by equality rather than identity.
                    val changed = composer.changed(callback)
                    var remembered = composer.rememberedValue()
                    // Keyed only on the callback. Both states are captured when the block is first
                    // built.
                    if (changed || remembered === empty) {
                        remembered = DialogAction(callback, textState, otherState, 14)
                        composer.updateRememberedValue(remembered)
                    }
                    // The button is enabled only when the text has a non-whitespace character.
                    // Both "" and "   " disable it.
                    IconsKt.TextButton(remembered as Function0<*>, null, !(textState.value as String).isBlank(), null,
                            null, null, BrowserPageKt.confirmButtonLabel, composer, 1572864, 58)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val bookmark = pwaName as Bookmark
                val action = pwaResult as Function0<*>
                val otherAction = shortcutLabel as Function0<*>
                val composer = first as GapComposer
                // Forwards the bookmark and its two actions to BookmarkRow.
                BrowserPageKt.BookmarkRow(bookmark, action, otherAction, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            14 -> {
                val address = pwaName as String
                val action = pwaResult as Function0<*>
                val modifier = shortcutLabel as Modifier
                val composer = first as GapComposer
                // Forwards the address, its action and the modifier to DisplayOnlyAddressPill.
                // PwaActivity builds this branch for its read-only address.
                BrowserPageKt.DisplayOnlyAddressPill(address, action, modifier, composer,
                        Updater.updateChangedFlags(385))
                return Unit
            }
            15 -> {
                // The typed constructor stores info in pwaResult, state in shortcutLabel and the
                // string in pwaName, matching these casts.
                val info = pwaResult as PwaInfo?
                val state = shortcutLabel as MutableState<*>
                val name = pwaName as String
                val composer = first as GapComposer
                val intValue = second as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // A column with 12 dp between children, aligned to the start edge.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(12.0f,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(4)),
                            Alignment.Companion.Start, composer, 6)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    // The column's own modifier is the bare Modifier, so it adds no size, padding
                    // or behaviour of its own.
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    // A null info, or one without a manifest, gives the pinned-shortcut text.
                    val helpText = if (info != null && info.hasManifest)
                        "This site has a web manifest — install as standalone app."
                    else
                        "Create pinned shortcut that opens in standalone mode (PwaActivity). Works for any site via best icon (apple-touch-icon, 192x192)."
                    val local = MaterialThemeKt._localMaterialTheme
                    // The help text uses bodyMedium from the MaterialTheme values that the
                    // composition local currently provides.
                    IconsKt.Text(helpText, null, 0L, 0L, 0L, 0L, 0, false, 0, 0,
                            (composer.consume(local) as MaterialTheme.Values).typography.bodyMedium, composer, 0, 0,
                            65534)
                    // The card surface gets 12 dp rounded corners and the theme's surfaceVariant
                    // colour.
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
                    val surfaceVariant = (composer.consume(local) as MaterialTheme.Values).colorScheme.surfaceVariant
                    // The same full-width modifier is shared by the surface and the text field, so
                    // both span the column width.
                    val element = SizeKt.FillWholeMaxWidth
                    // The card's content lambda is remembered under a fixed key and captures name
                    // and info.
                    IconsKt.Surface(element, shape, surfaceVariant, 0L,
                            Expect_jvmKt.rememberComposableLambda(-291646311,
                            InstallSiteCard(name, info, 25), composer), composer, 12582918,
                            120)
                    // Reading state.value here subscribes this composition to it, so typing
                    // recomposes the field with the new text.
                    val label = state.value as String
                    // The update callback is rebuilt only when a different state object is passed.
                    val changed = composer.changed(state)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === empty) {
                        remembered = StateSetter(state, 14)
                        composer.updateRememberedValue(remembered)
                    }
                    // The field shows the state's current text and passes edits to the remembered
                    // StateSetter built from state.
                    IconsKt.OutlinedTextField(label, remembered as Function1<*, *>, element, false, false, null,
                            BrowserPageKt.shortcutLabelFieldLabel, null, null, null, null, null, null, true, 0, 0, null,
                            null, composer, 1573248, 12582912, 8257464)
                    // Closes the column node opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val stack = pwaName as NavBackStack
                val model = pwaResult as WebViewModel
                val state = shortcutLabel as State<*>
                val composer = first as GapComposer
                val intValue = second as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Both slot lambdas are remembered under fixed keys, so the back and action
                    // contents stay stable between recompositions.
                    IconsKt.TopAppBar(BrowserPageKt.modelTopBarTitle, null,
                            Expect_jvmKt.rememberComposableLambda(-567910085,
                            BackButton(stack, 2), composer),
                            Expect_jvmKt.rememberComposableLambda(1679078386,
                            TopBarActions(model, state, 7), composer), 0.0f,
                            null, composer, 3462, 114)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val stack = pwaName as NavBackStack
                // Both states are only handed to the actions content. Neither is read here, so a
                // change in them does not recompose the bar itself.
                val state = pwaResult as MutableState<*>
                val otherState = shortcutLabel as MutableState<*>
                val composer = first as GapComposer
                val intValue = second as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The same bar shape as branch 16, but the title is stateTopBarTitle and the
                    // actions get the two states instead of the model.
                    IconsKt.TopAppBar(BrowserPageKt.stateTopBarTitle, null,
                            Expect_jvmKt.rememberComposableLambda(1549237339,
                            BackButton(stack, 0), composer),
                            Expect_jvmKt.rememberComposableLambda(1372701330,
                            TopBarActions(state, otherState, 8), composer), 0.0f,
                            null, composer, 3462, 114)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val description = pwaName as String
                @Suppress("UNCHECKED_CAST")
                val types = pwaResult as List<SitePermissionType>
                val state = shortcutLabel as MutableState<*>
                val composer = first as GapComposer
                val intValue = second as Int
                // When skipped, the whole column is left as it was, every row included.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(12.0f,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(4)),
                            Alignment.Companion.Start, composer, 6)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    val local = MaterialThemeKt._localMaterialTheme
                    val bodySmall = (composer.consume(local) as MaterialTheme.Values).typography.bodySmall
                    // The description sits above the rows in bodySmall with the onSurfaceVariant
                    // colour.
                    IconsKt.Text(description, null,
                            (composer.consume(local) as MaterialTheme.Values).colorScheme.onSurfaceVariant, 0L, 0L,
                            0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 65530)
                    // The loop emits a varying number of rows, so the whole list sits inside one
                    // group. Adding or removing a type then changes only this group.
                    composer.startReplaceGroup(-1104811465)
                    // Rows are matched by position, not by type. Reordering the list reuses each
                    // row's slots for whatever type now sits there.
                    for (type in types) {
                        // Each row starts from the full-width modifier, so rows stretch across the
                        // column.
                        val rowModifier = SpacerKt.`padding_VpY3zN4$default`(SizeKt.FillWholeMaxWidth, 0.0f, 4.0f,
                                1)
                        val vertical = Alignment.Companion.CenterVertically
                        // Row children start at the leading edge and are centred vertically, so
                        // icon, label and checkbox line up on one axis.
                        val rowPolicy = RowKt.rowMeasurePolicy(SpacerKt.Start_2, vertical, composer, 48)
                        // Each row is its own node, with its own key hash taken at its position in
                        // the loop.
                        val rowHashCode = composer.compositeKeyHashCode.hashCode()
                        val rowLocalMap = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, rowLocalMap, setResolvedCompositionLocals)
                        Updater.set_impl(composer, rowHashCode, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, rowMaterialized, setModifier)
                        // Ordinals 0 to 3 choose camera, microphone, location and globe icons.
                        // Each icon has its own group key, so changing a row's type replaces that
                        // group instead of reusing its slots.
                        val ordinal = type.ordinal
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal != 3) {
                                        composer.startReplaceGroup(1775896065)
                                        composer.end(false)
                                        `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.`m$1`()
                                        return null
                                    }
                                    composer.startReplaceGroup(1775905091)
                                    IconsKt.IconGlobe(null, 0L, composer, 0)
                                    composer.end(false)
                                } else {
                                    composer.startReplaceGroup(1775902504)
                                    IconsKt.IconLocationOn(null, 0L, composer, 0)
                                    composer.end(false)
                                }
                            } else {
                                composer.startReplaceGroup(1775900289)
                                IconsKt.IconMic(null, 0L, composer, 0)
                                composer.end(false)
                            }
                        } else {
                            composer.startReplaceGroup(1775897924)
                            IconsKt.IconCamera(null, 0L, composer, 0)
                            composer.end(false)
                        }
                        // A fixed 12 dp gap separates the icon from the label.
                        SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(12.0f))
                        // The label is the type's displayName, shown in bodyMedium.
                        val displayName = type.displayName
                        val bodyMedium = (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.bodyMedium
                        // Weight 1 with fill lets the label take the width left over, which pushes
                        // the checkbox to the row's end.
                        IconsKt.Text(displayName, LayoutWeightElement(1.0f, true), 0L, 0L, 0L, 0L, 0,
                                false, 0, 0, bodyMedium, composer, 0, 0, 65532)
                        // The checkbox is ticked exactly when the selected-set state contains this
                        // type. An empty set leaves every box unticked.
                        val contains = (state.value as Set<*>).contains(type)
                        // Keyed on the type's ordinal, so a row whose type changes gets a callback
                        // for its new type.
                        val changed = composer.changed(type.ordinal)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === empty) {
                            // SharedCallback branch 19 toggles this type in state: ticking adds it
                            // and unticking removes it. Example: with the set {A}, ticking B gives
                            // {A, B}.
                            remembered = SharedCallback(type, state, 19)
                            composer.updateRememberedValue(remembered)
                        }
                        IconsKt.Checkbox(contains, remembered as Function1<*, *>, null, false, null, composer, 0)
                        // Closes this row's node before the next type starts.
                        composer.end(true)
                    }
                    // Closes the list group opened before the loop.
                    composer.end(false)
                    // The closing note comes from a string resource, so it follows the device
                    // language.
                    val savedText = StringResources.stringResource(R.string.your_choice_is_saved_per_site_change_it,
                            composer)
                    val savedLocal = MaterialThemeKt._localMaterialTheme
                    val savedBodySmall = (composer.consume(savedLocal) as MaterialTheme.Values).typography.bodySmall
                    // The note uses the same small, muted style as the description at the top.
                    IconsKt.Text(savedText, null,
                            (composer.consume(savedLocal) as MaterialTheme.Values).colorScheme.onSurfaceVariant, 0L, 0L,
                            0L, 0, false, 0, 0, savedBodySmall, composer, 0, 0, 65530)
                    // Closes the column node.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val origin = pwaName as String
                val action = pwaResult as Function0<*>
                val otherAction = shortcutLabel as Function0<*>
                val composer = first as GapComposer
                // Forwards the origin and the two actions to GeolocationPromptSheet. PwaActivity
                // calls that sheet directly rather than through this branch.
                BrowserPageKt.GeolocationPromptSheet(origin, action, otherAction, composer,
                        Updater.updateChangedFlags(1))
                return Unit
            }
            else -> {
                // Reached for any classId outside 0 to 19, as set through the generic
                // constructors.
                val context = pwaName as Context
                val model = pwaResult as WebViewModel
                val state = shortcutLabel as MutableState<*>
                val composer = first as GapComposer
                val intValue = second as Int
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    // Both `changedInstance` checks must run each time, so `or` is used instead of
                    // `||`. Each call consumes its own slot in the composer.
                    val changed = composer.changedInstance(context) or composer.changedInstance(model)
                    var remembered = composer.rememberedValue()
                    // The button callback is rebuilt when a new context or model instance arrives.
                    // `state` is captured at build time.
                    if (changed || remembered === empty) {
                        remembered = DialogAction(context, state, model)
                        composer.updateRememberedValue(remembered)
                    }
                    // The click runs the remembered action, labelled with
                    // webViewActionButtonLabel.
                    IconsKt.TextButton(remembered as Function0<*>, null, false, null, null, null,
                            BrowserPageKt.webViewActionButtonLabel, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Branch 5 reads state, padding and content from these slots. `cutout` is not stored.
     */
    constructor(state: MutableState<*>, cutout: TextFieldLabelPosition.Cutout,
            contentPadding: PaddingValues, content: ComposableLambdaImpl) {
        classId = 5
        pwaName = state
        pwaResult = contentPadding
        shortcutLabel = content
    }

    /**
     * changed is accepted but not stored. The slots match branch 4's casts.
     */
    constructor(state: SnackbarHostState, modifier: Modifier, snackbar: Function3<*, *, *, *>,
            changed: Int) {
        classId = 4
        pwaName = state
        shortcutLabel = modifier
        pwaResult = snackbar
    }

    /**
     * changed is dropped here as well, and the three values go where branch 2 reads them.
     */
    constructor(modifier: Modifier, manager: TextFieldSelectionManager,
            content: ComposableLambdaImpl, changed: Int) {
        classId = 2
        shortcutLabel = modifier
        pwaName = manager
        pwaResult = content
    }

    /**
     * Kotlin picks this overload over the navigation-icon one by parameter types. It fills branch
     * 3's slots.
     */
    constructor(modifier: Modifier, state: MutableState<*>, content: ComposableLambdaImpl) {
        classId = 3
        shortcutLabel = modifier
        pwaName = state
        pwaResult = content
    }

    /**
     * Fills branch 15 with info in pwaResult, the state in shortcutLabel and str in pwaName.
     */
    constructor(pwaInfo: PwaInfo?, mutableState: MutableState<*>, str: String) {
        classId = 15
        pwaResult = pwaInfo
        shortcutLabel = mutableState
        pwaName = str
    }

    /**
     * Fills branch 10; changed is not stored.
     */
    constructor(factory: WebViewModelFactory, text: String, action: Function0<*>, changed: Int) {
        classId = 10
        pwaResult = factory
        pwaName = text
        shortcutLabel = action
    }

    /**
     * The caller chooses classId freely here. The three objects must match the casts of that
     * branch, or invoke throws.
     */
    constructor(pwaName: Any?, pwaResult: Any?, shortcutLabel: Any?, classId: Byte) {
        this.classId = classId
        this.pwaName = pwaName
        this.pwaResult = pwaResult
        this.shortcutLabel = shortcutLabel
    }

    /**
     * Same as the four-argument form. The extra Int is accepted but not stored.
     */
    constructor(pwaName: Any?, pwaResult: Any?, shortcutLabel: Any?, changed: Int, classId: Byte) {
        this.classId = classId
        this.pwaName = pwaName
        this.pwaResult = pwaResult
        this.shortcutLabel = shortcutLabel
    }
}
