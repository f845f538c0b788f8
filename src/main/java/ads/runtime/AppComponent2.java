/*
 * Wires the object graph behind this InterstitialComponent. Each field holds a provider or factory
 * built from the parent AppComponent's shared objects and the modules passed in, and later
 * providers take earlier ones as constructor arguments. The constructor stores the parent
 * component and context holder, then runs initialize to build the request info, host info, ad
 * config, event logger and stage providers. It then builds failure tracking, request listeners,
 * forty signal sources, command maps, renderer factories, network and endpoint factories, and last
 * the interstitial loader provider. The three overridden methods return the loader, the listener
 * hub, and a new network sub-component that receives this component as its parent.
 */
package ads.runtime;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * All wiring happens while the object is constructed. Afterwards interstitialLoader and
 * listenerHub only call get on providers that already exist, and networkComponent builds a new
 * NetworkComponentImpl on every call. Which object a field holds is set by its constructor
 * arguments and not by its class name: RelayFactory, HubFactory, StateFactory, HostStateFactory
 * and SpecSignalFactory each appear several times with different argument lists.
 */
public final class AppComponent2 extends InterstitialComponent {
  /**
   * The non-final fields from here down to stageListener are all assigned inside initialize and
   * not in the constructor body, so Java cannot accept them as final. Each one is null until
   * initialize has returned.
   */
  public ProviderSet requestStepSet;
  public ValueProvider requestStepProvider;
  public ValueProvider settingsProvider;
  public SettingsFactory settingsFactory;
  public ContextInfoFactory contextInfoFactory;
  public ValueProvider presetProvider;
  public ValueProvider requestInfoProvider;
  public InstanceProvider inputInstance;
  public ValueProvider requestContextProvider;
  public ValueProvider requestContextListener;
  public HostInfoFactory hostInfoFactory;
  public ValueProvider hostInfoProvider;
  public ValueProvider adConfigProvider;
  public ValueProvider adConfigParserProvider;
  public ValueProvider adConfigListener;
  public ValueProvider eventLoggerProvider;
  public factories.EventListenerFactory eventLoggerListener;
  public WatcherFactory contextHolderWatcher;
  public ValueProvider hostStateProvider;
  public NotifierFactory hostStateNotifier;
  public ValueProvider signalsStageProvider;
  public ValueProvider rendererStageProvider;
  public ProviderMap stageProviders;
  public StageFactory stageFactory;
  public ValueProvider stageListener;
  /**
   * A field initializer runs before the constructor body, so self already refers to this object
   * when the body wraps it at selfValue and when networkComponent passes it on.
   */
  public final AppComponent2 self = this;
  /**
   * Parent component that supplies the shared app-level values read throughout, such as
   * appContext, the executors, clientFlags, preferences and the many settings objects.
   */
  public final AppComponent appComponent;
  public final ContextHolder contextHolder;
  /**
   * The final fields from here through contextEventSource are each assigned exactly once in the
   * constructor body. They are assigned in the order their dependencies require, not in
   * declaration order.
   */
  public final ValueProvider requestStepListener;
  public final WatcherFactory eventLoggerWatcher;
  public final ValueProvider timestampProvider;
  public final FailureStoreFactory failureStoreFactory;
  public final FailureTrackerFactory failureTrackerFactory;
  public final FailureFilterFactory failureFilterFactory;
  public final FailureMonitorFactory failureMonitorFactory;
  public final ValueProvider failureMonitorListener;
  public final ProviderSet requestListenerSet;
  public final RequestListenerFactory requestListenerFactory;
  public final ValueProvider requestListenerProvider;
  public final ValueProvider responseStateProvider;
  public final ResponseStateFactory responseStateFactory;
  public final ValueProvider responseInfoProvider;
  public final ValueProvider responseListenerProvider;
  public final HostSignalFactory hostSignalFactory;
  public final SignalTaskFactory hostSignalTask;
  public final ProviderSet signalTypeSet;
  public final TypeSignalFactory typeSignalFactory;
  public final SignalJobFactory typeSignalJob;
  public final ConfigSignalFactory configSignalFactory;
  public final ConfigSignalTaskFactory configSignalTask;
  public final ContextSignalFactory contextSignalFactory;
  public final ContextSignalTaskFactory contextSignalTask;
  public final CompositeSignalFactory inputsSignal;
  public final OptionsSignalFactory optionsSignal;
  public final LinkedTaskFactory cacheSignal;
  public final ParamsSignalFactory paramsSignal;
  public final SettingsTaskFactory adSettingsSignal;
  public final HostStateFactory settingsSignal;
  public final ContextStateSignalFactory appStateSignalFactory;
  public final LoggerFactory appStateSignal;
  public final ExecutorTaskFactory executorTaskFactory;
  public final RelayFactory executorTaskSignal;
  public final SettingSignalFactory browserSignalFactory;
  public final SettingSignalTaskFactory browserSignal;
  public final SpecSignalFactory specSignal;
  public final AppSignalFactory appSignalFactory;
  public final SettingsLoaderFactory appSignal;
  public final InstanceProvider signalModuleInstance;
  public final ModuleSignalFactory moduleSignalFactory;
  public final SettingsLoaderFactory moduleSignal;
  public final FormatSignalFactory formatSignalFactory;
  public final ResponseFactory formatSignal;
  public final BasicSignalFactory basicSignalFactory;
  public final TriggerFactory basicSignal;
  public final KeySignalFactory inspectorSignalFactory;
  public final SignalTaskFactory inspectorSignal;
  public final HostInfoSignalFactory hostInfoSignalFactory;
  public final HubFactory hostInfoSignal;
  public final HostDataSignalFactory hostDataSignalFactory;
  public final HostDataTaskFactory hostDataSignal;
  public final SetupSignalFactory setupSignal;
  public final FlagsSignalFactory flagsSignalFactory;
  public final FlagsTaskFactory flagsSignal;
  public final ArgsSignalFactory argsSignal;
  public final LocalSignalFactory localSignalFactory;
  public final DispatchFactory localSignal;
  public final SeedSignalFactory seedSignal;
  public final ContextDataSignalFactory contextDataSignalFactory;
  public final SettingSignalTaskFactory contextDataSignal;
  public final ValueProvider versionSignalProvider;
  public final ValueProvider versionInfoProvider;
  public final VersionInfoFactory versionInfoFactory;
  public final DeviceSignalFactory deviceSignal;
  public final HubFactory uiSignal;
  public final RelayFactory typeSetSignal;
  public final HostSignalSourceFactory hostSignalSourceFactory;
  public final HostSignalTaskFactory hostSignalSource;
  public final ResponseSignalFactory responseSignal;
  public final InputSignalFactory inputSignal;
  public final SignalJobFactory versionSignal;
  public final ValueProvider preferenceSignalProvider;
  public final SettingsLoaderFactory preferenceSignal;
  public final ValueProvider sdkConfigProvider;
  public final AdSignalFactory adSignal;
  public final WatcherFactory hostInfoWatcher;
  public final ClockSignalFactory clockSignal;
  public final AppStateFactory appStateFactory;
  public final AppStateSignalFactory appStateTracker;
  public final ProviderSet signalSet;
  public final ValueProvider networkStateProvider;
  public final SignalCollectorFactory signalCollectorFactory;
  public final ValueProvider seedSourceProvider;
  public final ValueProvider seedWatcherProvider;
  public final ProviderSet seedWatcherSet;
  public final ValueProvider seedOptionProvider;
  public final RequestLoaderFactory requestLoaderFactory;
  public final FailureReporterFactory failureReporterFactory;
  public final ValueProvider failureReporterProvider;
  public final ValueProvider failureOptionProvider;
  public final ProviderSet listenerSet;
  public final ValueProvider listenerHubProvider;
  public final RequestConfigFactory requestConfigFactory;
  public final StateFactory measurementNpaFactory;
  public final InspectorFactory inspectorServerDataFactory;
  public final ProviderMap dataCommands;
  public final RelayFactory cookieFactory;
  public final TriggerFactory renderInBrowserFactory;
  public final ValueProvider contentUrlOptOutProvider;
  public final RelayFactory contentVerticalOptOutFactory;
  public final SettingsFactory consentConfigFactory;
  public final providers.ToggleFactory inspectorGestureFactory;
  public final providers.ToggleFactory testModeFactory;
  public final ValueProvider privacyConsentProvider;
  public final NotifierFactory topicsFactory;
  public final ProviderMap settingCommands;
  public final CommandRegistryFactory commandRegistryFactory;
  public final RendererSetupFactory rendererSetupFactory;
  public final ValueProvider hostRendererProvider;
  public final ValueProvider rendererContextProvider;
  public final HostRendererFactory hostRendererFactory;
  public final ValueProvider rendererPresetProvider;
  public final ValueProvider rendererHostProvider;
  public final InstanceProvider selfInstance;
  public final RtbAdapterFactory rtbAdapterFactory;
  public final RtbOptionsFactory rtbOptionsFactory;
  public final SpecSignalFactory rtbInterstitialRendererFactory;
  public final HostStateFactory thirdPartyAdapterFactory;
  public final ThirdPartyRendererFactory thirdPartyRendererFactory;
  public final ValueProvider renderingSessionProvider;
  public final WatcherFactory monitorWatcher;
  public final ValueProvider firstPartyHostProvider;
  public final FirstPartyRendererFactory firstPartyRendererFactory;
  public final CustomAdapterFactory customAdapterFactory;
  public final CustomOptionsFactory customOptionsFactory;
  public final CompositeSignalFactory customRendererFactory;
  public final SpecSignalFactory customTabsRendererFactory;
  public final RecursiveHostFactory recursiveHostFactory;
  public final RecursiveAdapterFactory recursiveAdapterFactory;
  public final RecursiveContextFactory recursiveContextFactory;
  public final RecursiveRendererFactory recursiveRendererFactory;
  public final ProviderMap rendererFactories;
  public final ValueProvider rendererSelectorProvider;
  public final RendererSelectorFactory rendererSelectorFactory;
  public final AdResponseLoaderFactory responseLoaderFactory;
  public final ContextListenerFactory versionListenerFactory;
  public final ValueProvider contextListenerProvider;
  public final ProviderSet contextListenerSet;
  public final ValueProvider contextListenersProvider;
  public final InstanceProvider nullableInstance;
  public final NetworkContextFactory networkContextFactory;
  public final NetworkConfigFactory networkConfigFactory;
  public final NetworkClientFactory networkClientFactory;
  public final NetworkLoaderFactory networkLoaderFactory;
  public final NetworkResponseFactory networkResponseFactory;
  public final NetworkAdapterFactory networkAdapterFactory;
  public final NetworkRendererFactory networkRendererFactory;
  public final LazyProviderMap networkRenderers;
  public final NotifierFactory viewNotifierFactory;
  public final ValueProvider viewListenerProvider;
  public final ValueProvider requestParamsProvider;
  public final ValueProvider optionsRelayProvider;
  public final ValueProvider optionsViewProvider;
  public final ValueProvider configTriggerProvider;
  public final NotifierFactory eventNotifierFactory;
  public final ContextOptionFactory contextOptionFactory;
  public final HostSignalTaskFactory hostStateTaskFactory;
  public final ParamsStoreFactory paramsStoreFactory;
  public final ValueProvider paramsStoreProvider;
  public final ValueProvider requestHistoryProvider;
  public final ValueProvider requestHistoryListenerProvider;
  public final ProviderSet viewListenerSet;
  public final ListenerSetFactory viewListenerSetFactory;
  public final NetworkRegistryFactory networkRegistryFactory;
  public final EndpointFactory endpointFactory;
  public final EndpointLoaderFactory endpointLoaderFactory;
  public final EndpointListenerFactory endpointListenerFactory;
  public final EndpointConfigFactory endpointConfigFactory;
  public final PreferenceSignalFactory endpointPreferenceFactory;
  public final EndpointResolverFactory endpointResolverFactory;
  public final EndpointRequestFactory endpointRequestFactory;
  public final ValueProvider interstitialLoaderProvider;
  public final providers.ToggleFactory eventSettingFactory;
  public final PlaceholderFactory placeholderFactory;
  public final factories.EventListenerFactory viewEventListenerFactory;
  public final RelayFactory eventRelayFactory;
  public final CollectionFactory contextCollectionFactory;
  public final ValueProvider staticInstanceProvider;
  public final ContextListenerFactory instanceListenerFactory;
  public final HostPresetFactory hostPresetFactory;
  public final providers.ToggleFactory viewSettingFactory;
  public final ValueProvider requestContextInspectorProvider;
  public final InputSignalFactory eventInputFactory;
  public final SettingsFactory contextSettingsFactory;
  public final ContextPresetFactory contextPresetFactory;
  public final RelayFactory viewRelayFactory;
  public final ValueProvider requestContextNotifierProvider;
  public final InspectorFactory eventInspectorFactory;
  public final ContextDataFactory contextDataFactory;
  public final ContextStatsFactory contextStatsFactory;
  public final DefaultFactory defaultFactory;
  public final ContextEventFactory contextEventFactory;
  public final ValueProvider viewHostSignalProvider;
  public final ValueProvider seedInputProvider;
  public final ValueProvider requestContextWatcherProvider;
  public final ValueProvider adConfigStateProvider;
  public final HostDataTaskFactory viewHostDataFactory;
  public final TriggerFactory contextTriggerFactory;
  public final ContextEventFactory contextEventSource;
  /**
   * These late fields are assigned at the end of the constructor. Apart from feeding
   * eventListenerSet and callbackSet, nothing in this file reads them after assignment. They stay
   * reachable through the public fields of this component, which networkComponent passes on as
   * self.
   */
  public ValueProvider failureStateProvider;
  public ContextListenerFactory eventListenerFactory;
  public HostSignalTaskFactory contextHostTaskFactory;
  public ProviderSet eventListenerSet;
  public ValueProvider eventListenerSetProvider;
  public ContextListenerFactory contextListenerFactory;
  public EmptyFactory emptyFactory;
  public factories.ContextFactory contextFactory;
  public ContextCallbackFactory contextCallbackFactory;
  public ProviderSet callbackSet;
  public ValueProvider callbackSetProvider;
  public SharedTypeFactory sharedTypeFactory;
  public SharedTypeFactory alternateTypeFactory;

