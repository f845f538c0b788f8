/*
 * Builds and holds the application's dependency graph. The constructor creates every provider in
 * dependency order, so each factory receives providers assigned earlier in the same constructor,
 * and most results are wrapped with DoubleCheckScope before being stored or passed on. The
 * overridden getters call get() on one stored provider and cast the result. The new* methods
 * create a fresh subcomponent bound to this instance, and the static *Of accessors return a field
 * without calling get() on it. The constructor must finish before any getter or subcomponent is
 * used, because each one reads fields it assigns.
 */
package ads.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import app.ads2.StateFactory;
import base.BaseFactories;
import context.ContextModule;
import defaults.DefaultFactories;
import defaults.TimerFactories;
import helpers.SdkHelper;
import media.MediaFactories;
import network.NetworkFactories;
import polling.PollClient;
import shared.SharedFactories;
import signals.SignalFactories;
import tasks.TaskComponent;
import threads.ThreadFactories;
import time.TimeModule;
import transport.TransportCodec;
import transport.TransportFactory;
import wiring.BridgeFactory;
import wiring.ClientExtension;
import wiring.ContextBoundFactory;
import wiring.HistoryTaskFactory;
import wiring.IndexedFactory;
import wiring.ManagerFactory;

public final class AppComponent3 extends AdsComponent {
  /**
   * Reference to this component, passed to every subcomponent that the new* methods create so it
   * can reach the providers stored here.
   */
  public final AppComponent3 appComponent3 = this;

  /**
   * The AppModule given to the constructor. The same module also feeds ContextFactory,
   * ConfigFactory, PackageFactory, PathsFactory and several switch and file factories below.
   */
  public final AppModule appContext;

  public final ScopedProvider executorProvider;

  public final ScopedProvider clockProvider;

  public final ScopedProvider scheduledExecutorProvider;

  public final ScopedProvider ioExecutorProvider;

  public final ScopedProvider clientProvider;

  /**
   * A ContextFactory over the app module, stored unwrapped. It is the most widely shared
   * dependency here and is passed to most of the factories built below.
   */
  public final ContextFactory cacheHolder;

  public final ResourcesFactory resourcesFactory;

  public final ScopedProvider settingsProvider;

  public final ScopedProvider preferencesProvider;

  public final ConfigFactory configFactory;

  public final ScopedProvider storageProvider;

  public final ScopedProvider runnerProvider;

  public final PackageFactory packageFactory;

  public final ScopedProvider defaultValueProvider;

  public final ScopedProvider appStateProvider;

  public final ScopedProvider stateProvider;

  public final TransportFactory transportFactory;

  public final ScopedProvider transportProvider;

  public final ScopedProvider fallbackTransportProvider;

  public final ScopedProvider signalSourceProvider;

  public final ScopedProvider signalEntryProvider;

  /**
   * Built from an empty list and a one-element list that holds signalEntryProvider, then handed to
   * SignalBuilderFactory.
   */
  public final ProviderList providerList;

  public final SignalBuilderFactory builderHolder;

  public final ScopedProvider sessionProvider;

  public final ScopedProvider requestProvider;

  public final ScopedProvider trackerProvider;

  public final ScopedProvider runnerTaskProvider;

  public final ScopedProvider displayProvider;

  public final ScopedProvider networkProvider;

  public final ScopedProvider localeProvider;

  public final ScopedProvider requestSettingsProvider;

  public final ScopedProvider deviceInfoProvider;

  public final ModuleInfoFactory moduleHolder;

  public final ScopedProvider engineProvider;

  public final PathsFactory paths;

  public final ScopedProvider jobProvider;

  public final ScopedProvider eventSinkProvider;

  public final ScopedProvider controllerProvider;

  public final ScopedProvider taskProvider;

  public final SinkFactory sink;

  public final ScopedProvider scaleProvider;

  public final ScopedProvider streamProvider;

  /**
   * Holder around this component, made with InstanceHolder.of(this). ManagerFactory and
   * ComponentFactory receive the same object.
   */
  public final InstanceHolder componentInstance;

  public final ScopedProvider cachedProvider;

  public final ScopedProvider resolverProvider;

  public final NavigatorFactory navigator;

  public final ScopedProvider dispatchProvider;

  public final ScopedProvider listenerProvider;

