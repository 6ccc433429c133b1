/*
 * Gathers thin static wrappers over java.time, java.nio.file and Android framework APIs, covering
 * autofill, notifications, canvas clipping, text classification, bitmaps, receivers and color
 * spaces, so callers reach each call through one @JvmStatic function. Most functions pass their
 * arguments on unchanged and return the framework result. The cast helpers turn an untyped object
 * into a platform type and throw on null or on an object of another type. No state is kept between
 * calls. The one function with real logic is toColorSpace, which maps a ColorSpaceSpec to a
 * platform ColorSpace through named matches, an API 34 check, an RGB construction path and a
 * default fallback.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import android.text.InputType
import android.text.StaticLayout
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent
import android.view.ViewStructure
import android.view.accessibility.AccessibilityNodeInfo
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier
import java.io.IOException
import java.nio.file.DirectoryStream
import java.nio.file.Files
import java.nio.file.Path
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.chrono.Chronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.DecimalStyle
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.ArrayList
import java.util.Locale

object AndroidApiCompat {

    /**
     * The star projection means the cast checks only that the object is a DirectoryStream, never
     * its element type.
     */
    @JvmStatic
    fun castToDirectoryStream( obj: Any?): DirectoryStream<*> = obj as DirectoryStream<*>

    /**
     * The glob filters entries by file name with the getPathMatcher glob syntax, so "*.txt" keeps
     * only names ending in .txt. The caller owns the returned stream and must close it. Opening
     * errors surface as IOException, and a malformed glob throws PatternSyntaxException.
     */
    @JvmStatic
    @Throws(IOException::class)
      fun newDirectoryStream( path: Path, glob: String): DirectoryStream<Path> =
    Files.newDirectoryStream(path, glob)

    @JvmStatic
      fun castToDayOfWeek( obj: Any?): DayOfWeek = obj as DayOfWeek

    /**
     * The value depends on the locale passed to weekFieldsOf: Locale.US gives SUNDAY and
     * Locale.GERMANY gives MONDAY.
     */
    @JvmStatic
      fun getFirstDayOfWeek( fields: WeekFields): DayOfWeek = fields.firstDayOfWeek

    /**
     * An input of 0 gives the epoch instant itself, and negative values give instants before it.
     */
    @JvmStatic
      fun instantFromEpochMilli( ms: Long): Instant = Instant.ofEpochMilli(ms)

    @JvmStatic
      fun toLocalDate( zdt: ZonedDateTime): LocalDate = zdt.toLocalDate()

    /**
     * ZoneId.of("UTC") returns a zone whose ID is "UTC" with UTC rules, so it is not equal to
     * ZoneOffset.UTC, whose ID is "Z", even though both give the same offsets.
     */
    @JvmStatic
      fun utcZone(): ZoneId = ZoneId.of("UTC")

    @JvmStatic
      fun atZone( instant: Instant,  zone: ZoneId): ZonedDateTime = instant.atZone(zone)

    /**
     * Only the day field changes: day 17 becomes day 1, while the time of day and the zone are
     * kept.
     */
    @JvmStatic
      fun withFirstDayOfMonth( zdt: ZonedDateTime): ZonedDateTime = zdt.withDayOfMonth(1)

    /**
     * Takes the calendar from the locale's "ca" extension and falls back to the ISO chronology
     * when the locale has none.
     */
    @JvmStatic
      fun chronologyOf( locale: Locale): Chronology = Chronology.ofLocale(locale)

    @JvmStatic
      fun castToDateTimeFormatter( obj: Any?): DateTimeFormatter{
         return obj as DateTimeFormatter
     }

    /**
     * The pattern is parsed at once, so an invalid letter or an unbalanced quote throws
     * IllegalArgumentException here rather than at format time.
     */
    @JvmStatic
      fun ofPattern( pattern: String,  locale: Locale): DateTimeFormatter =
    DateTimeFormatter.ofPattern(pattern, locale)

    /**
     * Formatters are immutable, so this returns a new formatter and leaves the passed one as it
     * was. Paired with decimalStyleOf, it makes numeric fields use the locale's digits.
     */
    @JvmStatic
      fun withDecimalStyle( formatter: DateTimeFormatter,  style: DecimalStyle): DateTimeFormatter =
    formatter.withDecimalStyle(style)

    @JvmStatic
      fun decimalStyleOf( locale: Locale): DecimalStyle = DecimalStyle.of(locale)

    /**
     * A null time style asks for a date-only pattern in the given chronology and locale. The
     * returned string can go straight into ofPattern.
     */
    @JvmStatic
      fun getLocalizedShortDatePattern( chronology: Chronology,  locale: Locale): String =
    DateTimeFormatterBuilder.getLocalizedDateTimePattern(
        FormatStyle.SHORT, null, chronology, locale
    )

    @JvmStatic
      fun shortFormatStyle(): FormatStyle = FormatStyle.SHORT

    /**
     * FULL_STANDALONE gives the full name in the form used without a surrounding date, for example
     * "Monday" in English.
     */
    @JvmStatic
      fun fullStandaloneTextStyle(): TextStyle = TextStyle.FULL_STANDALONE

    /**
     * NARROW_STANDALONE gives the shortest standalone form, for example "M" for Monday in English,
     * so different days can share a label.
     */
    @JvmStatic
      fun narrowStandaloneTextStyle(): TextStyle = TextStyle.NARROW_STANDALONE

    @JvmStatic
      fun weekFieldsOf( locale: Locale): WeekFields = WeekFields.of(locale)

    /**
     * The month must be 1 to 12, or LocalDate.of throws DateTimeException. Always starting on day
     * 1 keeps later month arithmetic free of day clamping.
     */
    @JvmStatic
      fun firstDayOfMonth( year: Int,  month: Int): LocalDate = LocalDate.of(year, month, 1)

    /**
     * plusMonths clamps the day to the target month's length, so day 31 plus one month into a
     * 30-day month gives day 30. Dates from firstDayOfMonth are never clamped. Negative counts
     * move backward.
     */
    @JvmStatic
      fun plusMonths( date: LocalDate,  months: Long): LocalDate = date.plusMonths(months)

    @JvmStatic
      fun formatDate( date: LocalDate,  formatter: DateTimeFormatter): String =
    date.format(formatter)

    @JvmStatic
      fun getDayOfWeekName( day: DayOfWeek,  style: TextStyle,  locale: Locale): String =
    day.getDisplayName(style, locale)

    /**
     * Uses ISO numbering: 1 for Monday through 7 for Sunday.
     */
    @JvmStatic
      fun getDayOfWeekValue( day: DayOfWeek): Int = day.value

    /**
     * Returns a fresh array on each call, ordered MONDAY to SUNDAY whatever the locale's first
     * day.
     */
    @JvmStatic
      fun dayOfWeekValues(): Array<DayOfWeek> = DayOfWeek.values()

    /**
     * HARDWARE bitmaps are immutable and kept in graphics memory, so their pixels cannot be read
     * or written from the CPU.
     */
    @JvmStatic
      fun hardwareConfig(): Bitmap.Config = Bitmap.Config.HARDWARE

    /**
     * RGBA_F16 stores each channel as a half-precision float, for 8 bytes per pixel.
     */
    @JvmStatic
      fun rgbaF16Config(): Bitmap.Config = Bitmap.Config.RGBA_F16

    /**
     * The null DisplayMetrics means no display density is applied, and hasAlpha is fixed to true.
     * Width and height must be positive and the config must not be HARDWARE, or the platform
     * throws IllegalArgumentException.
     */
    @JvmStatic
      fun createBitmap(
        width: Int,
        height: Int,
        config: Bitmap.Config,
        colorSpace: ColorSpace
    ): Bitmap =
        Bitmap.createBitmap(null, width, height, config, true, colorSpace)

    // Flag 4 marks a non-exported receiver, flag 1 visibility to instant apps.
    @JvmStatic
      fun registerReceiverCompat(
        context: Context,
        receiver: BroadcastReceiver,
        filter: IntentFilter,
        flags: Int
    ): Intent? =
        if (flags and 4 != 0) {
            // The non-exported case uses the four-argument overload. It passes the string returned
            // by androidx.core.content.a.h(context) as the broadcast permission and no handler,
            // and the flags are not passed on.
            context.registerReceiver(receiver, filter, androidx.core.content.a.h(context), null)
        } else {
            // Only bit 1 is kept here. For example, flags 5 takes the branch above, while flags 3
            // reaches this line and passes 1.
            context.registerReceiver(receiver, filter, null, null, flags and 1)
        }

    @JvmStatic
      fun hashCodeOf( tc: TextClassification): Int = tc.hashCode()

    @JvmStatic
      fun unregisterCallback( manager: AutofillManager, cb: AutofillManager.AutofillCallback) =
    manager.unregisterCallback(cb)

    @JvmStatic
      fun setAutofillHints( structure: ViewStructure, hints: Array<String>) =
    structure.setAutofillHints(hints)

    /**
     * Returns the number of pixels to scroll per unit of a horizontal scroll axis value in generic
     * motion events.
     */
    @JvmStatic
      fun getScaledHorizontalScrollFactor( config: ViewConfiguration): Float =
    config.scaledHorizontalScrollFactor

    @JvmStatic
      fun getScaledVerticalScrollFactor( config: ViewConfiguration): Float =
    config.scaledVerticalScrollFactor

    /**
     * The cast throws on null as well as on any object that is not a RemoteAction.
     */
    @JvmStatic
      fun castToRemoteAction( obj: Any?): RemoteAction = obj as RemoteAction

    @JvmStatic
      fun getActionIntent( action: RemoteAction): PendingIntent = action.actionIntent

    @JvmStatic
      fun getIcon( action: RemoteAction): Icon = action.icon

    @JvmStatic
      fun getActionTitle( action: RemoteAction): CharSequence = action.title

    /**
     * Passing null clears any settings text on the builder.
     */
    @JvmStatic
      fun setSettingsText( builder: Notification.Builder) {
        builder.setSettingsText(null)
    }

    @JvmStatic
      fun setGroupAlertBehavior( builder: Notification.Builder) {
        // GROUP_ALERT_ALL lets both the group summary and its children make sound and vibration.
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL)
    }

    @JvmStatic
      fun setBadgeIconType( builder: Notification.Builder) {
        // BADGE_ICON_NONE shows no icon on the launcher badge for this notification.
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
    }

    @JvmStatic
      fun setTimeoutAfter( builder: Notification.Builder) {
        builder.setTimeoutAfter(0)
    }

    @JvmStatic
      fun setShortcutId( builder: Notification.Builder) {
        builder.setShortcutId(null)
    }

    /**
     * The launcher masks adaptive icons, so only the central area of the bitmap is sure to stay
     * visible.
     */
    @JvmStatic
      fun createAdaptiveIcon( bitmap: Bitmap): Icon = Icon.createWithAdaptiveBitmap(bitmap)

    @JvmStatic
      fun castToAutofillId( obj: Any?): AutofillId = obj as AutofillId

    /**
     * Identifies a virtual child by virtualId under the host's AutofillId, so one view can expose
     * several fillable fields.
     */
    @JvmStatic
      fun setAutofillId( structure: ViewStructure,  id: AutofillId,  virtualId: Int) {
        structure.setAutofillId(id, virtualId)
    }

    @JvmStatic
      fun setAutofillValue( structure: ViewStructure,  value: AutofillValue) {
        structure.setAutofillValue(value)
    }

    @JvmStatic
      fun setDefaultFocusHighlightEnabled( view: View,  enabled: Boolean) {
        view.setDefaultFocusHighlightEnabled(enabled)
    }

    /**
     * Removes the path's area from the current clip and returns whether the resulting clip is
     * still non-empty.
     */
    @JvmStatic
      fun clipOutPath( canvas: Canvas,  path: android.graphics.Path): Boolean = canvas.clipOutPath(path)

    @JvmStatic
      fun clipOutRect( canvas: Canvas,  rect: Rect): Boolean = canvas.clipOutRect(rect)

    @JvmStatic
      fun clipOutRect( canvas: Canvas,  rect: RectF): Boolean = canvas.clipOutRect(rect)

    /**
     * Asks the autofill service to show its UI for one virtual child of the view. The bounds
     * describe that child on the screen.
     */
    @JvmStatic
      fun requestAutofill( manager: AutofillManager, view: AutofillHostView,  virtualId: Int, bounds: Rect) =
    manager.requestAutofill(view, virtualId, bounds)

    @JvmStatic
      fun castToAutofillManager( obj: Any?): AutofillManager = obj as AutofillManager

    @JvmStatic
      fun castToAutofillCallback( obj: Any?): AutofillManager.AutofillCallback =
    obj as AutofillManager.AutofillCallback

    @JvmStatic
      fun castToAutofillValue( obj: Any?): AutofillValue = obj as AutofillValue

    @JvmStatic
      fun forToggle( toggled: Boolean): AutofillValue = AutofillValue.forToggle(toggled)

    @JvmStatic
      fun isToggle( value: AutofillValue): Boolean = value.isToggle

    /**
     * Throws IllegalStateException unless the value is a toggle, so callers check isToggle first.
     */
    @JvmStatic
      fun getToggleValue( value: AutofillValue): Boolean = value.toggleValue

    /**
     * Clips out the rectangle from (left, top) to (right, bottom), so (0, 0, 10, 10) removes a
     * 10-by-10 square at the origin.
     */
    @JvmStatic
      fun clipOutIntRect(
        canvas: Canvas,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ): Boolean = canvas.clipOutRect(left, top, right, bottom)

    @JvmStatic
      fun clipOutFloatRect(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ): Boolean = canvas.clipOutRect(left, top, right, bottom)

    /**
     * Returns the same value as getScaledHorizontalScrollFactor, and getVerticalScrollFactor
     * matches getScaledVerticalScrollFactor.
     */
    @JvmStatic
      fun getHorizontalScrollFactor( config: ViewConfiguration): Float =
    config.scaledHorizontalScrollFactor

    @JvmStatic
      fun getVerticalScrollFactor( config: ViewConfiguration): Float =
    config.scaledVerticalScrollFactor

    /**
     * IMPORTANT_FOR_AUTOFILL_YES makes the autofill framework include this view when it builds the
     * structure sent to the service.
     */
    @JvmStatic
      fun setImportantForAutofillYes( view: AutofillHostView) {
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }

    @JvmStatic
      fun setAutofillType( structure: ViewStructure, type: Int) {
        structure.setAutofillType(type)
    }

    /**
     * Combines the text class (1) with the password variation (128) into input type 129, so the
     * field is treated as a password.
     */
    @JvmStatic
      fun setPasswordInputType( structure: ViewStructure) =
    structure.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

    /**
     * Returns the Class object that Context.getSystemService(Class) accepts to look up the
     * autofill manager.
     */
    @JvmStatic
      fun autofillManagerClass(): Class<*> = AutofillManager::class.java

    @JvmStatic
      fun onDescendantInvalidated( parent: ViewParent,  child: View, target: View) {
        parent.onDescendantInvalidated(child, target)
    }

    @JvmStatic
      fun getAutofillId( view: View): AutofillId = view.autofillId

    @JvmStatic
      fun forText( text: CharSequence): AutofillValue = AutofillValue.forText(text)

    /**
     * notifyViewEntered starts or continues a session for the child and should come before
     * notifyValueChanged. notifyViewExited follows when focus leaves, and commitAutofill ends the
     * session so the service can save the data.
     */
    @JvmStatic
      fun notifyViewEntered(manager: AutofillManager, view: AutofillHostView, virtualId: Int, bounds: Rect) {
        manager.notifyViewEntered(view, virtualId, bounds)
    }

    @JvmStatic
      fun notifyViewExited(manager: AutofillManager, view: AutofillHostView,  virtualId: Int) {
        manager.notifyViewExited(view, virtualId)
    }

    @JvmStatic
      fun notifyValueChanged(
        manager: AutofillManager,
        view: AutofillHostView,
        virtualId: Int,
        value: AutofillValue
    ) =
    manager.notifyValueChanged(view, virtualId, value)

    @JvmStatic
      fun commitAutofill( manager: AutofillManager) = manager.commit()

    @JvmStatic
      fun registerCallback(manager: AutofillManager, cb: AutofillManager.AutofillCallback) =
    manager.registerCallback(cb)

    /**
     * opts takes View.FOCUSABLE, View.NOT_FOCUSABLE or View.FOCUSABLE_AUTO, not a boolean.
     */
    @JvmStatic
      fun setFocusable( view: View,  opts: Int) = view.setFocusable(opts)

    /**
     * On Android 8 and later, the channelId must name an existing channel, or notifications built
     * from this builder are not shown.
     */
    @JvmStatic
      fun newNotificationBuilder( context: Context,  channelId: String): Notification.Builder =
    Notification.Builder(context, channelId)

    /**
     * mode is a Layout justification constant such as JUSTIFICATION_MODE_INTER_WORD, which
     * stretches spaces to fill each line except the last.
     */
    @JvmStatic
      fun setJustificationMode( builder: StaticLayout.Builder,  mode: Int) {
        builder.setJustificationMode(mode)
    }

    @JvmStatic
      fun castToTextClassifier( obj: Any?): TextClassifier = obj as TextClassifier

    /**
     * These getters return null when the classification carries no such entry, for example no
     * intent when it has no primary action.
     */
    @JvmStatic
      fun getText( tc: TextClassification): String? = tc.text

    @JvmStatic
      fun getLabel( tc: TextClassification): CharSequence? = tc.label

    @JvmStatic
      fun getIcon( tc: TextClassification): Drawable? = tc.icon

    @JvmStatic
      fun getIntent( tc: TextClassification): Intent? = tc.intent

    @JvmStatic
      fun getOnClickListener( tc: TextClassification): View.OnClickListener? =
    tc.onClickListener

    @JvmStatic
      fun setAvailableExtraData( info: AccessibilityNodeInfo,  list: ArrayList<String>) {
        info.setAvailableExtraData(list)
    }

    /**
     * Marks the structure's data as sensitive so the autofill service treats it that way, for
     * example by not saving it.
     */
    @JvmStatic
      fun setSensitiveData( structure: ViewStructure,  sensitive: Boolean) {
        structure.setDataIsSensitive(sensitive)
    }

    /**
     * Throws IllegalStateException unless the value is text, so check isText first.
     */
    @JvmStatic
      fun getTextValue( av: AutofillValue): CharSequence? = av.textValue

    @JvmStatic
      fun isList( av: AutofillValue): Boolean = av.isList

    @JvmStatic
      fun isDate( av: AutofillValue): Boolean = av.isDate

    @JvmStatic
      fun isText( av: AutofillValue): Boolean = av.isText

    @JvmStatic
      fun moveWindowAction(): AccessibilityNodeInfo.AccessibilityAction =
    AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW

    /**
     * Unlike registerReceiverCompat, this passes every flag bit through and never supplies a
     * permission string.
     */
    @JvmStatic
      fun registerReceiver(
        context: Context,
        receiver: BroadcastReceiver,
        filter: IntentFilter,
        flags: Int
    ): Intent? =
        context.registerReceiver(receiver, filter, null, null, flags)

    // Maps a color space description to the matching platform color space, falling back to the default one.
    @JvmStatic
      fun toColorSpace( space: ColorSpaceSpec): ColorSpace {
         // The named specs are compared in a fixed order and the first match returns. Each match
         // fetches the matching platform named space through PlatformHelpers.
         if (space == NamedColorSpaces.defaultSpace) {
            return PlatformHelpers.getColorSpace(ColorSpaceHelpers.defaultNamed())
        }
         if (space == NamedColorSpaces.aces) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.ACES)
        }
         if (space == NamedColorSpaces.acescg) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.ACESCG)
        }
         if (space == NamedColorSpaces.adobeRgb) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.ADOBE_RGB)
        }
         if (space == NamedColorSpaces.bt2020) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.BT2020)
        }
         if (space == NamedColorSpaces.bt709) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.BT709)
        }
         if (space == NamedColorSpaces.cieLab) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.CIE_LAB)
        }
         if (space == NamedColorSpaces.cieXyz) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.CIE_XYZ)
        }
         if (space == NamedColorSpaces.dciP3) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.DCI_P3)
        }
         if (space == NamedColorSpaces.displayP3) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.DISPLAY_P3)
        }
         if (space == NamedColorSpaces.extendedSrgb) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.EXTENDED_SRGB)
        }
         if (space == NamedColorSpaces.linearExtendedSrgb) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.LINEAR_EXTENDED_SRGB)
        }
         if (space == NamedColorSpaces.linearSrgb) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.LINEAR_SRGB)
        }
         if (space == NamedColorSpaces.ntsc1953) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.NTSC_1953)
        }
         if (space == NamedColorSpaces.proPhotoRgb) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.PRO_PHOTO_RGB)
        }
         if (space == NamedColorSpaces.smpteC) {
            return PlatformHelpers.getColorSpace(ColorSpace.Named.SMPTE_C)
        }

         // These two named specs are checked only on API 34 and later. On older releases they fall
         // through to the RGB path or the default.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
             val api34 = when {
                space == NamedColorSpaces.firstApi34Space -> PlatformHelpers.getColorSpace(Api34Helpers.firstNamedSpace())
                space == NamedColorSpaces.secondApi34Space -> PlatformHelpers.getColorSpace(Api34Helpers.secondNamedSpace())
                else -> null
            }
             if (api34 != null) return api34
        }
         // A custom RGB spec is built as a new platform ColorSpace.Rgb from its name, primaries
         // and white point array.
         if (space is RgbColorSpaceSpec) {
             val whitePoint = space.whitePoint.toArray()
             // Coefficients map to the parametric curve y = (a*x + b)^gamma + e for x >= d, and y
             // = c*x + f otherwise. For example, a = 1, gamma = 2.2 and all other values 0 give
             // the pure power curve y = x^2.2.
             val params: ColorSpace.Rgb.TransferParameters? = space.transferCoefficients?.let {
                ColorSpace.Rgb.TransferParameters(it.a, it.b, it.c, it.d, it.e, it.f, it.gamma)
            }

             if (params != null) {
                 // RgbHelpers.prepare() runs before either constructor. The parametric constructor
                 // uses the default value range of 0 to 1.
                 RgbHelpers.prepare()
                 return ColorSpace.Rgb(
                        space.name,
                        space.primaries,
                        whitePoint,
                        params
                    )
            } else {
                 // Without coefficients, the spec's oetf and eotf are wrapped as
                 // TransferCurveOperator objects tagged 0 and 1. Its own min and max become the
                 // range, and the platform rejects min >= max with IllegalArgumentException.
                 RgbHelpers.prepare()
                 return ColorSpace.Rgb(
                        space.name,
                        space.primaries,
                        whitePoint,
                        TransferCurveOperator(space.oetf, 0),
                        TransferCurveOperator(space.eotf, 1),
                        space.min,
                        space.max
                    )
            }
        }

         // Any spec that matched nothing above, including non-RGB ones, maps to the default named
         // space.
         return PlatformHelpers.getColorSpace(ColorSpaceHelpers.defaultNamed())
    }
}
