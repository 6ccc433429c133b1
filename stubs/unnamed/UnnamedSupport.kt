/*
 * Stands in for library internals that the files of package unnamed (R8-merged classes of
 * Compose, DataStore, emoji2, protobuf, androidx.core and others) name but the served libraries
 * keep internal or under other names. Where a served public type does the job the name points at
 * it; the rest are small classes with only the members those files call.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import androidx.annotation.RequiresApi
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.TransferParameters
import androidx.compose.ui.graphics.colorspace.WhitePoint
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.input.pointer.HistoricalChange
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.invalidateMeasurement as requestMeasurement
import androidx.compose.ui.node.requireView
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.offset
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.loadDefaultMetadata
import androidx.lifecycle.Observer
import java.io.OutputStream
import java.util.Arrays
import java.util.TreeSet
import java.util.WeakHashMap
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import java.util.function.DoubleUnaryOperator
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import android.graphics.ColorSpace as PlatformColorSpace

// ---- Names that point at served public types --------------------------------------------------

typealias AutofillHostView = View
typealias ColorSpaceSpec = androidx.compose.ui.graphics.colorspace.ColorSpace
typealias RgbColorSpaceSpec = Rgb
typealias AnimationTargetScope = ScrollScope
typealias FlingScope = ScrollScope
typealias DecaySpec = DecayAnimationSpec<Float>
typealias BoundPropertyReference = PropertyReference0
typealias ReadableProperty = () -> Any?
typealias NextValueGenerator = () -> Any?
typealias ValueObserver = Observer<Any?>
typealias SnapOffsetProvider = SnapLayoutInfoProvider
typealias InnerSnapProvider = SnapLayoutInfoProvider
typealias OffsetTranslation = OffsetMapping
typealias MetadataLoader = EmojiCompat.MetadataRepoLoader
typealias LoaderCallback = EmojiCompat.MetadataRepoLoaderCallback
typealias AccessibilityNodeData = AccessibilityNodeInfoCompat
typealias SuspendedWaiter = CancellableContinuation<Unit>
typealias DrawingContext = DrawContext
typealias SortedNodeSet = TreeSet<AttachableNode>

// ---- Colour spaces (AndroidApiCompat.toColorSpace) ---------------------------------------------

val Rgb.primaries: FloatArray get() = getPrimaries()
val Rgb.transferCoefficients: TransferParameters? get() = transferParameters
val Rgb.min: Float get() = getMinValue(0)
val Rgb.max: Float get() = getMaxValue(0)

/** The white point as CIE xy, a form the platform's ColorSpace.Rgb accepts. */
fun WhitePoint.toArray(): FloatArray = floatArrayOf(x, y)

/** Compose's named colour spaces, matched in turn against a platform named space. */
object NamedColorSpaces {
    val defaultSpace = ColorSpaces.Srgb
    val aces = ColorSpaces.Aces
    val acescg = ColorSpaces.Acescg
    val adobeRgb = ColorSpaces.AdobeRgb
    val bt2020 = ColorSpaces.Bt2020
    val bt709 = ColorSpaces.Bt709
    val cieLab = ColorSpaces.CieLab
    val cieXyz = ColorSpaces.CieXyz
    val dciP3 = ColorSpaces.DciP3
    val displayP3 = ColorSpaces.DisplayP3
    val extendedSrgb = ColorSpaces.ExtendedSrgb
    val linearExtendedSrgb = ColorSpaces.LinearExtendedSrgb
    val linearSrgb = ColorSpaces.LinearSrgb
    val ntsc1953 = ColorSpaces.Ntsc1953
    val proPhotoRgb = ColorSpaces.ProPhotoRgb
    val smpteC = ColorSpaces.SmpteC
    val firstApi34Space = ColorSpaces.Bt2020Hlg
    val secondApi34Space = ColorSpaces.Bt2020Pq
}

object PlatformHelpers {
    fun getColorSpace(named: PlatformColorSpace.Named): PlatformColorSpace = PlatformColorSpace.get(named)
}

object ColorSpaceHelpers {
    fun defaultNamed(): PlatformColorSpace.Named = PlatformColorSpace.Named.SRGB
}

@RequiresApi(34)
object Api34Helpers {
    fun firstNamedSpace(): PlatformColorSpace.Named = PlatformColorSpace.Named.BT2020_HLG

    fun secondNamedSpace(): PlatformColorSpace.Named = PlatformColorSpace.Named.BT2020_PQ
}

