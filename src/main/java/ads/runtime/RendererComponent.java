package ads.runtime;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Wires the renderer-scoped dependencies: signal sources, renderers and ad event listeners.
 */
public final class RendererComponent extends RendererGraph {
	/**
	 * Each field from here through actionRef is assigned in initializeSetters rather than in the
	 * constructor body, which is why none of them is final. The constructor reads several of them
	 * (rendererHost, rendererFactory, actionRef, consentRef, sessionRef, configRef) only after
	 * that call returns.
	 */
	public RendererRegistry rendererRegistry;
	/**
	 * Built in initializeSetters on top of rendererRegistry. It is passed to the ad load task,
	 * both native renderer factories, the render flow, the fallback dispatcher, the completion
	 * flow and the ad loader factory, so all of those must be constructed after initializeSetters.
	 */
	public Dependency rendererFactory;
	public ScopedFactory measurementProvider;
	public FlagFactory consentProvider;
	/**
	 * Holds two named entries, "setAppMeasurementNPA" and "setInspectorServerData", in insertion
	 * order. Together with setterRegistry it is handed to rendererBridge.
	 */
	public MapDependency setterProviders;
	/**
	 * Built from the renderer module and the context provider. Host signals, the renderer session,
	 * the web view signal source, the media handler and every renderer loader read it, all after
	 * initializeSetters assigns it.
	 */
	public Dependency rendererHost;
	public HolderFactory retryHolder;
	public ModeFactory renderModeSetter;
	public Dependency contentUrlSetter;
	public HolderFactory contentVerticalSetter;
	public ConsentFactory consentConfigSetter;
	public flags.FlagSetterFactory inspectorGestureSetter;
	public flags.FlagSetterFactory testModeSetter;
	public Dependency privacySetter;
	public ViewabilityTracker viewabilityTracker;
	public TopicsFactory topicsSetter;
	/**
	 * Holds nine named setter entries, built with a builder sized to exactly that count. It is the
	 * second name map next to setterProviders.
	 */
	public MapDependency setterRegistry;
	/**
	 * Joins the two setter maps. In this class it is read only by the ad loader factory.
	 */
	public RendererBridge rendererBridge;
	public SharedStateFactory sharedState;
	public Dependency sessionRef;
	public Dependency consentRef;
	public Dependency configRef;
	public ConsentFactory consentRef2;
	public InstanceDependency fontHolder;
	public Dependency actionRef;
	/**
	 * Set by a field initializer, so it already holds this instance when the constructor body
	 * starts. It is wrapped as an instance source for the renderer loaders and passed to each
	 * child request component.
	 */
	public final RendererComponent self = this;
	/**
	 * Application-level component whose providers feed almost every binding here. It is also
	 * handed unchanged to child request components.
	 */
	public final AppComponent3 module;
	public final AppContextModule appContext;
	/**
	 * The non-final fields from here through signalTasks are assigned in the constructor before
	 * initializeSetters runs. That method reads signalTasks, signalLoader and configSettings, so
	 * these must exist first.
	 */
	public RendererConfig rendererConfig;
	public Dependency scheduledProvider;
	public Dependency configSettings;
	public Dependency webViewHolder;
	/**
	 * Takes webViewHolder, scheduledProvider and rendererConfig, so it is built only after those
	 * three. The same instance is given to the ad loader factory.
	 */
	public AdViewFactory adViewFactory;
	public SignalCollector signalCollector;
	public Dependency requestState;
	public Dependency signalLoader;
	public Dependency signalsStage;
	public Dependency rendererStage;
	/**
	 * Map from pipeline stage to provider. It keeps the SIGNALS stage ahead of the RENDERER stage.
	 */
	public MapDependency stageProviders;
	public StageRunner stageRunner;
	public Dependency stageTask;
	/**
	 * Holds two individual entries and no collection entries.
	 */
	public SetDependency baseSignals;
	public Dependency signalBundle;
	public Dependency signalTask;
	public Dependency clockRef;
	public ListenerFactory clockListeners;
	public Dependency cacheStore;
	public CacheReader cacheReader;
	public CacheWriter cacheWriter;
	public CacheConfigurator cacheConfigurator;
	public CacheManager cacheManager;
	public Dependency cacheTask;
	/**
	 * Passed to RendererRegistry in initializeSetters. The registry therefore receives the stage
	 * task, signal task, clock listeners and cache task assembled here.
	 */
	public SetDependency signalTasks;
	/**
	 * The final fields from here on are assigned in the constructor after initializeSetters. They
	 * may depend on any field set by either.
	 */
	public final Dependency actionTask;
	public final Dependency webViewState;
	public final Dependency webViewStateTask;
	public final tasks.TaskFactory clockTask;
	public final ListenerFactory eventListeners;
	public final Dependency settingsLoader;
	public final TopicsFactory settingsTask;
	public final HostSignals hostSignals;
	public final Dependency hostSignalState;
	public final Dependency rendererSession;
	public final PackageSignals packageSignals;
	public final SignalSourceFactory packageSignalSource;
	public final AppContextSignals appContextSignals;
	public final ContextSignalFactory appContextSignalSource;
	public final SetDependency contextSignals;
	public final ContextSignalCollector contextSignalCollector;
	public final SourceFactory contextSignalSource;
	public final IdSignals idSignals;
	public final IdSignalSource idSignalSource;
	public final DeviceInfo deviceInfo;
	public final InfoSourceFactory deviceInfoSource;
	public final DeviceSignalSource deviceSignalSource;
	public final NetworkSignalSource networkSignalSource;
	public final SessionFactory packageInfoSource;
	public final AppSignalSource appSignalSource;
	public final StateFactory memorySignalSource;
	public final LoaderFactory screenSignalSource;
	public final TelephonyInfo telephonyInfo;
	public final ClockFactory telephonySignalSource;
	public final ThreadInfoFactory threadInfo;
	public final HolderFactory threadSignalSource;
	public final BrowserInfo browserInfo;
	public final SignalWrapperFactory browserSignalSource;
	public final AudioSignalSource audioSignalSource;
	public final DisplayInfo displayInfo;
	public final ConfigRefFactory displaySignalSource;
	public final InstanceDependency sessionInstance;
	public final SessionInfo sessionInfo;
	public final ConfigRefFactory sessionSignalSource;
	public final LayoutInfo layoutInfo;
	public final HostFactory layoutSignalSource;
	public final StaticSignals staticSignals;
	public final ModeFactory staticSignalSources;
	public final FlagInfo flagInfo;
	public final SignalSourceFactory flagSignalSource;
	public final ConfigInfo configInfo;
	public final ActionFactory configSignalSource;
	public final AdIdInfo adIdInfo;
	public final WrappedSourceFactory adIdSignalSource;
	public final BatterySignalSource batterySignalSource;
	public final MetricsInfo metricsInfo;
	public final MetricsSourceFactory metricsSignalSource;
	public final LocaleSignalSource localeSignalSource;
	public final ContextInfo contextInfo;
	public final CompositeFactory contextInfoSources;
	public final StorageSourceFactory storageSignalSource;
	public final BuildInfo buildInfo;
	public final SignalWrapperFactory buildSignalSource;
	public final BundleFactory hostSignalSource;
	public final ContextModuleInfo contextModuleInfo;
	public final ContextModuleSignals contextModuleSignals;
	public final Dependency viewSignalsLoader;
	public final Dependency viewSignals;
	public final ViewSignalReader viewSignalReader;
	public final RequestSignalSource requestSignalSource;
	public final ActionFactory handlerSignalSource;
	public final HolderFactory contextSignalSetSource;
	public final RendererInfo rendererInfo;
	public final RendererSourceFactory rendererSignalSource;
	public final HostStateSource hostStateSource;
	public final FontSourceFactory fontSignalSource;
	public final SourceFactory layoutSignals;
	public final Dependency viewSource;
	public final ConfigRefFactory viewSignalSource;
	public final Dependency storageRef;
	public final WebViewSignalSource webViewSignalSource;
	public final ListenerFactory settingsSignalSource;
	public final VersionSignals versionSignals;
	public final ViewabilitySignals viewabilitySignals;
	/**
	 * Holds the 42 signal contributions (40 single entries and 2 collections) that are gathered
	 * for the SignalAggregator.
	 */
	public final SetDependency allSignalSources;
	/**
	 * Joins every signal source with the cache, the scheduled provider and the event sink.
	 * adLoadTask is its only consumer in this class.
	 */
	public final SignalAggregator signalAggregator;
	public final Dependency clientSignalLoader;
	public final Dependency clientSignalListeners;
	public final SetDependency clientSignalSet;
	public final Dependency clientSignalTask;
	/**
	 * The one ad load task, shared by cacheLoader and the ad loader factory.
	 */
	public final AdLoadTask adLoadTask;
	public final CacheLoader cacheLoader;
	public final Dependency cacheLoadTask;
	public final Dependency cacheLoadListener;
	/**
	 * Listener set fed to listenerAggregator. getListenerAggregator and renderFlow expose it.
	 */
	public final SetDependency adListeners;
	public final Dependency listenerAggregator;
	public final RendererOptions rendererOptions;
	public final Dependency defaultBinding;
	public final Dependency mediaHandler;
	public final AppContextInfo appContextInfo;
	public final RendererFlags rendererFlags;
	public final EventOptions eventOptions;
	public final RecursiveRendererFactory recursiveRendererProvider;
	public final MapDependency recursiveRenderers;
	public final InstanceDependency selfInstance;
	public final ThirdPartyLoader thirdPartyLoader;
	public final NativeRendererFactory thirdPartyRendererProvider;
	public final RtbLoader rtbLoader;
	public final LoaderFactory rtbRequest;
	public final NativeRendererFactory rtbRendererProvider;
	public final MapDependency nativeRenderers;
	public final Dependency cacheKey;
	public final Dependency cacheKeyResolver;
	public final Dependency fontLoader;
	public final ListenerFactory ledgerListeners;
	public final Dependency firstPartyLoader;
	public final Dependency renderState;
	public final Dependency firstPartyRequest;
	public final FirstPartyRendererFactory firstPartyRenderer;
	public final FirstPartyPresenter firstPartyPresenter;
	public final FirstPartyRendererSource firstPartyRendererSource;
	public final FirstPartyRendererProvider firstPartyRendererProvider;
	public final MapDependency firstPartyRenderers;
	public final Dependency rendererConfigLoader;
	/**
	 * Chooses among the recursive, native and first-party renderer maps, by name, through the
	 * config loader.
	 */
	public final Dependency rendererSelector;
	public final RendererSelection rendererSelection;
	public final RenderFlow renderFlow;
	public final ActionTaskFactory viewTask;
	public final Dependency actionFontTask;
	public final SetDependency viewTasks;
	public final Dependency viewTaskRunner;
	public final InstanceDependency emptyInstance;
	public final CachedAdReader cachedAdReader;
	public final DrawCache drawCache;
	public final AdPreparer adPreparer;
	public final AdPreparationFlow adPreparationFlow;
	public final HostFlow hostFlow;
	public final HostPreparation hostPreparation;
	public final LoadFlow loadFlow;
	public final GroupDependency loadFlows;
	public final TopicsFactory viewTopicsSource;
	public final Dependency actionHandler;
	public final Dependency visibilityTracker;
	public final Dependency visibilityListener;
	public final Dependency displayListener;
	public final Dependency webViewStateListener;
	public final TopicsFactory clockTopics;
	public final EventObserver eventObserver;
	public final RendererSourceFactory settingsObserver;
	public final IndexLoader indexLoader;
	public final Dependency indexTask;
	public final Dependency eventSinkState;
	public final Dependency eventSinkHandler;
	/**
	 * Event listener set wrapped by adEventDispatcher. That one dispatcher is shared by the load
	 * flow dispatcher and the completion flow.
	 */
	public final SetDependency adEventListeners;
	public final AdEventDispatcher adEventDispatcher;
	public final LoadFlowDispatcher loadFlowDispatcher;
	public final FallbackLoader fallbackLoader;
	public final FallbackFlow fallbackFlow;
	public final FallbackDispatcher fallbackDispatcher;
	public final ResultLoader resultLoader;
	public final ViewSourceFactory resultSource;
	public final ResultFlow resultFlow;
	public final CompletionFlow completionFlow;
	/**
	 * Final product of the graph. getAdLoader resolves it.
	 */
	public final Dependency adLoaderProvider;
	public final flags.FlagSetterFactory clockFlag;
	public final DefaultSettings defaultSettings;
	public final tasks.TaskFactory viewModuleTask;
	public final HolderFactory clockHolder;
	public final ContextSignalFactory eventContextSource;
	public final RendererLayout rendererLayout;
	public final HolderFactory viewModuleHolder;
	public final Dependency actionTopics;
	public final FlagFactory clockFlags;
	public final EventNotifier eventNotifier;
	public final flags.FlagSetterFactory viewModuleFlag;
	public final Dependency actionFlags;
	public final FontSourceFactory clockFonts;
	public final ConsentFactory eventConsent;
	public final EventCallback eventCallback;
	public final EventCounter eventCounter;
	public final NoOpEvent noOpEvent;
	public final EventReporter eventReporter;
	public final Dependency viewModuleSource;
	public final Dependency clientFonts;
	public final Dependency actionListeners;
	public final Dependency webViewStateSource;
	public final WrappedSourceFactory secondaryViewSource;
	public final ModeFactory eventMode;
	public final EventReporter primaryEventReporter;
	public final Dependency cacheLoadSource;
	public final ActionTaskFactory clockTasks;
	public final RendererSourceFactory eventSource;
	public final SetDependency clockEventSources;
	public final Dependency clockEventRunner;
	public final ActionTaskFactory eventTasks;
	public final NoOpObserver noOpObserver;
	public final tasks.TaskSource eventTaskSource;
	public final EventDispatcher eventDispatcher;
	public final EventAdapter eventAdapter;
	public final tasks.TaskFactory settingsWorker;
	public final EventTimer eventTimer;
	public final EventCollectorFactory eventCollector;
	public final SetDependency eventCollectors;
	public final Dependency eventCollectorRunner;