  public final ScopedProvider bridgeFactoryProvider;

  public final ScopedProvider analyticsProvider;

  public final ScopedProvider loaderProvider;

  public final ScopedProvider sessionFactory;

  public final ScopedProvider interceptorProvider;

  public final ScopedProvider reporterProvider;

  /**
   * Groups four providers (scheduled executor, interceptor, reporter, transport) so that
   * ManagerFactory takes them as a single argument.
   */
  public final ProviderBundle providers;

  public final ScopedProvider managerProvider;

  public final ScopedProvider extensionProvider;

  public final ScopedProvider managerHolderProvider;

  public final ScopedProvider notifierProvider;

  public final ScopedProvider filesProvider;

  public final FileListFactory fileListFactory;

  public final ScopedProvider authProvider;

  public final FilesFactory filesHolder;

  public final DeviceStateFactory deviceStateFactory;

  public final ScopedProvider watchdogProvider;

  public final ScopedProvider timerProvider;

  public final LogFactory logHolder;

  public final ScopedProvider retryProvider;

  public final ScopedProvider batchConfigProvider;

  public final HistoryFactory historyFactory;

  public final ScopedProvider batchProvider;

  public final SecurityFactory securityHolder;

  public final ScopedProvider limiterProvider;

  public final EnvironmentFactory envHolder;

  public final ScopedProvider signalProvider;

  public final RunnerBoundFactory runnerFactory;

  public final ScopedProvider pollProvider;

  public final ScopedProvider clientStateProvider;

  public final UploadFactory uploadFactory;

  public final ScopedProvider uploadProvider;

  public final PackerFactory packerFactory;

  public final ScopedProvider packerProvider;

  public final ConfigSignalFactory configSignalFactory;

  public final ScopedProvider configSignalProvider;

  public final ScopedProvider appInfoProvider;

  public final AppInfoSignalFactory appInfoFactory;

  public final ScopedProvider appInfoSignalProvider;

  public final ScopedProvider mediaProvider;

  public final ScopedProvider appStatusProvider;

  public final PathSignalFactory pathProvider;

  public final ScopedProvider dialogProvider;

  public final WebViewFactory webViewFactory;

  public final ScopedProvider backgroundProvider;

  public final ScopedProvider statsProvider;

  public final ContextSwitchFactory contextSwitchFactory;

  public final ScopedProvider preferencesStateProvider;

  public final ComponentFactory managerHolder;

  public final ConnectionFactory connectionProvider;

  public final ScopedProvider contextStateProvider;

  public final ComponentLinkFactory componentLink;

  public final PropertiesFactory propProvider;

  public final FileSourceFactory contextFilesFactory;

  public final ScopedProvider moduleTaskProvider;

  public final AgentFactory agent;

  public final SchedulerFactory schedulerFactory;

  public final ScopedProvider networkDefaultsProvider;

  public final ScopedProvider helperProvider;

  public final ScopedProvider contextLoaderProvider;

  public final ScopedProvider timingProvider;

  public final ScopedProvider deviceProvider;

