/*
 * Exercises ServiceAdapter, whose constructor overload and int kind decide which job it does,
 * under Robolectric with a paused main looper. The tests cover building a scheduler from
 * providers, remote account and credential calls, toString assembly, client defaults, key
 * parameters and keysets, backend discovery, store requests, availability caching, analytics
 * trigger registration with backoff, billing and mediation callbacks, messenger transports,
 * preferences, key stores, work latches and options. Most checks read the public primary and
 * secondary fields, or use fake binders and handlers that record what reaches them. idleMain runs
 * queued main-looper work wherever a result arrives through a posted task.
 */
package app.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.google.ads.mediation.ironsource.IronSourceMediationAdapter;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.api.r_2;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.measurement.zzdp;
import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzge;
import com.google.android.gms.internal.play_billing.zzgu;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.crypto.tink.shaded.protobuf.b0_2;
import com.google.crypto.tink.shaded.protobuf.b_2;
import com.google.crypto.tink.shaded.protobuf.h0_2;
import com.google.crypto.tink.shaded.protobuf.k_2;
import com.google.crypto.tink.shaded.protobuf.l_2;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import analytics.AnalyticsComponent;
import analytics.AnalyticsContext;
import analytics.AnalyticsFlags;
import analytics.AnalyticsLog;
import analytics.AnalyticsService;
import analytics.AnalyticsSettings;
import analytics.DelayedTask;
import analytics.TriggerRegistrar;
import analytics.TriggerUri;
import app.bridge.TypedHolder;
import cipher.CipherParameters;
import cipher.CipherVariant;
import config.Options;
import credentials.CredentialRequest;
import errors.ServiceCallException;
import keymanager.InternalKeyManager;
import keys.KeyMaker;
import keyset.KeyIdentifier;
import keyset.KeysetProto;
import keystore.DeviceKeyStoreProvider;
import mac.MacParameters;
import mac.MacVariant;
import messaging.MessengerCompat;
import messaging.MessengerRpc;
import provider.ValueProvider;
import review.ReviewManager;
import scheduling.Scheduler;
import status.StatusMapper;
import text.TextJoiner;
import timing.WallClock;
import work.WorkCallback;

