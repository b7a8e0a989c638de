/*
 * Lets one object serve as many unrelated callbacks and providers by pairing an untyped target
 * with an integer kind tag, both set by whichever constructor built it. Each interface method
 * casts target to the type it needs through targetAs, so a method works only on an instance whose
 * constructor stored that type, and on any other instance the cast fails. Only onMenuChanged
 * branches on kind; the other methods rely on the target's type alone. The analytics methods chain
 * together: checkForegroundSession and recordActivity mark a session pending in prefs and call
 * startSession, which clears that flag once it logs the session start.
 */
package app.bridge

import android.app.Activity
import android.app.ActivityManager
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.ViewGroup

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.w0_2

import analytics.AnalyticsComponent
import analytics.AnalyticsContext
import analytics.AnalyticsService

import boundary.ReflectionUtil

import common.Checks

import codec.BufferEnqueuer

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.internal.u_2
import com.google.android.gms.common.internal.w_2
import com.google.android.gms.internal.ads.c_2
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.tasks.TaskCompletionSource

import content.ContentSpec

import decoder.CryptoData

import dispatch.ListenerHolder

import events.EventPriority

import fonts.FontInfo

import format.FormatSpec

import futures.FutureListener

import inject.InstanceFactory

import java.lang.reflect.InvocationHandler
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import listener.EventListener

import menu.CascadingPopup
import menu.HoverRunnable
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuModel
import menu.PopupInfo

import merging.ChildPeriod
import merging.MergingPeriod

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONArray

import app.ipc.JsonItem
import app.ipc.ServiceAdapter

import picker.DefaultMediaType
import picker.MediaType

import provider.ValueProvider

import scheduling.ConfigValue
import scheduling.SchedulerConfig
import scheduling.SchedulingFlag

import source.LoadTarget
import source.LoaderCallback
import source.SequenceableLoader
import source.TrackGroupList

import stream.StreamSource

import telemetry.TelemetryClient
import telemetry.TelemetryService

import time.Clock

import timesync.TimeSync
import timesync.TimeSyncCallback

import tracks.TrackGroupInfo

import typeface.StyleExtractor

import viewcompat.InsetsBuilder
import viewcompat.InsetsBuilderApi29
import viewcompat.InsetsBuilderApi30
import viewcompat.InsetsBuilderLegacy
import viewcompat.InsetsWrapper

import widget.MenuHoverListener
import widget.ValueBuilder