  /**
   * Every field is final and assigned exactly once here. Java rejects reading a blank final field
   * by its simple name before it is assigned, so any provider used as an argument must be assigned
   * on an earlier line. Moving a line above its dependencies breaks compilation.
   */
  public AppComponent3(
      AppModule appModule,
      ContextModule contextModule,
      ErrorModule errorModule,
      ListenerModule listenerModule,
      TimeModule timeModule) {
    appContext = appModule;
    // The wrapped provider, not the raw factory, is what gets stored and passed to later
    // factories, so every consumer holds the same wrapper object.
    executorProvider = DoubleCheckScope.wrap(CoreFactories.EXECUTOR);
    clockProvider = DoubleCheckScope.wrap(ThreadFactories.CLOCK);
    // Depends on clockProvider, so the clock must be assigned first. The selector 13 is passed to
    // IndexedFactory as it stands.
    scheduledExecutorProvider = DoubleCheckScope.wrap(new IndexedFactory(clockProvider, 13));
    ioExecutorProvider = DoubleCheckScope.wrap(DefaultFactories.IO_EXECUTOR);
    clientProvider = DoubleCheckScope.wrap(new ModuleFactory(timeModule, 4));
    cacheHolder = new ContextFactory(appModule);
    // Built on cacheHolder. It feeds preferencesProvider and is also passed directly to
    // ControllerFactory.
    resourcesFactory = new ResourcesFactory(cacheHolder);
    settingsProvider = DoubleCheckScope.wrap(BaseFactories.SETTINGS);
    // Combines resources and settings. storageProvider on the next lines is built on this, so the
    // order must stay resources, settings, preferences, storage.
    preferencesProvider =
        DoubleCheckScope.wrap(new PairedFactory(resourcesFactory, settingsProvider, 0));
    configFactory = new ConfigFactory(appModule);
    storageProvider = DoubleCheckScope.wrap(new SingleFactory(preferencesProvider, 0));
    // Read once into a local and passed to many factories below (runner, transport, signal entry,
    // device info, jobs and the task factories), so they all receive the same reference.
    TaskRunner taskRunner = androidx.activity.o.H;
    runnerProvider = DoubleCheckScope.wrap(new GatedFactory(taskRunner, 3));
    packageFactory = new PackageFactory(appModule);
    defaultValueProvider = DoubleCheckScope.wrap(new DefaultValueFactory());
    appStateProvider = DoubleCheckScope.wrap(new AppModuleFactory(appModule, 0));
    // This is the only provider in this constructor wrapped with SingleCheckScope rather than
    // DoubleCheckScope. It feeds transport, listener and bridge providers.
    stateProvider = SingleCheckScope.wrap(new StateFactory(appStateProvider, 1));
    transportFactory = new TransportFactory(cacheHolder, configFactory);
    TransportCodec codec = DefaultFactories.DEFAULT_CODEC;
    // Needs taskRunner, stateProvider, transportFactory, the default codec and cacheHolder.
    // fallbackTransportProvider then pairs the default value provider with this one.
    transportProvider = DoubleCheckScope.wrap(
        new TransportLinkFactory(taskRunner, stateProvider, transportFactory, codec, cacheHolder, 2));
    fallbackTransportProvider =
        DoubleCheckScope.wrap(new PairedFactory(defaultValueProvider, transportProvider, 1));
    signalSourceProvider = DoubleCheckScope.wrap(SignalFactories.SOURCE);
    signalEntryProvider =
        DoubleCheckScope.wrap(new RunnerFactory(signalSourceProvider, taskRunner, 0));
    int defaultSize = ProviderList.DEFAULT_SIZE;
    // ProviderList receives an empty first list and a second list holding only
    // signalEntryProvider. Adding another entry provider means adding it to entryProviders before
    // this list is built.
    List emptyProviders = Collections.emptyList();
    List entryProviders = new ArrayList<>(1);
    entryProviders.add(signalEntryProvider);
    providerList = new ProviderList(emptyProviders, entryProviders);
    builderHolder = new SignalBuilderFactory(providerList);
    GatedFactory defaultGate = DefaultFactories.DEFAULT_GATE;
    SignalConfig defaultSignal = SignalFactories.DEFAULT_SIGNAL;
    // The session provider uses the default gate and default signal constants. It later feeds
    // request, job, listener, connection and module task providers, and getSession returns its
    // value.
    sessionProvider = DoubleCheckScope.wrap(new ReportingFactory(
        cacheHolder, configFactory, settingsProvider, defaultGate, defaultSignal));
    // All nine arguments, including builderHolder and sessionProvider, must already be assigned
    // above.
    requestProvider = DoubleCheckScope.wrap(new RequestFactory(
        executorProvider,
        cacheHolder,
        packageFactory,
        preferencesProvider,
        scheduledExecutorProvider,
        fallbackTransportProvider,
        configFactory,
        builderHolder,
        sessionProvider));
    trackerProvider = DoubleCheckScope.wrap(new TrackerFactory());
    runnerTaskProvider = DoubleCheckScope.wrap(new RunnerBoundFactory(taskRunner, 2));
    displayProvider = DoubleCheckScope.wrap(new PairedFactory(cacheHolder, configFactory, 2));
    networkProvider = DoubleCheckScope.wrap(new ContextIndexFactory(cacheHolder, 4));
    localeProvider = DoubleCheckScope.wrap(new RunnerFactory(cacheHolder, 9));
    // Depends on requestProvider, so it is built after the request provider, then fed into
    // engineProvider.
    requestSettingsProvider =
        DoubleCheckScope.wrap(new RequestSettingsFactory(requestProvider, settingsProvider, 4));
    DefaultValueFactory defaultValue = CoreFactories.DEFAULT_VALUE;
    deviceInfoProvider = DoubleCheckScope.wrap(new DeviceInfoFactory(
        cacheHolder, packageFactory, displayProvider, defaultValue, taskRunner));
    moduleHolder = new ModuleInfoFactory(cacheHolder);
    // Gathers display, network, locale, request settings, device info and module info. getEngine
    // returns this provider's value.
    engineProvider = DoubleCheckScope.wrap(new EngineFactory(
        displayProvider,
        networkProvider,
        localeProvider,
        cacheHolder,
        configFactory,
        requestSettingsProvider,
        deviceInfoProvider,
        moduleHolder));
    paths = new PathsFactory(appModule);
    jobProvider = DoubleCheckScope.wrap(
        new TaskFactory(cacheHolder, sessionProvider, configFactory, taskRunner, 0));
    // Built on transportProvider. Many later factories take it as their event target, and
    // getEventSink returns its value.
    eventSinkProvider = DoubleCheckScope.wrap(new SwitchFactory(transportProvider, taskRunner, 8));
    // Takes fourteen dependencies. eventSinkProvider is assigned on the line just above, so this
    // call cannot move any earlier.
    controllerProvider = DoubleCheckScope.wrap(new ControllerFactory(
        cacheHolder,
        configFactory,
        preferencesProvider,
        storageProvider,
        runnerProvider,
        requestProvider,
        trackerProvider,
        runnerTaskProvider,
        engineProvider,
        paths,
        sessionProvider,
        resourcesFactory,
        jobProvider,
        eventSinkProvider));
    // The chain runs task, then sink over the event sink, then scale from task, sink and client,
    // then a stream built on scale.
    taskProvider = DoubleCheckScope.wrap(new SchedulingFactory(
        cacheHolder, configFactory, scheduledExecutorProvider, clientProvider, 3));
    sink = new SinkFactory(eventSinkProvider);
    scaleProvider = DoubleCheckScope.wrap(new ScaleFactory(taskProvider, sink, clientProvider, 2));
    streamProvider = DoubleCheckScope.wrap(new SwitchFactory(scaleProvider, 11));
    // this is handed out before construction finishes. Fields assigned below are still null at
    // this point, so reads through this holder only see them once the constructor returns.
    ValueFactory componentFactory = InstanceHolder.of(this);
    // The same object is also kept under its ValueFactory type, which ManagerFactory and
    // ComponentFactory receive.
    componentInstance = (InstanceHolder) componentFactory;
    cachedProvider = DoubleCheckScope.wrap(new AppSwitchFactory(appModule, 8));
    // Depends on cachedProvider from the line above. Loader, analytics and manager providers all
    // take this resolver.
    resolverProvider = DoubleCheckScope.wrap(new SwitchFactory(appModule, cachedProvider, 0));
    navigator = new NavigatorFactory(contextModule);
    dispatchProvider = DoubleCheckScope.wrap(new StateFactory(cacheHolder, taskRunner, 13));
    listenerProvider = DoubleCheckScope.wrap(
        new ModuleTaskFactory(cacheHolder, taskRunner, stateProvider, sessionProvider, 4));
    bridgeFactoryProvider = DoubleCheckScope.wrap(new BridgeFactory(
        cacheHolder, dispatchProvider, stateProvider, eventSinkProvider, 2));
    analyticsProvider = DoubleCheckScope.wrap(new SingleFactory((Object) resolverProvider, 8));
    // Ten dependencies, all assigned above. sessionFactory is built on this loader provider next,
    // and getLoadSession returns its value.
    loaderProvider = DoubleCheckScope.wrap(new LoaderFactory(
        cacheHolder,
        executorProvider,
        resolverProvider,
        configFactory,
        navigator,
        dispatchProvider,
        listenerProvider,
        eventSinkProvider,
        bridgeFactoryProvider,
        analyticsProvider));
    sessionFactory = DoubleCheckScope.wrap(new LoaderSwitchFactory(loaderProvider, taskRunner, 0));
    // Two ContextBoundFactory overloads: the interceptor binds transport and taskRunner, the
    // reporter binds configFactory.
    interceptorProvider =
        DoubleCheckScope.wrap(new ContextBoundFactory(cacheHolder, transportProvider, taskRunner));
    reporterProvider = DoubleCheckScope.wrap(new ContextBoundFactory(cacheHolder, configFactory));
    providers = new ProviderBundle(
        scheduledExecutorProvider, interceptorProvider, reporterProvider, transportProvider);
    // Twelve arguments, including the raw componentFactory holder and the providers bundle.
    managerProvider = DoubleCheckScope.wrap(new ManagerFactory(
        componentFactory,
        cacheHolder,
        resolverProvider,
        sessionFactory,
        scheduledExecutorProvider,
        transportProvider,
        listenerProvider,
        configFactory,
        providers,
        analyticsProvider,
        interceptorProvider,
        reporterProvider));
    // getClientExtension returns the value of this provider, which is built on transportProvider.
    extensionProvider = DoubleCheckScope.wrap(new IndexedFactory(transportProvider, 0));
    // Backs getSharedManager. It is a different object from managerHolder, which is a
    // ComponentFactory over this component.
    managerHolderProvider = DoubleCheckScope.wrap(BaseFactories.SHARED_MANAGER);
    notifierProvider = DoubleCheckScope.wrap(new StateFactory(cacheHolder, 0));
    // One file source feeds fileListFactory, filesHolder and uploadFactory.
    filesProvider = DoubleCheckScope.wrap(new FileSourceFactory(appModule, 0));
    fileListFactory = new FileListFactory(filesProvider);
    authProvider = DoubleCheckScope.wrap(new ClientSwitchFactory(clientProvider, 10));
    filesHolder = new FilesFactory(filesProvider);
    deviceStateFactory = new DeviceStateFactory(cacheHolder);
    // From here to appInfoSignalProvider, each task provider pairs one source factory with
    // clientProvider and, in most cases, taskRunner and eventSinkProvider.
    watchdogProvider = DoubleCheckScope.wrap(new SignalTaskFactory(
        deviceStateFactory, clientProvider, taskRunner, eventSinkProvider, 3));
    timerProvider = DoubleCheckScope.wrap(TimerFactories.TIMER);
    logHolder = new LogFactory(cacheHolder);
    retryProvider = DoubleCheckScope.wrap(
        new LogTaskFactory(logHolder, clientProvider, taskRunner, eventSinkProvider));
    batchConfigProvider = DoubleCheckScope.wrap(SharedFactories.BATCH_CONFIG);
    historyFactory = new HistoryFactory(cacheHolder, configFactory, moduleHolder);
    batchProvider = DoubleCheckScope.wrap(
        new HistoryTaskFactory(historyFactory, clientProvider, taskRunner, eventSinkProvider));
    securityHolder = new SecurityFactory(cacheHolder);
    limiterProvider = DoubleCheckScope.wrap(
        new SecurityTaskFactory(securityHolder, clientProvider, taskRunner, eventSinkProvider));
    envHolder = new EnvironmentFactory(cacheHolder);
    signalProvider = DoubleCheckScope.wrap(
        new ModuleTaskFactory(envHolder, clientProvider, taskRunner, eventSinkProvider, 2));
    // Kept unwrapped and separate from runnerTaskProvider; the two pass different selectors (5 and
    // 2) to RunnerBoundFactory.
    runnerFactory = new RunnerBoundFactory(taskRunner, 5);
    pollProvider = DoubleCheckScope.wrap(new PollFactory(clientProvider, eventSinkProvider));
    clientStateProvider = DoubleCheckScope.wrap(new ContextIndexFactory(clientProvider, 9));
    uploadFactory = new UploadFactory(filesProvider);
    uploadProvider = DoubleCheckScope.wrap(
        new UploadTaskFactory(uploadFactory, clientProvider, eventSinkProvider, 1));
    packerFactory = new PackerFactory(cacheHolder);
    packerProvider = DoubleCheckScope.wrap(
        new ReportingFactory(packerFactory, clientProvider, taskRunner, eventSinkProvider));
    configSignalFactory = new ConfigSignalFactory(configFactory);
    configSignalProvider = DoubleCheckScope.wrap(
        new TaskFactory(configSignalFactory, clientProvider, taskRunner, eventSinkProvider, 6));
    appInfoProvider = DoubleCheckScope.wrap(new ModuleFactory(appModule, 0));
    // Needs appInfoProvider, which is assigned on the line above.
    appInfoFactory = new AppInfoSignalFactory(cacheHolder, appInfoProvider);
    appInfoSignalProvider = DoubleCheckScope.wrap(
        new AppInfoTaskFactory(appInfoFactory, clientProvider, taskRunner, eventSinkProvider));
    mediaProvider = DoubleCheckScope.wrap(MediaFactories.PLAYER);
    appStatusProvider = DoubleCheckScope.wrap(new AppStateFactory(appModule, 0));
    pathProvider = new PathSignalFactory(cacheHolder);
    dialogProvider = DoubleCheckScope.wrap(
        new PathTaskFactory(pathProvider, clientProvider, eventSinkProvider));
    webViewFactory = new WebViewFactory(cacheHolder);
    backgroundProvider = DoubleCheckScope.wrap(ThreadFactories.BACKGROUND);
    statsProvider = DoubleCheckScope.wrap(BaseFactories.STATS);
    contextSwitchFactory = new ContextSwitchFactory(contextModule, 0);
    preferencesStateProvider = DoubleCheckScope.wrap(new PreferencesFactory(preferencesProvider, 0));
    managerHolder = new ComponentFactory(componentFactory);
    connectionProvider = new ConnectionFactory(cacheHolder, sessionProvider);
    contextStateProvider = DoubleCheckScope.wrap(ContextModule.CONTEXT);
    // componentLink and propProvider receive this component directly rather than a provider.
    componentLink = new ComponentLinkFactory(this);
    propProvider = new PropertiesFactory(this);
    contextFilesFactory = new FileSourceFactory(contextModule, 1);
    moduleTaskProvider =
        DoubleCheckScope.wrap(new ModuleTaskFactory(cacheHolder, configFactory, sessionProvider));
    agent = new AgentFactory(contextModule, 0);
    schedulerFactory = new SchedulerFactory(scheduledExecutorProvider, clientProvider);
    networkDefaultsProvider = DoubleCheckScope.wrap(NetworkFactories.DEFAULT);
    helperProvider = DoubleCheckScope.wrap(SdkHelper.FACTORY);
    contextLoaderProvider = DoubleCheckScope.wrap(new LoaderSwitchFactory(cacheHolder, 1));
    timingProvider = DoubleCheckScope.wrap(SignalFactories.TIMING);
    deviceProvider = DoubleCheckScope.wrap(new StateFactory(cacheHolder, 14));
  }

