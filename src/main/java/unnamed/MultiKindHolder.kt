/*
 * Keeps one untyped payload whose type is chosen by a kind byte, and every method casts payload to
 * the type its kind expects, so calling a method meant for another kind throws ClassCastException.
 * The byte constructor builds the payload for each known kind, while the other constructors build
 * an arc segment table, wrap a CodedOutput, keep an application context, or accept any object with
 * a caller-given kind. The methods form groups: path-command appenders, canvas transforms over a
 * DrawingContext, compare-and-swap state merging, depth-sorted set wrappers, pending-request
 * resumption, pointer change tracking, separator offset mapping, and plain delegation. No state is
 * shared except payload, and kind never changes after construction.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.autofill.AutofillManager
import androidx.collection.LongSparseArray
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Path
import androidx.lifecycle.LifecycleOwner
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MultiKindHolder : androidx.compose.ui.graphics.drawscope.d, Flow<Any?>, ApproachAnimation,
  ValueObserver, SnapOffsetProvider, OffsetTranslation, MetadataLoader, FieldWriter, androidx.datastore.core.a<Any?> {
  /**
   * Fixed at construction; toString treats kind 15 specially and uses the default for every other
   * kind.
   */
  val kind: Byte
  /**
   * Stays null for kind 14, which creates nothing.
   */
  var payload: Any? = null

  companion object {
    @JvmField
    val DEFAULT_PLACEHOLDER = InfoFactoryImpl(1)
  }

  /**
   * Unknown kinds fall through to the else branch, which builds a composite info factory. For
   * example, kind 5 gives a GrowableArray with room for 16 PendingRequest entries, which
   * resumeAllRequests and cancelRequests later drain.
   */
  constructor(kind: Byte) {
    this.kind = kind
    when (kind.toInt()) {
      1 -> {
        // Both providers receive this holder. The API 26 variant is chosen on O and later.
        payload = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          NodeProviderApi26(this)
        } else {
          NodeProviderLegacy(this)
        }
      }
      4 -> {
        payload = AtomicInteger(0)
      }
      5 -> {
        payload = GrowableArray(arrayOfNulls<PendingRequest>(16))
      }
      10 -> {
        // The flow starts at StateDefaults.initial, which mergeValue treats like an idle state, so
        // the first merge always replaces it.
        payload = StateFlowFactory.create(StateDefaults.initial)
      }
      14 -> {
      }
      15 -> {
        payload = SortedNodeSet(SharedConstants.depthComparator)
      }
      22 -> {
        val store = ValuesStore()
        payload = store
        // A disposed store is kept as payload but never entered. An already-entered store is
        // reported before enter runs again.
        if (!store.disposed) {
          if (store.entered) {
            CompositionErrors.report("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
          }
          store.enter()
          store.entered = true
        }
      }
      23 -> {
        // access-ordered map
        payload = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
      }
      24 -> {
        // Presized for the path builder methods, which only append to this list.
        payload = ArrayList<PathCommand>(32)
      }
      26 -> {
        // Picks a different font implementation on API 28 and later.
        payload = if (Build.VERSION.SDK_INT >= 28) {
          androidx.compose.ui.text.font.h()
        } else {
          androidx.compose.ui.text.font.i()
        }
      }
      27 -> {
        // Pointer id to last down state, read and updated by updateCachedEntries.
        payload = LongSparseArray<PreviousPointerState>()
      }
      else -> {
        var methodInfo: InfoFactory
        // The factory is resolved by class name, so any exception, including a missing class,
        // falls back to DEFAULT_PLACEHOLDER instead of failing construction.
        methodInfo = try {
          Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
            .getDeclaredMethod("getInstance").invoke(null) as InfoFactory
        } catch (_: Exception) {
          DEFAULT_PLACEHOLDER
        }
        // The generated factory comes first and the reflective or placeholder one second.
        val factories = arrayOf<InfoFactory>(InfoFactoryImpl.generated, methodInfo)
        val composite = CompositeInfoFactory()
        composite.factories = factories
        payload = composite
      }
    }
  }

  /**
   * Linking output.writer back to this holder lets writeGroup pass the holder to the schema as the
   * writer for nested fields.
   */
  constructor(output: CodedOutput) {
    kind = 7
    payload = output
    output.writer = this
  }

  /**
   * Kind 3 builds one row of ArcSegments for each interval between consecutive times in
   * pointsArray. pointExtrasArray therefore needs pointsArray.size entries and segmentTypes needs
   * one fewer.
   */
  constructor(
    segmentTypes: IntArray,
    pointsArray: FloatArray,
    pointExtrasArray: Array<FloatArray>
  ) {
    kind = 3

    val numSegments = pointsArray.size - 1
    val outPoints = arrayOfNulls<Array<ArcSegment?>>(numSegments)
    // mode 3 alternates between the two vertical modes (1 and 2)
    var verticalMode = 1
    var currentSegmentType = 1

    // Type 0 maps to 3, types 1 and 2 set the vertical mode, type 3 flips it, and 4 and 5 pass
    // through. Unknown values keep the previous type. Trace: types [3,3,1,3] starting from mode 1
    // give 2,1,1,2.
    for (i in 0 until numSegments) {
      when (segmentTypes[i]) {
        0 -> currentSegmentType = 3
        1 -> {
          verticalMode = 1
          currentSegmentType = verticalMode
        }
        2 -> {
          verticalMode = 2
          currentSegmentType = verticalMode
        }
        3 -> {
          verticalMode = if (verticalMode != 1) 1 else 2
          currentSegmentType = verticalMode
        }
        4 -> currentSegmentType = 4
        5 -> currentSegmentType = 5
      }

      val segmentExtras1 = pointExtrasArray[i]
      val segmentExtras2 = pointExtrasArray[i + 1]
      val startTime = pointsArray[i]
      val endTime = pointsArray[i + 1]

      // Each segment takes one x,y pair, so 4 extras give 2 segments from indices (0,1) and (2,3).
      // segmentExtras2 must be at least as long as segmentExtras1.
      val size = segmentExtras1.size / 2
      val segmentSize = segmentExtras1.size % 2 + size
      val points1 = arrayOfNulls<ArcSegment>(segmentSize)
      for (j in 0 until segmentSize) {
        val first = j * 2
        val second = first + 1
        points1[j] = ArcSegment(
          currentSegmentType, startTime, endTime,
          segmentExtras1[first], segmentExtras1[second],
          segmentExtras2[first], segmentExtras2[second])
      }
      outPoints[i] = points1
    }

    payload = outPoints
  }

  constructor(context: Context) {
    kind = 18
    // Stores the application context, not the context that was passed in.
    payload = context.applicationContext
  }

  /**
   * The caller must pair the kind with the payload type that the methods it will call cast to.
   */
  constructor(payload: Any?, kind: Byte) {
    this.kind = kind
    this.payload = payload
  }

  fun checkReady() {
    payload as androidx.compose.runtime.i
  }

  /**
   * If the registry already reports load state 1, this returns a constant true state. Otherwise it
   * returns a false state that StateUpdateCallback can later update.
   */
  fun createSnapshotState(): State<Boolean> {
    val registry = EmojiRegistry.get()
    if (registry.currentLoadState() == 1) {
      return FixedBooleanState(true)
    }
    val state: MutableState<Boolean> = mutableStateOf(false)
    val callback = StateUpdateCallback(state, this)
    registry.lock.writeLock().lock()
    try {
      // Under the write lock, a callback is queued while the state is neither 1 nor 2. Once the
      // state is settled, the callback is posted to the main handler with that state instead. The
      // lock keeps the check and the add together.
      if (registry.loadState.toInt() != 1 && registry.loadState.toInt() != 2) {
        registry.callbacks.add(callback)
      } else {
        registry.mainHandler.post(ListenerDispatch(Arrays.asList(callback), registry.loadState, null))
      }
    } finally {
      registry.lock.writeLock().unlock()
    }
    return state
  }

  fun getCurrentValue(): TrackedState? {
    return (payload as AtomicStateFlow).value as TrackedState?
  }

  /**
   * Retries a compare-and-swap until no other writer has changed the flow in between.
   */
  fun mergeValue(newState: TrackedState) {
    val flow = payload as AtomicStateFlow
    var value: Any?
    var merged: Any?
    do {
      value = flow.value
      merged = value as TrackedState?
      if (merged is IdleState || merged == StateDefaults.initial) {
        merged = newState
      } else if (merged is ProgressState) {
        if (newState.sequence > merged.sequence) {
          merged = newState
        }
      } else if (merged !is TerminalState) {
        throw NoWhenBranchMatchedException()
      }
      val nullSymbol = SharedConstants.nullSymbol
      // Nulls become nullSymbol on both sides so the compare matches the stored form.
      if (value == null) {
        value = nullSymbol
      }
      if (merged == null) {
        merged = nullSymbol
      }
    } while (!flow.compareAndSwap(value, merged))
  }

  @Throws(IOException::class)
  fun writeGroup(fieldNumber: Int, message: Any?, schema: MessageSchema) {
    val output = payload as CodedOutput
    val group = message as MessageBase
    // Group encoding: a start-group tag (wire type 3), then the body, then an end-group tag (wire
    // type 4) with the same field number.
    output.writeTag(fieldNumber, 3)
    schema.writeTo(group, output.writer)
    output.writeTag(fieldNumber, 4)
  }

  fun addToDepthSortedSet(node: AttachableNode) {
    // Attachment is checked and reported before the set is touched.
    if (!node.isAttached()) {
      NodeStateErrors.report("DepthSortedSet.add called on an unattached node")
    }
    (payload as SortedNodeSet).add(node)
  }

  fun removeFromDepthSortedSet(node: AttachableNode): Boolean {
    if (!node.isAttached()) {
      NodeStateErrors.report("DepthSortedSet.remove called on an unattached node")
    }
    return (payload as SortedNodeSet).remove(node)
  }

  fun notifyAutofillVisibility(view: View, virtualId: Int, isVisible: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      (payload as AutofillManager).notifyViewVisibilityChanged(view, virtualId, isVisible)
    }
  }

  /**
   * Always returns false; no action is handled.
   */
  fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
    return false
  }

  /**
   * Every pending continuation resumes normally with Unit, then the array is emptied.
   */
  fun resumeAllRequests() {
    val requests = payload as GrowableArray
    for (i in 0 until requests.size) {
      (requests.content[i] as PendingRequest).continuation.resumeWith(Result.success(Unit))
    }
    requests.clear()
  }

  fun cancelRequests(cause: CancellationException) {
    val requests = payload as GrowableArray
    val count = requests.size
    // Continuations are copied out first, so the cancel loop does not iterate over requests while
    // cancellations run. Any entries still left afterwards are reported.
    val waiters = arrayOfNulls<SuspendedWaiter>(count)
    for (i in 0 until count) {
      waiters[i] = (requests.content[i] as PendingRequest).continuation
    }
    for (element in waiters) {
      element!!.cancel(cause)
    }
    if (requests.size == 0) {
      return
    }
    RequestErrors.report("uncancelled requests present")
  }

  fun relativeHorizontalTo(dx: Float) {
    (payload as ArrayList<PathCommand>).add(RelativeHorizontalToCommand(dx))
  }

  fun relativeVerticalTo(dy: Float) {
    (payload as ArrayList<PathCommand>).add(RelativeVerticalToCommand(dy))
  }

  fun closePath() {
    (payload as ArrayList<PathCommand>).add(PathCommand.close)
  }

  fun moveTo(x: Float, y: Float) {
    (payload as ArrayList<PathCommand>).add(MoveToCommand(x, y))
  }

  fun relativeCubicTo(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) {
    (payload as ArrayList<PathCommand>).add(RelativeCubicToCommand(dx1, dy1, dx2, dy2, dx3, dy3))
  }

  fun invalidateMeasure() {
    (payload as LayoutDelegate).layoutNode.requestRemeasure()
  }

  fun horizontalTo(x: Float) {
    (payload as ArrayList<PathCommand>).add(HorizontalToCommand(x))
  }

  fun relativeLineTo(dx: Float, dy: Float) {
    (payload as ArrayList<PathCommand>).add(RelativeLineToCommand(dx, dy))
  }

  fun verticalTo(y: Float) {
    (payload as ArrayList<PathCommand>).add(VerticalToCommand(y))
  }

  fun addExtraDataToAccessibilityNodeInfo(virtualViewId: Int, info: AccessibilityNodeData?, extraDataKey: String?, arguments: Bundle?) {}

  override fun calculateSnapOffset(velocity: Float): Float {
    return (payload as InnerSnapProvider).calculateSnapOffset(velocity)
  }

  /**
   * Acts only on a non-null value when j0 is set. A parentless view is passed to
   * n0.setContentView. A view that already has a parent is reported instead.
   */
  override fun onChanged(value: Any?) {
    val owner = value as LifecycleOwner?
    val fragment = payload as androidx.fragment.app.a
    if (owner != null && fragment.j0) {
      val view = fragment.O()
      if (view.parent == null) {
        if (fragment.n0 != null) {
          if (androidx.fragment.app.d.L(3)) {
            Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + fragment.n0)
          }
          fragment.n0.setContentView(view)
          return
        }
      } else {
        FragmentErrors.report("DialogFragment can not be attached to a container view")
      }
    }
  }

  override fun a(path: Path) {
    (payload as DrawingContext).currentCanvas().a(path)
  }

  override val data: Flow<Any?>
    get() = (payload as androidx.datastore.core.a<Any?>).data

  /**
   * Always 0, so the approach phase adds no offset.
   */
  override fun calculateApproachOffset(velocity: Float, decayOffset: Float): Float {
    return 0f
  }

  override fun b(matrix: FloatArray) {
    (payload as DrawingContext).currentCanvas().m(matrix)
  }

  /**
   * The packed size holds the width's float bits in the high 32 bits and the height's in the low
   * 32 bits. Trace: 100x50 with g(10,5,10,5) becomes 80x40, then canvas.p(10,5) is called. A
   * negative result is reported before the size is stored.
   */
  override fun g(left: Float, top: Float, right: Float, bottom: Float) {
    val context = payload as DrawingContext
    val canvas = context.currentCanvas()
    val width = Float.fromBits((context.packedSize() shr 32).toInt()) - (right + left)
    val height = Float.fromBits((context.packedSize() and 0xffffffffL).toInt()) - (bottom + top)
    val widthBits = width.toRawBits().toLong()
    val size = androidx.compose.ui.geometry.c.a((height.toRawBits().toLong() and 0xffffffffL) or (widthBits shl 32))
    if (!(Float.fromBits((size shr 32).toInt()) >= 0f)
      || !(Float.fromBits((size and 0xffffffffL).toInt()) >= 0f)) {
      SizeErrors.report("Width and height must be greater than or equal to zero")
    }
    context.setPackedSize(size)
    canvas.p(left, top)
  }

  /**
   * The pivot is unpacked with x in the high 32 bits and y in the low 32 bits. canvas.c runs
   * between a p call with the pivot and one with its negation.
   */
  override fun k(degrees: Float, pivot: Long) {
    val canvas = (payload as DrawingContext).currentCanvas()
    val pivotXBits = (pivot shr 32).toInt()
    val pivotX = Float.fromBits(pivotXBits)
    val pivotYBits = (pivot and 0xffffffffL).toInt()
    canvas.p(pivotX, Float.fromBits(pivotYBits))
    canvas.c(degrees)
    canvas.p(-Float.fromBits(pivotXBits), -Float.fromBits(pivotYBits))
  }

  /**
   * Same pivot unpacking as k, with canvas.b between the two p calls.
   */
  override fun f(scaleX: Float, scaleY: Float, pivot: Long) {
    val canvas = (payload as DrawingContext).currentCanvas()
    val pivotXBits = (pivot shr 32).toInt()
    val pivotX = Float.fromBits(pivotXBits)
    val pivotYBits = (pivot and 0xffffffffL).toInt()
    canvas.p(pivotX, Float.fromBits(pivotYBits))
    canvas.b(scaleX, scaleY)
    canvas.p(-Float.fromBits(pivotXBits), -Float.fromBits(pivotYBits))
  }

  fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeData? {
    return null
  }

  /**
   * Inverse of originalToTransformed. With separators 2 and 5 and maxLength 8, transformed 5 maps
   * to 4, and anything past 9 clamps to 8.
   */
  override fun transformedToOriginal(i: Int): Int {
    val layout = payload as SeparatorLayout
    return when {
      i <= layout.firstSeparator -> i
      i <= layout.secondSeparator -> i - 1
      i <= layout.maxLength + 1 -> i - 2
      else -> layout.maxLength
    }
  }

  fun findFocus(focus: Int): AccessibilityNodeData? {
    return null
  }

  override suspend fun e(transform: suspend (Any?) -> Any?): Any? {
    return (payload as androidx.datastore.core.a<Any?>).e { transform(it) }
  }

  /**
   * The collector is wrapped before it reaches the inner flow.
   */
  override suspend fun collect(collector: FlowCollector<Any?>) {
    (payload as MergedHolder).collect(ForwardingCollector(collector, 1))
  }

  override fun load(callback: LoaderCallback) {
    val threadFactory = NamedThreadFactory("EmojiCompatInitializer")
    val deque = LinkedBlockingDeque<Runnable>()
    val unit = TimeUnit.SECONDS
    // Zero core threads and at most one thread, with a 15 second keep-alive. Core timeout is
    // enabled, so the loader thread ends once it has been idle. The task receives the executor.
    val executor = ThreadPoolExecutor(0, 1, 15L, unit, deque, threadFactory)
    executor.allowCoreThreadTimeOut(true)
    executor.execute(LoadTask(this, callback, executor, 2))
  }

  override suspend fun approachAnimation(
    scope: FlingScope,
    offset: Float,
    velocity: Float,
    onAnimationStep: (Float) -> Unit
  ): ApproachResult {
    // Decays from offset with the given velocity, using the payload as the decay spec.
    return ApproachAnimations.animate(
      scope, offset, AnimationStates.create(0f, velocity), payload as DecaySpec, onAnimationStep
    )
  }

  override fun toString(): String {
    return when (kind.toInt()) {
      15 -> {
        (payload as SortedNodeSet).toString()
      }
      else -> {
        super.toString()
      }
    }
  }

  fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
    (payload as ArrayList<PathCommand>).add(CubicToCommand(x1, y1, x2, y2, x3, y3))
  }

  fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
    (payload as ArrayList<PathCommand>).add(QuadToCommand(x1, y1, x2, y2))
  }

  fun lineTo(x: Float, y: Float) {
    (payload as ArrayList<PathCommand>).add(LineToCommand(x, y))
  }

  fun relativeQuadTo(dx1: Float, dy1: Float, dx2: Float, dy2: Float) {
    (payload as ArrayList<PathCommand>).add(RelativeQuadToCommand(dx1, dy1, dx2, dy2))
  }

  fun translate(left: Float, top: Float) {
    (payload as DrawingContext).currentCanvas().p(left, top)
  }

  fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
    (payload as DrawingContext).currentCanvas().o(left, top, right, bottom, clipOp)
  }

  /**
   * Builds a change for each sample, pairing current values with the previous ones. A pointer with
   * no cached state uses its own uptime and position as previous values and down false. Cached
   * screen positions go through calculator.screenToLocal.
   */
  fun updateCachedEntries(event: MergedHolder, calculator: PositionCalculator): PointerEventBatch {
    val previous = payload as LongSparseArray<PreviousPointerState>
    val changes = LongSparseArray<PointerChange>((event.value as ArrayList<*>).size)
    val samples = event.value as ArrayList<*>
    val size = samples.size
    for (i in 0 until size) {
      val sample = samples[i] as PointerSample
      val id = sample.id
      val cached = previous.get(id)
      val previousUptime: Long
      val previousPosition: Long
      val previousDown: Boolean
      if (cached == null) {
        previousUptime = sample.uptime
        previousPosition = sample.position
        previousDown = false
      } else {
        previousUptime = cached.uptime
        previousDown = cached.down
        previousPosition = calculator.screenToLocal(cached.screenPosition)
      }
      changes.put(sample.id, PointerChange(sample.id, sample.uptime, sample.position,
        sample.down, sample.pressure,
        previousUptime, previousPosition, previousDown,
        sample.type, sample.historical, sample.scrollDelta,
        sample.originalPosition))
      // Only pressed pointers stay cached. Release drops the entry, so a later press starts fresh
      // with previousDown false.
      val down = sample.down
      if (down) {
        previous.put(id, PreviousPointerState(sample.uptime, sample.screenPosition, down))
      } else {
        previous.remove(id)
      }
    }
    return PointerEventBatch(changes, event)
  }

  /**
   * Shifts positions past each separator by one. With separators 2 and 5 and maxLength 8, original
   * 4 maps to 5, and anything past 8 clamps to 10.
   */
  override fun originalToTransformed(i: Int): Int {
    val layout = payload as SeparatorLayout
    return when {
      i < layout.firstSeparator -> i
      i < layout.secondSeparator -> i + 1
      i <= layout.maxLength -> i + 2
      else -> layout.maxLength + 2
    }
  }
}
