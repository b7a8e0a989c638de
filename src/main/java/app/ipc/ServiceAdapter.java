/*
 * Holds two untyped slots, primary and secondary, plus an int kind, and each constructor fills the
 * slots for one role, such as a messenger binder wrapper, a billing event logger, a transport
 * backend registry, cipher or MAC parameter building, keyset creation, a preferences editor, a
 * Play services availability cache, a toString helper or trigger-URI registration callbacks. Each
 * method casts the slots to the types its role expects, so it must only be called on an instance
 * built by the matching constructor; otherwise it fails with ClassCastException or a null
 * dereference. Only flushPending and toString read kind. The trigger callbacks onSuccess and
 * onFailure call flushPending on the same instance, so that instance must have kind 21 for the
 * casts to match.
 */
package app.ipc;

import keyset.KeyIdentifier;
import keyset.KeysetProto;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.ads.mediation.ironsource.IronSourceMediationAdapter;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.internal.auth.zze;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.internal.measurement.zzdp;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzge;
import com.google.android.gms.internal.play_billing.zzgu;
import com.google.android.gms.internal.play_billing.zzhd;
import com.google.android.gms.internal.play_billing.zzhe;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ironsourceads.InitListener;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import account.AccountUtil;
import account.BinderCall;
import analytics.AnalyticsComponent;
import analytics.AnalyticsFlags;
import analytics.AnalyticsListener;
import analytics.AnalyticsLog;
import analytics.AnalyticsService;
import analytics.DelayedTask;
import analytics.LogValue;
import app.bridge.TypedHolder;
import analytics.RetryRunnable;
import analytics.TriggerRegistrar;
import analytics.TriggerUri;
import availability.ApiAvailability;
import availability.ApkAvailability;
import billing.BillingEventLogger;
import callbacks.TaskResultCallback;
import cipher.CipherParameters;
import cipher.CipherVariant;
import common.Checks;
import common.Continuations;
import config.Options;
import credentials.CredentialRequest;
import errors.ServiceCallException;
import inject.InstanceFactory;
import futures.FutureListener;
import jobs.PendingCall;
import keymanager.InternalKeyManager;
import keys.KeyMaker;
import mac.MacParameters;
import mac.MacVariant;
import messaging.InlineExecutor;
import messaging.MessengerCompat;
import messaging.MessengerRpc;
import provider.ValueProvider;
import remote.BindingTask;
import remote.ReviewRequest;
import remote.ServiceConnector;
import review.ReviewManager;
import scheduling.Scheduler;
import scheduling.SchedulerConfig;
import status.StatusMapper;
import text.TextJoiner;
import work.WorkCallback;
import work.WorkExecutor;

/**
 * The interface methods share the two slots, so each one works only when the instance was built
 * for its role.
 */