  @Override
  public final ScheduledPoller newPoller() {
    ScheduledExecutorService service =
        (ScheduledExecutorService) scheduledExecutorProvider.get();
    PollClient client = (PollClient) clientProvider.get();
    return new ScheduledPoller(service, client);
  }

  /**
   * Each static accessor returns the stored field itself without calling get(), so callers receive
   * the provider rather than its value.
   */
  public static ScopedProvider dialogProviderOf(AppComponent3 component) {
    return component.dialogProvider;
  }

  public static ScopedProvider executorProviderOf(AppComponent3 component) {
    return component.executorProvider;
  }

  public static ScopedProvider jobProviderOf(AppComponent3 component) {
    return component.jobProvider;
  }

  public static ScopedProvider eventSinkProviderOf(AppComponent3 component) {
    return component.eventSinkProvider;
  }

  public static ScopedProvider resolverProviderOf(AppComponent3 component) {
    return component.resolverProvider;
  }

  public static ScopedProvider connectionProviderOf(AppComponent3 component) {
    return component.connectionProvider;
  }

  public static ScopedProvider statsProviderOf(AppComponent3 component) {
    return component.statsProvider;
  }

  public static ScopedProvider preferencesStateProviderOf(AppComponent3 component) {
    return component.preferencesStateProvider;
  }