object RgbHelpers {
    /** Nothing to set up before building a platform Rgb space here. */
    fun prepare() {}
}

/** A Compose transfer curve (oetf when [kind] is 0, eotf when 1) as the platform's operator. */
class TransferCurveOperator(private val curve: (Double) -> Double, @JvmField val kind: Int) : DoubleUnaryOperator {
    override fun applyAsDouble(operand: Double): Double = curve(operand)
}

// ---- Scrolling and snapping animations ---------------------------------------------------------

/** The per-frame step of animateScrollBy: scrolls by the change since the last frame, adding up the consumed part in [consumed]. */
class ScopedCallback(
    private val consumed: Ref.FloatRef,
    private val scope: ScrollScope,
    @JvmField val kind: Int,
) : (Float, Float) -> Unit {
    override fun invoke(value: Float, velocity: Float) {
        consumed.element += scope.scrollBy(value - consumed.element)
    }
}

object AnimationRunner {
    /** Animates from 0 to [targetValue] from rest ([defaultMask] marks the initial velocity as defaulted). */
    suspend fun animate(targetValue: Float, spec: AnimationSpec<Float>, block: (Float, Float) -> Unit, defaultMask: Int) =
        animate(0f, targetValue, 0f, spec, block)
}

object AnimationStates {
    fun create(initialValue: Float, initialVelocity: Float): AnimationState<Float, AnimationVector1D> =
        AnimationState(initialValue, initialVelocity)
}

/** Where an approach animation ended: the offset still to go and the animation's last state. */
class ApproachResult(
    @JvmField val remainingOffset: Float,
    @JvmField val currentAnimationState: AnimationState<Float, AnimationVector1D>,
)

interface ApproachAnimation {
    suspend fun approachAnimation(
        scope: FlingScope,
        offset: Float,
        velocity: Float,
        onAnimationStep: (Float) -> Unit,
    ): ApproachResult
}

object ApproachAnimations {
    /**
     * Decays [state] towards [targetOffset], scrolling [scope] by each frame's change and passing
     * the consumed part to [onAnimationStep]. Stops at the target, or when the scroll consumes
     * noticeably less than asked (an edge was hit).
     */
    suspend fun animate(
        scope: FlingScope,
        targetOffset: Float,
        state: AnimationState<Float, AnimationVector1D>,
        spec: DecaySpec,
        onAnimationStep: (Float) -> Unit,
    ): ApproachResult {
        var previous = 0f
        state.animateDecay(spec, sequentialAnimation = state.velocity != 0f) {
            val reached = abs(value) >= abs(targetOffset)
            val next = if (reached) targetOffset else value
            val delta = next - previous
            val consumed = scope.scrollBy(delta)
            onAnimationStep(consumed)
            previous = next
            if (reached || abs(delta - consumed) > 0.5f) cancelAnimation()
        }
        return ApproachResult(targetOffset - previous, state)
    }
}

// ---- Window insets (InsetsAttachNode) -----------------------------------------------------------

/** Pads its content by [insets]; a subclass changes them and asks for a new measure. */
open class InsetsModifierNode(var insets: WindowInsets) : Modifier.Node(), LayoutModifierNode {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val left = insets.getLeft(this, layoutDirection)
        val top = insets.getTop(this)
        val horizontal = left + insets.getRight(this, layoutDirection)
        val vertical = top + insets.getBottom(this)
        val placeable = measurable.measure(constraints.offset(-horizontal, -vertical))
        val width = constraints.constrainWidth(placeable.width + horizontal)
        val height = constraints.constrainHeight(placeable.height + vertical)
        return layout(width, height) { placeable.place(left, top) }
    }

    fun invalidateMeasurement() = requestMeasurement()
}

/** The insets kept for one view, shared by the nodes inside it and counted by [accessCount]. */
class ViewInsetsHolder {
    @JvmField
    var accessCount = 0

    /** Asks the view for its insets again each time it is attached. */
    @JvmField
    val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = v.requestApplyInsets()

        override fun onViewDetachedFromWindow(v: View) {}
    }

    /** Counts one more user; the first one starts listening to [view]. */
    fun retain(view: View) {
        if (accessCount == 0) {
            if (view.isAttachedToWindow) view.requestApplyInsets()
            view.addOnAttachStateChangeListener(attachListener)
        }
        accessCount++
    }

    companion object {
        @JvmField
        val viewHolders = WeakHashMap<View, ViewInsetsHolder>()
    }
}