public final class ServiceAdapter implements ServiceBinding, InitListener, InstanceFactory, BinderCall, Continuation,
        com.google.android.gms.common.api.internal.u_2, AnalyticsListener, FutureListener {
    /**
     * Type depends on the constructor, for example ReviewManager, Context, SparseIntArray, List,
     * an Integer key size or a TriggerUri.
     */
    public Object primary;
    /**
     * Type depends on the constructor, for example a Handler, BillingEventLogger, Map of backends,
     * CipherVariant, KeyStore or TriggerRegistrar.
     */
    public Object secondary;
    // Selects which of the merged roles this instance plays.
    public int kind;

    /**
     * requestReview reads the ReviewManager from primary; the main-looper Handler in secondary is
     * not read by any method here.
     */
    public ServiceAdapter(ReviewManager reviewManager) {
        this.kind = 23;
        this.secondary = new Handler(Looper.getMainLooper());
        this.primary = reviewManager;
    }

    /**
     * Both billing log methods merge the zzgu config in primary into every event before handing it
     * to the BillingEventLogger in secondary.
     */
    public ServiceAdapter(Context context, zzgu config) {
        this.kind = 0;
        this.secondary = new BillingEventLogger(context);
        this.primary = config;
    }

    /**
     * Exactly one slot ends up non-null, which records which of the two messenger interfaces the
     * binder speaks. Any other descriptor logs a warning and throws RemoteException. That
     * exception, and any thrown by getInterfaceDescriptor, escapes through sneakyThrow even though
     * the constructor does not declare it.
     */
    public ServiceAdapter(IBinder binder) {
        try {
            this.kind = 14;
            String descriptor = binder.getInterfaceDescriptor();
            if (Objects.equals(descriptor, "android.os.IMessenger")) {
                this.primary = new Messenger(binder);
                this.secondary = null;
                return;
            }
            if (Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                this.primary = null;
                this.secondary = new MessengerCompat(binder);
                return;
            }
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(descriptor)));
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null secondary marks the backend map as not yet built; createBackend builds it from the
     * Context in primary on first use.
     */
    public ServiceAdapter(Context context) {
        this.kind = 9;
        this.secondary = null;
        this.primary = context;
    }

    /**
     * The second argument only selects this overload; the result is the same as the one-argument
     * constructor.
     */
    public ServiceAdapter(int size, int ignored) {
        this(size);
        this.kind = 29;
    }

    /**
     * The byte array is allocated at exactly size bytes and shared with the p_2 writer in primary,
     * so bytes written through the writer land in secondary. createKeyset relies on this to turn a
     * serialized key into a ByteString.
     */
    public ServiceAdapter(int size) {
        this.kind = 29;
        byte[] bytes = new byte[size];
        this.secondary = bytes;
        this.primary = new com.google.crypto.tink.shaded.protobuf.p_2(bytes, size);
    }

    /**
     * primary caches a status per minimum APK version for resolveGooglePlayAvailability; secondary
     * is the checker consulted on a cache miss.
     */
    public ServiceAdapter() {
        this.kind = 18;
        this.primary = new SparseIntArray();
        this.secondary = ApiAvailability.INSTANCE;
    }

    public ServiceAdapter(Object owner) {
        this.kind = 17;
        Checks.checkNotNull(owner);
        // owner only supplies the class name for toString; primary collects the key=value entries.
        this.secondary = owner;
        this.primary = new ArrayList();
    }

    /**
     * primary stays null, so flushPending skips removing a delayed task until one is stored there.
     * kind 22 routes flushPending to the AnalyticsComponent branch.
     */
    public ServiceAdapter(AnalyticsComponent component) {
        this.kind = 22;
        this.secondary = component;
    }

    public ServiceAdapter(Options options) {
        this.kind = 12;
        this.primary = Boolean.FALSE;
        // getClass() serves as the null check on options; the initial FALSE in primary is
        // replaced at once by the option's flag.
        options.getClass();
        this.primary = options.flag;
        this.secondary = options.value;
    }

    /**
     * The work is submitted before the constructor returns, and the PendingCall receives this
     * partly built adapter together with the callback. The latch of count one sits in secondary.
     */
    public ServiceAdapter(WorkCallback callback) {
        this.kind = 1;
        this.secondary = new CountDownLatch(1);
        WorkExecutor.getInstance().execute(new FutureTask(new PendingCall(this, callback, 0)));
    }

    /**
     * Void is accepted even without a factory, but createPrimitive rejects it, so a Void-typed
     * instance is only usable for createKeyset.
     */
    public ServiceAdapter(InternalKeyManager manager, Class type) {
        this.kind = 24;
        if (manager.primitiveFactories.keySet().contains(type) || Void.class.equals(type)) {
            this.primary = manager;
            this.secondary = type;
            return;
        }
        throw new IllegalArgumentException(
                String.format("Given internalKeyMananger %s does not support primitive class %s", manager.toString(), type.getName()));
    }

    public ServiceAdapter(Context context, String name, String key) {
        this.kind = 28;
        // name is required. A non-null key selects a named preferences file opened in private mode;
        // null selects the app's default preferences.
        if (name == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        }
        // secondary keeps the keyset name and primary holds an Editor, so values are staged
        // through that editor rather than read back.
        this.secondary = name;
        Context app = context.getApplicationContext();
        if (key == null) {
            this.primary = PreferenceManager.getDefaultSharedPreferences(app).edit();
        } else {
            this.primary = app.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        }
    }

    /**
     * Delegates to the variant constructor with 26, leaving the key size null and the MAC variant
     * at its default. The parameter only selects the overload.
     */
    public ServiceAdapter(MacKeyMarker type) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        this(26, null);
        this.kind = 26;
    }

    /**
     * Delegates to the variant constructor with 25, leaving the key size null and the cipher
     * variant at its default.
     */
    public ServiceAdapter(TextJoiner type) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        this(25, null);
        this.kind = 25;
    }

    /**
     * The checked exceptions are declared for all variants, but only case 27 touches KeyStore, and
     * it wraps every failure in IllegalStateException. Variants other than 11, 12, 25, 26 and 27
     * leave both slots null.
     */
    public ServiceAdapter(int variant, Object unused) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        this.kind = variant;
        if (variant == 11) {
            this.secondary = new HashMap();
        } else if (variant == 12) {
            this.primary = Boolean.FALSE;
        } else {
            switch (variant) {
                case 25:
                    this.primary = null;
                    // primary stays null, so buildKeyParams throws "Key size is not set" until an
                    // Integer is stored there.
                    this.secondary = CipherVariant.DEFAULT;
                    break;
                case 26:
                    this.primary = null;
                    this.secondary = MacVariant.DEFAULT;
                    break;
                case 27:
                    this.primary = null;
                    this.secondary = null;
                    try {
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        this.secondary = keyStore;
                        // A KeyStore must be loaded before use; for the Android key store the
                        // parameter is null. secondary is assigned before load, so it briefly
                        // holds an unloaded store.
                        keyStore.load(null);
                        break;
                    } catch (GeneralSecurityException | IOException error) {
                        throw new IllegalStateException(error);
                    }
                default:
                    break;
            }
        }
    }

    public ServiceAdapter(Object first, Object second, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * The slot order is swapped relative to the three-argument form: new ServiceAdapter(a, b, k,
     * 0) gives primary = b and secondary = a.
     */
    public ServiceAdapter(Object first, Object second, int kind, int unused) {
        this.kind = kind;
        this.secondary = first;
        this.primary = second;
    }

    @Override
    public final Object get() {
        // Both slots are ValueProviders, resolved on every call, so each call builds a new
        // Scheduler from fresh values.
        return new Scheduler((Context) ((ValueProvider) this.primary).get(), (SchedulerConfig) ((ValueProvider) this.secondary).get());
    }

    @Override
    public final Object callRemote(IBinder binder) throws RemoteException, IOException, ServiceCallException {
        // primary is the request name and secondary the request Bundle sent over the binder.
        Bundle result = zze.zzb(binder).zzd((String) this.primary, (Bundle) this.secondary);
        if (result == null) {
            AccountUtil.LOGGER.report("Service call returned null.", new Object[0]);
            throw new IOException("Service unavailable.");
        }
        String error = result.getString("Error");
        // Bundle.getBoolean returns false for a missing key, so a reply without booleanResult
        // counts as failure. The error string may then be null in the exception.
        boolean ok = result.getBoolean("booleanResult");
        if (ok) {
            return null;
        }
        throw new ServiceCallException(error, 1);
    }

    @Override
    public final void accept(Object client, Object completer) {
        try {
            CredentialRequest request = (CredentialRequest) this.secondary;
            com.google.android.gms.common.internal.f_2 credentialClient = (zzp) client;
            TaskCompletionSource taskSource = (TaskCompletionSource) completer;
            // The callback wraps the caller's TaskCompletionSource, so the remote zzc call reports
            // its outcome into the task the caller holds.
            TaskResultCallback callback = new TaskResultCallback(taskSource);
            ((zzs) credentialClient.getService()).zzc(callback, request);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void appendEntry(Object value, String key) {
        // String.valueOf turns a null value into "null"; entries keep insertion order for
        // toString.
        String pair = TextJoiner.concat(key, "=", String.valueOf(value));
        ((List) this.primary).add(pair);
    }

    /**
     * Missing slots are filled with defaults and written back, so later calls reuse the same
     * mapper and looper instead of creating new ones.
     */
    public final com.google.android.gms.common.api.k_2 buildClient() {
        if (this.primary == null) {
            this.primary = new StatusMapper(14);
        }
        if (this.secondary == null) {
            this.secondary = Looper.getMainLooper();
        }
        return new com.google.android.gms.common.api.k_2((com.google.android.gms.common.api.internal.w_2) this.primary, (Looper) this.secondary);
    }

    /**
     * Both the size in primary and the variant in secondary must be set, or the build fails with
     * GeneralSecurityException naming the missing part.
     */
    public final CipherParameters buildKeyParams() throws GeneralSecurityException {
        Integer size = (Integer) this.primary;
        if (size == null) {
            throw new GeneralSecurityException("Key size is not set");
        }
        CipherVariant variant = (CipherVariant) this.secondary;
        if (variant == null) {
            throw new GeneralSecurityException("Variant is not set");
        }
        return new CipherParameters(size, variant);
    }

    /**
     * Same checks as buildKeyParams, but it reads a MacVariant and builds MacParameters.
     */
    public final MacParameters buildKeyTemplate() throws GeneralSecurityException {
        Integer size = (Integer) this.primary;
        if (size == null) {
            throw new GeneralSecurityException("Key size is not set");
        }
        MacVariant variant = (MacVariant) this.secondary;
        if (variant == null) {
            throw new GeneralSecurityException("Variant is not set");
        }
        return new MacParameters(size, variant);
    }

    /**
     * Looks up name in a map built once from the metadata of the TransportBackendDiscovery service
     * entry and cached in secondary. If the metadata is missing, the cached map is empty, and
     * every later call returns null without retrying the lookup.
     */
    public final CctBackendFactory createBackend(String name) {
        ServiceInfo service;
        if (this.secondary == null) {
            Context context = (Context) this.primary;
            Bundle metaData = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    metaData = null;
                } else {
                    // Without GET_META_DATA, metaData would be null.
                    service = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
                    if (service == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        metaData = null;
                    } else {
                        metaData = service.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException error) {
                // metaData stays null here, so the code below falls back to an empty map.
                Log.w("BackendRegistry", "Application info not found.");
            }
            Map backends;
            if (metaData == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.emptyMap();
            } else {
                HashMap discovered = new HashMap();
                for (String key : metaData.keySet()) {
                    Object raw = metaData.get(key);
                    // Only String values under keys starting with "backend:" count. For example,
                    // "backend:a.b.Factory" with value "cct, legacy" maps both "cct" and "legacy"
                    // to "a.b.Factory", since substring(8) drops the eight-character prefix.
                    if ((raw instanceof String) && key.startsWith("backend:")) {
                        // The limit of -1 keeps trailing empty pieces, which the isEmpty check
                        // then skips. When two keys list the same name, the later iteration wins,
                        // and keySet order is not specified.
                        String[] parts = ((String) raw).split(",", -1);
                        for (String part : parts) {
                            String trimmed = part.trim();
                            if (!trimmed.isEmpty()) {
                                discovered.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                backends = discovered;
            }
            this.secondary = backends;
        }
        String target = (String) ((Map) this.secondary).get(name);
        if (target == null) {
            return null;
        }
        try {
            // The class must have a no-argument constructor. asSubclass throws ClassCastException
            // for a class that is not a CctBackendFactory, and that exception is not caught below.
            return (CctBackendFactory) Class.forName(target).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException error) {
            Log.w("BackendRegistry", String.format("Class %s is not found.", target), error);
        } catch (IllegalAccessException error) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", target), error);
        } catch (InstantiationException error) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", target), error);
        } catch (NoSuchMethodException error) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", target), error);
        } catch (InvocationTargetException error) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", target), error);
        }
        return null;
    }

    /**
     * Forwards the event to the zzdp interceptor in primary. A RemoteException is logged as a
     * warning through the dynamite service's analytics service, or dropped silently when that
     * service is null.
     */
    public final void logEvent(String originPlugin, String eventName, Bundle params, long timestamp) {
        Throwable error = null;
        try {
            ((zzdp) this.primary).zza(originPlugin, eventName, params, timestamp);
            return;
        } catch (RemoteException failure) {
            error = failure;
        }
        AnalyticsService service = ((AppMeasurementDynamiteService) this.secondary).a;
        if (service != null) {
            AnalyticsLog logger = service.log;
            // The logger is made ready before use, as for every other analytics logger here.
            AnalyticsService.ensureInitialized(logger);
            logger.warn.logValue("Event interceptor threw exception", error);
        }
    }

    /**
     * Parses the template into a key format, validates it, creates a key, then builds a
     * KeysetProto holding the manager's type URL, the serialized key and the manager's key
     * identifier.
     */
    public final KeysetProto createKeyset(com.google.crypto.tink.shaded.protobuf.l_2 template) throws GeneralSecurityException {
        try {
            TypedHolder factory = new TypedHolder(((InternalKeyManager) this.primary).keyFactory(), 5);
            com.google.crypto.tink.shaded.protobuf.b0_2 format = ((KeyMaker) factory.target).parseFormat(template);
            ((KeyMaker) factory.target).validateFormat(format);
            com.google.crypto.tink.shaded.protobuf.b0_2 key = ((KeyMaker) factory.target).createKey(format);
            com.google.crypto.tink.shaded.protobuf.y_2 builder = KeysetProto.newBuilder();
            String typeUrl = ((InternalKeyManager) this.primary).typeUrl();
            builder.f();
            KeysetProto.setTypeUrl((KeysetProto) builder.b, typeUrl);
            key.getClass();
            com.google.crypto.tink.shaded.protobuf.k_2 payload;
            try {
                // key.a(null) supplies the exact size for the buffer below; a nonzero o minus p
                // afterwards is reported as not having written the expected amount.
                int size = key.a(null);
                ServiceAdapter stream = new ServiceAdapter(size, 0);
                key.e((com.google.crypto.tink.shaded.protobuf.p_2) stream.primary);
                com.google.crypto.tink.shaded.protobuf.p_2 writer = (com.google.crypto.tink.shaded.protobuf.p_2) stream.primary;
                if (writer.o - writer.p != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                payload = new com.google.crypto.tink.shaded.protobuf.k_2((byte[]) stream.secondary);
            } catch (IOException cause) {
                // IOException from the in-memory write is rethrown unchecked, with key.b supplying
                // the message.
                throw new RuntimeException(key.b("ByteString"), cause);
            }
            builder.f();
            KeysetProto.setValue((KeysetProto) builder.b, payload);
            KeyIdentifier id = ((InternalKeyManager) this.primary).keyIdentifier();
            builder.f();
            KeysetProto.setKeyIdentifier((KeysetProto) builder.b, id);
            return (KeysetProto) builder.b();
        } catch (com.google.crypto.tink.shaded.protobuf.h0_2 unexpected) {
            throw new GeneralSecurityException("Unexpected proto", unexpected);
        }
    }

    public final Task requestReview() {
        ReviewManager manager = (ReviewManager) this.primary;
        String packageName = manager.packageName;
        Object[] arguments = new Object[]{packageName};
        PlayLogger logger = ReviewManager.LOGGER;
        logger.info("requestInAppReview (%s)", arguments);
        ServiceConnector connector = manager.connector;
        // A null connector fails the task at once with an r_2 exception; the error line is logged
        // only when the PlayCore tag allows ERROR.
        if (connector == null) {
            Object[] none = new Object[0];
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", none));
            }
            com.google.android.gms.common.api.r_2 exception = new com.google.android.gms.common.api.r_2();
            return Tasks.forException(exception);
        }
        TaskCompletionSource source = new TaskCompletionSource();
        // The same completion source is passed twice, so both the request and the binding complete
        // the single task returned below.
        ReviewRequest request = new ReviewRequest(manager, source, source);
        BindingTask binding = new BindingTask(connector, source, source, request);
        // The binding runs on the connector's handler, so this method returns before the review
        // request is sent.
        connector.handler().post(binding);
        return source.getTask();
    }

    public final Object createPrimitive(com.google.crypto.tink.shaded.protobuf.b_2 message) throws GeneralSecurityException {
        // Rejects Void, which the constructor allowed, before validating the key and asking the
        // manager for a primitive of the class in secondary.
        if (Void.class.equals((Class) this.secondary)) {
            throw new GeneralSecurityException("Cannot create a primitive for Void");
        }
        ((InternalKeyManager) this.primary).validateKey(message);
        return ((InternalKeyManager) this.primary).getPrimitive(message, (Class) this.secondary);
    }

    public final int resolveGooglePlayAvailability(Context context, com.google.android.gms.common.api.g_2 api) {
        Checks.checkNotNull(context);
        Checks.checkNotNull(api);
        // APIs that do not need Play services always report 0 and never touch the cache.
        if (!api.requiresGooglePlayServices()) {
            return 0;
        }
        int required = api.getMinApkVersion();
        SparseIntArray cache = (SparseIntArray) this.primary;
        // -1 marks a cache miss, since cached statuses are stored under their required version.
        int cached = cache.get(required, -1);
        if (cached == -1) {
            int status = 0;
            int offset = 0;
            // Scans cached versions in ascending key order and stops at the first version above
            // required whose status is 0, reusing 0 without a check. For example, a cache of {200
            // -> 0} and required 100 yields 0; a cache of {50 -> 0} falls through to the checker.
            while (true) {
                SparseIntArray known = (SparseIntArray) this.primary;
                if (offset >= known.size()) {
                    status = -1;
                    break;
                }
                int version = known.keyAt(offset);
                if (version > required && ((SparseIntArray) this.primary).get(version) == 0) {
                    break;
                }
                offset++;
            }
            if (status == -1) {
                ApkAvailability checker = (ApkAvailability) this.secondary;
                cached = checker.checkVersion(required, context);
            } else {
                cached = status;
            }
            ((SparseIntArray) this.primary).put(required, cached);
            return cached;
        }
        return cached;
    }

    public final void flushPending() {
        // kind 21 marks the trigger-URI role, which onSuccess and onFailure use; every other kind
        // is treated as the foreground-return role.
        if (this.kind != 21) {
            AnalyticsComponent component = (AnalyticsComponent) this.secondary;
            component.checkOnWorkerThread();
            DelayedTask delayed = (DelayedTask) this.primary;
            if (delayed != null) {
                // Cancels any delayed task still queued on the component handler before clearing
                // the deferred flag.
                component.handler.removeCallbacks(delayed);
            }
            component.preferences().deferredFlag.set(false);
            component.checkOnWorkerThread();
            component.backgrounded = false;
            // Foreground retry happens only when the flag is on and an earlier failure marked the
            // registrar to retry in the foreground.
            if (component.settings().isEnabled(null, AnalyticsFlags.TRIGGER_BACKGROUND_RETRY)
                    && component.triggerRegistrar().retryInForeground) {
                component.log().info.log("Retrying trigger URI registration in foreground");
                component.triggerRegistrar().registerNextTrigger();
            }
        } else {
            TriggerRegistrar registrar = (TriggerRegistrar) this.secondary;
            // Records this trigger's timestamp under its source in the saved trigger times,
            // replacing any earlier time for that source.
            SparseArray<Long> times = registrar.preferences().loadTriggerTimes();
            TriggerUri item = (TriggerUri) this.primary;
            times.put(item.source, item.timestamp);
            registrar.preferences().saveTriggerTimes(times);
        }
    }

    /**
     * A null purchase is ignored. Any failure while building or logging is caught and logged, so
     * billing logging never throws to the caller.
     */
    public final void logPurchaseEvent(zzga purchase) {
        if (purchase == null) {
            return;
        }
        try {
            zzhd builder = zzhe.zzy();
            builder.zzn((zzgu) this.primary);
            builder.zzl(purchase);
            BillingEventLogger logger = (BillingEventLogger) this.secondary;
            logger.log((zzhe) builder.zzf());
        } catch (Throwable error) {
            zzb.zzl("BillingLogger", "Unable to log.", error);
        }
    }

    /**
     * Same as logPurchaseEvent but attaches the error event through zzm instead of zzl.
     */
    public final void logErrorEvent(zzge event) {
        if (event == null) {
            return;
        }
        try {
            zzhd builder = zzhe.zzy();
            builder.zzn((zzgu) this.primary);
            builder.zzm(event);
            BillingEventLogger logger = (BillingEventLogger) this.secondary;
            logger.log((zzhe) builder.zzf());
        } catch (Throwable failure) {
            zzb.zzl("BillingLogger", "Unable to log.", failure);
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        int outcome;
        TriggerRegistrar registrar = (TriggerRegistrar) this.secondary;
        registrar.checkOnWorkerThread();
        registrar.registering = false;
        // Without the results flag, no classification happens: the next trigger is started and the
        // failure only logged.
        if (!registrar.settings().isEnabled(null, AnalyticsFlags.TRIGGER_REGISTRATION_RESULTS)) {
            registrar.registerNextTrigger();
            registrar.log().error.logValue("registerTriggerAsync failed with throwable", error);
            return;
        }
        if (!registrar.settings().isEnabled(null, AnalyticsFlags.TRIGGER_BACKGROUND_RETRY)) {
            outcome = 2;
        } else {
            // retryInForeground is cleared for each classified failure and only set again for a
            // retriable error mentioning "Background".
            String message = error.getMessage();
            registrar.retryInForeground = false;
            outcome = 2;
            // A null message keeps outcome 2 even for IllegalStateException, because every test
            // below needs the message.
            if (message != null) {
                if ((error instanceof IllegalStateException)
                        || message.contains("garbage collected")
                        || error.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (message.contains("Background")) {
                        registrar.retryInForeground = true;
                    }
                    outcome = 1;
                } else if ((error instanceof SecurityException) && !message.endsWith("READ_DEVICE_CONFIG")) {
                    outcome = 3;
                }
            }
        }
        // Outcome 1 re-queues the URI for a later attempt, outcome 2 re-queues with backoff, and
        // outcome 3 drops it.
        switch (outcome - 1) {
            case 0: {
                AnalyticsLog log = registrar.log();
                LogValue appId = AnalyticsLog.wrap(registrar.appInfo().appId());
                LogValue thrown = AnalyticsLog.wrap(error.toString());
                log.warn.logPair(appId, "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable", thrown);
                // The backoff delay resets to 1 because this error is expected to clear; no retry
                // task is scheduled here.
                registrar.retryDelaySeconds = 1;
                registrar.pendingTriggers().add((TriggerUri) this.primary);
                return;
            }
            case 1: {
                registrar.pendingTriggers().add((TriggerUri) this.primary);
                // Backoff doubles after each scheduled retry: 1, 2, 4 and so on up to 32 seconds.
                // The failure after the 32-second retry sees 64, resets to 1 and schedules
                // nothing.
                if (registrar.retryDelaySeconds > 32) {
                    registrar.retryDelaySeconds = 1;
                    AnalyticsLog log = registrar.log();
                    LogValue appId = AnalyticsLog.wrap(registrar.appInfo().appId());
                    LogValue thrown = AnalyticsLog.wrap(error.toString());
                    log.warn.logPair(appId, "registerTriggerAsync failed. May try later. App ID, throwable", thrown);
                    return;
                }
                AnalyticsLog log = registrar.log();
                LogValue appId = AnalyticsLog.wrap(registrar.appInfo().appId());
                LogValue delaySeconds = AnalyticsLog.wrap(String.valueOf(registrar.retryDelaySeconds));
                LogValue thrown = AnalyticsLog.wrap(error.toString());
                log.warn.logTriple(appId, delaySeconds, thrown, "registerTriggerAsync failed. App ID, delay in seconds, throwable");
                int delay = registrar.retryDelaySeconds;
                if (registrar.retryTask == null) {
                    // The retry task is created once and reused for every later backoff.
                    registrar.retryTask = new RetryRunnable(registrar, (AnalyticsService) registrar.owner, 0);
                }
                registrar.retryTask.schedule(delay * 1000);
                registrar.retryDelaySeconds <<= 1;
                return;
            }
            case 2: {
                AnalyticsLog log = registrar.log();
                LogValue appId = AnalyticsLog.wrap(registrar.appInfo().appId());
                log.error.logPair(appId, "registerTriggerAsync failed. Dropping URI. App ID, Throwable", error);
                // Dropping still records the trigger time through flushPending, so this instance
                // must have kind 21.
                flushPending();
                registrar.retryDelaySeconds = 1;
                registrar.registerNextTrigger();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onInitFailed(IronSourceError error) {
        ((InitializationCompleteCallback) this.primary).onInitializationFailed(error.getErrorMessage());
    }

    @Override
    public final void onInitSuccess() {
        // The static flag is set before the callback, so code reached from the callback already
        // sees it as true.
        IronSourceMediationAdapter.a.set(true);
        ((InitializationCompleteCallback) this.primary).onInitializationSucceeded();
    }

    @Override
    public final void onSuccess(Object result) {
        TriggerRegistrar registrar = (TriggerRegistrar) this.secondary;
        registrar.checkOnWorkerThread();
        // With the results flag on, success records the trigger time and resets the backoff;
        // without it, neither happens.
        if (registrar.settings().isEnabled(null, AnalyticsFlags.TRIGGER_REGISTRATION_RESULTS)) {
            flushPending();
            registrar.registering = false;
            registrar.retryDelaySeconds = 1;
            AnalyticsLog analyticsLog = registrar.log();
            String uri = ((TriggerUri) this.primary).uri;
            analyticsLog.verbose.logValue("Successfully registered trigger URI", uri);
            registrar.registerNextTrigger();
            return;
        }
        registrar.registering = false;
        registrar.registerNextTrigger();
        AnalyticsLog analyticsLog = registrar.log();
        String uri = ((TriggerUri) this.primary).uri;
        analyticsLog.verbose.logValue("registerTriggerAsync ran. uri", uri);
    }

    @Override
    public final Object then(Task task) {
        MessengerRpc rpc = (MessengerRpc) this.primary;
        Bundle rewritten = (Bundle) this.secondary;
        // getClass() serves as a null check on rpc.
        rpc.getClass();
        if (task.isSuccessful()) {
            Bundle original = (Bundle) task.getResult();
            // Only a successful result whose Bundle holds "google.messenger" triggers a second
            // send of the Bundle in secondary. Failed tasks and other results pass through
            // unchanged.
            boolean containsMessenger = original != null && original.containsKey("google.messenger");
            if (containsMessenger) {
                task = rpc.send(rewritten).onSuccessTask(InlineExecutor.INSTANCE, Continuations.PASS_RESULT);
            }
        }
        return task;
    }

    @Override
    public final String toString() {
        // Only kind 17 has a custom form, for example "Owner{size=3, name=x}" after appendEntry(3,
        // "size") and appendEntry("x", "name"); other kinds use Object.toString.
        switch (this.kind) {
            case 17: {
                StringBuilder builder = new StringBuilder(100);
                builder.append(this.secondary.getClass().getSimpleName());
                builder.append('{');
                int total = ((List) this.primary).size();
                for (int index = 0; index < total; ++index) {
                    builder.append((String) ((List) this.primary).get(index));
                    if (index < total - 1) {
                        builder.append(", ");
                    }
                }
                builder.append('}');
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the compiler permits it, and the
        // cast is erased at runtime, so the original throwable propagates unchanged. The declared
        // return type lets callers write throw sneakyThrow(e), but it never actually returns.
        throw (T) thrown;
    }
}