  /**
   * Order is required here. appComponent must be stored before initialize, because initialize
   * dereferences this.appComponent at once. initialize must finish before the rest of the body,
   * because later steps read the fields it fills. The constructor takes two ViewModule arguments:
   * hostViewModule goes to initialize and to viewHostDataFactory, while viewModule feeds the view
   * notifier, event listener, setting, relay and host-signal factories. loaderModule is read only
   * by rendererContextProvider, and options only by the two options providers.
   */
  public AppComponent2(
      AppComponent appComponent,
      ViewModule viewModule,
      RequestModule requestModule,
      wiring.Options options,
      ViewModule hostViewModule,
      ContextHolder contextHolder,
      HostModule hostModule,
      LoaderModule loaderModule,
      RendererModule rendererModule,
      InputModule inputModule,
      SignalModule signalModule) {
    // Moving this below initialize would make initialize copy a null appComponent and throw
    // NullPointerException on its first access to appContext.
    this.appComponent = appComponent;
    this.contextHolder = contextHolder;
    // Fills the non-final fields declared at the top. Later reads of stageListener,
    // hostInfoFactory, hostInfoProvider, adConfigProvider, eventLoggerProvider,
    // requestStepProvider and the rest all depend on this call having completed. hostViewModule is
    // passed as initialize's viewModule parameter.
    initialize(requestModule, hostViewModule, contextHolder, hostModule, inputModule);
    // Read once into a local and handed to many providers below. initialize reads the same static
    // field into its own local.
    SharedExecutor sharedExecutor = androidx.activity.o.H;
    // Wraps requestStepProvider, the last provider initialize builds, together with the shared
    // executor. The result becomes the first entry of the request listener list below.
    requestStepListener =
        ScopedProviders.scoped(
            new factories.EventListenerFactory(requestStepProvider, sharedExecutor, 10));
    eventLoggerWatcher = new WatcherFactory(this.eventLoggerProvider);
    timestampProvider = ScopedProviders.scoped(base.CoreFactories.timestamp);
    // Failure handling forms a chain: a store over the app context, a tracker over the store and
    // the parent's failureSink, a filter over the tracker and preferences, and a monitor over the
    // filter plus timestampProvider. failureTrackerFactory is read again by
    // failureReporterFactory, so the monitor path and the reporter path both go through the same
    // tracker factory.
    failureStoreFactory = new FailureStoreFactory(appComponent.appContext);
    failureTrackerFactory = new FailureTrackerFactory(failureStoreFactory, appComponent.failureSink);
    failureFilterFactory = new FailureFilterFactory(failureTrackerFactory, appComponent.preferences);
    failureMonitorFactory = new FailureMonitorFactory(timestampProvider, failureFilterFactory);
    // The monitor's listener joins the request listener list, so failure monitoring sits beside
    // the request-step listener in requestListenerSet.
    failureMonitorListener =
        ScopedProviders.scoped(new RelayFactory(failureMonitorFactory, sharedExecutor, 12));
    // ProviderSet receives two separate lists. Although the add calls interleave, requestListeners
    // ends as [requestStepListener, failureMonitorListener] and requestListenerCollections as
    // [stageListener, eventLoggerWatcher]. Each list keeps the order of its own adds, and each
    // initial capacity equals the two entries it receives.
    List requestListeners = new ArrayList<>(2);
    List requestListenerCollections = new ArrayList<>(2);
    // stageListener comes from initialize. It would be null at this point if initialize were
    // called after this statement.
    requestListenerCollections.add(stageListener);
    requestListeners.add(requestStepListener);
    requestListenerCollections.add(eventLoggerWatcher);
    requestListeners.add(failureMonitorListener);
    requestListenerSet = new ProviderSet(requestListeners, requestListenerCollections);
    requestListenerFactory = new RequestListenerFactory(requestListenerSet);
    // The central request-listener provider, built over the shared and background executors. It is
    // read by responseListenerProvider, requestLoaderFactory, the RTB, third-party and custom
    // renderer factories, responseLoaderFactory, both endpoint factories and
    // interstitialLoaderProvider.
    requestListenerProvider =
        ScopedProviders.scoped(
            new DispatchFactory(
                sharedExecutor, appComponent.backgroundExecutor, requestListenerFactory, 4));
    // Built from hostModule and the app context. It is read by responseStateFactory,
    // responseInfoProvider, responseListenerProvider, responseSignal, adSignal, cookieFactory,
    // several renderer factories and networkResponseFactory.
    responseStateProvider =
        ScopedProviders.scoped(new ResponseFactory(hostModule, appComponent.appContext));
    responseStateFactory = new ResponseStateFactory(responseStateProvider);
    responseInfoProvider =
        ScopedProviders.scoped(
            new ResponseInfoFactory(responseStateProvider, responseStateFactory, 2));
    responseListenerProvider =
        ScopedProviders.scoped(
            new LinkedTaskFactory(requestListenerProvider, responseStateProvider, 3));
    // Reads this.hostInfoFactory, which initialize assigned. Most signal factories below take the
    // same host-info factory.
    hostSignalFactory =
        new HostSignalFactory(
            appComponent.signalCache,
            this.hostInfoFactory,
            appComponent.appContext,
            appComponent.signalLimits);
    hostSignalTask = new SignalTaskFactory(hostSignalFactory, appComponent.backgroundExecutor, 4);
    // The single entry is defaultType. The second list is an immutable empty list, so nothing can
    // be appended to it. The same signalTypeSet also feeds typeSetSignal further down.
    List signalTypes = new ArrayList<>(1);
    List signalTypeCollections = Collections.emptyList();
    // Read once and reused by formatSignalFactory, adSignal and requestConfigFactory. initialize
    // reads the same static field separately for adConfigProvider.
    SharedTypeFactory defaultType = core.SharedFactories.defaultFactory;
    signalTypes.add(defaultType);
    signalTypeSet = new ProviderSet(signalTypes, signalTypeCollections);
    typeSignalFactory = new TypeSignalFactory(appComponent.appContext, signalTypeSet);
    typeSignalJob = new SignalJobFactory(typeSignalFactory, appComponent.backgroundExecutor, 2);
    configSignalFactory =
        new ConfigSignalFactory(
            appComponent.sdkConfig, appComponent.configStore, appComponent.configDefaults);
    configSignalTask =
        new ConfigSignalTaskFactory(configSignalFactory, appComponent.backgroundExecutor);
    contextSignalFactory = new ContextSignalFactory(appComponent.appContext);
    contextSignalTask =
        new ContextSignalTaskFactory(contextSignalFactory, appComponent.backgroundExecutor, 4);
    // Eight signal sources (inputs, options, params, settings, spec, args, seed and setup) share
    // one shape: a parent value, its matching source, the parent's signalClock and, for all but
    // setupSignal, the background executor. Some of these constructors take a trailing int and
    // some do not, so each call binds to a different overload.
    this.inputsSignal =
        new CompositeSignalFactory(
            appComponent.signalInputs,
            appComponent.signalInputsSource,
            appComponent.signalClock,
            appComponent.backgroundExecutor,
            2);
    optionsSignal =
        new OptionsSignalFactory(
            appComponent.signalOptions,
            appComponent.signalOptionsSource,
            appComponent.signalClock,
            appComponent.backgroundExecutor);
    cacheSignal = new LinkedTaskFactory(appComponent.signalCache, appComponent.backgroundExecutor, 4);
    paramsSignal =
        new ParamsSignalFactory(
            appComponent.signalParams,
            appComponent.signalParamsSource,
            appComponent.signalClock,
            appComponent.backgroundExecutor,
            1);
    adSettingsSignal =
        new SettingsTaskFactory(appComponent.adSettings, appComponent.backgroundExecutor, 5);
    settingsSignal =
        new HostStateFactory(
            appComponent.signalSettings,
            appComponent.signalSettingsSource,
            appComponent.signalClock,
            appComponent.backgroundExecutor,
            4);
    appStateSignalFactory =
        new ContextStateSignalFactory(appComponent.appState, appComponent.appContext);
    appStateSignal = new LoggerFactory(appStateSignalFactory, appComponent.backgroundExecutor, 4);
    this.executorTaskFactory = new ExecutorTaskFactory(sharedExecutor, 5);
    // The casts to Object and ValueSource decide which RelayFactory constructor overload Java
    // binds to. Removing them could select a different constructor.
    executorTaskSignal =
        new RelayFactory(
            (Object) this.executorTaskFactory, (ValueSource) appComponent.backgroundExecutor, 14);
    this.browserSignalFactory = new SettingSignalFactory(appComponent.browserSettings);
    this.browserSignal =
        new SettingSignalTaskFactory(this.browserSignalFactory, appComponent.backgroundExecutor, 4);
    specSignal =
        new SpecSignalFactory(
            appComponent.signalSpec,
            appComponent.signalSpecSource,
            appComponent.signalClock,
            appComponent.backgroundExecutor,
            3);
    this.appSignalFactory = new AppSignalFactory(appComponent.appContext);
    appSignal = new SettingsLoaderFactory(this.appSignalFactory, appComponent.backgroundExecutor, 5);
    // signalModule may be null, and ofNullable accepts that. The one Instance value is both stored
    // as signalModuleInstance and passed to ModuleSignalFactory, so both refer to the same
    // wrapper.
    Instance signalModuleValue = InstanceProvider.ofNullable(signalModule);
    this.signalModuleInstance = (InstanceProvider) signalModuleValue;
    this.moduleSignalFactory = new ModuleSignalFactory(signalModuleValue);
    this.moduleSignal =
        new SettingsLoaderFactory(this.moduleSignalFactory, appComponent.backgroundExecutor, 4);
    this.formatSignalFactory =
        new FormatSignalFactory(appComponent.formatSettings, this.hostInfoFactory, defaultType);
    this.formatSignal =
        new ResponseFactory(this.formatSignalFactory, appComponent.backgroundExecutor, 4);
    this.basicSignalFactory = new BasicSignalFactory();
    // This TriggerFactory is later added to the signal builder with addAll, not add. It is one of
    // the two such calls counted by the builder.
    basicSignal = new TriggerFactory(this.basicSignalFactory, appComponent.backgroundExecutor, 7);
    this.inspectorSignalFactory = new KeySignalFactory(appComponent.inspectorSettings);
    inspectorSignal =
        new SignalTaskFactory(this.inspectorSignalFactory, appComponent.backgroundExecutor, 5);
    hostInfoSignalFactory = new HostInfoSignalFactory(this.hostInfoFactory);
    this.hostInfoSignal = new HubFactory(hostInfoSignalFactory, appComponent.backgroundExecutor, 7);
    hostDataSignalFactory = new HostDataSignalFactory(this.hostInfoFactory, appComponent.hostData);
    hostDataSignal =
        new HostDataTaskFactory(hostDataSignalFactory, appComponent.backgroundExecutor, 2);
    setupSignal =
        new SetupSignalFactory(
            appComponent.signalSetup, appComponent.signalSetupSource, appComponent.signalClock);
    flagsSignalFactory =
        new FlagsSignalFactory(
            appComponent.appContext, this.hostInfoFactory, appComponent.clientFlags);
    flagsSignal = new FlagsTaskFactory(flagsSignalFactory, appComponent.backgroundExecutor, 2);
    argsSignal =
        new ArgsSignalFactory(
            appComponent.signalArgs,
            appComponent.signalArgsSource,
            appComponent.signalClock,
            appComponent.backgroundExecutor);
    localSignalFactory = new LocalSignalFactory(appComponent.appContext);
    // Unlike its neighbours, this factory receives the app context instead of the background
    // executor. It is the second signal that is added with addAll.
    localSignal = new DispatchFactory(localSignalFactory, appComponent.appContext, 3);
    seedSignal =
        new SeedSignalFactory(
            appComponent.signalSeed,
            appComponent.signalSeedSource,
            appComponent.signalClock,
            appComponent.backgroundExecutor,
            1);
    contextDataSignalFactory = new ContextDataSignalFactory(appComponent.appContext);
    contextDataSignal =
        new SettingSignalTaskFactory(contextDataSignalFactory, appComponent.backgroundExecutor, 3);
    // Version chain: versionSignalProvider, built from the UI executor, sdkInfo and host info,
    // feeds versionInfoProvider, which feeds versionInfoFactory. versionInfoProvider is also read
    // by deviceSignal, the version context listener and the view notifier, event-listener,
    // setting, relay and host-signal factories.
    versionSignalProvider =
        ScopedProviders.scoped(
            new VersionSignalFactory(
                appComponent.uiExecutor, appComponent.sdkInfo, this.hostInfoFactory));
    versionInfoProvider =
        ScopedProviders.scoped(new LoggerFactory(appComponent.uiExecutor, versionSignalProvider, 1));
    versionInfoFactory = new VersionInfoFactory(versionInfoProvider);
    // Reads settingsProvider and adConfigProvider from initialize. It takes both the version
    // factory and the version provider, alongside device, settings and consent values from the
    // parent.
    deviceSignal =
        new DeviceSignalFactory(
            appComponent.appContext,
            versionInfoFactory,
            appComponent.deviceInfo,
            versionInfoProvider,
            this.settingsProvider,
            this.hostInfoFactory,
            this.adConfigProvider,
            appComponent.deviceSettings,
            appComponent.consentSettings);
    uiSignal = new HubFactory(appComponent.uiExecutor, this.hostInfoFactory, 6);
    // Relays the same signalTypeSet that typeSignalFactory reads, so both signals draw on the one
    // set holding defaultType.
    typeSetSignal = new RelayFactory(signalTypeSet, 13);
    hostSignalSourceFactory = new HostSignalSourceFactory(hostModule);
    hostSignalSource = new HostSignalTaskFactory((Object) hostSignalSourceFactory, 6);
    responseSignal =
        new ResponseSignalFactory(
            responseStateFactory,
            responseInfoProvider,
            appComponent.appContext,
            this.adConfigProvider,
            2);
    // inputInstance wraps the inputModule passed to initialize, which may be null.
    inputSignal = new InputSignalFactory(this.inputInstance, 10);
    versionSignal = new SignalJobFactory(this.hostInfoFactory, appComponent.sdkInfo);
    // The scoped preference provider is wrapped once more by SettingsLoaderFactory before it is
    // added to the signal set.
    preferenceSignalProvider =
        ScopedProviders.scoped(
            new PreferenceSignalFactory(
                appComponent.webViewSettings,
                appComponent.appContext,
                this.hostInfoFactory,
                appComponent.consentSettings,
                sharedExecutor,
                3));
    preferenceSignal =
        new SettingsLoaderFactory(preferenceSignalProvider, appComponent.backgroundExecutor);
    // This one provider is read by adSignal and by rtbOptionsFactory, both of which also take
    // appComponent.sdkConfig directly.
    sdkConfigProvider = ScopedProviders.scoped(new StateFactory(appComponent.sdkConfig, 7));
    adSignal =
        new AdSignalFactory(
            sharedExecutor,
            appComponent.backgroundExecutor,
            defaultType,
            appComponent.adStore,
            responseStateProvider,
            this.hostInfoFactory,
            sdkConfigProvider,
            appComponent.sdkConfig,
            appComponent.adCache,
            1);
    hostInfoWatcher = new WatcherFactory((Object) this.hostInfoProvider, 7);
    clockSignal =
        new ClockSignalFactory(
            appComponent.appContext, appComponent.signalLimits, appComponent.backgroundExecutor);
    appStateFactory = new AppStateFactory(appComponent.appContext);
    this.appStateTracker =
        new AppStateSignalFactory(
            appComponent.preferences,
            appComponent.appContext,
            appComponent.backgroundExecutor,
            appStateFactory,
            this.hostInfoFactory,
            appComponent.clientFlags);
    // The two arguments equal the counts that follow: 38 add calls and 2 addAll calls, for
    // basicSignal and localSignal. Every builder in this file matches the same way: 8 and 2 for
    // view listeners, 0 and 2 for event listeners, 0 and 1 for callbacks. Adding an entry, or
    // moving one between add and addAll, changes those counts.
    wiring.SetBuilder signalBuilder = new wiring.SetBuilder(38, 2);
    signalBuilder.add(hostSignalTask);
    signalBuilder.add(typeSignalJob);
    signalBuilder.add(configSignalTask);
    signalBuilder.add(contextSignalTask);
    signalBuilder.add(this.inputsSignal);
    signalBuilder.add(optionsSignal);
    signalBuilder.add(cacheSignal);
    signalBuilder.add(paramsSignal);
    signalBuilder.add(adSettingsSignal);
    signalBuilder.add(settingsSignal);
    signalBuilder.add(appStateSignal);
    signalBuilder.add(executorTaskSignal);
    signalBuilder.add(this.browserSignal);
    signalBuilder.add(specSignal);
    signalBuilder.add(appSignal);
    signalBuilder.add(this.moduleSignal);
    signalBuilder.add(this.formatSignal);
    signalBuilder.addAll(basicSignal);
    signalBuilder.add(inspectorSignal);
    signalBuilder.add(this.hostInfoSignal);
    signalBuilder.add(hostDataSignal);
    signalBuilder.add(setupSignal);
    signalBuilder.add(flagsSignal);
    signalBuilder.add(argsSignal);
    signalBuilder.addAll(localSignal);
    signalBuilder.add(seedSignal);
    signalBuilder.add(contextDataSignal);
    signalBuilder.add(deviceSignal);
    signalBuilder.add(uiSignal);
    signalBuilder.add(typeSetSignal);
    signalBuilder.add(hostSignalSource);
    signalBuilder.add(responseSignal);
    signalBuilder.add(inputSignal);
    signalBuilder.add(versionSignal);
    signalBuilder.add(preferenceSignal);
    // This is the only entry taken ready-made from the parent component. Every other entry is
    // built in this constructor.
    signalBuilder.add(this.appComponent.sharedSignal);
    signalBuilder.add(adSignal);
    signalBuilder.add(hostInfoWatcher);
    signalBuilder.add(clockSignal);
    signalBuilder.add(this.appStateTracker);
    // In this file signalSet is read only by signalCollectorFactory.
    signalSet = signalBuilder.build();
    // Read by signalCollectorFactory, requestConfigFactory, renderingSessionProvider,
    // responseLoaderFactory, networkRendererFactory and endpointRequestFactory.
    // networkClientFactory and networkLoaderFactory take appComponent.networkState directly
    // instead.
    this.networkStateProvider =
        ScopedProviders.scoped(new StateFactory(this.appComponent.networkState, 11));
    this.signalCollectorFactory =
        new SignalCollectorFactory(
            this.appComponent.appContext,
            signalSet,
            this.networkStateProvider,
            this.appComponent.collectorSettings);
    // Seed chain: the scoped SeedSignalFactory feeds a watcher, the watcher becomes the only
    // collection entry of seedWatcherSet, and that set feeds seedOptionProvider for
    // requestLoaderFactory. seedInputProvider later reads the same source provider.
    this.seedSourceProvider =
        ScopedProviders.scoped(
            new SeedSignalFactory(
                this.appComponent.uiExecutor,
                this.appComponent.deviceSettings,
                this.hostInfoFactory,
                this.hostInfoProvider,
                0));
    this.seedWatcherProvider =
        ScopedProviders.scoped(new WatcherFactory((Object) this.seedSourceProvider, 0));
    // This mirrors signalTypeSet with the roles swapped. Here the first list is the immutable
    // empty one, and the second holds the single watcher.
    List seedWatchers = Collections.emptyList();
    List seedWatcherCollections = new ArrayList<>(1);
    seedWatcherCollections.add(this.seedWatcherProvider);
    this.seedWatcherSet = new ProviderSet(seedWatchers, seedWatcherCollections);
    seedOptionProvider = ScopedProviders.scoped(new OptionFactory(this.seedWatcherSet, 6));
    // Gathers request listeners, response state, info and listener providers, the signal collector
    // and seed options, plus contextInfoFactory and presetProvider from initialize. It must exist
    // before failureReporterFactory and interstitialLoaderProvider, which both read it.
    this.requestLoaderFactory =
        new RequestLoaderFactory(
            requestListenerProvider,
            this.appComponent.clientFlags,
            responseStateFactory,
            this.contextInfoFactory,
            responseInfoProvider,
            responseListenerProvider,
            this.appComponent.preferences,
            this.presetProvider,
            this.signalCollectorFactory,
            this.hostInfoFactory,
            seedOptionProvider);
    // Depends on requestLoaderFactory, so it cannot move above it. Its output goes through
    // failureReporterProvider into failureOptionProvider, which joins listenerSet.
    // failureStateProvider, at the end of the constructor, also reads failureReporterProvider.
    this.failureReporterFactory =
        new FailureReporterFactory(
            this.appComponent.appContext,
            this.requestLoaderFactory,
            timestampProvider,
            failureTrackerFactory,
            this.appComponent.preferences);
    failureReporterProvider =
        ScopedProviders.scoped(
            new HubFactory(this.failureReporterFactory, this.appComponent.preferences, 5));
    this.failureOptionProvider =
        ScopedProviders.scoped(new OptionFactory(failureReporterProvider, sharedExecutor, 12));
    // listeners ends with five entries: settingsFactory, requestContextListener, adConfigListener,
    // hostStateNotifier and failureOptionProvider. listenerCollections has two:
    // eventLoggerListener and contextHolderWatcher. Of these seven, only failureOptionProvider is
    // built in the constructor; the rest come from initialize.
    List listeners = new ArrayList<>(5);
    List listenerCollections = new ArrayList<>(2);
    listeners.add(settingsFactory);
    listeners.add(this.requestContextListener);
    listeners.add(adConfigListener);
    listenerCollections.add(this.eventLoggerListener);
    listenerCollections.add(contextHolderWatcher);
    listeners.add(this.hostStateNotifier);
    listeners.add(this.failureOptionProvider);
    listenerSet = new ProviderSet(listeners, listenerCollections);
    // Built over contextHolder and listenerSet. listenerHub returns its value, and
    // responseLoaderFactory also receives this provider.
    this.listenerHubProvider = ScopedProviders.scoped(new HubFactory(contextHolder, listenerSet));
    // Becomes the first dependency of interstitialLoaderProvider. It combines the host activity,
    // app context, client flags, host info, defaultType, network state and ad config.
    requestConfigFactory =
        new RequestConfigFactory(
            this.appComponent.hostActivity,
            this.appComponent.appContext,
            this.appComponent.clientFlags,
            this.hostInfoFactory,
            defaultType,
            this.networkStateProvider,
            this.adConfigProvider);
    measurementNpaFactory = new StateFactory(this.appComponent.measurementSettings, 0);
    inspectorServerDataFactory =
        new InspectorFactory((Object) this.appComponent.inspectorSettings, 0);
    // forSize(2) sizes the map for its two entries. LinkedHashMap keeps insertion order, so
    // setAppMeasurementNPA comes before setInspectorServerData. Each requireNonNull throws
    // NullPointerException with the message "provider" before a null value could be stored.
    AbstractMap dataCommandMap = new LinkedHashMap<>(collect.Capacities.forSize(2));
    Objects.requireNonNull(measurementNpaFactory, "provider");
    dataCommandMap.put("setAppMeasurementNPA", measurementNpaFactory);
    Objects.requireNonNull(inspectorServerDataFactory, "provider");
    dataCommandMap.put("setInspectorServerData", inspectorServerDataFactory);
    // dataCommands and settingCommands are kept as two maps and handed together to
    // commandRegistryFactory.
    dataCommands = new ProviderMap(dataCommandMap);
    cookieFactory = new RelayFactory(responseStateProvider, 3);
    renderInBrowserFactory = new TriggerFactory((Object) this.appComponent.browserSettings, 0);
    contentUrlOptOutProvider =
        ScopedProviders.scoped(new OptionFactory(this.appComponent.preferences, 0));
    contentVerticalOptOutFactory = new RelayFactory(this.appComponent.preferences, 2);
    consentConfigFactory = new SettingsFactory((Object) this.appComponent.appContext, 1);
    inspectorGestureFactory = new providers.ToggleFactory(this.appComponent.inspectorSettings, 2);
    testModeFactory = new providers.ToggleFactory(this.appComponent.inspectorSettings, 3);
    // Unlike the other setting commands, this entry is a constant provider over a static value
    // instead of a factory over parent state.
    privacyConsentProvider = ConstantProviders.of(androidx.activity.o.D);
    topicsFactory = new NotifierFactory(appStateFactory, 0);
    // The builder size 9 equals the nine put calls that follow. Each key is the command name
    // string under which its provider is registered.
    ProviderMapBuilder settingCommandBuilder = new ProviderMapBuilder(9);
    settingCommandBuilder.put("setCookie", cookieFactory);
    settingCommandBuilder.put("setRenderInBrowser", renderInBrowserFactory);
    settingCommandBuilder.put("contentUrlOptedOutSetting", contentUrlOptOutProvider);
    settingCommandBuilder.put("contentVerticalOptedOutSetting", contentVerticalOptOutFactory);
    settingCommandBuilder.put("setAppMeasurementConsentConfig", consentConfigFactory);
    settingCommandBuilder.put("setInspectorGesture", inspectorGestureFactory);
    settingCommandBuilder.put("setTestMode", testModeFactory);
    settingCommandBuilder.put("setPrivacyPreservingApiConsent", privacyConsentProvider);
    settingCommandBuilder.put("invokeGetTopicsApiWithRecordObservation", topicsFactory);
    settingCommands = settingCommandBuilder.build();
    // Merges the two command maps, and the result goes only to interstitialLoaderProvider.
    commandRegistryFactory = new CommandRegistryFactory(dataCommands, settingCommands);
    rendererSetupFactory =
        new RendererSetupFactory(
            this.appComponent.rendererConfig,
            this.appComponent.rendererCache,
            this.appComponent.collectorSettings);
    // Shared by rendererContextProvider, recursiveRendererFactory, responseLoaderFactory and
    // interstitialLoaderProvider.
    hostRendererProvider =
        ScopedProviders.scoped(new LinkedTaskFactory(hostModule, this.hostInfoProvider));
    // This is the one place loaderModule is read. The resulting provider feeds
    // rendererHostProvider, recursiveRendererFactory, rendererSelectorFactory and
    // responseLoaderFactory.
    rendererContextProvider =
        ScopedProviders.scoped(
            new RendererContextFactory(
                loaderModule,
                this.appComponent.uiExecutor,
                rendererSetupFactory,
                hostRendererProvider,
                this.appComponent.rendererState));
    hostRendererFactory = new HostRendererFactory(hostModule);
    rendererPresetProvider = ScopedProviders.scoped(RendererPresets.defaultPreset);
    rendererHostProvider =
        ScopedProviders.scoped(
            new RendererHostFactory(
                rendererContextProvider,
                this.appComponent.clientFlags,
                versionInfoFactory,
                this.appComponent.deviceInfo,
                responseStateProvider,
                hostRendererFactory,
                rendererPresetProvider,
                this.appComponent.uiExecutor,
                this.appComponent.webViewSettings));
    // Hands this component to the RTB adapter, third-party adapter, first-party renderer, custom
    // options and custom-tabs factories while the constructor is still running. Any field assigned
    // below this point is still null if one of them reads it during construction.
    Instance selfValue = InstanceProvider.of(self);
    selfInstance = (InstanceProvider) selfValue;
    rtbAdapterFactory = new RtbAdapterFactory(responseStateProvider, selfValue);
    rtbOptionsFactory = new RtbOptionsFactory(sdkConfigProvider, this.appComponent.sdkConfig);
    rtbInterstitialRendererFactory =
        new SpecSignalFactory(
            requestListenerProvider,
            this.appComponent.rtbSettings,
            rtbAdapterFactory,
            rtbOptionsFactory,
            1);
    // Same HostStateFactory class as settingsSignal, but a different overload, fed response state,
    // client flags, the component itself and the shared executor.
    thirdPartyAdapterFactory =
        new HostStateFactory(
            responseStateProvider, this.appComponent.clientFlags, selfValue, sharedExecutor, 1);
    thirdPartyRendererFactory =
        new ThirdPartyRendererFactory(
            requestListenerProvider,
            this.appComponent.rtbSettings,
            this.appComponent.thirdPartySettings,
            thirdPartyAdapterFactory);
    renderingSessionProvider =
        ScopedProviders.scoped(
            new RenderingSessionFactory(
                this.appComponent.appContext,
                this.appComponent.backgroundExecutor,
                this.appComponent.renderingTasks,
                this.networkStateProvider));
    monitorWatcher = new WatcherFactory((Object) this.appComponent.monitorSettings, 1);
    firstPartyHostProvider =
        ScopedProviders.scoped(
            new FirstPartyHostFactory(
                responseStateProvider,
                this.appComponent.webViewSettings,
                renderingSessionProvider,
                this.appComponent.clientFlags,
                this.appComponent.requestDefaults,
                this.requestInfoProvider,
                monitorWatcher,
                this.appComponent.firstPartySettings,
                this.appComponent.firstPartyCache));
    firstPartyRendererFactory =
        new FirstPartyRendererFactory(
            responseStateProvider,
            this.appComponent.clientFlags,
            this.hostInfoFactory,
            this.appComponent.customTabsSettings,
            selfValue,
            firstPartyHostProvider,
            this.appComponent.firstPartySettings,
            this.adConfigProvider);
    // customAdapterFactory and recursiveAdapterFactory are the only two readers of rendererModule.
    customAdapterFactory = new CustomAdapterFactory(rendererModule);
    customOptionsFactory = new CustomOptionsFactory(selfValue);
    customRendererFactory =
        new CompositeSignalFactory(
            requestListenerProvider,
            this.appComponent.rtbSettings,
            customAdapterFactory,
            customOptionsFactory,
            1);
    // Same SpecSignalFactory class as specSignal and rtbInterstitialRendererFactory. It is told
    // apart only by its arguments.
    customTabsRendererFactory =
        new SpecSignalFactory(
            responseStateProvider,
            this.appComponent.customTabsSettings,
            selfValue,
            this.appComponent.browserSettings,
            2);
    // The recursive renderer combines hostModule, rendererModule and contextHolder with the shared
    // renderer context and host renderer providers.
    recursiveHostFactory = new RecursiveHostFactory(hostModule);
    this.recursiveAdapterFactory = new RecursiveAdapterFactory(rendererModule);
    recursiveContextFactory = new RecursiveContextFactory(contextHolder);
    this.recursiveRendererFactory =
        new RecursiveRendererFactory(
            this.appComponent.hostActivity,
            recursiveHostFactory,
            this.recursiveAdapterFactory,
            recursiveContextFactory,
            rendererContextProvider,
            hostRendererProvider,
            1);
    // The builder size 6 equals the six renderer names put below. rendererFactories is read only
    // by rendererSelectorProvider.
    ProviderMapBuilder rendererBuilder = new ProviderMapBuilder(6);
    rendererBuilder.put("RtbRendererInterstitial", rtbInterstitialRendererFactory);
    rendererBuilder.put("ThirdPartyRenderer", thirdPartyRendererFactory);
    rendererBuilder.put("FirstPartyRenderer", firstPartyRendererFactory);
    rendererBuilder.put("CustomRenderer", customRendererFactory);
    rendererBuilder.put("CustomTabsRenderer", customTabsRendererFactory);
    rendererBuilder.put("RecursiveRenderer", this.recursiveRendererFactory);
    rendererFactories = rendererBuilder.build();
    this.rendererSelectorProvider =
        ScopedProviders.scoped(new NotifierFactory(rendererFactories, 1));
    // Both the selector provider and this factory, which wraps it with the renderer context and
    // host providers, are passed to responseLoaderFactory.
    rendererSelectorFactory =
        new RendererSelectorFactory(
            this.appComponent.backgroundExecutor,
            this.rendererSelectorProvider,
            rendererContextProvider,
            rendererHostProvider);
    this.responseLoaderFactory =
        new AdResponseLoaderFactory(
            this.appComponent.appContext,
            requestListenerProvider,
            rendererContextProvider,
            this.listenerHubProvider,
            rendererHostProvider,
            this.appComponent.rendererState,
            this.rendererSelectorProvider,
            this.appComponent.backgroundExecutor,
            hostRendererProvider,
            this.networkStateProvider,
            rendererSelectorFactory,
            this.adConfigProvider);
    // The context listener set holds versionListenerFactory and contextListenerProvider, in that
    // order, with an empty collection list. It reaches interstitialLoaderProvider through
    // contextListenersProvider.
    this.versionListenerFactory = new ContextListenerFactory(versionInfoProvider, 1);
    this.contextListenerProvider =
        ScopedProviders.scoped(
            new InputSignalFactory(this.requestContextProvider, sharedExecutor, 7));
    List contextListeners = new ArrayList<>(2);
    List contextListenerCollections = Collections.emptyList();
    contextListeners.add(this.versionListenerFactory);
    contextListeners.add(this.contextListenerProvider);
    contextListenerSet = new ProviderSet(contextListeners, contextListenerCollections);
    this.contextListenersProvider =
        ScopedProviders.scoped(new CollectionFactory((Object) contextListenerSet, 4));
    // An instance wrapper built from null. It is handed to interstitialLoaderProvider in the slot
    // after the context listeners.
    this.nullableInstance = (InstanceProvider) InstanceProvider.ofNullable(null);
    this.networkContextFactory = new NetworkContextFactory(this.appComponent.appContext);
    // Also read by endpointPreferenceFactory, so the network and endpoint paths share one config
    // factory.
    this.networkConfigFactory = new NetworkConfigFactory(this.appComponent.networkConfig);
    networkClientFactory =
        new NetworkClientFactory(
            this.appComponent.appContext,
            this.appComponent.networkSettings,
            this.networkConfigFactory,
            this.appComponent.networkClient,
            this.appComponent.networkState);
    this.networkLoaderFactory =
        new NetworkLoaderFactory(
            this.networkContextFactory,
            networkClientFactory,
            this.appComponent.networkState,
            this.appComponent.appContext,
            this.appComponent.clientFlags);
    // Network renderer path: response state feeds networkResponseFactory, which is combined with
    // the client into the adapter and then into the renderer. The renderer is registered under
    // "Network" and reaches networkRegistryFactory.
    networkResponseFactory = new NetworkResponseFactory(responseStateProvider);
    networkAdapterFactory = new NetworkAdapterFactory(networkResponseFactory, networkClientFactory);
    networkRendererFactory =
        new NetworkRendererFactory(
            this.appComponent.appContext,
            this.hostInfoFactory,
            networkAdapterFactory,
            this.appComponent.backgroundExecutor,
            timestampProvider,
            this.networkStateProvider);
    // forSize(1) sizes the map for its one entry. Unlike dataCommands, this map is wrapped in
    // LazyProviderMap.
    AbstractMap networkRendererMap = new LinkedHashMap<>(collect.Capacities.forSize(1));
    networkRendererMap.put("Network", networkRendererFactory);
    networkRenderers = new LazyProviderMap(networkRendererMap);
    viewNotifierFactory = new NotifierFactory(viewModule, versionInfoProvider, 2);
    viewListenerProvider =
        ScopedProviders.scoped(
            new ViewListenerFactory(this.requestContextProvider, sharedExecutor, 8));
    // Reads the parent's network internals through static AppComponent accessors rather than
    // fields. Each accessor call below is a separate call on the same parent.
    requestParamsProvider =
        ScopedProviders.scoped(
            new RequestParamsFactory(
                AppComponent.networkContextOf(this.appComponent),
                this.hostInfoFactory,
                AppComponent.signalStoreOf(this.appComponent),
                AppComponent.networkCacheOf(this.appComponent),
                AppComponent.networkQueueOf(this.appComponent),
                AppComponent.networkLimitsOf(this.appComponent)));
    // The only two readers of the options argument are this relay and optionsViewProvider.
    optionsRelayProvider =
        ScopedProviders.scoped(new RelayFactory(options, requestParamsProvider, 6));
    optionsViewProvider =
        ScopedProviders.scoped(
            new OptionFactory(options, AppComponent.viewStateOf(this.appComponent), 3));
    configTriggerProvider =
        ScopedProviders.scoped(new TriggerFactory(this.adConfigParserProvider, 6));
    eventNotifierFactory = new NotifierFactory(this.eventLoggerProvider);
    contextOptionFactory = new ContextOptionFactory(contextHolder, 0);
    hostStateTaskFactory = new HostSignalTaskFactory(this.hostStateProvider, 5);
    paramsStoreFactory =
        new ParamsStoreFactory(
            AppComponent.networkContextOf(this.appComponent),
            AppComponent.paramsStoreOf(this.appComponent));
    paramsStoreProvider =
        ScopedProviders.scoped(new OptionFactory(paramsStoreFactory, sharedExecutor, 11));
    requestHistoryProvider =
        ScopedProviders.scoped(
            new ContextSignalTaskFactory(
                AppComponent.networkContextOf(this.appComponent),
                AppComponent.requestHistoryOf(this.appComponent),
                3));
    requestHistoryListenerProvider =
        ScopedProviders.scoped(new ViewListenerFactory(requestHistoryProvider, 10));
    // Counts match: 8 add calls and 2 addAll calls, for eventNotifierFactory and
    // contextOptionFactory.
    wiring.SetBuilder viewListenerBuilder = ProviderSet.builder(8, 2);
    viewListenerBuilder.add(viewNotifierFactory);
    viewListenerBuilder.add(viewListenerProvider);
    viewListenerBuilder.add(optionsRelayProvider);
    viewListenerBuilder.add(optionsViewProvider);
    viewListenerBuilder.add(configTriggerProvider);
    viewListenerBuilder.addAll(eventNotifierFactory);
    viewListenerBuilder.addAll(contextOptionFactory);
    viewListenerBuilder.add(hostStateTaskFactory);
    viewListenerBuilder.add(paramsStoreProvider);
    viewListenerBuilder.add(requestHistoryListenerProvider);
    viewListenerSet = viewListenerBuilder.build();
    // Shared by networkRegistryFactory and endpointRequestFactory.
    viewListenerSetFactory = new ListenerSetFactory(viewListenerSet);
    networkRegistryFactory = new NetworkRegistryFactory(networkRenderers, viewListenerSetFactory);
    // Endpoint path: endpointFactory feeds a loader and then a listener that also takes
    // requestListenerProvider. Separately, config and preference factories feed a resolver that
    // endpointRequestFactory reads. Both end up in interstitialLoaderProvider.
    endpointFactory =
        new EndpointFactory(
            AppComponent.networkContextOf(this.appComponent),
            AppComponent.endpointsOf(this.appComponent));
    endpointLoaderFactory = new EndpointLoaderFactory(endpointFactory);
    endpointListenerFactory =
        new EndpointListenerFactory(endpointLoaderFactory, requestListenerProvider);
    endpointConfigFactory =
        new EndpointConfigFactory(
            AppComponent.networkContextOf(this.appComponent),
            AppComponent.endpointsOf(this.appComponent));
    // Same class as the factory inside preferenceSignalProvider but a different overload. It is
    // not scoped here and reuses networkConfigFactory.
    endpointPreferenceFactory =
        new PreferenceSignalFactory(
            AppComponent.networkContextOf(this.appComponent),
            AppComponent.endpointCacheOf(this.appComponent),
            AppComponent.endpointStateOf(this.appComponent),
            this.networkConfigFactory);
    endpointResolverFactory =
        new EndpointResolverFactory(endpointConfigFactory, endpointPreferenceFactory);
    endpointRequestFactory =
        new EndpointRequestFactory(
            viewListenerSetFactory,
            endpointResolverFactory,
            requestListenerProvider,
            this.hostInfoFactory,
            AppComponent.signalStoreOf(this.appComponent),
            AppComponent.networkLimitsOf(this.appComponent),
            this.networkStateProvider,
            AppComponent.networkContextOf(this.appComponent));
    // The final step of the loader graph, taking thirteen dependencies built above, so it must
    // stay after all of them. interstitialLoader returns its value.
    interstitialLoaderProvider =
        ScopedProviders.scoped(
            new InterstitialLoaderFactory(
                requestConfigFactory,
                this.hostInfoFactory,
                requestListenerProvider,
                commandRegistryFactory,
                this.responseLoaderFactory,
                this.contextListenersProvider,
                this.nullableInstance,
                this.networkLoaderFactory,
                this.requestLoaderFactory,
                networkRegistryFactory,
                hostRendererProvider,
                endpointListenerFactory,
                endpointRequestFactory));
    // Nothing after this point is read by interstitialLoaderProvider or listenerHubProvider. These
    // fields are exposed only through the public fields of this component.
    eventSettingFactory = new providers.ToggleFactory(this.eventLoggerProvider);
    placeholderFactory = new PlaceholderFactory();
    viewEventListenerFactory =
        new factories.EventListenerFactory(viewModule, versionInfoProvider, 4);
    eventRelayFactory = new RelayFactory(this.eventLoggerProvider);
    contextCollectionFactory = new CollectionFactory(contextHolder, 9);
    staticInstanceProvider = ScopedProviders.scoped(support.StaticFactories.instanceFactory);
    instanceListenerFactory = new ContextListenerFactory((Object) staticInstanceProvider, 3);
    hostPresetFactory = new HostPresetFactory(hostModule);
    this.viewSettingFactory = new providers.ToggleFactory(viewModule, versionInfoProvider, 6);
    requestContextInspectorProvider =
        ScopedProviders.scoped(new InspectorFactory(this.requestContextProvider, sharedExecutor, 6));
    this.eventInputFactory = new InputSignalFactory(this.eventLoggerProvider);
    contextSettingsFactory = new SettingsFactory(contextHolder, 9);
    this.contextPresetFactory = new ContextPresetFactory(contextHolder, 1);
    viewRelayFactory = new RelayFactory(viewModule, versionInfoProvider, 4);
    this.requestContextNotifierProvider =
        ScopedProviders.scoped(new NotifierFactory(this.requestContextProvider, sharedExecutor, 6));
    this.eventInspectorFactory = new InspectorFactory(this.eventLoggerProvider);
    this.contextDataFactory = new ContextDataFactory(contextHolder, 0);
    contextStatsFactory = new ContextStatsFactory(contextHolder, 4);
    this.defaultFactory = new DefaultFactory();
    this.contextEventFactory = new ContextEventFactory(contextHolder, 1);
    this.viewHostSignalProvider =
        ScopedProviders.scoped(new HostSignalTaskFactory(viewModule, versionInfoProvider, 1));
    this.seedInputProvider =
        ScopedProviders.scoped(new InputSignalFactory(this.seedSourceProvider, 1));
    requestContextWatcherProvider =
        ScopedProviders.scoped(new WatcherFactory(this.requestContextProvider, sharedExecutor));
    this.adConfigStateProvider =
        ScopedProviders.scoped(new StateFactory(this.adConfigParserProvider, sharedExecutor, 3));
    viewHostDataFactory = new HostDataTaskFactory(hostViewModule, this.eventLoggerProvider);
    contextTriggerFactory = new TriggerFactory(contextHolder, 8);
    contextEventSource = new ContextEventFactory(contextHolder, 0);
    // The second reader of failureReporterProvider, after failureOptionProvider.
    failureStateProvider =
        ScopedProviders.scoped(new StateFactory(failureReporterProvider, sharedExecutor, 6));
    eventListenerFactory = new ContextListenerFactory(this.eventLoggerProvider);
    contextHostTaskFactory = new HostSignalTaskFactory(contextHolder, 7);
    // No single-entry adds and two addAll calls, matching the arguments 0 and 2.
    wiring.SetBuilder eventListenerBuilder = ProviderSet.builder(0, 2);
    eventListenerBuilder.addAll(eventListenerFactory);
    eventListenerBuilder.addAll(contextHostTaskFactory);
    eventListenerSet = eventListenerBuilder.build();
    eventListenerSetProvider =
        ScopedProviders.scoped(new HostSignalTaskFactory((Object) eventListenerSet, 2));
    contextListenerFactory = new ContextListenerFactory(contextHolder, 9);
    emptyFactory = new EmptyFactory();
    contextFactory = new factories.ContextFactory(contextHolder, 1);
    contextCallbackFactory = new ContextCallbackFactory(contextHolder, 1);
    // One addAll call and no add calls, matching the arguments 0 and 1.
    wiring.SetBuilder callbackBuilder = ProviderSet.builder(0, 1);
    callbackBuilder.addAll(contextCallbackFactory);
    callbackSet = callbackBuilder.build();
    callbackSetProvider = ScopedProviders.scoped(new RelayFactory(callbackSet, 7));
    // These two differ only in their trailing int. Both are built over contextHolder.
    sharedTypeFactory = new SharedTypeFactory(contextHolder, 3);
    alternateTypeFactory = new SharedTypeFactory(contextHolder, 2);
  }