object InsetsHolderLookup {
    fun forView(view: View): ViewInsetsHolder = synchronized(ViewInsetsHolder.viewHolders) {
        ViewInsetsHolder.viewHolders.getOrPut(view) { ViewInsetsHolder() }
    }
}

object NodeViews {
    fun requireView(node: DelegatableNode): View = node.requireView()
}

object InsetsListenerCompat {
    fun setListener(view: View, listener: OnApplyWindowInsetsListener?) =
        ViewCompat.setOnApplyWindowInsetsListener(view, listener)
}

object InsetsAnimationCompat {
    fun setCallback(view: View, callback: WindowInsetsAnimationCompat.Callback?) =
        ViewCompat.setWindowInsetsAnimationCallback(view, callback)
}

// ---- Preferences (androidx/datastore/preferences/core/MutablePreferences.kt) --------------------

class AtomicFlag(initialValue: Boolean) {
    @JvmField
    val flag = java.util.concurrent.atomic.AtomicBoolean(initialValue)
}

object Errors {
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}

// ---- Broken preconditions, reported as the libraries' checks do ---------------------------------

object CompositionErrors {
    fun report(message: String): Nothing = throw IllegalStateException(message)
}
typealias NodeStateErrors = CompositionErrors
typealias RequestErrors = CompositionErrors
typealias FragmentErrors = CompositionErrors

object SizeErrors {
    fun report(message: String): Nothing = throw IllegalArgumentException(message)
}

// ---- MultiKindHolder payloads -------------------------------------------------------------------

/** Forwards the platform's accessibility queries to the holder (kind 1), before API 26. */
open class NodeProviderLegacy(@JvmField val holder: MultiKindHolder) : AccessibilityNodeProvider() {
    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? =
        holder.createAccessibilityNodeInfo(virtualViewId)?.unwrap()

    override fun findFocus(focus: Int): AccessibilityNodeInfo? = holder.findFocus(focus)?.unwrap()

    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean =
        holder.performAction(virtualViewId, action, arguments)
}

/** As [NodeProviderLegacy], and passes on requests for extra node data (API 26). */
@RequiresApi(Build.VERSION_CODES.O)
class NodeProviderApi26(holder: MultiKindHolder) : NodeProviderLegacy(holder) {
    override fun addExtraDataToAccessibilityNodeInfo(
        virtualViewId: Int,
        info: AccessibilityNodeInfo,
        extraDataKey: String,
        arguments: Bundle?,
    ) = holder.addExtraDataToAccessibilityNodeInfo(virtualViewId, AccessibilityNodeInfoCompat.wrap(info), extraDataKey, arguments)
}

/** An array filled from the start; [size] entries of [content] are in use. */
class GrowableArray(@JvmField var content: Array<out Any?>) {
    @JvmField
    var size = 0

    fun clear() {
        Arrays.fill(content, 0, size, null)
        size = 0
    }
}

/** A caller suspended until its request is served. */
class PendingRequest(@JvmField val continuation: SuspendedWaiter)

/** The version-ordered state of a store: merged states only move to a newer [sequence]. */
sealed class TrackedState(@JvmField val sequence: Int)

/** A read that failed; any new state replaces it. */
class IdleState(sequence: Int) : TrackedState(sequence)

/** Data read at version [sequence]. */
class ProgressState(sequence: Int) : TrackedState(sequence)

/** The store is closed; nothing replaces this state. */
class TerminalState(sequence: Int) : TrackedState(sequence)

object StateDefaults {
    private object Uninitialized : TrackedState(-1)

    /** Nothing read yet. */
    @JvmField
    val initial: TrackedState = Uninitialized
}

object SharedConstants {
    /** Stands for null in a stored state. */
    @JvmField
    val nullSymbol = object : Any() {
        override fun toString() = "NULL"
    }

    /** Shallower nodes first; nodes at one depth in a fixed but arbitrary order. */
    @JvmField
    val depthComparator: Comparator<AttachableNode> = Comparator { l1, l2 ->
        val depthDiff = l1.depth.compareTo(l2.depth)
        if (depthDiff != 0) depthDiff else l1.hashCode().compareTo(l2.hashCode())
    }
}

/** A state flow set by compare-and-swap, with [SharedConstants.nullSymbol] standing for null. */
class AtomicStateFlow(initialValue: Any?) {
    private val flow = MutableStateFlow(initialValue)

    val value: Any? get() = flow.value

    fun compareAndSwap(expect: Any?, update: Any?): Boolean =
        flow.compareAndSet(unwrapNull(expect), unwrapNull(update))