  public static ScopedProvider schedulerFactoryOf(AppComponent3 component) {
    return component.schedulerFactory;
  }

  public static ScopedProvider scheduledExecutorProviderOf(AppComponent3 component) {
    return component.scheduledExecutorProvider;
  }

  public static ScopedProvider trackerProviderOf(AppComponent3 component) {
    return component.trackerProvider;
  }

  public static ScopedProvider managerHolderOf(AppComponent3 component) {
    return component.managerHolder;
  }

  public static ScopedProvider defaultValueProviderOf(AppComponent3 component) {
    return component.defaultValueProvider;
  }

  public static ScopedProvider configFactoryOf(AppComponent3 component) {
    return component.configFactory;
  }

  public static ScopedProvider sessionFactoryOf(AppComponent3 component) {
    return component.sessionFactory;
  }

  public static ScopedProvider preferencesProviderOf(AppComponent3 component) {
    return component.preferencesProvider;
  }

  public static ScopedProvider propProviderOf(AppComponent3 component) {
    return component.propProvider;
  }

  public static ScopedProvider componentLinkOf(AppComponent3 component) {
    return component.componentLink;
  }

  public static ScopedProvider dispatchProviderOf(AppComponent3 component) {
    return component.dispatchProvider;
  }

  public static ScopedProvider bridgeFactoryProviderOf(AppComponent3 component) {
    return component.bridgeFactoryProvider;
  }