class TypedHolder : MenuHoverListener, MenuCallback, StyleExtractor, TimeSyncCallback, LoaderCallback,
    BufferEnqueuer, FutureListener, ActivityResultHandler, InstanceFactory, u_2 {

    /**
     * Kind 18: the handler is wrapped through ReflectionUtil.castTo so that target can be used as
     * a WebMessagePortBoundaryInterface.
     */
    constructor(handler: InvocationHandler) {
        kind = 18
        target = ReflectionUtil.castTo(WebMessagePortBoundaryInterface::class.java, handler) as WebMessagePortBoundaryInterface
    }


    /**
     * Kind 17 stores the view's overlay, not the view itself.
     */
    constructor(view: ViewGroup) {
        kind = 17
        target = view.getOverlay()
    }

    /**
     * Kind 8: the argument is ignored and target starts as a false AtomicBoolean; no method in
     * this class reads it.
     */
    constructor(unused: Any?) {
        kind = 8
        target = AtomicBoolean(false)
    }

    /**
     * General form used by the delegating constructors below; nothing checks that kind matches the
     * type of target, so callers must pair them to fit the methods they will call.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(activity: SignInHubActivity) {
        kind = 25
        target = activity
    }


    /**
     * Kind 20: a null array gives an empty list, and entries that are not JSON objects are dropped
     * because optJSONObject returns null for them, so [{"a":1}, 5] yields one JsonItem.
     */
    constructor(list: JSONArray?) {
        kind = 20
        val items = ArrayList<JsonItem>()
        if (list != null) {
            for (i in 0 until list.length()) {
                val item = list.optJSONObject(i)
                if (item != null)
                    items.add(JsonItem(item))
            }
        }
        target = items
    }
    constructor(service: AnalyticsService) {
        kind = 27
        Checks.checkNotNull(service)
        this.target = service
    }
    /**
     * Kind 28: this target backs shouldLogDebug, which reads appId and log from it.
     */
    constructor(context: AnalyticsContext) {
        kind = 28
        target = context
    }

    /**
     * Kind 6 with a starting value: the builder class is chosen by API level (R, which is 30, and
     * up; then Q, which is 29; otherwise the legacy builder), and buildInsets later calls build on
     * it.
     */
    constructor(insets: InsetsWrapper) {
        kind = 6

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            target = InsetsBuilderApi30(insets)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            target = InsetsBuilderApi29(insets)
        } else {
            target = InsetsBuilderLegacy(insets)
        }

    }
    /**
     * Kind 12: onContinueLoadingRequested and onPeriodPrepared expect this MergingPeriod target.
     */
    constructor(info: MergingPeriod) : this(info, 12)

    constructor(info: FormatSpec) : this(info, 11)

    constructor(info: ContentSpec) : this(info, 16)

    // Kind 6 builds window insets, 15 and 22 hold concurrent collections, 23 keeps no target
    constructor(kind: Int) {
        this.kind = kind

        // Any value outside 6, 15, 22 and 23 falls to the else branch and gets DefaultMediaType,
        // which buildConfig reads back as a MediaType; the kind 15 list is what removeListener
        // walks.
        when (kind) {
            6 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    target = InsetsBuilderApi30()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    target = InsetsBuilderApi29()
                } else {
                    target = InsetsBuilderLegacy()
                }
            }
            15 -> target = CopyOnWriteArrayList<Any?>()
            22 -> target = ConcurrentHashMap<Any?, Any?>()
            // target stays null, so every targetAs call on this instance fails.
            23 -> {
            }
            else -> target = DefaultMediaType
        }

    }


    /**
     * Untyped payload; its runtime type decides which methods of this class can be called without
     * a cast failure.
     */
    @JvmField
    var target: Any? = null

    /**
     * Tag written by every constructor; only onMenuChanged reads it, to tell kind 2 apart from all
     * others.
     */
    @JvmField
    var kind: Int = 0

    override fun getWeight(font: Any?): Int {
        val info = cast<FontInfo>(font)
        return info.weight
    }

    /**
     * Input data is always taken from offset 0 of the codec buffer, so size counts bytes from the
     * buffer's start.
     */
    override fun queueInputBuffer(index: Int, size: Int, pts: Long, flags: Int) {
        targetAs<MediaCodec>().queueInputBuffer(index, 0, size, pts, flags)
    }

    /**
     * Clearing with a null token first drops every hover callback still pending on the popup's
     * handler, not just those for parent.
     */
    override fun onItemHoverEnter(parent: MenuModel, child: MenuEntry) {
        val popup = targetAs<CascadingPopup>()
        popup.handler.removeCallbacksAndMessages(null)
        var hitIndex = -1
        val hitSize = popup.showingMenus.size
        // Finds parent by identity among the showing menus; if it is not showing, nothing is
        // scheduled.
        for (i in 0 until hitSize) {
            val info = popup.showingMenus[i] as PopupInfo
            if (parent === info.menu) {
                hitIndex = i
                break
            }
        }
        if (hitIndex == -1) return
        // The menu right after parent, if there is one, is handed to the runnable; for the last
        // showing menu the runnable gets null.
        val nextElement = if (hitIndex + 1 < popup.showingMenus.size)
            popup.showingMenus[hitIndex + 1] as PopupInfo
        else null
        val runnable = HoverRunnable(this, nextElement, child, parent, 0)
        // The runnable runs 200 ms from now on the uptime clock and is tagged with parent as its
        // token, which is what lets onItemHoverExit cancel it by menu.
        val startTimeMillis = SystemClock.uptimeMillis() + 200
        popup.handler.postAtTime(runnable, parent, startTimeMillis)
    }

    override fun queueSecureInputBuffer(index: Int, data: CryptoData, pts: Long, flags: Int) {
        // Same offset-0 rule as queueInputBuffer, with the crypto info taken from data.
        targetAs<MediaCodec>().queueSecureInputBuffer(index, 0, data.cryptoInfo, pts, flags)
    }

    override fun setParameters(parameters: Bundle?) {
        targetAs<MediaCodec>().setParameters(parameters)
    }

    /**
     * Both arguments are cast unchecked; a parcel is obtained from the service, target is written
     * into it by zac.zac, and the parcel is passed to zad with code 1 before the task completes
     * with a null result.
     */
    override fun accept(remoteClient: Any?, taskSource: Any?) {
        val client = remoteClient as TelemetryClient
        @Suppress("UNCHECKED_CAST")
        val completion = taskSource as TaskCompletionSource<Any?>
        val service = client.service as TelemetryService
        val data = targetAs<w_2>()
        val parcel = service.zaa()
        zac.zac(parcel, data)
        service.zad(1, parcel)
        completion.setResult(null)
    }

    override fun onItemHoverExit(menu: MenuModel, item: MenuItem) {
        // Only callbacks posted with this menu as token are removed, matching the token used in
        // onItemHoverEnter.
        targetAs<CascadingPopup>().handler.removeCallbacksAndMessages(menu)
    }

    fun buildConfig(): MediaRequest {
        val request = MediaRequest()
        // Throws unless target is a MediaType, such as the DefaultMediaType that the single-int
        // constructor stores for kinds outside its listed cases.
        request.mediaType = targetAs<MediaType>()
        return request
    }

    override fun isItalic(font: Any?): Boolean {
        return cast<FontInfo>(font).italic
    }

    override fun onResult(event: Any?) {
        val activity = targetAs<ProxyBillingActivityV2>()
        val result = event as ActivityResult
        val data = result.data
        // The response code is read from data by zzb.zze; the receiver gets that code and the
        // intent's extras, which are null when data is null.
        val responseCode = zzb.zze(data, "ProxyBillingActivityV2").a
        val receiver = activity.c
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = result.resultCode
        // A resultCode of RESULT_OK together with responseCode 0 is the only case that is not
        // logged. The activity always finishes.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            zzb.zzk(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode +
                    " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }


    /**
     * Builds a scheduler config with one entry per priority: DEFAULT gets delta 30000, HIGHEST
     * gets 1000 and VERY_LOW gets 86400000, each with maxAllowedDelay 86400000.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): Any? {
        val clock = targetAs<ValueProvider>().get() as Clock?
        val builder = ServiceAdapter(11, null)

        val defaultPriority = EventPriority.DEFAULT
        val defaultConfig = ValueBuilder(20)
        val defaultFlags = Collections.emptySet<SchedulingFlag>()
        if (defaultFlags == null) {
            throw NullPointerException("Null flags")
        }
        defaultConfig.flags = defaultFlags
        defaultConfig.delta = 30000L
        defaultConfig.maxAllowedDelay = 86400000L
        (builder.secondary as MutableMap<EventPriority, ConfigValue>).put(defaultPriority, defaultConfig.build())

        val highestPriority = EventPriority.HIGHEST
        val highestConfig = ValueBuilder(20)
        val highestFlags = Collections.emptySet<SchedulingFlag>()
        if (highestFlags == null) {
            throw NullPointerException("Null flags")
        }
        highestConfig.flags = highestFlags
        highestConfig.delta = 1000L
        highestConfig.maxAllowedDelay = 86400000L
        (builder.secondary as MutableMap<EventPriority, ConfigValue>).put(highestPriority, highestConfig.build())

        val lowPriority = EventPriority.VERY_LOW
        val lowConfig = ValueBuilder(20)
        val lowFlags = Collections.emptySet<SchedulingFlag>()
        if (lowFlags == null) {
            throw NullPointerException("Null flags")
        }
        lowConfig.flags = lowFlags
        lowConfig.delta = 86400000L
        lowConfig.maxAllowedDelay = 86400000L
        // The empty flag set assigned above is replaced here, so VERY_LOW is the only priority
        // that carries DEVICE_IDLE.
        val idleFlagArray = arrayOf(SchedulingFlag.DEVICE_IDLE)
        val idleFlags = Collections.unmodifiableSet(HashSet(Arrays.asList(*idleFlagArray)))
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        lowConfig.flags = idleFlags
        (builder.secondary as MutableMap<EventPriority, ConfigValue>).put(lowPriority, lowConfig.build())

        // clock is stored before its null check, so a missing clock throws only after all three
        // entries are built.
        builder.primary = clock
        if (clock == null) {
            throw NullPointerException("missing required property: clock")
        }
        // Fails if fewer priorities are configured than EventPriority declares; with the three
        // puts above, an enum with more than three constants throws.
        if ((builder.secondary as Map<*, *>).keys.size < EventPriority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        val configs = builder.secondary as Map<EventPriority, ConfigValue>
        // The filled map is handed to SchedulerConfig and the builder gets a fresh map, so later
        // puts through the builder do not reach the returned config.
        builder.secondary = HashMap<EventPriority, ConfigValue>()
        return SchedulerConfig(builder.primary as Clock, configs)
    }

    override fun start() {
        // NO-OP
    }

    override fun onContinueLoadingRequested(loader: SequenceableLoader) {
        // The cast only checks that loader is a ChildPeriod; the merged period, not the child, is
        // reported to its own callback.
        cast<ChildPeriod>(loader)
        val merging = targetAs<MergingPeriod>()
        merging.callback.onContinueLoadingRequested(merging)
    }

    /**
     * The queueing methods here call the codec directly, so there is nothing pending to wait for.
     */
    override fun awaitQueueing() {
        // NO-OP
    }

    override fun shutdown() {
        // NO-OP
    }

    override fun flush() {
        // NO-OP
    }


    override fun onFailure(error: Throwable) {
        targetAs<LoadTarget>()
        throw NullPointerException()
    }

    override fun onSuccess(result: Any?) {
        targetAs<LoadTarget>()
        throw NullPointerException()
    }

    /**
     * target must be one of the insets builders chosen by a kind 6 constructor.
     */
    fun buildInsets(): InsetsWrapper {
        return targetAs<InsetsBuilder>().build()
    }

    fun onInitialized() {
        val source = targetAs<StreamSource>()
        // initialized and offsetMs are read under TimeSync.LOCK so both come from the same state;
        // before initialization the source gets TIME_UNSET.
        val offset = synchronized(TimeSync.LOCK) {
            if (TimeSync.initialized) TimeSync.offsetMs else StreamSource.TIME_UNSET
        }
        source.clockOffsetMs = offset
        source.refresh(true)
    }

    fun onMenuChanged(menu: MenuModel) {
        when (kind) {
            // Kind 2 forwards through the ActionMenuView's u field, which must itself be a
            // TypedHolder; that holder then picks its branch by its own kind.
            2 -> {
                val callback = targetAs<ActionMenuView>().u
                if (callback != null) {
                    (callback as TypedHolder).onMenuChanged(menu)
                }
            }
            else -> {
                // Any other kind treats target as a Toolbar; a missing presenter or overflow popup
                // counts as not showing.
                val presenter = targetAs<Toolbar>().a.s
                var popupShowing = false
                if (presenter != null) {
                    val popup = presenter.overflowPopup
                    if (popup != null && popup.isShowing()) {
                        popupShowing = true
                    }
                }
                // Providers are only told about the menu while its overflow popup is closed
                if (!popupShowing) {
                    for (provider in targetAs<Toolbar>().G.providers) {
                        (provider as w0_2).a.t(menu)
                    }
                }
            }
        }
    }

    fun onPeriodPrepared() {
        val period = targetAs<MergingPeriod>()
        // Each child's preparation decrements the counter, and only the call that brings it to
        // zero continues; with three children, the first two calls return here.
        if (--period.pendingPreparation > 0) {
            return
        }
        // Track groups of all children are concatenated in child order: children with 2 and 3
        // groups give 5 entries, with indices 0 to 1 from the first child and 2 to 4 from the
        // second.
        var total = 0
        for (child in period.periods) {
            child.assertPrepared()
            total += child.trackGroups.length
        }
        val groups = arrayOfNulls<TrackGroupInfo>(total)
        var index = 0
        for (child in period.periods) {
            child.assertPrepared()
            val count = child.trackGroups.length
            var i = 0
            while (i < count) {
                child.assertPrepared()
                groups[index] = child.trackGroups.get(i)
                i++
                index++
            }
        }
        // trackGroups is set before the callback fires, so onPrepared can read the merged list.
        period.trackGroups = TrackGroupList(groups)
        period.callback.onPrepared(period)
    }

    @Suppress("UNCHECKED_CAST")
    fun removeListener(listener: EventListener) {
        // Iteration over a CopyOnWriteArrayList walks a snapshot, so removing inside the loop is
        // allowed; every holder whose listener is this same object is flagged released and
        // removed, duplicates included.
        val holders = targetAs<CopyOnWriteArrayList<ListenerHolder>>()
        for (holder in holders) {
            if (holder.listener === listener) {
                holder.released = true
                holders.remove(holder)
            }
        }
    }

    fun checkForegroundSession() {
        val component = targetAs<AnalyticsComponent>()
        component.checkOnWorkerThread()
        val prefs = component.prefs()
        // An expired session only marks a pending start. A session begins here only if the process
        // importance is foreground.
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            component.prefs().sessionPending.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            // getMyMemoryState fills info for the calling process, so importance reflects this
            // app.
            ActivityManager.getMyMemoryState(info)
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                component.log().verbose.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun recordActivity(timeMs: Long, flag: Boolean) {
        val component = targetAs<AnalyticsComponent>()
        component.checkOnWorkerThread()
        component.checkActive()
        // An expired session sets the pending flag and resets engagement before lastActivity moves
        // to timeMs.
        if (component.prefs().isSessionExpired(timeMs)) {
            component.prefs().sessionPending.set(true)
            component.engagement().reset()
        }
        component.prefs().lastActivity.set(timeMs)
        // The pending check runs after lastActivity is updated, so a flag left set earlier also
        // starts a session here, whether it came from checkForegroundSession or from startSession
        // returning early.
        if (component.prefs().sessionPending.get()) {
            startSession(timeMs)
        }
    }

    fun shouldLogDebug(): Boolean {
        // Debug logging is reported only when appId is empty and the log accepts the debug level.
        if (TextUtils.isEmpty(targetAs<AnalyticsContext>().appId)) {
            val log = targetAs<AnalyticsContext>().log
            AnalyticsContext.checkInitialized(log)
            if (log.isLoggable(Log.DEBUG)) {
                return true
            }
        }
        return false
    }

    fun startSession(timeMs: Long) {
        val component = targetAs<AnalyticsComponent>()
        component.checkOnWorkerThread()
        // When the host is disabled, the method returns before sessionPending is cleared, so the
        // session stays pending for the next recordActivity.
        if (!(component.host as AnalyticsContext).isEnabled()) {
            return
        }
        component.prefs().lastActivity.set(timeMs)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        component.log().verbose.logValue("Session started, time", elapsedRealtime)
        // The session id is timeMs in whole seconds by integer division (12345678 gives 12345); it
        // is stored both as the _sid user property and in prefs.
        val sessionId = timeMs / 1000L
        component.events().setUserProperty("auto", "_sid", sessionId, timeMs)
        component.prefs().sessionId.set(sessionId)
        component.prefs().sessionPending.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        // The session start event _s carries the same _sid; a non-empty stored referrer adds a
        // second _ssr event, whose extras come from c_2.n with key _ffr.
        component.events().logEvent("auto", "_s", bundle, timeMs)
        val referrer = component.prefs().referrer.get()
        if (!TextUtils.isEmpty(referrer)) {
            val extras = c_2.n("_ffr", referrer)
            component.events().logEvent("auto", "_ssr", extras, timeMs)
        }
    }



    /**
     * Reified casts: a target or value of the wrong class throws a ClassCastException, and for
     * generic types such as CopyOnWriteArrayList<ListenerHolder> only the outer class is checked.
     */
    private inline fun <reified T> targetAs() = target as T
    private inline fun <reified T> cast(value: Any?) = value as T

}