  /** Builds the providers that the rest of the constructor depends on. */
  public final void initialize(
      RequestModule requestModule,
      ViewModule viewModule,
      ContextHolder contextHolder,
      HostModule hostModule,
      InputModule inputModule) {
    // Relies on the constructor having stored appComponent first. Every parent value used below is
    // read through this local.
    AppComponent appComponent = this.appComponent;
    // settingsProvider feeds settingsFactory, which joins listenerSet. deviceSignal in the
    // constructor also reads it.
    settingsProvider =
        ScopedProviders.scoped(
            new SettingsLoaderFactory(appComponent.appContext, appComponent.sdkInfo, 6));
    settingsFactory = new SettingsFactory(settingsProvider, 8);
    // Read here by requestInfoProvider and later by requestLoaderFactory in the constructor.
    this.contextInfoFactory = new ContextInfoFactory(appComponent.appContext);
    presetProvider = ScopedProviders.scoped(presets.PresetFactories.baseFactory);
    // requestInfoProvider feeds requestContextProvider and stageFactory below.
    this.requestInfoProvider =
        ScopedProviders.scoped(
            new RequestInfoFactory(
                appComponent.appContext,
                this.contextInfoFactory,
                appComponent.clientFlags,
                tasks.TaskFactories.defaultTask,
                presetProvider));
    // inputModule may be null. The one wrapper is both stored as inputInstance, which inputSignal
    // reads, and passed to requestContextProvider.
    Instance inputValue = InstanceProvider.ofNullable(inputModule);
    this.inputInstance = (InstanceProvider) inputValue;
    // Read by requestContextListener here and, in the constructor, by the context listener, view
    // listener, inspector, notifier and watcher providers.
    this.requestContextProvider =
        ScopedProviders.scoped(new HubFactory(this.requestInfoProvider, inputValue, 4));
    SharedExecutor sharedExecutor = androidx.activity.o.H;
    requestContextListener =
        ScopedProviders.scoped(
            new ContextListenerFactory(this.requestContextProvider, sharedExecutor, 5));
    // One HostInfoFactory object is kept both raw and wrapped in the scoped hostInfoValue.
    // adConfigProvider and hostStateProvider each receive both forms.
    HostInfoFactory hostInfo = new HostInfoFactory(hostModule);
    hostInfoFactory = hostInfo;
    ValueProvider hostInfoValue = ScopedProviders.scoped(new StateFactory(hostInfo, 5));
    this.hostInfoProvider = hostInfoValue;
    SharedTypeFactory defaultType = core.SharedFactories.defaultFactory;
    // Read by adConfigParserProvider and requestStepProvider here, and by deviceSignal,
    // responseSignal, requestConfigFactory, firstPartyRendererFactory and responseLoaderFactory in
    // the constructor.
    this.adConfigProvider =
        ScopedProviders.scoped(
            new AdConfigFactory(
                appComponent.appContext,
                appComponent.configSource,
                appComponent.sdkInfo,
                hostInfo,
                hostInfoValue,
                defaultType,
                appComponent.configOverrides));
    // The parser feeds adConfigListener, which joins listenerSet. configTriggerProvider and
    // adConfigStateProvider also read it.
    adConfigParserProvider =
        ScopedProviders.scoped(
            new SettingsTaskFactory(this.adConfigProvider, appComponent.configSource, 3));
    adConfigListener =
        ScopedProviders.scoped(new OptionFactory(adConfigParserProvider, sharedExecutor, 9));
    // Read by eventLoggerListener here and, in the constructor, by the watcher, notifier, setting,
    // relay, input, inspector, host-data and context-listener factories.
    eventLoggerProvider =
        ScopedProviders.scoped(
            new LoggerFactory(appComponent.eventSink, appComponent.hostActivity, 3));
    this.eventLoggerListener = new factories.EventListenerFactory(eventLoggerProvider);
    contextHolderWatcher = new WatcherFactory(contextHolder, 8);
    // Feeds hostStateNotifier for listenerSet and, in the constructor, hostStateTaskFactory for
    // the view listener set.
    hostStateProvider =
        ScopedProviders.scoped(
            new HostStateFactory(appComponent.inspectorSettings, hostInfo, hostInfoValue, 0));
    this.hostStateNotifier = new NotifierFactory(hostStateProvider, sharedExecutor, 8);
    this.signalsStageProvider = ScopedProviders.scoped(presets.PresetFactories.signalsFactory);
    this.rendererStageProvider = ScopedProviders.scoped(renderers.RendererFactories.renderer);
    // Static reads kept for their class initialization.
    int mapMarker = ProviderMap.initMarker;
    // The stage map is keyed by the enum constants SIGNALS then RENDERER, in insertion order.
    // requireNonNull rejects a null provider before it enters the map.
    AbstractMap stageMap = new LinkedHashMap<>(collect.Capacities.forSize(2));
    RequestStage signalsStage = RequestStage.SIGNALS;
    ValueProvider signalsStageValue = this.signalsStageProvider;
    Objects.requireNonNull(signalsStageValue, "provider");
    stageMap.put(signalsStage, signalsStageValue);
    RequestStage rendererStage = RequestStage.RENDERER;
    ValueProvider rendererStageValue = this.rendererStageProvider;
    Objects.requireNonNull(rendererStageValue, "provider");
    stageMap.put(rendererStage, rendererStageValue);
    stageProviders = new ProviderMap(stageMap);
    // Combines requestInfoProvider with the stage map. The stageListener built from it becomes a
    // collection entry of requestListenerSet in the constructor.
    stageFactory = new StageFactory(this.requestInfoProvider, stageProviders);
    stageListener = ScopedProviders.scoped(new TriggerFactory(sharedExecutor, stageFactory, 5));
    int setMarker = ProviderSet.initMarker;
    // Two entries come from static fields, and the collection list is immutable and empty.
    // requestStepProvider is built from this set and is what the constructor's requestStepListener
    // wraps, so it must be assigned before initialize returns.
    List requestSteps = new ArrayList<>(2);
    List requestStepCollections = Collections.emptyList();
    requestSteps.add(collect.Capacities.defaultProvider);
    requestSteps.add(androidx.activity.o.G);
    requestStepSet = new ProviderSet(requestSteps, requestStepCollections);
    requestStepProvider =
        ScopedProviders.scoped(
            new RequestStepFactory(
                this.adConfigProvider, requestStepSet, this.appComponent.uiExecutor, 4));
  }

  /**
   * Returns whatever interstitialLoaderProvider yields, cast to InterstitialLoader. A value of any
   * other type would throw ClassCastException here.
   */
  @Override
  public final InterstitialLoader interstitialLoader() {
    return (InterstitialLoader) interstitialLoaderProvider.get();
  }

  /**
   * Returns the value of listenerHubProvider, which was built over contextHolder and listenerSet.
   * The cast fails with ClassCastException if the provider yields another type.
   */
  @Override
  public final ListenerHub listenerHub() {
    return (ListenerHub) listenerHubProvider.get();
  }

  /**
   * Builds a new NetworkComponentImpl on every call, since nothing is cached here. It passes the
   * parent appComponent and self, so the child can reach this component's public fields.
   */
  @Override
  public final NetworkComponent networkComponent(
      NetworkModule networkModule, NetworkParams networkParams) {
    return new NetworkComponentImpl(appComponent, self, networkModule, networkParams);
  }
}
