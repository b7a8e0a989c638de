/*
 * Exercises TypedHolder, whose constructor overload and int argument decide what it holds in
 * target and which behaviour its methods take, under Robolectric with a paused main looper. Each
 * test builds one variant and checks what its callers observe. The cases cover JSON filtering,
 * proxies, codec queueing, hover delays, one-way telemetry, billing results, scheduler configs,
 * merged periods, insets, time sync, menu changes, listener removal and analytics sessions.
 * RecordingCodec lets the codec test read secure-queue and parameter calls back from static
 * fields.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.w0_2;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.internal.w_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.AnalyticsComponent;
import analytics.AnalyticsContext;
import analytics.AnalyticsLog;
import analytics.AnalyticsService;
import analytics.AnalyticsSettings;
import app.ipc.JsonItem;
import decoder.CryptoData;
import dispatch.ListenerHolder;
import events.EventPriority;
import fonts.FontInfo;
import listener.EventListener;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupInfo;
import merging.ChildPeriod;
import merging.MergingPeriod;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import picker.DefaultMediaType;
import provider.ValueProvider;
import scheduling.ConfigValue;
import scheduling.SchedulerConfig;
import scheduling.SchedulingFlag;
import source.LoadTarget;
import source.SequenceableLoader;
import source.TrackGroupList;
import stream.StreamSource;
import telemetry.TelemetryClient;
import telemetry.TelemetryService;
import timesync.TimeSync;
import timing.WallClock;
import tracks.TrackGroupInfo;
import viewcompat.InsetsBuilderApi30;
import viewcompat.InsetsWrapper;

/**
 * Registering RecordingCodec as a shadow for the whole class routes the codec test's secure-queue
 * and parameter calls into its static fields instead of the default shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TypedHolderTest.RecordingCodec.class)
public class TypedHolderTest {
    /**
     * The Robolectric application context, used by tests that need views, system services or
     * analytics components.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what reaches MediaCodec's native calls that Robolectric leaves empty. */
    @Implements(MediaCodec.class)
    public static class RecordingCodec extends ShadowMediaCodec {
        /**
         * Holds the last CryptoInfo passed to a secure queue; it is static because the test reads
         * it after the call without a handle on the shadow instance, and each call overwrites it.
         */
        static MediaCodec.CryptoInfo cryptoInfo;
        /**
         * Holds the keys from the last setParameters call, as a list view over the array the codec
         * passed.
         */
        static List<String> parameterKeys;

        /**
         * Only records the info and queues nothing, so the secure path produces no output buffer
         * for the test to drain.
         */
        @Implementation
        protected void native_queueSecureInputBuffer(int index, int offset, MediaCodec.CryptoInfo info, long pts, int flags) {
            cryptoInfo = info;
        }

        /**
         * Keeps only the keys and drops the values, so the test checks which parameters reached
         * the codec, not their values.
         */
        @Implementation
        protected void setParameters(String[] keys, Object[] values) {
            parameterKeys = Arrays.asList(keys);
        }
    }

    @Test
    public void jsonArrayKeepsObjectEntriesInOrder() throws Exception {
        // Of the four entries, only the two JSON objects survive, in their original order and
        // wrapped as JsonItem; the number 2 and the string "x" are dropped, so the list size is 2.
        List<?> items = (List<?>) new TypedHolder(new JSONArray("[{\"a\":1},2,\"x\",{\"a\":2}]")).target;
        assertEquals(2, items.size());
        assertEquals(1, ((JsonItem) items.get(0)).json.getInt("a"));
        assertEquals(2, ((JsonItem) items.get(1)).json.getInt("a"));
        // The cast selects the JSONArray overload; a null array must give an empty list rather
        // than throw.
        assertTrue(((List<?>) new TypedHolder((JSONArray) null).target).isEmpty());
    }

    @Test
    public void boundaryProxyCallsReachTheHandler() {
        // The three-argument lambda receives the proxy, the called method and its arguments. Even
        // Object's toString is routed to it, so the proxy's string is the handler's return value.
        Object proxy = new TypedHolder((p, method, args) -> "handled " + method.getName()).target;
        assertTrue(proxy instanceof WebMessagePortBoundaryInterface);
        assertEquals("handled toString", proxy.toString());
    }

    @Test
    public void fontStyleIsReadFromFontInfo() {
        // The int 23 selects the font style reader. Weight and italic are read separately from
        // FontInfo, so a 400-weight italic font reports true and the same weight without italic
        // reports false.
        TypedHolder fonts = new TypedHolder(23);
        assertEquals(700, fonts.getWeight(new FontInfo(700, true)));
        assertTrue(fonts.isItalic(new FontInfo(400, true)));
        assertFalse(fonts.isItalic(new FontInfo(400, false)));
    }

    @Test
    public void codecEnqueuerQueuesIntoTheCodec() throws Exception {
        // Registers a fake decoder with 64-byte input and output buffers whose processing copies
        // input to output, so queued bytes come back as output of the same size.
        ShadowMediaCodec.addDecoder("audio/test", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        MediaCodec codec = MediaCodec.createDecoderByType("audio/test");
        codec.configure(MediaFormat.createAudioFormat("audio/test", 44100, 1), null, null, 0);
        codec.start();
        // A holder built over a codec with 0 acts as an input enqueuer; the test starts it before
        // queueing but still dequeues the input index itself.
        TypedHolder enqueuer = new TypedHolder(codec, 0);
        enqueuer.start();
        int index = codec.dequeueInputBuffer(0);
        codec.getInputBuffer(index).put(new byte[]{1, 2, 3, 4, 5});
        // Queues the five bytes with presentation time 77; the pass-through decoder should report
        // offset 0, size 5 and time 77 in the output BufferInfo.
        enqueuer.queueInputBuffer(index, 5, 77L, 0);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Spins while dequeue returns a negative status code and stops at the first real output
        // index, leaving info filled for the assertions.
        while (codec.dequeueOutputBuffer(info, 0) < 0) {
            // Format changes come first.
        }
        assertEquals(0, info.offset);
        assertEquals(5, info.size);
        assertEquals(77L, info.presentationTimeUs);

        MediaCodec.CryptoInfo crypto = new MediaCodec.CryptoInfo();
        // The secure path must pass the very CryptoInfo wrapped in CryptoData to the codec; the
        // shadow's field is compared by identity.
        enqueuer.queueSecureInputBuffer(codec.dequeueInputBuffer(0), new CryptoData(crypto), 1L, 0);
        assertSame(crypto, RecordingCodec.cryptoInfo);
        Bundle parameters = new Bundle();
        parameters.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, 1000);
        // The Bundle is turned into the key array the codec receives; with one int entry, the
        // recorded keys are exactly that one key.
        enqueuer.setParameters(parameters);
        assertEquals(Collections.singletonList(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE), RecordingCodec.parameterKeys);
        // The test ends by flushing, waiting for pending queueing and shutting down; it only
        // requires that these calls not throw.
        enqueuer.flush();
        enqueuer.awaitQueueing();
        enqueuer.shutdown();
    }

    @Test
    public void hoverOpensTheSubMenuAfterADelay() {
        // Everything runs on the paused main looper, so idleFor moves fake time and every delay
        // can be measured to the millisecond.
        Handler handler = new Handler(Looper.getMainLooper());
        CascadingPopup popup = new CascadingPopup(handler);
        MenuModel outer = new MenuModel();
        MenuModel deeper = new MenuModel();
        MenuModel sub = new MenuModel();
        // deeper starts open and follows outer in the showing list, so opening a submenu from
        // outer is expected to close it.
        deeper.open = true;
        popup.showingMenus.add(new PopupInfo(outer));
        popup.showingMenus.add(new PopupInfo(deeper));
        TypedHolder hover = new TypedHolder(popup, 0);
        AtomicBoolean earlier = new AtomicBoolean();
        // A plain task due at 100 ms. It has still not run at 199 ms, so hover enter must clear
        // every pending callback on the handler, not only its own.
        handler.postDelayed(() -> earlier.set(true), 100);

        hover.onItemHoverEnter(outer, new MenuEntry(sub));
        // At 199 ms the submenu is still closed; one more millisecond reaches the 200 ms hover
        // delay and opens it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertFalse(earlier.get());
        assertFalse(sub.open);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(sub.open);
        assertFalse(deeper.open);

        // A parent that is not among the showing menus schedules nothing; a next scheduled task
        // time of zero means the queue is empty.
        hover.onItemHoverEnter(new MenuModel(), new MenuEntry(new MenuModel()));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        Runnable other = () -> { };
        // The first tokened task is cleared by the hover enter that follows it, while the one
        // posted after that enter survives hover exit.
        handler.postAtTime(other, deeper, SystemClock.uptimeMillis() + 500);
        hover.onItemHoverEnter(outer, new MenuEntry(new MenuModel()));
        handler.postAtTime(other, deeper, SystemClock.uptimeMillis() + 500);
        hover.onItemHoverExit(outer, new RoboMenuItem());
        assertTrue(handler.hasCallbacks(other));
        // Once everything tokened with deeper is removed, nothing stays queued, so no hover task
        // outlives the exit under another token.
        handler.removeCallbacksAndMessages(deeper);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void telemetryIsSentOneWayWithCodeOne() {
        List<Integer> seen = new ArrayList<>();
        // The fake binder checks the interface token first and then records code, flags and two
        // ints, read in the order they were written.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(TelemetryService.DESCRIPTOR);
                seen.addAll(Arrays.asList(code, flags, data.readInt(), data.readInt()));
                return true;
            }
        };
        TaskCompletionSource<Object> completion = new TaskCompletionSource<>();
        // The expected record is code 1, the one-way flag, then 1 and the 7 given to w_2; the task
        // then completes successfully with a null result.
        new TypedHolder(new w_2(7), 0).accept(new TelemetryClient(service), completion);
        assertEquals(Arrays.asList(1, IBinder.FLAG_ONEWAY, 1, 7), seen);
        assertTrue(completion.getTask().isSuccessful());
        assertNull(completion.getTask().getResult());
    }

    @Test
    public void mediaRequestUsesTheDefaultMediaType() {
        // The single-int holder builds a config whose media type is the shared default instance,
        // checked by identity.
        assertSame(DefaultMediaType.INSTANCE, new TypedHolder(0).buildConfig().getMediaType());
    }

    @Test
    public void billingDialogResultReachesTheReceiverAndFinishes() {
        // The activity is created through Robolectric so that isFinishing reflects a real call to
        // finish.
        ProxyBillingActivityV2 activity = Robolectric.buildActivity(ProxyBillingActivityV2.class).create().get();
        List<Object> received = new ArrayList<>();
        // Records the result code and one extra from the bundle that reaches the receiver.
        activity.c = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                received.addAll(Arrays.asList(code, data.getString("extra")));
            }
        };
        // A result of -1 with RESPONSE_CODE 3: the receiver gets 3 together with the intent's
        // other extras, the activity finishes, and one line is logged under the activity's tag.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 3).putExtra("extra", "value");
        new TypedHolder(activity, 0).onResult(new ActivityResult(-1, data));
        assertEquals(Arrays.asList(3, "value"), received);
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("ProxyBillingActivityV2").size());

        ProxyBillingActivityV2 ok = Robolectric.buildActivity(ProxyBillingActivityV2.class).create().get();
        // With RESPONSE_CODE 0 and no receiver set, the activity still finishes, and the log count
        // stays at one.
        new TypedHolder(ok, 0).onResult(new ActivityResult(-1, new Intent().putExtra("RESPONSE_CODE", 0)));
        assertTrue(ok.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("ProxyBillingActivityV2").size());
    }

    @Test
    public void schedulerConfigHoldsTheClockAndEveryPriority() {
        WallClock clock = new WallClock();
        // The provider hands the clock to get. The config maps each priority to its own delta and
        // flags, and all priorities share an 86400000 ms maximum delay.
        SchedulerConfig config = (SchedulerConfig) new TypedHolder((ValueProvider) () -> clock, 0).get();
        assertSame(clock, config.clock);
        assertConfig(config.values.get(EventPriority.DEFAULT), 30000L, Collections.emptySet());
        assertConfig(config.values.get(EventPriority.HIGHEST), 1000L, Collections.emptySet());
        // DEFAULT waits 30000 ms and HIGHEST 1000 ms; VERY_LOW waits 86400000 ms, one day, and
        // also requires DEVICE_IDLE.
        assertConfig(config.values.get(EventPriority.VERY_LOW), 86400000L, Collections.singleton(SchedulingFlag.DEVICE_IDLE));
        // A provider that returns null makes get throw NullPointerException naming the clock
        // property.
        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> new TypedHolder((ValueProvider) () -> null, 0).get());
        assertEquals("missing required property: clock", missing.getMessage());
    }

    /**
     * Every priority shares the same 86400000 ms maximum delay, so only delta and flags vary from
     * call to call.
     */
    private static void assertConfig(ConfigValue value, long delta, Object flags) {
        assertEquals(delta, value.delta);
        assertEquals(86400000L, value.maxAllowedDelay);
        assertEquals(flags, value.flags);
    }

    @Test
    public void mergingPeriodMergesWhenTheLastChildIsPrepared() {
        List<Object> told = new ArrayList<>();
        // Records what the period reports: the merged track groups when it is prepared, and the
        // loader it passes on continue-loading requests.
        MergingPeriod.Callback callback = new MergingPeriod.Callback() {
            @Override
            public void onPrepared(MergingPeriod period) {
                told.add(period.trackGroups);
            }

            @Override
            public void onContinueLoadingRequested(SequenceableLoader loader) {
                told.add(loader);
            }
        };
        TrackGroupInfo[] groups = {new TrackGroupInfo(), new TrackGroupInfo(), new TrackGroupInfo()};
        ChildPeriod first = new ChildPeriod();
        ChildPeriod second = new ChildPeriod();
        // The two children hold two groups and one group; after merging, the period should list
        // all three in child order.
        first.trackGroups = new TrackGroupList(new TrackGroupInfo[]{groups[0], groups[1]});
        second.trackGroups = new TrackGroupList(new TrackGroupInfo[]{groups[2]});
        MergingPeriod period = new MergingPeriod(callback, first, second);
        TypedHolder holder = new TypedHolder(period);

        // The first call counts one child as prepared, so nothing is merged yet and the callback
        // stays silent.
        holder.onPeriodPrepared();
        assertTrue(told.isEmpty());
        // The second call reaches the last child, so the groups are merged and onPrepared fires
        // exactly once.
        holder.onPeriodPrepared();
        assertEquals(3, period.trackGroups.length);
        for (int i = 0; i < 3; i++) {
            assertSame(groups[i], period.trackGroups.get(i));
        }
        assertEquals(Collections.singletonList(period.trackGroups), told);
        // A child's continue request is forwarded with the merging period itself as the loader,
        // not the child.
        holder.onContinueLoadingRequested(first);
        assertSame(period, told.get(1));
    }

    @Test
    public void mergingPeriodRejectsAnUnpreparedChild() {
        // A single child whose track groups were never set makes preparation fail with
        // IllegalStateException instead of merging.
        MergingPeriod period = new MergingPeriod(null, new ChildPeriod());
        assertThrows(IllegalStateException.class, () -> new TypedHolder(period).onPeriodPrepared());
    }

    @Test
    public void loadTargetCallbacksThrow() {
        // For an empty LoadTarget, both the success and the failure callback throw
        // NullPointerException.
        TypedHolder target = new TypedHolder(new LoadTarget(), 0);
        assertThrows(NullPointerException.class, () -> target.onSuccess("done"));
        assertThrows(NullPointerException.class, () -> target.onFailure(new Exception()));
    }

    @Test
    public void insetsAreBuiltBySdkLevel() {
        // The source carries system window insets 1, 2, 3, 4, so the equality check cannot pass
        // merely because both sides are empty.
        WindowInsets source = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build();
        // Copying from a wrapper picks the API 30 builder, and building yields insets equal to the
        // source.
        TypedHolder copy = new TypedHolder(new InsetsWrapper(source));
        assertTrue(copy.target instanceof InsetsBuilderApi30);
        assertEquals(source, copy.buildInsets().insets);
        // The int 6 makes an empty API 30 builder whose result equals a freshly built empty
        // WindowInsets.
        TypedHolder empty = new TypedHolder(6);
        assertTrue(empty.target instanceof InsetsBuilderApi30);
        assertEquals(new WindowInsets.Builder().build(), empty.buildInsets().insets);
    }

    @Test
    public void timeSyncSetsTheOffsetAndRefreshes() {
        // The holder is this source's time-sync callback; onInitialized reads the static TimeSync
        // fields each time it runs.
        StreamSource source = new StreamSource();
        TypedHolder callback = new TypedHolder(source, 0);
        TimeSync.initialized = true;
        TimeSync.offsetMs = 500L;
        // Initialized with 500: the source stores 500, and refresh gives elapsedRealtime plus 500,
        // which is exact because Robolectric's clock does not move between these lines.
        callback.onInitialized();
        assertEquals(500L, source.clockOffsetMs);
        assertEquals(SystemClock.elapsedRealtime() + 500L, source.nowMs);
        // When not initialized, the offset returns to the unset sentinel and nowMs falls back to
        // wall time.
        TimeSync.initialized = false;
        callback.onInitialized();
        assertEquals(-9223372036854775807L, source.clockOffsetMs);
        assertEquals(System.currentTimeMillis(), source.nowMs);
    }

    @Test
    public void menuChangesReachProvidersUnlessTheOverflowShows() {
        // Registers a provider on the toolbar so a menu change can be observed through what the
        // provider was given.
        Toolbar toolbar = new Toolbar();
        w0_2 provider = new w0_2();
        toolbar.G.providers.add(provider);
        MenuModel menu = new MenuModel();
        ActionMenuView view = new ActionMenuView();
        // A holder over the toolbar is installed on the view; the kind-2 holder over the view then
        // passes the changed menu on to the provider.
        view.u = new TypedHolder(toolbar, 0);
        new TypedHolder(view, 2).onMenuChanged(menu);
        assertSame(menu, provider.a.preparedMenu);

        // With an overflow popup marked as showing, the change is not passed on, and the provider
        // keeps the earlier menu.
        toolbar.a.s = new ActionMenuView.Presenter();
        toolbar.a.s.overflowPopup = new ActionMenuView.OverflowPopup();
        toolbar.a.s.overflowPopup.showing = true;
        new TypedHolder(toolbar, 0).onMenuChanged(new MenuModel());
        assertSame(menu, provider.a.preparedMenu);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void removeListenerReleasesEveryHolderOfIt() {
        // The int 15 wraps a list of listener holders. Removal matches the listener each one
        // holds, not the holder's identity.
        TypedHolder holders = new TypedHolder(15);
        EventListener listener = new EventListener() { };
        ListenerHolder first = new ListenerHolder(listener);
        ListenerHolder other = new ListenerHolder(new EventListener() { });
        ListenerHolder second = new ListenerHolder(listener);
        ((List<ListenerHolder>) holders.target).addAll(Arrays.asList(first, other, second));
        // Both holders of the same listener are removed and released, and the unrelated holder
        // stays in place, unreleased.
        holders.removeListener(listener);
        assertEquals(Collections.singletonList(other), holders.target);
        assertTrue(first.released && second.released);
        assertFalse(other.released);
    }

    /**
     * Builds an analytics component with app id "app"; enabled decides whether session calls take
     * effect.
     */
    private AnalyticsComponent component(boolean enabled) {
        AnalyticsLog log = new AnalyticsLog();
        return new AnalyticsComponent(context, new AnalyticsContext("app", log, enabled), new AnalyticsService(log), new AnalyticsSettings());
    }

    @Test
    public void startSessionRecordsTheSession() {
        // With collection disabled, starting a session records no event and leaves the last
        // activity time at 0.
        AnalyticsComponent disabled = component(false);
        new TypedHolder(disabled, 0).startSession(5500L);
        assertTrue(disabled.events().events.isEmpty());
        assertEquals(0L, (long) disabled.prefs().lastActivity.get());

        AnalyticsComponent component = component(true);
        // A session marked as pending beforehand must be cleared once the session starts.
        component.prefs().sessionPending.set(true);
        TypedHolder sessions = new TypedHolder(component, 0);
        // Starting at 5500 ms gives session id 5500 / 1000 = 5 in whole seconds; it becomes the
        // _sid user property and the parameter of the single _s event.
        sessions.startSession(5500L);
        assertEquals(5L, (long) component.prefs().sessionId.get());
        assertEquals(5500L, (long) component.prefs().lastActivity.get());
        assertFalse(component.prefs().sessionPending.get());
        assertEquals(5L, component.events().userProperties.get("_sid"));
        assertEquals(1, component.events().events.size());
        assertEquals("_s", component.events().events.get(0).first);
        assertEquals(5L, component.events().events.get(0).second.getLong("_sid"));

        // With a referrer stored, the next start records two more events, and the second of them
        // is _ssr, carrying the referrer under _ffr.
        component.prefs().referrer.set("campaign");
        sessions.startSession(7000L);
        assertEquals("_ssr", component.events().events.get(2).first);
        assertEquals("campaign", component.events().events.get(2).second.getString("_ffr"));
    }

    @Test
    public void recordActivityStartsASessionAfterTheTimeout() {
        AnalyticsComponent component = component(true);
        TypedHolder sessions = new TypedHolder(component, 0);
        // The last activity is at 1000 ms; exactly 30 minutes later is not past the timeout, so no
        // session starts.
        component.prefs().lastActivity.set(1000L);
        sessions.recordActivity(1000L + 30 * 60 * 1000L, false);
        assertTrue(component.events().events.isEmpty());

        // Idling one second before the next call lets the engagement start time be seen to move.
        long engagementStart = component.engagement().startedAtMs;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 3601001 ms is more than 30 minutes past either earlier time, so a session starts with id
        // 3601001 / 1000 = 3601 and engagement restarts.
        long later = 1000L + 60 * 60 * 1000L + 1;
        sessions.recordActivity(later, false);
        assertTrue(component.engagement().startedAtMs > engagementStart);
        assertEquals(later / 1000L, (long) component.prefs().sessionId.get());
        assertFalse(component.prefs().sessionPending.get());
        assertEquals("_s", component.events().events.get(0).first);
    }

    @Test
    public void foregroundCheckStartsASessionOnlyInTheForeground() {
        AnalyticsComponent background = component(true);
        // The process reports importance 400, which is not foreground, so the check only marks a
        // session as pending.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("app", Process.myPid(), null);
        info.importance = 400;
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        shadowOf(manager).setProcesses(Collections.singletonList(info));
        new TypedHolder(background, 0).checkForegroundSession();
        assertTrue(background.prefs().sessionPending.get());
        assertTrue(background.events().events.isEmpty());

        // Importance 100 is foreground, so the pending mark clears and an _s event is recorded.
        info.importance = 100;
        new TypedHolder(background, 0).checkForegroundSession();
        assertFalse(background.prefs().sessionPending.get());
        assertEquals("_s", background.events().events.get(0).first);
    }

    @Test
    public void debugLoggingNeedsAnEmptyAppIdAndLevelThree() {
        AnalyticsLog log = new AnalyticsLog();
        // An empty app id alone does not enable debug logging; once the FA tag is loggable at
        // DEBUG, level 3, it does, and a non-empty id still does not.
        assertFalse(new TypedHolder(new AnalyticsContext("", log, true)).shouldLogDebug());
        ShadowLog.setLoggable("FA", Log.DEBUG);
        assertTrue(new TypedHolder(new AnalyticsContext("", log, true)).shouldLogDebug());
        assertFalse(new TypedHolder(new AnalyticsContext("app", log, true)).shouldLogDebug());
    }

    @Test
    public void holdersKeepWhatTheirCallersNeed() {
        FrameLayout view = new FrameLayout(context);
        // A holder over a view keeps the view's overlay itself, checked by identity.
        assertSame(view.getOverlay(), new TypedHolder(view).target);
        // The Object overload gets kind 8 and a new AtomicBoolean that starts false.
        TypedHolder flag = new TypedHolder((Object) "any");
        assertEquals(8, flag.kind);
        assertFalse(((AtomicBoolean) flag.target).get());
        SignInHubActivity activity = new SignInHubActivity();
        assertSame(activity, new TypedHolder(activity).target);
        // An AnalyticsService gives kind 27, and a null service is rejected with
        // NullPointerException at construction.
        assertEquals(27, new TypedHolder(new AnalyticsService(new AnalyticsLog())).kind);
        assertThrows(NullPointerException.class, () -> new TypedHolder((AnalyticsService) null));
    }
}
