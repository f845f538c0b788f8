/*
 * Wires the objects that load, render and track ads for one host and app configuration, building
 * every field eagerly in the constructor and exposing a few results through the overriding
 * accessors. The constructor stores its root component and configs, then calls initBase to build
 * the base objects that later steps read: the host bridge, timer, device, model, token and
 * id/state chain. It then assembles event listeners, two named bridge-method maps for a message
 * dispatcher, a set of signal collectors feeding a metric resolver, route and renderer choices
 * keyed by name, a render service and cache setup, and finally the ad loader factory. The order of
 * assignments is the main rule: each field must be set before a later line passes it on.
 */
package ads.runtime;

import app.ads2.StepFactory;
import builders.AdOptions;
import builders.SetBuilder;
import checks.NullChecks;
import defaults.StageProviders;
import identity.IdProviders;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import stages.RendererStage;
import support.CollectionSupport;
import wiring.ScopeFactory;
import wiring.TierFactory;

public final class ServiceGraph2 extends AdComponent
{
  /**
   * The fields down to idHolder are not final because initBase assigns them, and Java lets final
   * fields be assigned only in a constructor or initializer. They stay null until the constructor
   * calls initBase.
   */
  public StateStore stateHolder;

  public StateTracker routeState;

  public ConfigState configState;

  /**
   * Built from the host config and handed to many consumers, among them the pipeline, device
   * module, renderer config, metric set, route selectors and the ad loader factory.
   */
  public HostBridge bridgeHost;

  /**
   * Wraps bridgeHost and is the sole entry of hostProviders, so initBase must build it after
   * bridgeHost.
   */
  public AnchorFactory hostFactory;

  /**
   * Built from component.adLoaderProvider despite its name; getSignalConfig returns its get()
   * result, and it also feeds the metric resolver, render service, render setup, cache setup and
   * RouteProviderModule.
   */
  public ValueProvider signalsProvider;

  public ValueProvider timerProvider;

  public ValueProvider deviceProvider;

  public Pipeline pipelineHolder;

  public ContextReader contextReader;

  public HostReader hostReader;

  public ValueProvider helperProvider;

  /**
   * Feeds the stage router, scopeProvider and RendererHub, so it must exist before any of them is
   * built.
   */
  public ValueProvider modelProvider;

  public ValueProvider rendererProvider;

  public ValueProvider renderersProvider;

  /**
   * Two entries keyed by PipelineStage: SIGNALS maps to rendererProvider and RENDERER to
   * renderersProvider.
   */
  public ProviderMap rendererMap;

  public StageRouter rendererSource;

  public ValueProvider renderersSet;

  public ProviderSet rendererList;

  public ValueProvider fallbackProvider;

  public ValueProvider adapterProvider;

  /**
   * Shared by many factories, including tokenHolder, sourceFactory, renderFactory4, renderFactory7
   * and several wrapper factories; each holds this same instance.
   */
  public ValueProvider tokenProvider;

  /**
   * Added to eventList as a collection provider rather than a single provider.
   */
  public GateFactory tokenHolder;

  public ValueProvider idProvider;

  /**
   * Starts the chain idHolder, stateHolder, routeState and configState; configState is the one the
   * constructor hands to eventProvider.
   */
  public IdSource idHolder;

  /**
   * A final reference to this graph; InstanceProvider.of wraps it for the route and first-party
   * renderer objects, and createRequestComponent passes it to each RequestComponent.
   */
  public final ServiceGraph2 self;

  /**
   * Supplies the app-level providers read throughout, such as appContext, executorProvider and
   * eventTracker.
   */
  public final RootComponent component;

  public final HostConfig host;

  public final AppConfig appConfig;

  public final ValueProvider eventProvider;

  public final ProviderSet eventList;

  public final ListenerSource eventSource;

  public final ValueProvider hookProvider;

  public final FieldFactory linkFactory;

  public final EntryFactory inspectorFactory;

  /**
   * Holds two string keys in insertion order; the dispatcher receives it alongside methodMap.
   */
  public final ProviderMap bridgeMap;

  public final ValueProvider contextProvider;

  public final BridgeFactory cookieFactory;

  public final DelegateFactory renderFactory;

  public final ValueProvider contentUrlProvider;

  public final BridgeFactory contentVerticalFactory;

  public final AnchorFactory consentFactory;

  public final StepFactory inspectorGestureFactory;

  public final StepFactory testModeFactory;

  public final ValueProvider privacyProvider;

  public final TopicsClient topicsSource;

  public final HandleFactory topicsFactory;

  /**
   * Nine string keys, each mapped to one factory or provider built just before the map.
   */
  public final ProviderMap methodMap;

  public final MessageDispatcher dispatcher;

  public final RenderSelector renderSelector;

  public final ValueProvider rendererChain;

  public final ValueProvider loaderProvider;

  public final ValueProvider profileProvider;

  public final AnchorFactory loaderFactory;

  /**
   * The same object as settingsSource in the constructor, kept under the InstanceProvider type.
   */
  public final InstanceProvider settingsHolder;

  public final ValueProvider scopeProvider;

  public final ValueProvider cacheProvider;

  public final ValueProvider cacheFactoryProvider;

  public final ValueProvider storageProvider;

  public final TierFactory sourceFactory;

  public final GateFactory nativeFactory;

  public final ValueProvider storageLookup;

  public final HandleFactory storageFactory;

  public final StorageHelper storageHelper;

  public final ValueProvider storageIndexProvider;

  public final ValueProvider rendererLookup;

  public final RendererConfig rendererConfig;

  public final PortFactory rendererFactory;

  /**
   * One provider, hostFactory, and no collection providers; hostResolver and eventHolder both take
   * this same set.
   */
  public final ProviderSet hostProviders;

  public final HostResolver hostResolver;

  public final QueryFactory hostAdapter;

  public final PolicyResolver policyResolver;

  public final PolicyAdapter policyAdapter;

  public final PolicySource policyFactory;

  public final RangeFactory policySet;

  public final SlotFactory ruleSet;

  public final RuleAdapter ruleAdapter;

  public final NodeFactory ruleProvider;

  public final TaskFactory ruleFactory;

  public final LinkFactory pathFactory;

  public final MergeFactory pathSet;

  public final PathResolver pathResolver;

  public final UnitFactory pathAdapter;

  public final ValueFactory pathProvider;

  public final BridgeFactory pathHolder;

  public final TagResolver tagResolver;

  public final WrapFactory tagAdapter;

  public final YieldFactory tagSet;

  public final TagSource tagFactory;

  public final IndexFactory tagHolder;

  public final InstanceProvider batchHolder;

  public final BatchAdapter batchAdapter;

  public final IndexFactory batchSet;

  public final BatchResolver batchResolver;

  public final ZoneFactory batchSource;

  public final BatchQueue batchQueue;

  public final DelegateFactory queueFactory;

  public final QueueResolver queueResolver;

  public final PortFactory queueSource;

  public final QueueAdapter queueAdapter;

  public final JoinFactory queueSet;