	/**
	 * Builds the whole graph in dependency order: the renderer config and web view holder first,
	 * then the stage and task sets that initializeSetters reads, then the setter, host and consent
	 * bindings through initializeSetters, then the signal sources, signal aggregator and ad load
	 * task, the renderer maps and selector, the render and load flows, and finally the ad loader
	 * provider and the event-side factories. Moving a statement above the one that assigns a field
	 * it reads passes null into that constructor.
	 */
	public RendererComponent(AppComponent3 module, ContextModule contextModule, AppContextModule appContext, ViewModule viewModule, ThreadModule threadModule, collect.ComponentArgs componentArgs, ViewModule secondaryViewModule, EventModule eventModule, RendererModule rendererModule, ConsentModule consentModule, NotSampledConfig notSampledConfig, Session session) {
		this.module = module;
		this.appContext = appContext;
		// Every later use of renderer configuration shares this one RendererConfig, built from the
		// renderer module.
		rendererConfig = new RendererConfig(rendererModule);
		scheduledProvider = Memoized.of(new ScopedFactory(module.scheduledSource, 11));
		configSettings = Memoized.of(new ScopedFactory(rendererConfig, 5));
		// Kept as a local and reused by many constructors below, like the scheduler fetched two
		// lines later. The scheduler is fetched again inside initializeSetters, because locals do
		// not carry over into another method.
		StaticProvider staticProvider = androidx.activity.o.F;
		// The web view holder is needed by adViewFactory, the signal bundle, webViewState, the
		// request and host state sources and the render flow, so it is built this early.
		webViewHolder = Memoized.of(new WebViewFactory(module.contextProvider, module.uiThreadProvider, module.layoutFactory, rendererConfig, configSettings, staticProvider, module.rendererSettings));
		TaskScheduler scheduler = androidx.activity.o.H;
		adViewFactory = new AdViewFactory(module.configInstance, module.contextProvider, module.metricsFactory, rendererConfig, staticProvider, scheduledProvider, webViewHolder);
		signalCollector = new SignalCollector(module.contextProvider);
		// requestState is shared by the signal loader here and by adLoadTask later. Both therefore
		// read the same binding.
		requestState = Memoized.of(bindings.StaticBindings.REQUEST_STATE);
		signalLoader = Memoized.of(new SignalLoaderFactory(module.contextProvider, signalCollector, module.metricsFactory, util.Constants.SIGNAL_PROVIDER, requestState));
		signalsStage = Memoized.of(bindings.StaticBindings.SIGNAL_STAGE);
		rendererStage = Memoized.of(stages.StageBindings.RENDERER_STAGE);
		int mapMarker = MapDependency.marker;
		// LinkedHashMap keeps insertion order, so iterating the map yields SIGNALS before
		// RENDERER.
		AbstractMap stageMap = new LinkedHashMap<>(util.Constants.capacityFor(2));
		// Rejects a null provider with a NullPointerException whose message is "provider", before
		// it can enter the map.
		Objects.requireNonNull(signalsStage, "provider");
		stageMap.put(PipelineStage.SIGNALS, signalsStage);
		Objects.requireNonNull(rendererStage, "provider");
		stageMap.put(PipelineStage.RENDERER, rendererStage);
		stageProviders = new MapDependency(stageMap);
		// The stage runner pairs the signal loader with the two-stage map. stageTask then
		// schedules it on the shared scheduler.
		stageRunner = new StageRunner(signalLoader, stageProviders);
		stageTask = Memoized.of(new ModeFactory(scheduler, stageRunner, 5));
		int setMarker = SetDependency.marker;
		// Single entries and collection entries go into separate lists. Here two single entries
		// and an empty collection list make up the base signal set.
		List baseIndividuals = new ArrayList<>(2);
		List baseCollections = Collections.emptyList();
		baseIndividuals.add(util.Constants.BASE_SIGNAL);
		baseIndividuals.add(androidx.activity.o.G);
		baseSignals = new SetDependency(baseIndividuals, baseCollections);
		// The bundle combines the web view holder, the base signal set and the main handler.
		// signalTask then schedules the bundle.
		signalBundle = Memoized.of(new BundleFactory(webViewHolder, baseSignals, module.mainHandler, 4));
		signalTask = Memoized.of(new tasks.TaskFactory(signalBundle, scheduler, 10));
		clockRef = Memoized.of(new ClockFactory(module.clockSource, module.configInstance, 3));
		// Wraps clockRef. The listener factory is added below as a collection entry, not a single
		// one.
		clockListeners = new ListenerFactory(clockRef);
		cacheStore = Memoized.of(cache.CacheBindings.STORE);
		cacheReader = new CacheReader(module.contextProvider);
		cacheWriter = new CacheWriter(cacheReader, module.timeProvider);
		cacheConfigurator = new CacheConfigurator(cacheWriter, module.configFactory);
		// The cache pieces form a chain: reader, writer, configurator, manager, each taking the
		// one before it. The manager is then scheduled as cacheTask. cacheStore and cacheWriter
		// are reused by cacheLoader later.
		cacheManager = new CacheManager(cacheStore, cacheConfigurator);
		cacheTask = Memoized.of(new HolderFactory(cacheManager, scheduler, 12));
		// The add calls alternate between the two lists, but each list keeps its own order. The
		// single entries become signalTask then cacheTask, and the collections become stageTask
		// then clockListeners.
		List taskIndividuals = new ArrayList<>(2);
		List taskCollections = new ArrayList<>(2);
		taskCollections.add(stageTask);
		taskIndividuals.add(signalTask);
		taskCollections.add(clockListeners);
		taskIndividuals.add(cacheTask);
		signalTasks = new SetDependency(taskIndividuals, taskCollections);
		// Must follow the signalTasks, signalLoader and configSettings assignments above, because
		// initializeSetters reads them. Every statement after this may use rendererHost,
		// rendererFactory, actionRef, consentRef and the other fields that method assigns.
		initializeSetters(threadModule, rendererModule, consentModule, notSampledConfig);
		// actionRef is assigned inside initializeSetters, so this is the earliest line that can
		// read it.
		actionTask = Memoized.of(new ActionTaskFactory(actionRef, scheduler, 5));
		webViewState = Memoized.of(new StateFactory(webViewHolder, module.uiThreadProvider, 3));
		// Chains webViewHolder, then webViewState, then this scheduled task. webViewState is also
		// reused by the state listener and the state source further down.
		webViewStateTask = Memoized.of(new OptOutFactory(webViewState, scheduler, 9));
		clockTask = new tasks.TaskFactory(clockRef);
		eventListeners = new ListenerFactory(eventModule, 8);
		// settingsLoader feeds settingsTask (in the listener set), settingsObserver (in the event
		// set) and settingsWorker.
		settingsLoader = Memoized.of(new LoaderFactory(module.flagsProvider, rendererConfig, configSettings, 0));
		settingsTask = new TopicsFactory(settingsLoader, scheduler, 8);
		// hostSignals and hostSignalState both read rendererHost, which exists only after
		// initializeSetters.
		hostSignals = new HostSignals(rendererHost);
		hostSignalState = Memoized.of(new HostStateFactory(rendererHost, hostSignals, 2));
		// Pairs rendererFactory with rendererHost, both from initializeSetters. adLoadTask
		// consumes it.
		rendererSession = Memoized.of(new SessionFactory(rendererFactory, rendererHost, 3));
		packageSignals = new PackageSignals(module.packageProvider, rendererConfig, module.contextProvider, module.versionProvider);
		packageSignalSource = new SignalSourceFactory(packageSignals, module.executorProvider, 4);
		appContextSignals = new AppContextSignals(appContext);
		appContextSignalSource = new ContextSignalFactory((Object) appContextSignals, 7);
		// The context signal set holds one collection entry (the app context signals) and one
		// single entry (the static provider). It is shared by the context signal collector,
		// contextModuleSignals and contextSignalSetSource.
		List contextIndividuals = new ArrayList<>(1);
		List contextCollections = new ArrayList<>(1);
		contextCollections.add(appContextSignalSource);
		contextIndividuals.add(staticProvider);
		contextSignals = new SetDependency(contextIndividuals, contextCollections);
		contextSignalCollector = new ContextSignalCollector(module.contextProvider, contextSignals);
		contextSignalSource = new SourceFactory(contextSignalCollector, module.executorProvider, 2);
		idSignals = new IdSignals(module.storageSource, module.idProvider, module.preferenceProvider);
		idSignalSource = new IdSignalSource(idSignals, module.executorProvider);
		deviceInfo = new DeviceInfo(module.contextProvider);
		deviceInfoSource = new InfoSourceFactory(deviceInfo, module.executorProvider, 4);
		// Several sources, such as device, network, app, screen, audio, battery, locale and
		// storage, take a signals object, a state object and the shared signal clock from the
		// application component. Most also take the executor provider; battery is the exception.
		deviceSignalSource = new DeviceSignalSource(module.deviceSignals, module.deviceSignalState, module.signalClock, module.executorProvider, 2);
		networkSignalSource = new NetworkSignalSource(module.networkSignals, module.networkSignalState, module.signalClock, module.executorProvider);
		packageInfoSource = new SessionFactory(module.packageProvider, module.executorProvider, 4);
		appSignalSource = new AppSignalSource(module.appSignals, module.appSignalState, module.signalClock, module.executorProvider, 1);
		memorySignalSource = new StateFactory(module.memorySource, module.executorProvider, 5);
		screenSignalSource = new LoaderFactory(module.screenSignals, module.screenSignalState, module.signalClock, module.executorProvider, 4);
		telephonyInfo = new TelephonyInfo(module.telephonySource, module.contextProvider);
		telephonySignalSource = new ClockFactory(telephonyInfo, module.executorProvider, 4);
		threadInfo = new ThreadInfoFactory(scheduler, 5);
		// The explicit casts pick a constructor overload, as the (Object) casts do elsewhere in
		// this method.
		threadSignalSource = new HolderFactory((Object) threadInfo, (DependencySource) module.executorProvider, 14);
		browserInfo = new BrowserInfo(module.browserSource);
		browserSignalSource = new SignalWrapperFactory(browserInfo, module.executorProvider, 4);
		audioSignalSource = new AudioSignalSource(module.audioSignals, module.audioSignalState, module.signalClock, module.executorProvider, 3);
		displayInfo = new DisplayInfo(module.contextProvider);
		displaySignalSource = new ConfigRefFactory(displayInfo, module.executorProvider, 5);
		// The session argument goes through ofNullable, whereas the self instance below uses of.
		// The resulting source feeds SessionInfo, and the cast result is kept as sessionInstance.
		InstanceSource sessionSource = InstanceDependency.ofNullable(session);
		sessionInstance = (InstanceDependency) sessionSource;
		sessionInfo = new SessionInfo(sessionSource);
		sessionSignalSource = new ConfigRefFactory(sessionInfo, module.executorProvider, 4);
		layoutInfo = new LayoutInfo(module.displaySource, rendererConfig, staticProvider);
		layoutSignalSource = new HostFactory(layoutInfo, module.executorProvider, 4);
		staticSignals = new StaticSignals();
		// Added with addAll below, so the static signals contribute as a collection rather than a
		// single entry.
		staticSignalSources = new ModeFactory(staticSignals, module.executorProvider, 7);
		flagInfo = new FlagInfo(module.flagsProvider);
		flagSignalSource = new SignalSourceFactory(flagInfo, module.executorProvider, 5);
		configInfo = new ConfigInfo(rendererConfig);
		configSignalSource = new ActionFactory(configInfo, module.executorProvider, 7);
		adIdInfo = new AdIdInfo(rendererConfig, module.adIdProvider);
		adIdSignalSource = new WrappedSourceFactory(adIdInfo, module.executorProvider, 2);
		batterySignalSource = new BatterySignalSource(module.batterySignals, module.batterySignalState, module.signalClock);
		metricsInfo = new MetricsInfo(module.contextProvider, rendererConfig, module.metricsFactory);
		metricsSignalSource = new MetricsSourceFactory(metricsInfo, module.executorProvider, 2);
		localeSignalSource = new LocaleSignalSource(module.localeSignals, module.localeSignalState, module.signalClock, module.executorProvider);
		contextInfo = new ContextInfo(module.contextProvider);
		contextInfoSources = new CompositeFactory(contextInfo, module.contextProvider, 3);
		storageSignalSource = new StorageSourceFactory(module.storageSignals, module.storageSignalState, module.signalClock, module.executorProvider, 1);
		buildInfo = new BuildInfo(module.contextProvider);
		buildSignalSource = new SignalWrapperFactory(buildInfo, module.executorProvider, 3);
		// Uses hostSignalState, which itself reads rendererHost and hostSignals.
		hostSignalSource = new BundleFactory(scheduler, rendererConfig, hostSignalState, module.configFactory, 7);
		contextModuleInfo = new ContextModuleInfo(contextModule);
		contextModuleSignals = new ContextModuleSignals(contextModuleInfo, rendererHost, contextSignals);
		// viewSignals wraps viewSignalsLoader with the main handler. The reader, the request
		// signal source and the view module factories near the end all read this same viewSignals
		// binding.
		viewSignalsLoader = Memoized.of(new ViewSignalsFactory(module.mainHandler, module.layoutFactory, rendererConfig));
		viewSignals = Memoized.of(new ClockFactory(module.mainHandler, viewSignalsLoader, 1));
		viewSignalReader = new ViewSignalReader(viewSignals);
		// configRef comes from initializeSetters. viewSignals is passed both directly and through
		// viewSignalReader.
		requestSignalSource = new RequestSignalSource(module.contextProvider, viewSignalReader, module.queueProvider, viewSignals, configRef, rendererConfig, webViewHolder, module.sdkVersionProvider, module.requestIdProvider);
		handlerSignalSource = new ActionFactory(module.mainHandler, rendererConfig, 6);
		contextSignalSetSource = new HolderFactory(contextSignals, 13);
		rendererInfo = new RendererInfo(rendererModule);
		rendererSignalSource = new RendererSourceFactory((Object) rendererInfo, 6);
		hostStateSource = new HostStateSource(hostSignals, hostSignalState, module.contextProvider, webViewHolder, 2);
		// fontHolder is the ofNullable wrapper around the notSampledConfig argument, assigned in
		// initializeSetters.
		fontSignalSource = new FontSourceFactory(fontHolder, 10);
		layoutSignals = new SourceFactory(rendererConfig, module.layoutFactory);
		// viewSource is also scheduled through the scheduler. The signal source below wraps it
		// with the executor provider.
		viewSource = Memoized.of(new ViewSourceFactory(module.viewStore, module.contextProvider, rendererConfig, module.requestIdProvider, scheduler, 3));
		viewSignalSource = new ConfigRefFactory(viewSource, module.executorProvider);
		// storageRef is later reused by rtbLoader, so the RTB loader and the web view signal
		// source share one storage binding.
		storageRef = Memoized.of(new ScopedFactory(module.storageSource, 7));
		webViewSignalSource = new WebViewSignalSource(scheduler, module.executorProvider, staticProvider, module.loggerProvider, rendererHost, rendererConfig, storageRef, module.storageSource, module.webViewProvider, 1);
		settingsSignalSource = new ListenerFactory((Object) configSettings, 7);
		versionSignals = new VersionSignals(module.contextProvider, module.versionProvider, module.executorProvider);
		// viewabilityTracker comes from initializeSetters. It is shared with the setter registered
		// there under "invokeGetTopicsApiWithRecordObservation".
		viewabilitySignals = new ViewabilitySignals(module.configFactory, module.contextProvider, module.executorProvider, viewabilityTracker, rendererConfig, AppComponent3.getStorageProvider(module));
		// The two arguments match the calls that follow: 40 add calls and 2 addAll calls
		// (staticSignalSources and contextInfoSources). Each later builder in this class follows
		// the same pattern; for example builder(5, 2) for the listener set has five add and two
		// addAll calls.
		collect.SetBuilder signalSourceBuilder = SetDependency.builder(40, 2);
		signalSourceBuilder.add(packageSignalSource);
		signalSourceBuilder.add(contextSignalSource);
		signalSourceBuilder.add(idSignalSource);
		signalSourceBuilder.add(deviceInfoSource);
		signalSourceBuilder.add(deviceSignalSource);
		signalSourceBuilder.add(networkSignalSource);
		signalSourceBuilder.add(packageInfoSource);
		signalSourceBuilder.add(appSignalSource);
		signalSourceBuilder.add(memorySignalSource);
		signalSourceBuilder.add(screenSignalSource);
		signalSourceBuilder.add(telephonySignalSource);
		signalSourceBuilder.add(threadSignalSource);
		signalSourceBuilder.add(browserSignalSource);
		signalSourceBuilder.add(audioSignalSource);
		signalSourceBuilder.add(displaySignalSource);
		signalSourceBuilder.add(sessionSignalSource);
		signalSourceBuilder.add(layoutSignalSource);
		signalSourceBuilder.addAll(staticSignalSources);
		signalSourceBuilder.add(flagSignalSource);
		signalSourceBuilder.add(configSignalSource);
		signalSourceBuilder.add(adIdSignalSource);
		signalSourceBuilder.add(batterySignalSource);
		signalSourceBuilder.add(metricsSignalSource);
		signalSourceBuilder.add(localeSignalSource);
		signalSourceBuilder.addAll(contextInfoSources);
		signalSourceBuilder.add(storageSignalSource);
		signalSourceBuilder.add(buildSignalSource);
		signalSourceBuilder.add(hostSignalSource);
		signalSourceBuilder.add(contextModuleSignals);
		signalSourceBuilder.add(requestSignalSource);
		signalSourceBuilder.add(handlerSignalSource);
		signalSourceBuilder.add(contextSignalSetSource);
		signalSourceBuilder.add(rendererSignalSource);
		signalSourceBuilder.add(hostStateSource);
		signalSourceBuilder.add(fontSignalSource);
		signalSourceBuilder.add(layoutSignals);
		signalSourceBuilder.add(viewSignalSource);
		// The dialog provider is the only entry here that comes straight from the application
		// component rather than from a field.
		signalSourceBuilder.add(AppComponent3.getDialogProvider(module));
		signalSourceBuilder.add(webViewSignalSource);
		signalSourceBuilder.add(settingsSignalSource);
		signalSourceBuilder.add(versionSignals);
		signalSourceBuilder.add(viewabilitySignals);
		allSignalSources = signalSourceBuilder.build();
		signalAggregator = new SignalAggregator(AppComponent3.getCacheProvider(module), allSignalSources, scheduledProvider, AppComponent3.getEventSinkProvider(module));
		// clientSignalLoader feeds both the client signal set below and clientFonts near the end.
		clientSignalLoader = Memoized.of(new StorageSourceFactory(AppComponent3.getClientProvider(module), AppComponent3.getClockRef(module), rendererConfig, configSettings, 0));
		clientSignalListeners = Memoized.of(new ListenerFactory((Object) clientSignalLoader, 0));
		// A single collection contribution: the listener factory over clientSignalLoader.
		collect.SetBuilder clientBuilder = SetDependency.builder(0, 1);
		clientBuilder.addAll(clientSignalListeners);
		clientSignalSet = clientBuilder.build();
		clientSignalTask = Memoized.of(new OptOutFactory(clientSignalSet, 6));
		// Central ad load task. It pulls together rendererFactory, host signals and state, the
		// renderer session, request state, the signal aggregator and clientSignalTask, so every
		// signal source built above ends up here.
		adLoadTask = new AdLoadTask(rendererFactory, AppComponent3.getStorageProvider(module), hostSignals, signalCollector, hostSignalState, rendererSession, AppComponent3.getFileCacheProvider(module), requestState, signalAggregator, rendererConfig, clientSignalTask);
		// Reuses cacheStore and cacheWriter, the same instances behind cacheTask. Scheduled cache
		// work and ad loading therefore share one store.
		cacheLoader = new CacheLoader(AppComponent3.getCacheProvider(module), adLoadTask, cacheStore, cacheWriter, AppComponent3.getFileCacheProvider(module));
		cacheLoadTask = Memoized.of(new ActionFactory(cacheLoader, AppComponent3.getFileCacheProvider(module), 5));
		// Chain cacheLoader, then cacheLoadTask, then this listener. The listener joins the ad
		// listener set below, and cacheLoadTask is also scheduled as cacheLoadSource.
		cacheLoadListener = Memoized.of(new OptOutFactory(cacheLoadTask, scheduler, 12));
		// consentRef2 comes from initializeSetters. clockTask and eventListeners are added as
		// collections.
		collect.SetBuilder listenerBuilder = SetDependency.builder(5, 2);
		listenerBuilder.add(consentRef2);
		listenerBuilder.add(actionTask);
		listenerBuilder.add(webViewStateTask);
		listenerBuilder.addAll(clockTask);
		listenerBuilder.addAll(eventListeners);
		listenerBuilder.add(settingsTask);
		listenerBuilder.add(cacheLoadListener);
		adListeners = listenerBuilder.build();
		// Built from eventModule and adListeners. It is read by getListenerAggregator and by
		// renderFlow.
		listenerAggregator = Memoized.of(new ActionFactory(eventModule, adListeners));
		rendererOptions = new RendererOptions(rendererModule);
		defaultBinding = Memoized.of(DefaultBindings.PROVIDER);
		// The media handler reads consentRef, rendererHost and viewSignalReader. Both
		// rendererSelection and renderFlow take it.
		mediaHandler = Memoized.of(new MediaHandlerFactory(consentRef, AppComponent3.getStorageProvider(module), viewSignalReader, AppComponent3.getHandlerProvider(module), rendererHost, rendererOptions, defaultBinding, AppComponent3.getClientProvider(module), AppComponent3.getCachedProvider(module)));
		appContextInfo = new AppContextInfo(appContext);
		rendererFlags = new RendererFlags(rendererModule);
		eventOptions = new EventOptions(eventModule);
		// Shares consentRef and sessionRef with the render flow. It also shares rendererFlags,
		// eventOptions and appContextInfo with the config loader.
		recursiveRendererProvider = new RecursiveRendererFactory(AppComponent3.getModuleHolder(module), appContextInfo, rendererFlags, eventOptions, consentRef, sessionRef);
		// Renderers are looked up by name
		MapDependencyBuilder recursiveBuilder = MapDependency.builder(1);
		recursiveBuilder.put("RecursiveRendererNative", recursiveRendererProvider);
		recursiveRenderers = recursiveBuilder.build();
		// Wraps this component so the renderer loaders can reach back into it. self is never null
		// here because its initializer has already run.
		InstanceSource selfSource = InstanceDependency.of(this.self);
		selfInstance = (InstanceDependency) selfSource;
		thirdPartyLoader = new ThirdPartyLoader(rendererHost, selfSource, AppComponent3.getExecutorProvider(module));
		thirdPartyRendererProvider = new NativeRendererFactory(rendererFactory, AppComponent3.getLayoutProvider(module), AppComponent3.getColorProvider(module), thirdPartyLoader);
		// rtbLoader reads storageRef, which was built earlier for the web view signal source.
		rtbLoader = new RtbLoader(storageRef, AppComponent3.getLruProvider(module));
		rtbRequest = new LoaderFactory(rendererHost, selfSource, AppComponent3.getStorageProvider(module), 2);
		rtbRendererProvider = new NativeRendererFactory(rendererFactory, AppComponent3.getLayoutProvider(module), rtbLoader, rtbRequest);
		// Sized for two entries, "ThirdPartyRenderer" and "RtbRendererNative". Both are
		// NativeRendererFactory instances that differ in their loader arguments.
		MapDependencyBuilder nativeBuilder = MapDependency.builder(2);
		nativeBuilder.put("ThirdPartyRenderer", thirdPartyRendererProvider);
		nativeBuilder.put("RtbRendererNative", rtbRendererProvider);
		nativeRenderers = nativeBuilder.build();
		// cacheKey and cacheKeyResolver use OnceDependency.of rather than Memoized.of. The
		// resolver wraps cacheKey with the client provider and scheduler, and firstPartyRenderer
		// consumes it.
		cacheKey = OnceDependency.of(new tasks.TaskFactory(AppComponent3.getCacheProvider(module), 1));
		cacheKeyResolver = OnceDependency.of(new CompositeFactory(cacheKey, AppComponent3.getClientProvider(module), scheduler, 2));
		fontLoader = Memoized.of(new FontLoaderFactory(AppComponent3.getCacheProvider(module), AppComponent3.getScheduledExecutorProvider(module), AppComponent3.getFontRef(module), scheduledProvider));
		ledgerListeners = new ListenerFactory((Object) AppComponent3.getLedgerRef(module), 1);
		// fontLoader, signalLoader and ledgerListeners are shared between this first-party loader
		// and firstPartyRenderer.
		firstPartyLoader = Memoized.of(new FirstPartyLoaderFactory(rendererHost, AppComponent3.getCachedProvider(module), fontLoader, AppComponent3.getStorageProvider(module), AppComponent3.getSizeProvider(module), signalLoader, ledgerListeners, AppComponent3.getDispatchProvider(module), AppComponent3.getListenerProvider(module)));
		renderState = Memoized.of(bindings.StaticBindings.RENDER_STATE);
		firstPartyRequest = Memoized.of(new FirstPartyRequestFactory(rendererConfig, AppComponent3.getExecutorProvider(module), firstPartyLoader, rendererHost, AppComponent3.getEventSinkProvider(module), AppComponent3.getResolverProvider(module), AppComponent3.getPendingProvider(module), renderState));
		// Receives both firstPartyRequest and firstPartyLoader, which is itself an input to
		// firstPartyRequest. It also shares the same renderState binding with them.
		firstPartyRenderer = new FirstPartyRendererFactory(rendererHost, cacheKeyResolver, AppComponent3.getCachedProvider(module), AppComponent3.getStorageProvider(module), AppComponent3.getSizeProvider(module), signalLoader, rendererConfig, firstPartyRequest, firstPartyLoader, AppComponent3.getScheduledExecutorProvider(module), AppComponent3.getEventSinkProvider(module), AppComponent3.getResolverProvider(module), AppComponent3.getPendingProvider(module), renderState, AppComponent3.getDispatchProvider(module), AppComponent3.getListenerProvider(module));
		// The presenter and the source both wrap the same firstPartyRenderer. The provider then
		// adds the self source, slot provider, renderState and web view holder.
		firstPartyPresenter = new FirstPartyPresenter(firstPartyRenderer);
		firstPartyRendererSource = new FirstPartyRendererSource(firstPartyRenderer, firstPartyPresenter);
		firstPartyRendererProvider = new FirstPartyRendererProvider(selfSource, firstPartyRendererSource, AppComponent3.getSlotProvider(module), renderState, webViewHolder);
		MapDependencyBuilder firstPartyBuilder = MapDependency.builder(1);
		firstPartyBuilder.put("FirstPartyRenderer", firstPartyRendererProvider);
		firstPartyRenderers = firstPartyBuilder.build();
		// Shares the module holder, flags, event options and app context info with the recursive
		// renderer factory. It also reads consentRef and the ledger reference.
		rendererConfigLoader = Memoized.of(new RendererConfigLoaderFactory(AppComponent3.getModuleHolder(module), rendererFlags, eventOptions, appContextInfo, AppComponent3.getLedgerRef(module), consentRef, 0));
		// Joins the three name maps (recursive, native, first-party) with the config loader and
		// app context signals. rendererSelection and renderFlow both use it.
		rendererSelector = Memoized.of(new RendererSelectorFactory(recursiveRenderers, nativeRenderers, firstPartyRenderers, rendererConfigLoader, appContextSignals));
		rendererSelection = new RendererSelection(AppComponent3.getScheduledExecutorProvider(module), rendererSelector, consentRef, mediaHandler);
		// The render flow is where listenerAggregator, mediaHandler, rendererSelector and
		// rendererSelection meet, along with consentRef, sessionRef and the web view holder.
		renderFlow = new RenderFlow(AppComponent3.getCacheProvider(module), rendererFactory, consentRef, listenerAggregator, mediaHandler, AppComponent3.getResolverProvider(module), rendererSelector, AppComponent3.getScheduledExecutorProvider(module), sessionRef, scheduledProvider, rendererSelection, webViewHolder);
		viewTask = new ActionTaskFactory(viewSignals, 1);
		actionFontTask = Memoized.of(new FontSourceFactory(actionRef, scheduler, 7));
		// Two single entries and no collections: the view signal task and the action font task.
		collect.SetBuilder viewTaskBuilder = SetDependency.builder(2, 0);
		viewTaskBuilder.add(viewTask);
		viewTaskBuilder.add(actionFontTask);
		viewTasks = viewTaskBuilder.build();
		viewTaskRunner = Memoized.of(new ContextSignalFactory((Object) viewTasks, 4));
		// Wraps a literal null through ofNullable. emptySource is passed to the ad loader factory,
		// and the cast copy is kept as emptyInstance.
		InstanceSource emptySource = InstanceDependency.ofNullable(null);
		emptyInstance = (InstanceDependency) emptySource;
		cachedAdReader = new CachedAdReader(AppComponent3.getCacheProvider(module));
		drawCache = new DrawCache(AppComponent3.getDrawProvider(module));
		// drawCache is shared by adPreparer and resultSource.
		adPreparer = new AdPreparer(AppComponent3.getCacheProvider(module), AppComponent3.getThemeRef(module), drawCache, AppComponent3.getDimensionProvider(module), AppComponent3.getAdapterProvider(module));
		adPreparationFlow = new AdPreparationFlow(cachedAdReader, adPreparer, AppComponent3.getAdapterProvider(module), AppComponent3.getCacheProvider(module), AppComponent3.getStorageProvider(module));
		hostFlow = new HostFlow(rendererHost);
		// adPreparer is used twice: directly by adPreparationFlow, and through hostPreparation by
		// loadFlow.
		hostPreparation = new HostPreparation(hostFlow, adPreparer);
		loadFlow = new LoadFlow(AppComponent3.getCacheProvider(module), rendererConfig, hostPreparation, AppComponent3.getScheduledExecutorProvider(module), cacheStore, scheduledProvider);
		// The group holds only loadFlow. loadFlowDispatcher dispatches it alongside
		// adEventDispatcher.
		GroupDependencyBuilder flowBuilder = GroupDependency.builder();
		flowBuilder.add(loadFlow);
		loadFlows = flowBuilder.build();
		viewTopicsSource = new TopicsFactory(viewModule, viewSignals, 2);
		actionHandler = Memoized.of(new HandlerFactory(actionRef, scheduler, 8));
		visibilityTracker = Memoized.of(new VisibilityTrackerFactory(AppComponent3.getCacheProvider(module), rendererConfig, AppComponent3.getStorageProvider(module), AppComponent3.getFileCacheProvider(module), AppComponent3.getSessionManagerProvider(module), AppComponent3.getAdapterProvider(module)));
		// componentArgs is read only by visibilityListener and displayListener.
		visibilityListener = Memoized.of(new HolderFactory(componentArgs, visibilityTracker, 6));
		displayListener = Memoized.of(new OptOutFactory(componentArgs, AppComponent3.getDisplayProvider(module), 3));
		webViewStateListener = Memoized.of(new ModeFactory(webViewState, 6));
		clockTopics = new TopicsFactory(clockRef);
		eventObserver = new EventObserver(eventModule, 0);
		settingsObserver = new RendererSourceFactory(settingsLoader, 5);
		indexLoader = new IndexLoader(AppComponent3.getCacheProvider(module), AppComponent3.getIndexProvider(module));
		indexTask = Memoized.of(new OptOutFactory(indexLoader, scheduler, 11));
		eventSinkState = Memoized.of(new InfoSourceFactory(AppComponent3.getCacheProvider(module), AppComponent3.getEventSinkProvider(module), 3));
		eventSinkHandler = Memoized.of(new HandlerFactory(eventSinkState, 10));
		// Matches eight add calls, plus addAll for clockTopics and eventObserver.
		collect.SetBuilder eventBuilder = SetDependency.builder(8, 2);
		eventBuilder.add(viewTopicsSource);
		eventBuilder.add(actionHandler);
		eventBuilder.add(visibilityListener);
		eventBuilder.add(displayListener);
		eventBuilder.add(webViewStateListener);
		eventBuilder.addAll(clockTopics);
		eventBuilder.addAll(eventObserver);
		eventBuilder.add(settingsObserver);
		eventBuilder.add(indexTask);
		eventBuilder.add(eventSinkHandler);
		adEventListeners = eventBuilder.build();
		adEventDispatcher = new AdEventDispatcher(adEventListeners);
		// loadFlowDispatcher and completionFlow get the same adEventDispatcher, so load-side and
		// completion-side events reach one listener set.
		loadFlowDispatcher = new LoadFlowDispatcher(loadFlows, adEventDispatcher);
		fallbackLoader = new FallbackLoader(AppComponent3.getCacheProvider(module), AppComponent3.getScheduledExecutorProvider(module));
		fallbackFlow = new FallbackFlow(fallbackLoader);
		// Joins the fallback loader chain with rendererFactory. The ad loader factory receives it.
		fallbackDispatcher = new FallbackDispatcher(fallbackFlow, rendererFactory);
		resultLoader = new ResultLoader(AppComponent3.getCacheProvider(module), AppComponent3.getScheduledExecutorProvider(module));
		resultSource = new ViewSourceFactory(AppComponent3.getCacheProvider(module), AppComponent3.getActionHolder(module), AppComponent3.getResultProvider(module), drawCache);
		// Results come from resultLoader plus resultSource, which shares drawCache with
		// adPreparer. completionFlow consumes it.
		resultFlow = new ResultFlow(resultLoader, resultSource);
		completionFlow = new CompletionFlow(adEventDispatcher, resultFlow, rendererFactory, rendererConfig, AppComponent3.getStorageProvider(module), AppComponent3.getAdapterProvider(module), scheduledProvider, AppComponent3.getCacheProvider(module));
		// Final assembly. It takes the view factory, rendererBridge from initializeSetters,
		// renderFlow, viewTaskRunner, the empty instance, the preparation flow, adLoadTask, both
		// dispatchers, sessionRef and completionFlow. getAdLoader reads this binding.
		adLoaderProvider = Memoized.of(new AdLoaderFactory(adViewFactory, rendererConfig, rendererFactory, rendererBridge, renderFlow, viewTaskRunner, emptySource, adPreparationFlow, adLoadTask, loadFlowDispatcher, sessionRef, fallbackDispatcher, completionFlow));
		// The remaining factories are built from clockRef, viewModule with viewSignals,
		// eventModule, actionRef, settingsLoader and clientSignalLoader. None of them feeds
		// adLoaderProvider, which is built above.
		clockFlag = new flags.FlagSetterFactory(clockRef);
		defaultSettings = new DefaultSettings();
		viewModuleTask = new tasks.TaskFactory(viewModule, viewSignals, 4);
		clockHolder = new HolderFactory(clockRef);
		eventContextSource = new ContextSignalFactory(eventModule, 9);
		rendererLayout = new RendererLayout(rendererModule);
		viewModuleHolder = new HolderFactory(viewModule, viewSignals, 4);
		actionTopics = Memoized.of(new TopicsFactory(actionRef, scheduler, 6));
		clockFlags = new FlagFactory(clockRef);
		eventNotifier = new EventNotifier(eventModule, 0);
		viewModuleFlag = new flags.FlagSetterFactory(viewModule, viewSignals, 6);
		actionFlags = Memoized.of(new FlagFactory(actionRef, scheduler, 6));
		clockFonts = new FontSourceFactory(clockRef);
		eventConsent = new ConsentFactory(eventModule, 9);
		eventCallback = new EventCallback(eventModule, 1);
		eventCounter = new EventCounter(eventModule, 4);
		noOpEvent = new NoOpEvent();
		eventReporter = new EventReporter(eventModule, 1);
		viewModuleSource = Memoized.of(new RendererSourceFactory(viewModule, viewSignals, 1));
		clientFonts = Memoized.of(new FontSourceFactory(clientSignalLoader, 1));
		actionListeners = Memoized.of(new ListenerFactory(actionRef, scheduler));
		webViewStateSource = Memoized.of(new ScopedFactory(webViewState, scheduler, 3));
		secondaryViewSource = new WrappedSourceFactory(secondaryViewModule, clockRef);
		eventMode = new ModeFactory(eventModule, 8);
		// A second EventReporter over the same eventModule, differing from eventReporter only in
		// its integer argument.
		primaryEventReporter = new EventReporter(eventModule, 0);
		cacheLoadSource = Memoized.of(new ScopedFactory(cacheLoadTask, scheduler, 6));
		clockTasks = new ActionTaskFactory(clockRef);
		eventSource = new RendererSourceFactory(eventModule, 7);
		// Two collection entries, clockTasks and eventSource. The runner below wraps the resulting
		// set.
		collect.SetBuilder clockEventBuilder = SetDependency.builder(0, 2);
		clockEventBuilder.addAll(clockTasks);
		clockEventBuilder.addAll(eventSource);
		clockEventSources = clockEventBuilder.build();
		clockEventRunner = Memoized.of(new RendererSourceFactory((Object) clockEventSources, 2));
		eventTasks = new ActionTaskFactory(eventModule, 9);
		noOpObserver = new NoOpObserver();
		eventTaskSource = new tasks.TaskSource(eventModule, 1);
		eventDispatcher = new EventDispatcher(eventModule);
		eventAdapter = new EventAdapter(eventModule, 1);
		// A third consumer of settingsLoader, scheduled on the shared scheduler.
		settingsWorker = new tasks.TaskFactory(settingsLoader, scheduler, 12);
		eventTimer = new EventTimer(eventModule, 3);
		eventCollector = new EventCollectorFactory(eventModule, 1);
		// A single collection entry, the event collector factory. It is wrapped by
		// eventCollectorRunner.
		collect.SetBuilder collectorBuilder = SetDependency.builder(0, 1);
		collectorBuilder.addAll(eventCollector);
		eventCollectors = collectorBuilder.build();
		eventCollectorRunner = Memoized.of(new HolderFactory(eventCollectors, 7));
	}