/**
 * Runs under Robolectric so binders, package manager entries and the main looper can be faked
 * within a single process.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs every main-looper task that is due now without moving the clock; tests call it where a
     * result arrives through a posted task.
     */
    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void schedulerIsBuiltFromItsProviders() {
        WallClock clock = new WallClock();
        TypedHolder configFactory = new TypedHolder((ValueProvider) () -> clock, 0);
        // get draws on both providers: the context comes from the first, and the config, which
        // carries the clock, comes from the TypedHolder factory.
        Scheduler scheduler = (Scheduler) new ServiceAdapter((ValueProvider) () -> context, configFactory, 0).get();
        assertSame(context, scheduler.context);
        assertSame(clock, scheduler.config.clock);
    }

    /**
     * A fake remote that reads a string and then a bundle, records the string and the bundle's
     * "key", and replies with no exception plus the given bundle. The caller must write the
     * request in that order, and the answer may be null.
     */
    private static Binder answering(List<Object> seen, Bundle answer) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                seen.add(data.readString());
                seen.add(data.readBundle(getClass().getClassLoader()).getString("key"));
                reply.writeNoException();
                reply.writeBundle(answer);
                return true;
            }
        };
    }

    @Test
    public void accountCallSendsItsArgumentsAndReadsTheAnswer() throws Exception {
        Bundle arguments = new Bundle();
        arguments.putString("key", "value");
        // Sends clearToken with one argument; a reply holding booleanResult true makes callRemote
        // return null.
        ServiceAdapter call = new ServiceAdapter("clearToken", arguments, 0);
        Bundle ok = new Bundle();
        ok.putBoolean("booleanResult", true);
        List<Object> seen = new ArrayList<>();
        assertNull(call.callRemote(answering(seen, ok)));
        assertEquals(Arrays.asList("clearToken", "value"), seen);

        Bundle failed = new Bundle();
        failed.putString("Error", "BadAuthentication");
        // A reply bundle with an Error entry becomes a ServiceCallException carrying that text.
        ServiceCallException error = assertThrows(ServiceCallException.class, () -> call.callRemote(answering(seen, failed)));
        assertEquals("BadAuthentication", error.getMessage());
        // A null reply bundle becomes an IOException with a fixed message, not a null result.
        IOException none = assertThrows(IOException.class, () -> call.callRemote(answering(seen, null)));
        assertEquals("Service unavailable.", none.getMessage());
    }

    @Test
    public void credentialRequestIsAnsweredThroughTheTask() {
        CredentialRequest request = new CredentialRequest();
        List<Object> seen = new ArrayList<>();
        // The fake client records the request it is sent and answers at once through the callback,
        // so the task completes synchronously.
        zzp client = new zzp((callback, sent) -> {
            seen.add(sent);
            callback.onResult("credential");
        });
        TaskCompletionSource<Object> completion = new TaskCompletionSource<>();
        // The adapter forwards the request unchanged and sets the task result to the callback's
        // value.
        new ServiceAdapter(null, request, 0).accept(client, completion);
        assertEquals(Collections.singletonList(request), seen);
        assertEquals("credential", completion.getTask().getResult());
    }

    @Test
    public void toStringListsTheAppendedEntries() {
        // A local class named Name, so the expected prefix is its simple name.
        class Name {
        }
        ServiceAdapter helper = new ServiceAdapter(new Name());
        assertEquals("Name{}", helper.toString());
        // Entries print in insertion order as name=value: appending 1 as a and then 2 as b gives
        // {a=1, b=2}.
        helper.appendEntry(1, "a");
        helper.appendEntry(2, "b");
        assertEquals("Name{a=1, b=2}", helper.toString());
        // A null target is rejected at construction.
        assertThrows(NullPointerException.class, () -> new ServiceAdapter((Object) null));
    }

    @Test
    public void clientSettingsFillOnlyWhatIsMissing() {
        // With neither value given, buildClient fills in a new StatusMapper and the main looper
        // and stores them back into primary and secondary.
        ServiceAdapter defaults = new ServiceAdapter(null, null, 0);
        com.google.android.gms.common.api.k_2 settings = defaults.buildClient();
        assertTrue(settings.a instanceof StatusMapper);
        assertSame(Looper.getMainLooper(), settings.b);
        assertSame(settings.a, defaults.primary);
        assertSame(settings.b, defaults.secondary);

        // Given values are kept as they are; the handler thread is quit at the end so it does not
        // outlive the test.
        StatusMapper mapper = new StatusMapper(1);
        HandlerThread thread = new HandlerThread("client");
        thread.start();
        com.google.android.gms.common.api.k_2 given = new ServiceAdapter(mapper, thread.getLooper(), 0).buildClient();
        assertSame(mapper, given.a);
        assertSame(thread.getLooper(), given.b);
        thread.quit();
    }

    @Test
    public void keyParametersNeedAKeySize() throws Exception {
        // The adapter over a TextJoiner builds cipher parameters; with no key size in primary, it
        // fails with "Key size is not set".
        ServiceAdapter aes = new ServiceAdapter(new TextJoiner());
        GeneralSecurityException unset = assertThrows(GeneralSecurityException.class, aes::buildKeyParams);
        assertEquals("Key size is not set", unset.getMessage());
        // A size of 16 stored in primary comes back as the parameters' size, with the default
        // variant.
        aes.primary = 16;
        CipherParameters cipher = aes.buildKeyParams();
        assertEquals(16, (int) cipher.size);
        assertSame(CipherVariant.DEFAULT, cipher.variant);

        // The MAC marker follows the same rule: with no size it fails, and 32 gives size 32 with
        // the default variant.
        ServiceAdapter hmac = new ServiceAdapter(new MacKeyMarker());
        assertThrows(GeneralSecurityException.class, hmac::buildKeyTemplate);
        hmac.primary = 32;
        MacParameters mac = hmac.buildKeyTemplate();
        assertEquals(32, (int) mac.size);
        assertSame(MacVariant.DEFAULT, mac.variant);
    }

    @Test
    public void backendsAreFoundInTheManifestOnce() {
        // Backends are read from the manifest once; the object kept in secondary after the first
        // lookup is still the same after a miss.
        ServiceAdapter discovery = new ServiceAdapter(context);
        assertTrue(discovery.createBackend("cct") instanceof CctBackendFactory);
        Object backends = discovery.secondary;
        // An unknown backend name gives null rather than throwing.
        assertNull(discovery.createBackend("unknown"));
        assertSame(backends, discovery.secondary);
    }

    @Test
    public void eventInterceptorFailuresAreLogged() {
        List<String> names = new ArrayList<>();
        AppMeasurementDynamiteService service = new AppMeasurementDynamiteService();
        service.a = new AnalyticsService(new AnalyticsLog());
        // The event reaches the interceptor with its name unchanged.
        new ServiceAdapter((zzdp) (origin, name, params, time) -> names.add(name), service, 0).logEvent("app", "purchase", new Bundle(), 1L);
        assertEquals(Collections.singletonList("purchase"), names);

        // An interceptor that throws RemoteException is caught and logged under FA, so logEvent
        // itself does not throw.
        zzdp failing = (origin, name, params, time) -> {
            throw new RemoteException("gone");
        };
        new ServiceAdapter(failing, service, 0).logEvent("app", "purchase", new Bundle(), 1L);
        assertTrue(ShadowLog.getLogsForTag("FA").get(0).msg.startsWith("Event interceptor threw exception"));
    }

    /**
     * Builds a key manager whose maker rejects only an empty format and always makes the same
     * three-byte key, and whose only primitive factory maps String to "primitive".
     */
    private static InternalKeyManager keyManager() {
        KeyMaker maker = new KeyMaker() {
            @Override
            public b0_2 parseFormat(l_2 template) throws h0_2 {
                // createKeyset reports this rejection of an empty template as
                // GeneralSecurityException "Unexpected proto".
                if (template.toByteArray().length == 0) {
                    throw new h0_2("empty format");
                }
                return new b0_2(template.toByteArray());
            }

            @Override
            public void validateFormat(b0_2 format) {
            }

            @Override
            public b0_2 createKey(b0_2 format) {
                return new b0_2(new byte[]{1, 2, 3});
            }
        };
        Map<Class<?>, Function<b_2, Object>> factories = Collections.singletonMap(String.class, key -> "primitive");
        return new InternalKeyManager(factories) {
            @Override
            public KeyMaker keyFactory() {
                return maker;
            }

            @Override
            public String typeUrl() {
                return "type.test/Key";
            }

            @Override
            public KeyIdentifier keyIdentifier() {
                return KeyIdentifier.SYMMETRIC;
            }

            @Override
            public void validateKey(b_2 key) throws GeneralSecurityException {
                // Any key that is not a b0_2 fails validation, and createPrimitive reports that as
                // GeneralSecurityException.
                if (!(key instanceof b0_2)) {
                    throw new GeneralSecurityException("not a key");
                }
            }
        };
    }

    @Test
    public void keysetsAndPrimitivesComeFromTheKeyManager() throws Exception {
        InternalKeyManager manager = keyManager();
        // A primitive class without a factory, Integer here, is refused as soon as the adapter is
        // built.
        assertThrows(IllegalArgumentException.class, () -> new ServiceAdapter(manager, Integer.class));
        ServiceAdapter keys = new ServiceAdapter(manager, String.class);
        // The keyset's type URL, key bytes and key identifier all come from the manager and its
        // maker.
        KeysetProto keyset = keys.createKeyset(new k_2(new byte[]{9}));
        assertEquals("type.test/Key", keyset.typeUrl);
        assertArrayEquals(new byte[]{1, 2, 3}, keyset.value.toByteArray());
        assertSame(KeyIdentifier.SYMMETRIC, keyset.keyIdentifier);
        // An empty template fails in the maker, and the adapter turns that failure into its own
        // message.
        GeneralSecurityException badFormat = assertThrows(GeneralSecurityException.class, () -> keys.createKeyset(new k_2(new byte[0])));
        assertEquals("Unexpected proto", badFormat.getMessage());

        // A b0_2 key passes validation and maps through the String factory; a KeysetProto fails
        // validation.
        assertEquals("primitive", keys.createPrimitive(new b0_2(new byte[]{1})));
        assertThrows(GeneralSecurityException.class, () -> keys.createPrimitive(new KeysetProto()));
        // Void is accepted at construction but has no factory, so the failure comes only when a
        // primitive is created.
        ServiceAdapter none = new ServiceAdapter(manager, Void.class);
        assertThrows(GeneralSecurityException.class, () -> none.createPrimitive(new b0_2(new byte[]{1})));
    }

    @Test
    public void reviewFailsWithoutTheStore() {
        // Without a resolvable store service, requestReview's task fails at once, and getResult
        // throws a RuntimeException whose cause is r_2.
        Task<?> review = new ServiceAdapter(new ReviewManager(context)).requestReview();
        assertFalse(review.isSuccessful());
        RuntimeException failure = assertThrows(RuntimeException.class, review::getResult);
        assertTrue(failure.getCause() instanceof r_2);
    }

    @Test
    public void reviewIsAnsweredByTheStoreService() {
        // Makes the bind intent resolve to a fake service in the store package, so the bind
        // succeeds under Robolectric.
        Intent intent = new Intent(ReviewManager.BIND_ACTION).setPackage(ReviewManager.STORE_PACKAGE);
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = ReviewManager.STORE_PACKAGE;
        resolved.serviceInfo.name = "ReviewService";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, resolved);
        Bundle answer = new Bundle();
        answer.putString("key", "launch");
        List<Object> seen = new ArrayList<>();
        // The fake service records the string it is sent and replies with a bundle.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                seen.add(data.readString());
                reply.writeBundle(answer);
                return true;
            }
        };
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(new ComponentName(ReviewManager.STORE_PACKAGE, "ReviewService"), service);

        // The task stays pending until the main looper runs the bind callback; after that, the
        // service has seen the app's package name and the result is the reply bundle.
        Task<?> review = new ServiceAdapter(new ReviewManager(context)).requestReview();
        assertFalse(review.isSuccessful());
        idleMain();
        assertEquals(Collections.singletonList(context.getPackageName()), seen);
        assertEquals("launch", ((Bundle) review.getResult()).getString("key"));
    }

    @Test
    public void playServicesAvailabilityIsCachedPerVersion() {
        ServiceAdapter availability = new ServiceAdapter();
        // A g_2 built with false gives 0; with true and 100, and no package installed, the answer
        // is 1.
        assertEquals(0, availability.resolveGooglePlayAvailability(context, new g_2(false, 0)));
        assertEquals(1, availability.resolveGooglePlayAvailability(context, new g_2(true, 100)));

        // With version 200 installed, g_2(true, 300) gives 2 and g_2(true, 200) gives 0.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.setLongVersionCode(200);
        shadowOf(context.getPackageManager()).installPackage(playServices);
        assertEquals(2, availability.resolveGooglePlayAvailability(context, new g_2(true, 300)));
        assertEquals(0, availability.resolveGooglePlayAvailability(context, new g_2(true, 200)));
        // After removal the answers do not revert: 150 gives 0, and 100 and 300 repeat their
        // earlier 1 and 2, so these come from cached results rather than a fresh package lookup.
        shadowOf(context.getPackageManager()).removePackage("com.google.android.gms");
        assertEquals(0, availability.resolveGooglePlayAvailability(context, new g_2(true, 150)));
        assertEquals(1, availability.resolveGooglePlayAvailability(context, new g_2(true, 100)));
        assertEquals(2, availability.resolveGooglePlayAvailability(context, new g_2(true, 300)));
    }

    /**
     * Builds an enabled analytics component whose settings carry the given flags.
     */
    private AnalyticsComponent component(AnalyticsFlags... flags) {
        AnalyticsLog log = new AnalyticsLog();
        return new AnalyticsComponent(context, new AnalyticsContext("app", log, true), new AnalyticsService(log), new AnalyticsSettings(flags));
    }

    @Test
    public void foregroundFlushRetriesRegistration() {
        AnalyticsComponent component = component(AnalyticsFlags.TRIGGER_BACKGROUND_RETRY);
        TriggerRegistrar registrar = component.triggerRegistrar();
        // Sets up a backgrounded component with a deferred flag, a pending trigger and a delayed
        // task, so one flush can be seen to undo all of them.
        registrar.retryInForeground = true;
        registrar.pendingTriggers().add(new TriggerUri("https://example.test/t", 1, 10L));
        AtomicBoolean ran = new AtomicBoolean();
        DelayedTask delayed = () -> ran.set(true);
        component.handler.postDelayed(delayed, 1000);
        component.backgrounded = true;
        component.preferences().deferredFlag.set(true);
        ServiceAdapter flush = new ServiceAdapter(component);
        // primary holds the delayed task that the flush must cancel on the component's handler.
        flush.primary = delayed;

        // The flush cancels that task, clears the deferred flag and the backgrounded state, and
        // starts registering, which drains the pending queue.
        flush.flushPending();
        assertFalse(component.handler.hasCallbacks(delayed));
        assertFalse(component.preferences().deferredFlag.get());
        assertFalse(component.backgrounded);
        assertTrue(registrar.registering);
        assertTrue(registrar.pendingTriggers().isEmpty());

        // With kind 21 and a trigger, flushing stores its time 123 under key 4 in the saved
        // trigger times.
        new ServiceAdapter(new TriggerUri("u", 4, 123L), registrar, 21).flushPending();
        assertEquals(123L, (long) registrar.preferences().loadTriggerTimes().get(4));
    }

    @Test
    public void registrationWithoutResultFlagsStartsTheNextTrigger() {
        TriggerRegistrar registrar = component().triggerRegistrar();
        TriggerUri first = new TriggerUri("https://example.test/1", 1, 1L);
        registrar.pendingTriggers().add(new TriggerUri("https://example.test/2", 2, 2L));
        // Registration is already running when the result arrives.
        registrar.registering = true;
        // Without the registration-results flag, success does not end registering; it moves on to
        // the next pending trigger and leaves the queue empty.
        new ServiceAdapter(first, registrar, 21).onSuccess(null);
        assertTrue(registrar.registering);
        assertTrue(registrar.pendingTriggers().isEmpty());

        registrar.pendingTriggers().add(first);
        // Failure also moves on: it takes first from the queue instead of putting it back.
        new ServiceAdapter(first, registrar, 21).onFailure(new RuntimeException("failed"));
        assertTrue(registrar.pendingTriggers().isEmpty());
        // The platform's own failure, reported on the worker thread, is not requeued either.
        idleMain();
        // After the main looper runs, registering has ended, with nothing queued.
        assertFalse(registrar.registering);
        assertTrue(registrar.pendingTriggers().isEmpty());
    }

    @Test
    public void registrationFailuresAreRetriedOrDropped() {
        AnalyticsComponent component = component(AnalyticsFlags.TRIGGER_REGISTRATION_RESULTS, AnalyticsFlags.TRIGGER_BACKGROUND_RETRY);
        TriggerRegistrar registrar = component.triggerRegistrar();
        TriggerUri uri = new TriggerUri("https://example.test/1", 3, 30L);
        ServiceAdapter result = new ServiceAdapter(uri, registrar, 21);
        // Starts from a stored delay of 8 to show that this failure resets it rather than growing
        // it.
        registrar.retryDelaySeconds = 8;
        // With results enabled, a background-start failure sets the delay to 1 second, marks a
        // foreground retry, requeues the trigger and stops registering.
        result.onFailure(new IllegalStateException("Background start not allowed"));
        assertEquals(1, registrar.retryDelaySeconds);
        assertTrue(registrar.retryInForeground);
        assertSame(uri, registrar.pendingTriggers().poll());
        assertFalse(registrar.registering);

        registrar.pendingTriggers().add(new TriggerUri("https://example.test/2", 4, 40L));
        // A SecurityException drops the trigger: its time 30 is saved under key 3, and
        // registration moves on to the next queued trigger.
        result.onFailure(new SecurityException("Caller is not allowed"));
        assertEquals(30L, (long) registrar.preferences().loadTriggerTimes().get(3));
        assertTrue(registrar.registering);
        assertTrue(registrar.pendingTriggers().isEmpty());

        registrar.registering = true;
        // Success resets the delay to 1 and ends registering when no trigger is left.
        result.onSuccess(null);
        assertEquals(1, registrar.retryDelaySeconds);
        assertFalse(registrar.registering);
    }

    @Test
    public void registrationBacksOffUpTo32Seconds() {
        TriggerRegistrar registrar = component(AnalyticsFlags.TRIGGER_REGISTRATION_RESULTS).triggerRegistrar();
        TriggerUri uri = new TriggerUri("https://example.test/1", 1, 1L);
        // The first failure schedules a retry in 1 second and doubles the stored delay to 2.
        new ServiceAdapter(uri, registrar, 21).onFailure(new IllegalStateException("busy"));
        // Each retry registers again, and the platform's failure backs off once more.
        for (int delay = 1; delay <= 32; delay <<= 1) {
            assertEquals(delay * 2, registrar.retryDelaySeconds);
            assertSame(uri, registrar.pendingTriggers().peek());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay * 1000L - 1));
            assertEquals(delay * 2, registrar.retryDelaySeconds);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // When the retry after 32 seconds also fails, backoff stops: the delay returns to 1, the
        // trigger stays at the head of the queue, and nothing is scheduled.
        assertEquals(1, registrar.retryDelaySeconds);
        assertSame(uri, registrar.pendingTriggers().peek());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void billingEventsAreLoggedAndFailuresSwallowed() {
        // Of the purchase event and the null error event, exactly one line is logged under
        // BillingEventLogger.
        ServiceAdapter billing = new ServiceAdapter(context, new zzgu());
        billing.logPurchaseEvent(new zzga());
        billing.logErrorEvent(null);
        assertEquals(1, ShadowLog.getLogsForTag("BillingEventLogger").size());
        // With a null zzgu the error event fails; the failure is swallowed and logged as "Unable
        // to log.".
        new ServiceAdapter(context, (zzgu) null).logErrorEvent(new zzge());
        assertEquals("Unable to log.", ShadowLog.getLogsForTag("BillingLogger").get(0).msg);
    }

    @Test
    public void mediationInitSetsTheFlagFirst() {
        List<Object> told = new ArrayList<>();
        // Records what the callback sees: on success, the mediation adapter's static state; on
        // failure, the message.
        InitializationCompleteCallback callback = new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                told.add(IronSourceMediationAdapter.a.get());
            }

            @Override
            public void onInitializationFailed(String message) {
                told.add(message);
            }
        };
        // On success the callback already reads true, so the state is set before the callback; on
        // failure it gets the error's message text.
        ServiceAdapter listener = new ServiceAdapter(callback, null, 0);
        listener.onInitSuccess();
        listener.onInitFailed(new IronSourceError("no network"));
        assertEquals(Arrays.asList(true, "no network"), told);
    }

    @Test
    public void messengerRpcResendsOnlyForAMessengerResult() {
        // The fake service echoes each request's data back to its replyTo messenger.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), request -> {
            Message reply = Message.obtain();
            reply.setData(request.getData());
            try {
                request.replyTo.send(reply);
            } catch (RemoteException error) {
                throw new AssertionError(error);
            }
            return true;
        }));
        Bundle rewritten = new Bundle();
        rewritten.putString("key", "rewritten");
        // The continuation resends with the rewritten bundle only when the first result has
        // google.messenger set; idleMain delivers the echo, so the resent task carries the
        // rewritten value.
        ServiceAdapter continuation = new ServiceAdapter(new MessengerRpc(service), rewritten, 0);
        Bundle withMessenger = new Bundle();
        withMessenger.putBoolean("google.messenger", true);
        TaskCompletionSource<Object> first = new TaskCompletionSource<>();
        first.setResult(withMessenger);
        Task<?> resent = (Task<?>) continuation.then(first.getTask());
        idleMain();
        assertEquals("rewritten", ((Bundle) resent.getResult()).getString("key"));

        // A plain bundle result is returned unchanged, as the same Task object.
        TaskCompletionSource<Object> plain = new TaskCompletionSource<>();
        plain.setResult(new Bundle());
        assertSame(plain.getTask(), continuation.then(plain.getTask()));
        // A failed task is passed through as it is, without a resend.
        Task<Object> failed = Tasks.forException(new IOException());
        assertSame(failed, continuation.then(failed));
    }

    @Test
    public void binderTransportFollowsTheDescriptor() {
        // A real Messenger's binder is wrapped as a Messenger in primary, with secondary left
        // null.
        ServiceAdapter messenger = new ServiceAdapter(new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        assertTrue(messenger.primary instanceof Messenger);
        assertNull(messenger.secondary);
        // A binder that declares the messenger-compat descriptor goes to secondary instead.
        ServiceAdapter compat = new ServiceAdapter(new Binder("com.google.android.gms.iid.IMessengerCompat"));
        assertNull(compat.primary);
        assertTrue(compat.secondary instanceof MessengerCompat);
        // Any other descriptor makes the constructor throw RemoteException.
        assertThrows(RemoteException.class, () -> new ServiceAdapter(new Binder("other")));
    }

    @Test
    public void keysetPreferencesOpenTheNamedFile() throws Exception {
        ((SharedPreferences.Editor) new ServiceAdapter(context, "keyset", "keys").primary).putString("k", "named").commit();
        // The editor in primary writes to the file named by the third argument.
        assertEquals("named", context.getSharedPreferences("keys", 0).getString("k", null));
        ((SharedPreferences.Editor) new ServiceAdapter(context, "keyset", null).primary).putString("k", "default").commit();
        // A null file name falls back to the default preferences.
        assertEquals("default", PreferenceManager.getDefaultSharedPreferences(context).getString("k", null));
        // A null second argument is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new ServiceAdapter(context, null, "keys"));
    }

    @Test
    public void androidKeyStoreNeedsItsProvider() throws Exception {
        // Without a provider named AndroidKeyStore, building the kind-27 adapter fails with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new ServiceAdapter(27, null));
        Security.addProvider(new DeviceKeyStoreProvider());
        try {
            // With the provider installed, secondary holds a loaded AndroidKeyStore that starts
            // empty.
            KeyStore store = (KeyStore) new ServiceAdapter(27, null).secondary;
            assertEquals("AndroidKeyStore", store.getType());
            assertEquals(0, store.size());
        } finally {
            // The provider is removed in finally, so later tests never see it.
            Security.removeProvider("AndroidKeyStore");
        }
    }

    @Test
    public void workCallbackRunsBeforeTheLatchOpens() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        // await returns true within 5 seconds, and by then the callback has run, so the latch only
        // opens after the work.
        ServiceAdapter work = new ServiceAdapter((WorkCallback) () -> ran.set(true));
        assertTrue(((CountDownLatch) work.secondary).await(5, TimeUnit.SECONDS));
        assertTrue(ran.get());
    }

    @Test
    public void optionsGiveTheFlagAndValue() {
        // The Options flag lands in primary and its value in secondary.
        ServiceAdapter options = new ServiceAdapter(new Options(Boolean.TRUE, "value"));
        assertEquals(Boolean.TRUE, options.primary);
        assertEquals("value", options.secondary);
    }
}