  public final QueueBridge queueBridge;

  public final BatchFactory queueFactoryB;

  public final QueueSelector queueSelector;

  public final SinkResolver sinkResolver;

  public final CellFactory sinkProvider;

  public final SinkSet sinkSet;

  public final SinkAdapter sinkAdapter;

  public final DeckFactory sinkFactory;

  public final EdgeFactory sinkHolder;

  public final SinkHelper sinkHelper;

  public final WrapFactory sinkRegistry;

  public final ValueProvider eventSourceProvider;

  public final ValueProvider eventSourceLookup;

  public final EventSourceAdapter eventSourceAdapter;

  public final EventSet eventSet;

  public final JoinFactory eventFactory;

  public final BridgeFactory eventHolder;

  public final EventBridge eventBridge;

  public final KitFactory eventLoader;

  public final LogRouter logRouter;

  public final FrameFactory logSet;

  public final QueryFactory logAdapter;

  public final ValueProvider logProvider;

  public final IndexFactory logHolder;

  public final ValueProvider logLookup;

  public final MetricFactory metricFactory;

  public final GateFactory metricHolder;

  public final MetricSource metricSource;

  public final MetricSet metricSet;

  /**
   * Built from 38 single providers and 2 collection providers; MetricResolver receives it.
   */
  public final ProviderSet metricList;

  public final MetricResolver metricResolver;

  public final ValueProvider metricProvider;

  public final ValueProvider metricsProvider;

  public final ProviderSet metricsList;

  public final ValueProvider metricsLookup;

  public final MetricsSet metricsSet;

  public final MetricsState metricsState;

  public final ValueProvider metricsSource;

  public final ValueProvider metricsFactory;

  /**
   * Five single providers and two collection providers; routeProvider, and through it
   * getListenerRegistry, is built on it.
   */
  public final ProviderSet routeList;

  public final ValueProvider routeProvider;

  public final RouteModule routeFactory;

  public final ValueProvider routeLookup;

  public final ValueProvider routeSetProvider;

  public final InstanceProvider routeHolder2;

  public final HookFactory routeChain;

  public final RouteSelector routeSelector;

  public final RouteAdapter routeAdapter2;

  public final RouteSelector routeSelector2;

  public final HookFactory routeChain2;

  public final RouteSource routeSource2;

  public final RouteBridge routeBridge;

  public final GroupFactory routeFactory2;

  public final ValueProvider routeProvider2;

  public final GateFactory routeHolder3;

  public final ValueProvider rendererHub;

  public final FirstPartyRenderer firstPartyRenderer;

  public final RendererAdapter rendererAdapter;

  public final RendererBridge rendererBridge;

  public final RecursiveRenderer recursiveRenderer;

  /**
   * Four renderer names mapped to their providers in insertion order.
   */
  public final ProviderMap rendererTypes;

  public final ValueProvider rendererProvider2;

  public final RenderPolicy renderPolicy;

  public final RenderService renderService;

  public final KeyFactory renderHelper;

  public final ValueProvider renderLookup;

  public final ProviderSet renderList;

  public final ValueProvider renderProvider;

  /**
   * Built from null, so it never carries one of the constructor's inputs.
   */
  public final InstanceProvider renderHolder;

  public final RenderConfig renderConfig;

  public final MediationFactory renderFactory2;

  public final RenderSource renderSource;

  public final RenderResolver renderResolver;

  public final RenderCache renderCache;

  public final RenderCacheAdapter renderCacheAdapter;

  public final RenderSetup renderSetup;

  /**
   * A ProviderList holding renderSetup alone.
   */
  public final ProviderList renderMap;

  public final HandleFactory renderFactory3;

  public final ValueProvider renderProvider3;

  public final ValueProvider renderProvider4;

  public final ValueProvider renderProvider5;

  public final ValueProvider renderProvider6;

  public final ValueProvider renderProvider7;

  public final HandleFactory renderFactory4;

  public final NestFactory renderFactory5;

  public final KitFactory renderLoader;

  public final RenderSourceModule renderSource2;

  public final ValueProvider renderProvider8;

  public final ValueProvider renderProvider9;

  public final ValueProvider renderProvider10;

  /**
   * Eight single providers and two collection providers, wrapped by RenderHelper.
   */
  public final ProviderSet renderList2;

  public final RenderHelper renderHelper2;

  public final RenderSetupFactory renderSetup2;

  public final CacheRepository renderSource3;

  public final CacheReader renderSource4;

  public final CacheBridge renderBridge2;

  public final CacheSource renderSource5;

  public final GroupFactory renderFactory6;

  public final CacheResolver renderResolver2;

  public final CacheSetup renderSetup3;

  public final ValueProvider renderProvider11;

  public final StepFactory renderFactory7;

  public final WrapperSet wrapperSet;

  public final TierFactory wrapperFactory;

  public final BridgeFactory wrapperHolder;

  public final ItemFactory wrapperAdapter;

  public final ValueProvider wrapperProvider;

  public final JobFactory wrapperFactory2;

  public final WrapperHelper wrapperHelper;

  public final StepFactory wrapperFactory3;

  public final ValueProvider wrapperProvider2;

  public final FrameFactory wrapperSet2;

  public final AnchorFactory wrapperFactory4;

  public final RingFactory wrapperFactory5;

  public final BridgeFactory wrapperHolder2;

  public final ValueProvider wrapperProvider3;

  public final EntryFactory wrapperFactory6;

  public final OrbitFactory wrapperHelper2;

  public final PackFactory wrapperFactory7;

  public final WrapperClient wrapperFactory8;

  public final ShapeFactory wrapperFactory9;

  public final ValueProvider wrapperProvider4;

  public final ValueProvider wrapperProvider5;

  public final ValueProvider wrapperProvider6;

  public final ValueProvider wrapperProvider7;

  public final BatchFactory wrapperSource;

  public final DelegateFactory wrapperFactory10;

  public final ShapeFactory wrapperFactory11;

  public ValueProvider wrapperProvider8;

  public KeyFactory wrapperHolder3;

  public KitFactory wrapperLoader;

  /**
   * Holds two collection providers and nothing else; wrapperProvider9 is built on it.
   */
  public ProviderSet wrapperList;

  public ValueProvider wrapperProvider9;

  public KeyFactory wrapperHolder4;

  public WrapperController wrapperHelper3;

  public ScopeFactory wrapperFactory12;

  public LaneFactory wrapperFactory13;

  /**
   * Holds wrapperFactory13 as its only collection provider.
   */
  public ProviderSet wrapperList2;

  public ValueProvider wrapperProvider10;

  public ModeFactory wrapperFactory14;

  public ModeFactory wrapperFactory15;