	/**
	 * Assigns the renderer factory, setter maps, bridge, host, consent and action bindings. It
	 * reads signalTasks, signalLoader, configSettings and module, so it works only after the
	 * constructor has set those. Calling it again replaces every field it assigns with new
	 * instances, while final fields built earlier keep the old references.
	 */
	public final void initializeSetters(ThreadModule threadModule, RendererModule rendererModule, ConsentModule consentModule, NotSampledConfig notSampledConfig) {
		// rendererRegistry wraps the signal task set. rendererFactory then wraps the registry with
		// the scheduler and the executor provider.
		rendererRegistry = new RendererRegistry(signalTasks);
		TaskScheduler scheduler = androidx.activity.o.H;
		rendererFactory = Memoized.of(new CompositeFactory(scheduler, module.executorProvider, rendererRegistry, 4));
		measurementProvider = new ScopedFactory(module.measurementFactory, 0);
		consentProvider = new FlagFactory((Object) module.flagsProvider, 0);
		int mapMarker = MapDependency.marker;
		// Same pattern as the stage map. A LinkedHashMap keeps the two setter entries in insertion
		// order, and requireNonNull rejects a null provider with the message "provider".
		AbstractMap setterMap = new LinkedHashMap<>(util.Constants.capacityFor(2));
		Objects.requireNonNull(measurementProvider, "provider");
		setterMap.put("setAppMeasurementNPA", measurementProvider);
		Objects.requireNonNull(consentProvider, "provider");
		setterMap.put("setInspectorServerData", consentProvider);
		setterProviders = new MapDependency(setterMap);
		// Must be assigned before retryHolder, which wraps it as the "setCookie" entry.
		rendererHost = Memoized.of(new HostFactory(rendererModule, module.contextProvider));
		retryHolder = new HolderFactory(rendererHost, 3);
		renderModeSetter = new ModeFactory((Object) module.browserSource, 0);
		contentUrlSetter = Memoized.of(new OptOutFactory(module.configFactory, 0));
		contentVerticalSetter = new HolderFactory(module.configFactory, 2);
		consentConfigSetter = new ConsentFactory((Object) module.contextProvider, 1);
		inspectorGestureSetter = new flags.FlagSetterFactory(module.flagsProvider, 2);
		testModeSetter = new flags.FlagSetterFactory(module.flagsProvider, 3);
		privacySetter = OnceDependency.of(androidx.activity.o.D);
		viewabilityTracker = new ViewabilityTracker(module.contextProvider);
		topicsSetter = new TopicsFactory(viewabilityTracker, 0);
		// Nine put calls follow, matching the size argument.
		MapDependencyBuilder setters = new MapDependencyBuilder(9);
		setters.put("setCookie", retryHolder);
		setters.put("setRenderInBrowser", renderModeSetter);
		setters.put("contentUrlOptedOutSetting", contentUrlSetter);
		setters.put("contentVerticalOptedOutSetting", contentVerticalSetter);
		setters.put("setAppMeasurementConsentConfig", consentConfigSetter);
		setters.put("setInspectorGesture", inspectorGestureSetter);
		setters.put("setTestMode", testModeSetter);
		setters.put("setPrivacyPreservingApiConsent", privacySetter);
		setters.put("invokeGetTopicsApiWithRecordObservation", topicsSetter);
		setterRegistry = setters.build();
		rendererBridge = new RendererBridge(setterProviders, setterRegistry);
		sharedState = new SharedStateFactory(module.cacheConfig, module.keyProvider, module.networkProvider);
		// sessionRef reads configSettings, and consentRef reads sessionRef, so these two lines
		// must stay in this order.
		sessionRef = Memoized.of(new SessionFactory(rendererModule, configSettings));
		consentRef = Memoized.of(new ConsentRefFactory(consentModule, module.mainHandler, sharedState, sessionRef, module.consentStore));
		configRef = Memoized.of(new ConfigRefFactory(module.contextProvider, module.layoutFactory, 6));
		// consentRef2 wraps configRef, so configRef must be assigned first. consentRef2 later
		// joins the ad listener set.
		consentRef2 = new ConsentFactory(configRef, 8);
		// notSampledConfig goes through ofNullable. The same source is kept as fontHolder and fed
		// to actionRef together with signalLoader.
		InstanceSource configSource = InstanceDependency.ofNullable(notSampledConfig);
		fontHolder = (InstanceDependency) configSource;
		actionRef = Memoized.of(new ActionFactory(signalLoader, configSource, 4));
	}

	/**
	 * Resolves the ad loader binding on each call and casts the result to AdLoader.
	 */
	@Override
	public final AdLoader getAdLoader() {
		return (AdLoader) adLoaderProvider.get();
	}

	/**
	 * Returns the aggregator built from eventModule and the ad listener set, cast to
	 * ListenerAggregator.
	 */
	@Override
	public final ListenerAggregator getListenerAggregator() {
		return (ListenerAggregator) listenerAggregator.get();
	}

	/**
	 * The child request component receives both the application component and this renderer
	 * component, so it can reach bindings from both scopes.
	 */
	@Override
	public final RequestComponent newRequestComponent(RequestModule requestModule, AdRequestContext requestContext, RequestListenerModule listenerModule) {
		return new RequestComponentImpl(module, self, requestModule, requestContext, listenerModule);
	}

	/**
	 * Same wiring as newRequestComponent, but it builds the render-request variant with a render
	 * listener module.
	 */
	@Override
	public final RequestComponent newRenderRequestComponent(RequestModule requestModule, AdRequestContext requestContext, RenderListenerModule listenerModule) {
		return new RenderRequestComponentImpl(module, self, requestModule, requestContext, listenerModule);
	}
}