  public static ScopedProvider navigatorOf(AppComponent3 component) {
    return component.navigator;
  }

  public static ScopedProvider contextStateProviderOf(AppComponent3 component) {
    return component.contextStateProvider;
  }

  public static ScopedProvider clientProviderOf(AppComponent3 component) {
    return component.clientProvider;
  }

  public static ScopedProvider cacheHolderOf(AppComponent3 component) {
    return component.cacheHolder;
  }

  public static ScopedProvider sessionProviderOf(AppComponent3 component) {
    return component.sessionProvider;
  }

  public static ScopedProvider contextSwitchFactoryOf(AppComponent3 component) {
    return component.contextSwitchFactory;
  }

  public static ScopedProvider listenerProviderOf(AppComponent3 component) {
    return component.listenerProvider;
  }

  public static ScopedProvider filesHolderOf(AppComponent3 component) {
    return component.filesHolder;
  }

  public static ScopedProvider analyticsProviderOf(AppComponent3 component) {
    return component.analyticsProvider;
  }

  public static ScopedProvider mediaProviderOf(AppComponent3 component) {
    return component.mediaProvider;
  }

  public static ScopedProvider requestProviderOf(AppComponent3 component) {
    return component.requestProvider;
  }

  public static ScopedProvider componentInstanceOf(AppComponent3 component) {
    return component.componentInstance;
  }