    private fun unwrapNull(value: Any?): Any? = if (value === SharedConstants.nullSymbol) null else value
}

object StateFlowFactory {
    fun create(initialValue: Any?) = AtomicStateFlow(initialValue)
}

/** A node of a layout tree as a depth-sorted set keeps it. */
interface AttachableNode {
    val depth: Int

    fun isAttached(): Boolean

    fun requestRemeasure()
}

class LayoutDelegate(@JvmField val layoutNode: AttachableNode)

/** Values kept for a composition; a store has nothing to restore when it enters one. */
class ValuesStore {
    @JvmField
    var disposed = false

    @JvmField
    var entered = false

    fun enter() {}
}

/** A path builder's command, as the vector PathNode it stands for. */
open class PathCommand(@JvmField val node: PathNode) {
    companion object {
        @JvmField
        val close = PathCommand(PathNode.Close)
    }
}

class MoveToCommand(x: Float, y: Float) : PathCommand(PathNode.MoveTo(x, y))
class LineToCommand(x: Float, y: Float) : PathCommand(PathNode.LineTo(x, y))
class RelativeLineToCommand(dx: Float, dy: Float) : PathCommand(PathNode.RelativeLineTo(dx, dy))
class HorizontalToCommand(x: Float) : PathCommand(PathNode.HorizontalTo(x))
class VerticalToCommand(y: Float) : PathCommand(PathNode.VerticalTo(y))
class RelativeHorizontalToCommand(dx: Float) : PathCommand(PathNode.RelativeHorizontalTo(dx))
class RelativeVerticalToCommand(dy: Float) : PathCommand(PathNode.RelativeVerticalTo(dy))
class QuadToCommand(x1: Float, y1: Float, x2: Float, y2: Float) : PathCommand(PathNode.QuadTo(x1, y1, x2, y2))
class RelativeQuadToCommand(dx1: Float, dy1: Float, dx2: Float, dy2: Float) :
    PathCommand(PathNode.RelativeQuadTo(dx1, dy1, dx2, dy2))
class CubicToCommand(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) :
    PathCommand(PathNode.CurveTo(x1, y1, x2, y2, x3, y3))
class RelativeCubicToCommand(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) :
    PathCommand(PathNode.RelativeCurveTo(dx1, dy1, dx2, dy2, dx3, dy3))

/** One arc of an arc spline between two key times. */
class ArcSegment(
    @JvmField val mode: Int,
    @JvmField val startTime: Float,
    @JvmField val endTime: Float,
    @JvmField val startX: Float,
    @JvmField val startY: Float,
    @JvmField val endX: Float,
    @JvmField val endY: Float,
)

// The draw transform of MultiKindHolder works on a DrawContext's canvas and packed size.
internal fun DrawContext.currentCanvas(): Canvas = canvas
internal fun DrawContext.packedSize(): Long = size.packedValue
internal fun DrawContext.setPackedSize(packed: Long) {
    size = Size(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))
}
internal fun Canvas.a(path: Path) = clipPath(path, ClipOp.Intersect)
internal fun Canvas.b(scaleX: Float, scaleY: Float) = scale(scaleX, scaleY)
internal fun Canvas.c(degrees: Float) = rotate(degrees)
internal fun Canvas.m(matrix: FloatArray) = concat(Matrix(matrix))
internal fun Canvas.o(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) =
    clipRect(left, top, right, bottom, if (clipOp == 0) ClipOp.Difference else ClipOp.Intersect)
internal fun Canvas.p(dx: Float, dy: Float) = translate(dx, dy)

/** Where a date field's two separators go and how many digits it holds. */
class SeparatorLayout(
    @JvmField val firstSeparator: Int,
    @JvmField val secondSeparator: Int,
    @JvmField val maxLength: Int,
)

/** A held value: a pointer event's list of samples, or a flow to collect. */
class MergedHolder(@JvmField val value: Any?) {
    @Suppress("UNCHECKED_CAST")
    suspend fun collect(collector: FlowCollector<Any?>) = (value as Flow<Any?>).collect(collector)
}

class ForwardingCollector(private val downstream: FlowCollector<Any?>, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}

/** One pointer as the platform reported it; offsets are packed as x and y float bits. */
class PointerSample(
    @JvmField val id: Long,
    @JvmField val uptime: Long,
    @JvmField val screenPosition: Long,
    @JvmField val position: Long,
    @JvmField val down: Boolean,
    @JvmField val pressure: Float,
    @JvmField val type: Int,
    @JvmField val historical: List<HistoricalChange>,
    @JvmField val scrollDelta: Long,
    @JvmField val originalPosition: Long,
)