  /**
   * Ten inputs. request goes only to the per-request factories renderFactory3, wrapperFactory,
   * wrapperFactory3, wrapperHolder2 and wrapperProvider4, while baseRequest goes to initBase and
   * wrapperSource. Nothing here calls get() on a provider; that happens later in the accessors.
   */
  public ServiceGraph2(RootComponent component, RequestParams request, SessionInfo session, AdOptions options, RequestParams baseRequest, AppConfig appConfig, HostConfig host, LoaderConfig loaderConfig, ServerSettings serverSettings, ResponseInfo responseInfo)
  {
    // Assigned first, before InstanceProvider.of wraps it.
    this.self = this;

    // This must come before initBase, which reads this.component on its first provider lines; with
    // component still null those reads would throw NullPointerException.
    this.component = component;
    this.host = host;
    this.appConfig = appConfig;

    // Every field read below from the non-final group, such as configState, renderersSet,
    // adapterProvider and tokenHolder, is set here. If this call moved later, those values would
    // be handed on as null rather than fail at this point.
    this.initBase(baseRequest, host);

    // Reads configState, the last field initBase assigns.
    this.eventProvider = CachingProvider.wrap(new BridgeFactory(this.configState, androidx.activity.o.H, 12));

    // These two lists become ProviderSet's first and second arguments. The add calls interleave,
    // but each list keeps its own order: providers ends as adapterProvider then eventProvider, and
    // collections as renderersSet then tokenHolder.
    List providers = new ArrayList<>(2);
    List collections = new ArrayList<>(2);

    collections.add(this.renderersSet);

    providers.add(this.adapterProvider);
    collections.add(this.tokenHolder);

    providers.add(this.eventProvider);

    this.eventList = new ProviderSet(providers, collections);

    this.eventSource = new ListenerSource(this.eventList);

    // hookProvider is built on eventSource and reused widely, including by rendererLookup,
    // metricsSet, both route selectors, the render service, the cache bridge and setup, and the ad
    // loader factory.
    this.hookProvider = CachingProvider.wrap(new DeckFactory(androidx.activity.o.H, this.component.executorProvider, this.eventSource, 4));

    this.linkFactory = new FieldFactory(component.measurementSettings, 0);

    this.inspectorFactory = new EntryFactory((Object) component.applicationProvider, 0);

    // LinkedHashMap keeps insertion order, so setAppMeasurementNPA comes before
    // setInspectorServerData. Its size comes from CollectionSupport.capacity for the two entries
    // below.
    AbstractMap bridges = new LinkedHashMap<>(CollectionSupport.capacity(2));

    // Objects.requireNonNull throws NullPointerException with the message "provider" before a null
    // could be stored. A new expression cannot yield null, so these checks only matter if the
    // value is later replaced by one that can be null.
    Objects.requireNonNull(this.linkFactory, "provider");
    bridges.put("setAppMeasurementNPA", this.linkFactory);

    Objects.requireNonNull(this.inspectorFactory, "provider");
    bridges.put("setInspectorServerData", this.inspectorFactory);

    this.bridgeMap = new ProviderMap(bridges);

    // Built from the host config and appContext; the cookie factory, storage helper, storage
    // index, rendererLookup, metric factory, route objects, RendererHub and RenderCache all take
    // this same provider.
    this.contextProvider = CachingProvider.wrap(new ZoneFactory(host, component.appContext));

    this.cookieFactory = new BridgeFactory(this.contextProvider, 3);

    this.renderFactory = new DelegateFactory((Object) component.browserSettingsProvider, 0);

    this.contentUrlProvider = CachingProvider.wrap(new ChannelFactory(component.sharedStore, 0));

    this.contentVerticalFactory = new BridgeFactory(component.sharedStore, 2);

    this.consentFactory = new AnchorFactory((Object) component.appContext, 1);

    this.inspectorGestureFactory = new StepFactory(component.applicationProvider, 2);

    this.testModeFactory = new StepFactory(component.applicationProvider, 3);

    // Wrapped with SingleCachingProvider.wrap, a different wrapper from the CachingProvider.wrap
    // used for most providers here.
    this.privacyProvider = SingleCachingProvider.wrap(androidx.activity.o.D);

    // The same TopicsClient instance goes to topicsFactory and to metricSet.
    this.topicsSource = new TopicsClient(component.appContext);

    this.topicsFactory = new HandleFactory(this.topicsSource, 0);

    // The builder is sized for nine entries, matching the nine put calls that follow; keep the
    // number in step when adding or removing a method name.
    ProviderMapBuilder methods = new ProviderMapBuilder(9);
    methods.put("setCookie", this.cookieFactory);
    methods.put("setRenderInBrowser", this.renderFactory);
    methods.put("contentUrlOptedOutSetting", this.contentUrlProvider);
    methods.put("contentVerticalOptedOutSetting", this.contentVerticalFactory);
    methods.put("setAppMeasurementConsentConfig", this.consentFactory);
    methods.put("setInspectorGesture", this.inspectorGestureFactory);
    methods.put("setTestMode", this.testModeFactory);
    methods.put("setPrivacyPreservingApiConsent", this.privacyProvider);
    methods.put("invokeGetTopicsApiWithRecordObservation", this.topicsFactory);
    this.methodMap = methods.build();

    // The two-key bridge map and the nine-key method map stay separate and are both handed to the
    // dispatcher, which the ad loader factory later receives.
    this.dispatcher = new MessageDispatcher(this.bridgeMap, this.methodMap);

    this.renderSelector = new RenderSelector(component.renderStatsProvider, component.configProvider, component.flagsProvider);

    // Reads timerProvider from initBase. loaderProvider, RecursiveRenderer, the render service and
    // the ad loader factory all share this provider.
    this.rendererChain = CachingProvider.wrap(new NodeFactory(host, this.timerProvider));

    this.loaderProvider = CachingProvider.wrap(new LoaderModule(loaderConfig, component.schedulerProvider, this.renderSelector, this.rendererChain, component.timeoutProvider));

    this.profileProvider = CachingProvider.wrap(new IndexFactory(component.appContext, component.versionInfo, 6));

    this.loaderFactory = new AnchorFactory(this.profileProvider, 8);

    // ofNullable accepts a null serverSettings. The cast keeps the same object under the
    // InstanceProvider type, and Java throws ClassCastException if ofNullable returns another
    // InstanceSource type.
    InstanceSource settingsSource = InstanceProvider.ofNullable(serverSettings);
    this.settingsHolder = (InstanceProvider) settingsSource;

    // Combines modelProvider with the server settings. cacheProvider, renderLookup,
    // renderProvider3 and wrapperProvider2, 3 and 6 build on it.
    this.scopeProvider = CachingProvider.wrap(new JoinFactory(this.modelProvider, settingsSource, 4));

    this.cacheProvider = CachingProvider.wrap(new KeyFactory(this.scopeProvider, androidx.activity.o.H, 5));

    // Built from deviceProvider and the network provider; storageProvider, renderProvider7 and
    // wrapperProvider7 build on it.
    this.cacheFactoryProvider = CachingProvider.wrap(new LinkFactory(this.deviceProvider, component.networkProvider, 3));

    this.storageProvider = CachingProvider.wrap(new ChannelFactory(this.cacheFactoryProvider, androidx.activity.o.H, 9));

    this.sourceFactory = new TierFactory(this.tokenProvider);

    this.nativeFactory = new GateFactory(appConfig, 8);

    this.storageLookup = CachingProvider.wrap(new MergeFactory(component.applicationProvider, this.bridgeHost, this.timerProvider, 0));

    this.storageFactory = new HandleFactory(this.storageLookup, androidx.activity.o.H, 8);

    // One StorageHelper is shared by storageIndexProvider, logRouter and metricsSet.
    this.storageHelper = new StorageHelper(this.contextProvider);

    this.storageIndexProvider = CachingProvider.wrap(new OptionFactory(this.contextProvider, this.storageHelper, 2));

    this.rendererLookup = CachingProvider.wrap(new NodeFactory(this.hookProvider, this.contextProvider, 3));

    this.rendererConfig = new RendererConfig(component.locationProvider, this.bridgeHost, component.appContext, component.permissionProvider);

    this.rendererFactory = new PortFactory(this.rendererConfig, component.executorProvider, 4);

    // The lists are reused. collections is the immutable Collections.emptyList(), so hostProviders
    // gets one provider and no collection providers, and adding to collections here would throw
    // UnsupportedOperationException.
    providers = new ArrayList<>(1);
    collections = Collections.emptyList();

    providers.add(this.hostFactory);

    this.hostProviders = new ProviderSet(providers, collections);

    this.hostResolver = new HostResolver(this.component.appContext, this.hostProviders);

    this.hostAdapter = new QueryFactory(this.hostResolver, this.component.executorProvider, 2);

    this.policyResolver = new PolicyResolver(this.component.preferencesProvider, this.component.storeProvider, this.component.packageProvider);

    this.policyAdapter = new PolicyAdapter(this.policyResolver, this.component.executorProvider);

    this.policyFactory = new PolicySource(this.component.appContext);

    this.policySet = new RangeFactory(this.policyFactory, this.component.executorProvider, 4);

    // ruleSet, ruleAdapter, ruleFactory, pathSet, tagSet, sinkSet and sinkHolder each take a
    // signal source, its cache, component.signalTimeoutProvider and executorProvider.
    // queueSelector takes the first three but no executor.
    this.ruleSet = new SlotFactory(this.component.deviceSignalSource, this.component.deviceSignalCache, this.component.signalTimeoutProvider, this.component.executorProvider, 2);

    this.ruleAdapter = new RuleAdapter(this.component.networkSignalSource, this.component.networkSignalCache, this.component.signalTimeoutProvider, this.component.executorProvider);

    this.ruleProvider = new NodeFactory(this.component.locationProvider, this.component.executorProvider, 4);

    this.ruleFactory = new TaskFactory(this.component.storageSignalSource, this.component.storageSignalCache, this.component.signalTimeoutProvider, this.component.executorProvider, 1);

    this.pathFactory = new LinkFactory(this.component.adIdProvider, this.component.executorProvider, 5);

    this.pathSet = new MergeFactory(this.component.appSignalSource, this.component.appSignalCache, this.component.signalTimeoutProvider, this.component.executorProvider, 4);

    this.pathResolver = new PathResolver(this.component.webViewProvider, this.component.appContext);

    this.pathAdapter = new UnitFactory(this.pathResolver, this.component.executorProvider, 4);

    this.pathProvider = new ValueFactory(androidx.activity.o.H, 5);

    this.pathHolder = new BridgeFactory((Object) this.pathProvider, (ProviderBase) this.component.executorProvider, 14);

    this.tagResolver = new TagResolver(this.component.browserSettingsProvider);

    this.tagAdapter = new WrapFactory(this.tagResolver, this.component.executorProvider, 4);

    this.tagSet = new YieldFactory(this.component.audioSignalSource, this.component.audioSignalCache, this.component.signalTimeoutProvider, this.component.executorProvider, 3);

    this.tagFactory = new TagSource(this.component.appContext);

    this.tagHolder = new IndexFactory(this.tagFactory, this.component.executorProvider, 5);

    // responseInfo may be null, as serverSettings may be; batchAdapter receives the wrapper, not
    // the raw value.
    InstanceSource responseSource = InstanceProvider.ofNullable(responseInfo);
    this.batchHolder = (InstanceProvider) responseSource;

    this.batchAdapter = new BatchAdapter(responseSource);

    this.batchSet = new IndexFactory(this.batchAdapter, this.component.executorProvider, 4);

    this.batchResolver = new BatchResolver(this.component.sessionProvider, this.bridgeHost, this.hostFactory);

    this.batchSource = new ZoneFactory(this.batchResolver, this.component.executorProvider, 4);

    // Built with no arguments and wrapped by queueFactory, which enters the metric set as a
    // collection provider.
    this.batchQueue = new BatchQueue();

    this.queueFactory = new DelegateFactory(this.batchQueue, this.component.executorProvider, 7);

    this.queueResolver = new QueueResolver(this.component.applicationProvider);

    this.queueSource = new PortFactory(this.queueResolver, this.component.executorProvider, 5);

    this.queueAdapter = new QueueAdapter(this.bridgeHost);

    this.queueSet = new JoinFactory(this.queueAdapter, this.component.executorProvider, 7);

    this.queueBridge = new QueueBridge(this.bridgeHost, this.component.cacheDirProvider);

    this.queueFactoryB = new BatchFactory(this.queueBridge, this.component.executorProvider, 2);

    this.queueSelector = new QueueSelector(this.component.displaySignalSource, this.component.displaySignalCache, this.component.signalTimeoutProvider);

    this.sinkResolver = new SinkResolver(this.component.appContext, this.bridgeHost, this.component.eventTracker);

    this.sinkProvider = new CellFactory(this.sinkResolver, this.component.executorProvider, 2);

    this.sinkSet = new SinkSet(this.component.localeSignalSource, this.component.localeSignalCache, this.component.signalTimeoutProvider, this.component.executorProvider);

    this.sinkAdapter = new SinkAdapter(this.component.appContext);

    this.sinkFactory = new DeckFactory(this.sinkAdapter, this.component.appContext, 3);

    this.sinkHolder = new EdgeFactory(this.component.batterySignalSource, this.component.batterySignalCache, this.component.signalTimeoutProvider, this.component.executorProvider, 1);

    this.sinkHelper = new SinkHelper(this.component.appContext);

    this.sinkRegistry = new WrapFactory(this.sinkHelper, this.component.executorProvider, 3);

    // The chain runs from eventSourceProvider to eventSourceLookup to eventSourceAdapter.
    // eventSourceLookup is also reused by renderHelper, renderFactory3 and four wrapper objects.
    this.eventSourceProvider = CachingProvider.wrap(new EventSourceModule(this.component.schedulerProvider, this.component.versionInfo, this.bridgeHost));

    this.eventSourceLookup = CachingProvider.wrap(new UnitFactory(this.component.schedulerProvider, this.eventSourceProvider, 1));

    this.eventSourceAdapter = new EventSourceAdapter(this.eventSourceLookup);

    // Nine dependencies, including profileProvider and deviceProvider built earlier; it joins the
    // metric set as a single provider.
    this.eventSet = new EventSet(this.component.appContext, this.eventSourceAdapter, this.component.queueProvider, this.eventSourceLookup, this.profileProvider, this.bridgeHost, this.deviceProvider, this.component.referrerProvider, this.component.adInfoProvider);

    this.eventFactory = new JoinFactory(this.component.schedulerProvider, this.bridgeHost, 6);

    this.eventHolder = new BridgeFactory(this.hostProviders, 13);

    this.eventBridge = new EventBridge(host);

    this.eventLoader = new KitFactory((Object) this.eventBridge, 6);

    this.logRouter = new LogRouter(this.storageHelper, this.storageIndexProvider, this.component.appContext, this.deviceProvider, 2);

    this.logSet = new FrameFactory(this.settingsHolder, 10);

    this.logAdapter = new QueryFactory(this.bridgeHost, this.component.versionInfo);

    this.logProvider = CachingProvider.wrap(new GroupFactory(this.component.webViewFactoryProvider, this.component.appContext, this.bridgeHost, this.component.adInfoProvider, androidx.activity.o.H, 3));

    this.logHolder = new IndexFactory(this.logProvider, this.component.executorProvider);

    // Read by metricFactory and later by routeBridge.
    this.logLookup = CachingProvider.wrap(new FieldFactory(this.component.preferencesProvider, 7));

    this.metricFactory = new MetricFactory(androidx.activity.o.H, this.component.executorProvider, this.hostFactory, this.component.userAgentProvider, this.contextProvider, this.bridgeHost, this.logLookup, this.component.preferencesProvider, this.component.workerProvider, 1);

    this.metricHolder = new GateFactory((Object) this.timerProvider, 7);

    this.metricSource = new MetricSource(this.component.appContext, this.component.permissionProvider, this.component.executorProvider);

    this.metricSet = new MetricSet(this.component.sharedStore, this.component.appContext, this.component.executorProvider, this.topicsSource, this.bridgeHost, this.component.eventTracker);

    // The arguments 38 and 2 equal the counts added below: 38 addProvider calls and 2
    // addCollectionProvider calls, queueFactory and sinkFactory. Keep them matched when the list
    // changes. component.baseSignalProvider is the only member taken straight from the root
    // component.
    SetBuilder metricBuilder = new SetBuilder(38, 2);
    metricBuilder.addProvider(this.rendererFactory);
    metricBuilder.addProvider(this.hostAdapter);
    metricBuilder.addProvider(this.policyAdapter);
    metricBuilder.addProvider(this.policySet);
    metricBuilder.addProvider(this.ruleSet);
    metricBuilder.addProvider(this.ruleAdapter);
    metricBuilder.addProvider(this.ruleProvider);
    metricBuilder.addProvider(this.ruleFactory);
    metricBuilder.addProvider(this.pathFactory);
    metricBuilder.addProvider(this.pathSet);
    metricBuilder.addProvider(this.pathAdapter);
    metricBuilder.addProvider(this.pathHolder);
    metricBuilder.addProvider(this.tagAdapter);
    metricBuilder.addProvider(this.tagSet);
    metricBuilder.addProvider(this.tagHolder);
    metricBuilder.addProvider(this.batchSet);
    metricBuilder.addProvider(this.batchSource);
    metricBuilder.addCollectionProvider(this.queueFactory);
    metricBuilder.addProvider(this.queueSource);
    metricBuilder.addProvider(this.queueSet);
    metricBuilder.addProvider(this.queueFactoryB);
    metricBuilder.addProvider(this.queueSelector);
    metricBuilder.addProvider(this.sinkProvider);
    metricBuilder.addProvider(this.sinkSet);
    metricBuilder.addCollectionProvider(this.sinkFactory);
    metricBuilder.addProvider(this.sinkHolder);
    metricBuilder.addProvider(this.sinkRegistry);
    metricBuilder.addProvider(this.eventSet);
    metricBuilder.addProvider(this.eventFactory);
    metricBuilder.addProvider(this.eventHolder);
    metricBuilder.addProvider(this.eventLoader);
    metricBuilder.addProvider(this.logRouter);
    metricBuilder.addProvider(this.logSet);
    metricBuilder.addProvider(this.logAdapter);
    metricBuilder.addProvider(this.logHolder);
    metricBuilder.addProvider(this.component.baseSignalProvider);
    metricBuilder.addProvider(this.metricFactory);
    metricBuilder.addProvider(this.metricHolder);
    metricBuilder.addProvider(this.metricSource);
    metricBuilder.addProvider(this.metricSet);

    this.metricList = metricBuilder.build();

    // Joins the 40-member metric set with signalsProvider and the flags provider.
    this.metricResolver = new MetricResolver(this.component.appContext, this.metricList, this.signalsProvider, this.component.flagsProvider);

    // Feeds metricsProvider and, later, wrapperProvider5.
    this.metricProvider = CachingProvider.wrap(new EdgeFactory(this.component.schedulerProvider, this.component.referrerProvider, this.bridgeHost, this.timerProvider, 0));

    this.metricsProvider = CachingProvider.wrap(new GateFactory((Object) this.metricProvider, 0));

    // This is the reverse of hostProviders: no single providers (an immutable empty list) and one
    // collection provider, metricsProvider.
    providers = Collections.emptyList();
    collections = new ArrayList<>(1);

    collections.add(this.metricsProvider);

    this.metricsList = new ProviderSet(providers, collections);

    this.metricsLookup = CachingProvider.wrap(new ChannelFactory(this.metricsList, 6));

    // Eleven dependencies, two of them from initBase: contextReader and helperProvider. The ad
    // loader factory takes this same instance.
    this.metricsSet = new MetricsSet(this.hookProvider, this.component.eventTracker, this.storageHelper, this.contextReader, this.storageIndexProvider, this.rendererLookup, this.component.sharedStore, this.helperProvider, this.metricResolver, this.bridgeHost, this.metricsLookup);

    // Uses idProvider and stateHolder from initBase, so it shares the state chain that configState
    // also sits on.
    this.metricsState = new MetricsState(this.component.appContext, this.metricsSet, this.idProvider, this.stateHolder, this.component.sharedStore);

    // metricsSource feeds metricsFactory, which goes into routeList, and wrapperProvider8.
    this.metricsSource = CachingProvider.wrap(new JoinFactory(this.metricsState, this.component.sharedStore, 5));

    this.metricsFactory = CachingProvider.wrap(new ChannelFactory(this.metricsSource, androidx.activity.o.H, 12));

    // Ends with five single providers (loaderFactory, cacheProvider, storageProvider,
    // storageFactory, metricsFactory) and two collection providers (sourceFactory, nativeFactory).
    providers = new ArrayList<>(5);
    collections = new ArrayList<>(2);
    providers.add(this.loaderFactory);
    providers.add(this.cacheProvider);
    providers.add(this.storageProvider);
    collections.add(this.sourceFactory);
    collections.add(this.nativeFactory);
    providers.add(this.storageFactory);
    providers.add(this.metricsFactory);
    this.routeList = new ProviderSet(providers, collections);

    // Combines appConfig with routeList. getListenerRegistry returns its get() result, and the
    // render service also takes it.
    this.routeProvider = CachingProvider.wrap(new JoinFactory(appConfig, this.routeList));

    // RouteSetModule and RecursiveRenderer receive this same RouteModule.
    this.routeFactory = new RouteModule(host);

    this.routeLookup = CachingProvider.wrap(ProviderDefaults.routeProvider);

    this.routeSetProvider = CachingProvider.wrap(new RouteSetModule(this.loaderProvider, this.component.eventTracker, this.eventSourceAdapter, this.component.queueProvider, this.contextProvider, this.routeFactory, this.routeLookup, this.component.schedulerProvider, this.component.webViewFactoryProvider));

    // Wraps this graph so that routeChain, routeAdapter2, routeSource2 and firstPartyRenderer
    // receive it as a dependency while the constructor is still running.
    InstanceSource selfSource = InstanceProvider.of(this.self);
    this.routeHolder2 = (InstanceProvider) selfSource;

    this.routeChain = new HookFactory(this.contextProvider, this.component.activityProvider, selfSource, 5);

    // The two selectors share hookProvider and the adapter registry. They differ in the adapter
    // provider (third-party or rtb) and in the last argument (routeChain or routeAdapter2).
    // routeChain2 then combines both.
    this.routeSelector = new RouteSelector(this.hookProvider, this.component.adapterRegistryProvider, this.component.thirdPartyAdapterProvider, this.routeChain);

    this.routeAdapter2 = new RouteAdapter(this.contextProvider, this.component.activityProvider, selfSource);

    this.routeSelector2 = new RouteSelector(this.hookProvider, this.component.adapterRegistryProvider, this.component.rtbAdapterProvider, this.routeAdapter2);

    this.routeChain2 = new HookFactory(this.routeSelector, this.routeSelector2, this.bridgeHost, 3);

    this.routeSource2 = new RouteSource(this.contextProvider, selfSource);

    this.routeBridge = new RouteBridge(this.logLookup, this.component.preferencesProvider);

    this.routeFactory2 = new GroupFactory(this.hookProvider, this.component.adapterRegistryProvider, this.routeSource2, this.routeBridge, 1);

    this.routeProvider2 = CachingProvider.wrap(new RouteProviderModule(this.component.appContext, this.component.executorProvider, this.component.webViewPool, this.signalsProvider));

    this.routeHolder3 = new GateFactory((Object) this.component.mediaHandler, 1);

    // Nine dependencies, among them routeProvider2 and routeHolder3 built just above;
    // firstPartyRenderer takes it.
    this.rendererHub = CachingProvider.wrap(new RendererHub(this.contextProvider, this.component.webViewFactoryProvider, this.routeProvider2, this.component.eventTracker, this.component.renderingOptions, this.modelProvider, this.routeHolder3, this.component.viewabilityProvider, this.component.sessionTrackerProvider));

    this.firstPartyRenderer = new FirstPartyRenderer(this.contextProvider, this.component.eventTracker, this.bridgeHost, this.component.activityProvider, selfSource, this.rendererHub, this.component.viewabilityProvider, this.deviceProvider);

    this.rendererAdapter = new RendererAdapter(host);

    this.rendererBridge = new RendererBridge(appConfig);

    this.recursiveRenderer = new RecursiveRenderer(this.component.applicationInstance, this.rendererAdapter, this.rendererBridge, this.routeFactory, this.loaderProvider, this.rendererChain);

    // Four renderer names in insertion order: ThirdPartyRenderer, RtbRendererRewarded,
    // FirstPartyRenderer, RecursiveRenderer. Each value is null-checked before it is stored.
    AbstractMap renderers = new LinkedHashMap<>(CollectionSupport.capacity(4));

    Objects.requireNonNull(this.routeChain2, "provider");
    renderers.put("ThirdPartyRenderer", this.routeChain2);

    Objects.requireNonNull(this.routeFactory2, "provider");
    renderers.put("RtbRendererRewarded", this.routeFactory2);

    Objects.requireNonNull(this.firstPartyRenderer, "provider");
    renderers.put("FirstPartyRenderer", this.firstPartyRenderer);

    Objects.requireNonNull(this.recursiveRenderer, "provider");
    renderers.put("RecursiveRenderer", this.recursiveRenderer);

    this.rendererTypes = new ProviderMap(renderers);

    // Both RenderPolicy and RenderService take this provider built over the renderer map.
    this.rendererProvider2 = CachingProvider.wrap(new HandleFactory(this.rendererTypes, 1));

    this.renderPolicy = new RenderPolicy(this.component.executorProvider, this.rendererProvider2, this.loaderProvider, this.routeSetProvider);

    this.renderService = new RenderService(this.component.appContext, this.hookProvider, this.loaderProvider, this.routeProvider, this.routeSetProvider, this.component.timeoutProvider, this.rendererProvider2, this.component.executorProvider, this.rendererChain, this.signalsProvider, this.renderPolicy, this.deviceProvider);

    this.renderHelper = new KeyFactory(this.eventSourceLookup, 1);

    this.renderLookup = CachingProvider.wrap(new FrameFactory(this.scopeProvider, androidx.activity.o.H, 7));

    // Two single providers and an immutable empty collection list.
    providers = new ArrayList<>(2);
    collections = Collections.emptyList();

    providers.add(this.renderHelper);

    providers.add(this.renderLookup);

    this.renderList = new ProviderSet(providers, collections);

    this.renderProvider = CachingProvider.wrap(new ItemFactory((Object) this.renderList, 4));

    this.renderHolder = (InstanceProvider) InstanceProvider.ofNullable(null);

    this.renderConfig = new RenderConfig(this.component.appContext);

    // The same MediationFactory goes to RenderSource and to renderFactory6.
    this.renderFactory2 = new MediationFactory(this.component.mediationConfig);

    this.renderSource = new RenderSource(this.component.appContext, this.component.mediationClient, this.renderFactory2, this.component.mediationProvider, this.component.adLoaderProvider);

    this.renderResolver = new RenderResolver(this.renderConfig, this.renderSource, this.component.adLoaderProvider, this.component.appContext, this.component.eventTracker);

    this.renderCache = new RenderCache(this.contextProvider);

    this.renderCacheAdapter = new RenderCacheAdapter(this.renderCache, this.renderSource);

    // Takes the shared context and application through RootComponent's static accessors, not
    // through fields of component.
    this.renderSetup = new RenderSetup(RootComponent.sharedContextOf(this.component), this.bridgeHost, this.renderCacheAdapter, RootComponent.applicationOf(this.component), this.idProvider, this.signalsProvider);

    ProviderListBuilder setupBuilder = ProviderList.builder();
    setupBuilder.add(this.renderSetup);
    this.renderMap = setupBuilder.build();

    this.renderFactory3 = new HandleFactory(request, this.eventSourceLookup, 2);

    this.renderProvider3 = CachingProvider.wrap(new JobFactory(this.scopeProvider, androidx.activity.o.H, 8));

    // Six dependencies from RootComponent's static accessors; renderProvider5 joins it with
    // options.
    this.renderProvider4 = CachingProvider.wrap(new DeviceStateModule(RootComponent.sharedContextOf(this.component), this.bridgeHost, RootComponent.settingsOf(this.component), RootComponent.networkOf(this.component), RootComponent.storageOf(this.component), RootComponent.clockOf(this.component)));

    this.renderProvider5 = CachingProvider.wrap(new BridgeFactory(options, this.renderProvider4, 6));

    this.renderProvider6 = CachingProvider.wrap(new ChannelFactory(options, RootComponent.schedulerOf(this.component), 3));

    this.renderProvider7 = CachingProvider.wrap(new DelegateFactory(this.cacheFactoryProvider, 6));

    this.renderFactory4 = new HandleFactory(this.tokenProvider);

    this.renderFactory5 = new NestFactory(appConfig, 0);

    this.renderLoader = new KitFactory(this.storageLookup, 5);

    this.renderSource2 = new RenderSourceModule(RootComponent.sharedContextOf(this.component), RootComponent.loggerOf(this.component));

    this.renderProvider8 = CachingProvider.wrap(new ChannelFactory(this.renderSource2, androidx.activity.o.H, 11));

    this.renderProvider9 = CachingProvider.wrap(new RangeFactory(RootComponent.sharedContextOf(this.component), RootComponent.rendererOf(this.component), 3));

    this.renderProvider10 = CachingProvider.wrap(new JobFactory(this.renderProvider9, 10));

    // The arguments 8 and 2 match the adds below: eight addProvider calls and two
    // addCollectionProvider calls, renderFactory4 and renderFactory5.
    SetBuilder renderBuilder = ProviderSet.builder(8, 2);
    renderBuilder.addProvider(this.renderFactory3);
    renderBuilder.addProvider(this.renderProvider3);
    renderBuilder.addProvider(this.renderProvider5);
    renderBuilder.addProvider(this.renderProvider6);
    renderBuilder.addProvider(this.renderProvider7);
    renderBuilder.addCollectionProvider(this.renderFactory4);
    renderBuilder.addCollectionProvider(this.renderFactory5);
    renderBuilder.addProvider(this.renderLoader);
    renderBuilder.addProvider(this.renderProvider8);
    renderBuilder.addProvider(this.renderProvider10);
    this.renderList2 = renderBuilder.build();

    // renderSetup2 and renderSetup3 share this RenderHelper.
    this.renderHelper2 = new RenderHelper(this.renderList2);

    this.renderSetup2 = new RenderSetupFactory(this.renderMap, this.renderHelper2);

    // Two cache paths start here: CacheRepository, CacheReader, CacheBridge; and CacheSource with
    // renderFactory6 into CacheResolver, which CacheSetup then uses.
    this.renderSource3 = new CacheRepository(RootComponent.sharedContextOf(this.component), RootComponent.applicationOf(this.component));

    this.renderSource4 = new CacheReader(this.renderSource3);

    this.renderBridge2 = new CacheBridge(this.renderSource4, this.hookProvider);

    this.renderSource5 = new CacheSource(RootComponent.sharedContextOf(this.component), RootComponent.applicationOf(this.component));

    this.renderFactory6 = new GroupFactory(RootComponent.sharedContextOf(this.component), RootComponent.adaptersOf(this.component), RootComponent.requestsOf(this.component), this.renderFactory2);

    this.renderResolver2 = new CacheResolver(this.renderSource5, this.renderFactory6);

    this.renderSetup3 = new CacheSetup(this.renderHelper2, this.renderResolver2, this.hookProvider, this.bridgeHost, RootComponent.settingsOf(this.component), RootComponent.clockOf(this.component), this.signalsProvider, RootComponent.sharedContextOf(this.component));

    // Thirteen dependencies, every one assigned above; getAdLoader returns this provider's get()
    // result, so any object it needs must be built before this line.
    this.renderProvider11 = CachingProvider.wrap(new AdLoaderFactory(this.pipelineHolder, this.bridgeHost, this.hookProvider, this.dispatcher, this.renderService, this.renderProvider, this.renderHolder, this.renderResolver, this.metricsSet, this.renderSetup2, this.rendererChain, this.renderBridge2, this.renderSetup3));

    this.renderFactory7 = new StepFactory(this.tokenProvider);

    this.wrapperSet = new WrapperSet();

    this.wrapperFactory = new TierFactory(request, this.eventSourceLookup, 4);

    this.wrapperHolder = new BridgeFactory(this.tokenProvider);

    this.wrapperAdapter = new ItemFactory(appConfig, 9);

    // Wraps NullChecks.emptyProvider; wrapperFactory2 is built on it.
    this.wrapperProvider = CachingProvider.wrap(NullChecks.emptyProvider);

    this.wrapperFactory2 = new JobFactory(this.wrapperProvider, 7);

    this.wrapperHelper = new WrapperHelper(host);

    this.wrapperFactory3 = new StepFactory(request, this.eventSourceLookup, 6);

    this.wrapperProvider2 = CachingProvider.wrap(new EntryFactory(this.scopeProvider, androidx.activity.o.H, 6));

    this.wrapperSet2 = new FrameFactory(this.tokenProvider);

    this.wrapperFactory4 = new AnchorFactory(appConfig, 9);

    this.wrapperFactory5 = new RingFactory(appConfig, 1);

    this.wrapperHolder2 = new BridgeFactory(request, this.eventSourceLookup, 4);

    this.wrapperProvider3 = CachingProvider.wrap(new HandleFactory(this.scopeProvider, androidx.activity.o.H, 6));

    this.wrapperFactory6 = new EntryFactory(this.tokenProvider);

    this.wrapperHelper2 = new OrbitFactory(appConfig, 0);

    this.wrapperFactory7 = new PackFactory(appConfig, 4);

    this.wrapperFactory8 = new WrapperClient();

    this.wrapperFactory9 = new ShapeFactory(appConfig, 1);

    this.wrapperProvider4 = CachingProvider.wrap(new KitFactory(request, this.eventSourceLookup, 1));

    this.wrapperProvider5 = CachingProvider.wrap(new FrameFactory(this.metricProvider, 1));

    this.wrapperProvider6 = CachingProvider.wrap(new GateFactory(this.scopeProvider, androidx.activity.o.H));

    this.wrapperProvider7 = CachingProvider.wrap(new FieldFactory(this.cacheFactoryProvider, androidx.activity.o.H, 3));

    this.wrapperSource = new BatchFactory(baseRequest, this.tokenProvider);

    this.wrapperFactory10 = new DelegateFactory(appConfig, 8);

    this.wrapperFactory11 = new ShapeFactory(appConfig, 0);

    this.wrapperProvider8 = CachingProvider.wrap(new FieldFactory(this.metricsSource, androidx.activity.o.H, 6));

    this.wrapperHolder3 = new KeyFactory(this.tokenProvider);

    this.wrapperLoader = new KitFactory(appConfig, 7);

    // Sized for no single providers and two collection providers, matching the two adds below.
    SetBuilder wrapperBuilder = ProviderSet.builder(0, 2);
    wrapperBuilder.addCollectionProvider(this.wrapperHolder3);
    wrapperBuilder.addCollectionProvider(this.wrapperLoader);
    this.wrapperList = wrapperBuilder.build();

    this.wrapperProvider9 = CachingProvider.wrap(new KitFactory((Object) this.wrapperList, 2));

    this.wrapperHolder4 = new KeyFactory(appConfig, 9);

    this.wrapperHelper3 = new WrapperController();

    this.wrapperFactory12 = new ScopeFactory(appConfig, 1);

    this.wrapperFactory13 = new LaneFactory(appConfig, 1);

    // Sized for one collection provider, wrapperFactory13.
    SetBuilder laneBuilder = ProviderSet.builder(0, 1);
    laneBuilder.addCollectionProvider(this.wrapperFactory13);
    this.wrapperList2 = laneBuilder.build();

    this.wrapperProvider10 = CachingProvider.wrap(new BridgeFactory(this.wrapperList2, 7));

    // Two ModeFactory instances from the same appConfig with different trailing integers; they are
    // distinct objects.
    this.wrapperFactory14 = new ModeFactory(appConfig, 3);

    this.wrapperFactory15 = new ModeFactory(appConfig, 2);
  }