  @Override
  public final Executor getExecutor() {
    return (Executor) executorProvider.get();
  }

  @Override
  public final ScheduledExecutorService getScheduledExecutor() {
    return (ScheduledExecutorService) scheduledExecutorProvider.get();
  }

  @Override
  public final SdkHelper newHelper() {
    return new SdkHelper();
  }

  @Override
  public final ConfigHolder newConfigHolder() {
    return new ConfigHolder(appComponent3);
  }

  @Override
  public final RequestComponent newRequestComponent() {
    return new RequestComponent(appComponent3);
  }

  @Override
  public final TrackingComponent newTrackingComponent() {
    return new TrackingComponent(appComponent3);
  }

  @Override
  public final IdTracker newIdTracker() {
    return new IdTracker(appComponent3);
  }

  @Override
  public final MediaTracker newMediaTracker() {
    return new MediaTracker(appComponent3);
  }

  @Override
  public final EventSink getEventSink() {
    return (EventSink) eventSinkProvider.get();
  }

  @Override
  public final Engine getEngine() {
    return (Engine) engineProvider.get();
  }

  @Override
  public final ClientExtension getClientExtension() {
    return (ClientExtension) extensionProvider.get();
  }

  @Override
  public final ComponentHelper newComponentHelper() {
    return new ComponentHelper(appComponent3);
  }

  @Override
  public final ActivityComponent newActivityComponent(ActivityHandle activity) {
    return new ActivityComponent(appComponent3, activity);
  }

  @Override
  public final TaskComponent newTaskComponent() {
    return new TaskComponent(appComponent3);
  }

  @Override
  public final JobComponent newJobComponent() {
    return new JobComponent(appComponent3);
  }

  @Override
  public final SharedManager getSharedManager() {
    return (SharedManager) managerHolderProvider.get();
  }

  @Override
  public final LoadSession getLoadSession() {
    return (LoadSession) sessionFactory.get();
  }

  @Override
  public final Session getSession() {
    return (Session) sessionProvider.get();
  }
}