/** A pointer's current values next to the ones it had in the previous event. */
class PointerChange(
    @JvmField val id: Long,
    @JvmField val uptime: Long,
    @JvmField val position: Long,
    @JvmField val down: Boolean,
    @JvmField val pressure: Float,
    @JvmField val previousUptime: Long,
    @JvmField val previousPosition: Long,
    @JvmField val previousDown: Boolean,
    @JvmField val type: Int,
    @JvmField val historical: List<HistoricalChange>,
    @JvmField val scrollDelta: Long,
    @JvmField val originalPosition: Long,
)

class PreviousPointerState(
    @JvmField val uptime: Long,
    @JvmField val screenPosition: Long,
    @JvmField val down: Boolean,
)

class PointerEventBatch(
    @JvmField val changes: androidx.collection.LongSparseArray<PointerChange>,
    @JvmField val event: MergedHolder,
)

interface PositionCalculator {
    fun screenToLocal(position: Long): Long
}

// ---- Emoji font loading ---------------------------------------------------------------------------

/** The emoji registry's load state (0 loading, 1 loaded, 2 failed) and the callbacks waiting on it. */
class EmojiRegistry private constructor() {
    @JvmField
    val lock: ReadWriteLock = ReentrantReadWriteLock()

    @JvmField
    var loadState: Byte = 0

    @JvmField
    val callbacks: MutableSet<EmojiCompat.InitCallback> = LinkedHashSet()

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    fun currentLoadState(): Int {
        lock.readLock().lock()
        try {
            return loadState.toInt()
        } finally {
            lock.readLock().unlock()
        }
    }

    companion object {
        private val instance by lazy { EmojiRegistry() }

        @JvmStatic
        fun get(): EmojiRegistry = instance
    }
}

class FixedBooleanState(override val value: Boolean) : State<Boolean>

/** Marks [state] loaded when the emoji font loads, and leaves the holder a fixed result either way. */
class StateUpdateCallback(
    private val state: MutableState<Boolean>,
    private val holder: MultiKindHolder,
) : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        state.value = true
        holder.payload = FixedBooleanState(true)
    }

    override fun onFailed(throwable: Throwable?) {
        holder.payload = FixedBooleanState(false)
    }
}

/** Tells each callback the settled [loadState]. */
class ListenerDispatch(
    private val callbacks: Collection<EmojiCompat.InitCallback>,
    private val loadState: Byte,
    private val throwable: Throwable?,
) : Runnable {
    override fun run() {
        for (callback in callbacks) {
            if (loadState.toInt() == 1) callback.onInitialized() else callback.onFailed(throwable)
        }
    }
}

/** Makes loader threads with [name], at the lowest priority. */
class NamedThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, name).apply { priority = Thread.MIN_PRIORITY }
}

/** Loads the default emoji font's metadata for the holder's context (kind 18) on [executor]. */
class LoadTask(
    private val holder: MultiKindHolder,
    private val callback: LoaderCallback,
    private val executor: ThreadPoolExecutor,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() = loadDefaultMetadata(holder.payload as Context, callback, executor)
}

// ---- Protobuf writing ---------------------------------------------------------------------------

interface FieldWriter

interface MessageBase

interface MessageSchema {
    fun writeTo(message: MessageBase, writer: FieldWriter)
}

/** Writes protobuf tags to [out]; [writer] writes the fields of nested messages. */
class CodedOutput(private val out: OutputStream) {
    lateinit var writer: FieldWriter

    /** Writes the tag of [fieldNumber] with [wireType] as a varint. */
    fun writeTag(fieldNumber: Int, wireType: Int) {
        var value = (fieldNumber shl 3) or wireType
        while (value and 0x7F.inv() != 0) {
            out.write((value and 0x7F) or 0x80)
            value = value ushr 7
        }
        out.write(value)
    }
}

/** Finds message info for protobuf classes. */
interface InfoFactory

class InfoFactoryImpl(@JvmField val kind: Int) : InfoFactory {
    companion object {
        /** The factory for generated message classes. */
        @JvmField
        val generated = InfoFactoryImpl(0)
    }
}

/** Asks [factories] in turn. */
class CompositeInfoFactory : InfoFactory {
    lateinit var factories: Array<InfoFactory>
}