  @Override public final AdSettings getSettings()
  {
    // Reads the field from the appConfig given to the constructor each time it is called.
    return this.appConfig.settings;
  }

  public final void initBase(RequestParams request, HostConfig hostConfig)
  {
    // bridgeHost comes first because hostFactory, timerProvider, deviceProvider, pipelineHolder
    // and hostReader read it. This method reads this.component, so the constructor must assign
    // component before calling it. Calling it again after construction reassigns these fields, but
    // objects the constructor already built keep the instances they were given.
    this.bridgeHost = new HostBridge(hostConfig);

    this.hostFactory = new AnchorFactory((Object) this.bridgeHost, 4);

    this.signalsProvider = CachingProvider.wrap(new FieldFactory(this.component.adLoaderProvider, 11));

    this.timerProvider = CachingProvider.wrap(new FieldFactory(this.bridgeHost, 5));

    // Needs timerProvider and hostFactory from the lines above; pipelineHolder and
    // fallbackProvider are built after it and read it.
    this.deviceProvider = CachingProvider.wrap(new DeviceModule(this.component.appContext, this.component.networkProvider, this.component.versionInfo, this.bridgeHost, this.timerProvider, this.hostFactory, this.component.analyticsProvider));

    this.pipelineHolder = new Pipeline(this.component.applicationInstance, this.component.appContext, this.component.eventTracker, this.bridgeHost, this.hostFactory, this.signalsProvider, this.deviceProvider);

    this.contextReader = new ContextReader(this.component.appContext);

    this.hostReader = new HostReader(this.bridgeHost);

    this.helperProvider = CachingProvider.wrap(StageProviders.sharedProvider);

    // contextReader, hostReader and helperProvider must be assigned first, since all three are
    // passed here.
    this.modelProvider = CachingProvider.wrap(new ModelModule(this.component.appContext, this.contextReader, this.component.eventTracker, this.hostReader, this.helperProvider));

    this.rendererProvider = CachingProvider.wrap(StageProviders.signalsProvider);

    this.renderersProvider = CachingProvider.wrap(RendererStage.provider);

    // Insertion order is SIGNALS then RENDERER, each value null-checked because
    // CachingProvider.wrap returns it.
    AbstractMap stages = new LinkedHashMap<>(CollectionSupport.capacity(2));

    Objects.requireNonNull(this.rendererProvider, "provider");
    stages.put(PipelineStage.SIGNALS, this.rendererProvider);

    Objects.requireNonNull(this.renderersProvider, "provider");
    stages.put(PipelineStage.RENDERER, this.renderersProvider);

    this.rendererMap = new ProviderMap(stages);

    // Joins modelProvider with the two-stage map; renderersSet wraps it and becomes a collection
    // provider in the constructor's eventList.
    this.rendererSource = new StageRouter(this.modelProvider, this.rendererMap);

    this.renderersSet = CachingProvider.wrap(new DelegateFactory(androidx.activity.o.H, this.rendererSource, 5));

    // Two fixed providers and an immutable empty collection list.
    List providers = new ArrayList<>(2);
    List collections = Collections.emptyList();

    providers.add(CollectionSupport.defaultProvider);
    providers.add(androidx.activity.o.G);

    this.rendererList = new ProviderSet(providers, collections);

    // fallbackProvider feeds adapterProvider, which the constructor adds to eventList as a single
    // provider.
    this.fallbackProvider = CachingProvider.wrap(new HookFactory(this.deviceProvider, this.rendererList, this.component.schedulerProvider, 4));

    this.adapterProvider = CachingProvider.wrap(new TierFactory(this.fallbackProvider, androidx.activity.o.H, 10));

    this.tokenProvider = CachingProvider.wrap(new UnitFactory(this.component.versionProvider, this.component.applicationInstance, 3));

    this.tokenHolder = new GateFactory(this.tokenProvider);

    // The constructor later hands idProvider to metricsState and renderSetup, and configState also
    // takes it below.
    this.idProvider = CachingProvider.wrap(IdProviders.provider);

    this.idHolder = new IdSource(this.component.appContext);

    // The order idHolder, stateHolder, routeState, configState is required: each constructor takes
    // the one before it.
    this.stateHolder = new StateStore(this.idHolder, this.component.debugProvider);

    this.routeState = new StateTracker(this.stateHolder, this.component.sharedStore);

    this.configState = new ConfigState(this.idProvider, this.routeState);
  }

  public final AdLogger getLogger()
  {
    // Comes from the host config given to the constructor, not from component, and is checked with
    // NullChecks.checkNotNull before being returned.
    AdLogger logger = this.host.logger;
    NullChecks.checkNotNull(logger);
    return logger;
  }

  @Override public final ListenerRegistry getListenerRegistry()
  {
    // The cast throws ClassCastException if routeProvider yields something other than a
    // ListenerRegistry.
    return (ListenerRegistry) this.routeProvider.get();
  }

  @Override public final RequestComponentBase createRequestComponent(RequestModule module, RequestState state)
  {
    // Each call builds a new RequestComponent over the same root component and this graph.
    return new RequestComponent(this.component, this.self, module, state);
  }

  @Override public final AdLoader getAdLoader()
  {
    // renderProvider11 wraps AdLoaderFactory; the cast throws ClassCastException if its result is
    // not an AdLoader.
    return (AdLoader) this.renderProvider11.get();
  }

  @Override public final SignalConfig getSignalConfig()
  {
    // signalsProvider is built in initBase from component.adLoaderProvider, and the result is cast
    // to SignalConfig.
    return (SignalConfig) this.signalsProvider.get();
  }
}
