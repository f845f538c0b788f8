/*
 * Builds and holds the provider graph for ad loading, wiring factories from an application
 * component, a module config, a clock, an event bus, an ad config and several request, host, key,
 * reel, launch, unit and app-info sources. Construction runs in three phases: initCore creates the
 * base nodes (data source, preferences, session, login and stage routing), the constructor body
 * builds everything that reads them, and initRenderers and initPipelines fill the remaining
 * mutable fields last. Two root accessors resolve the graph: adLoader goes through the
 * LoaderAssembly chain, and sessionHandle goes through the session layout. newRequestComponent and
 * newLoaderComponent pass this locator on to child components.
 */
package ads.runtime;

import app.ads.MediaUtils;
import app.ads2.RosterFactory;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import loaders.Loaders;
import maps.MapSizes;
import presets.Presets;
import renderers.Renderers;
import support.ListBuilder;
import support.Options;
import wiring.BannerWire;
import wiring.CaneFactory;
import wiring.RailFactory;

/**
 * Fields assigned directly in the constructor body are final. The non-final public fields are the
 * ones assigned inside initCore, initRenderers or initPipelines, because Java does not let a
 * method assign a final field. Dependents receive node references when they are constructed.
 * Reassigning a public field later therefore does not reach objects that were already built from
 * the earlier value, and calling an init method a second time only replaces fields.
 */
public final class AdServiceLocator extends AdComponent {
   /**
    * Built in initCore from spec and the two-entry stage map. It is then wrapped into routerRef,
    * which the constructor places in the group list of combinedProviders.
    */
   public StageRouter stageRouter;
   public RosterFactory bait;
   public Provider routerRef;
   public Provider xrefHolder;
   /**
    * Holds two default entries and no groups. Its only reader is the selector stored in
    * setNegative.
    */
   public ProviderList baseList;
   public SwitchFactory squadHolder;
   /**
    * The last node initCore builds. The constructor body reads it first of all, as the input of
    * mediaProvider, which is one reason initCore has to run before that line.
    */
   public Provider setNegative;
   public ItemFactory holderRef;
   public WireFactory wireProvider2;
   public FramesFactory framesProvider;
   public GestureFactory gestureProvider;
   public ProbeFactory sdk2;
   public Provider requestLink;
   public Provider modalProvider;
   public Provider clockRef;
   public Provider harProvider;
   public Provider lazyProvider;
   public ShellFactory shellProvider;
   public PipeFactory pipeProvider;
   public RopeFactory ropeProvider;
   /**
    * A group-only list of pipeProvider and ropeProvider. Its only reader is pipeRef.
    */
   public ProviderList pipeList;
   public Provider pipeRef;
   public PipeFactory coneRef;
   public CombinedFactory combined;
   public CaneFactory caneRef;
   public BondFactory bond;
   public PingFactory bidProcessor;
   public TuneFactory tuneProvider;
   public ProbeFactory monitor;
   public ValueFactory valueRef;
   public OptionFactory oneRef;
   public RailFactory dealCfg;
   public BidFactory bidRef;
   public BallFactory ballRef;
   /**
    * A group-only list holding ballRef. Its only reader is winStages.
    */
   public ProviderList bandwidth;
   public Provider har;
   public Provider winStages;
   public ItemFactory item;
   public PointerFactory pointer;
   public BoxFactory box;
   public PointerFactory signature;
   public Provider stateRef;
   public Provider spec;
   /**
    * The instance provider over the caller's KeySource, created through ofNullable, so the source
    * may be null. It feeds tube in initCore and loggerFactory2 in the constructor.
    */
   public InstanceProvider sdk;
   public Provider tube;
   public Provider bank;
   /**
    * A plain object created from the event bus in initCore and handed unwrapped to many factories.
    * Every one of them receives this same instance.
    */
   public DataSource dataSource;
   public Provider email;
   public Provider preferences;
   public Provider queueRef;
   public Provider handlerRef;
   public Provider sessionRef;
   public RailFactory sessionRail;
   public ActionFactory configAction;
   public Provider loginRef;
   public DeliveryFactory loginRelay;
   public MapperFactory quote;
   public Provider signalsRef;
   public Provider trust;
   public Provider rendererRef;
   public DockFactory dock;
   public ProviderMap stageMap;
   public DialFactory dial;
   /**
    * Set by its field initialiser, which Java runs before the constructor body.
    * InstanceProvider.of(this.self) at the self-provider step therefore already sees a non-null
    * reference.
    */
   public final AdServiceLocator self = this;
   /**
    * The application component. Its fields (cupbox, beaver, delta, spinCfg, teller and others)
    * supply the dependencies this class does not build itself, and it is passed on unchanged to
    * both child components.
    */
   public final AppComponent3 getNativeAds;
   public final AdConfig config;
   public final EventBus eventBus;
   public final Clock clock;
   public final Provider mediaProvider;
   public final ActionFactory bannerProvider;
   public final Provider nativeProvider;
   public final DimensionFactory dimensionProvider;
   public final MeasureFactory measureProvider;
   public final AdFactory adFactory;
   public final ClientFactory clientFactory;
   public final Provider sessionProvider;
   /**
    * Holds two singles (mediaProvider, sessionProvider) and two groups (routerRef,
    * bannerProvider). Its only reader is sessionRouter.
    */
   public final ProviderList combinedProviders;
   public final SessionRouter sessionRouter;
   public final Provider engineProvider;
   public final Provider clientProvider;
   public final ScaleFactory scaleProvider;
   public final Provider workerProvider;
   public final Provider schedulerHolder;
   public final ModuleFactory moduleProvider;
   public final SessionSourceFactory sessionProvider2;
   public final MetricsFactory metricsProvider2;
   public final PackerFactory packerProvider;
   public final ScalerFactory scalerProvider;
   /**
    * A one-element list holding Presets.baseHandler. patcherProvider, flagProvider and
    * vaultProvider all receive this same instance.
    */
   public final ProviderList mirrorList;
   public final PatcherFactory patcherProvider;
   public final LayoutFactory layoutProvider;
   public final CacheFactory cacheProvider2;
   public final XrefFactory xrefProvider;
   public final FlagFactory flagProvider;
   public final PixelStreamFactory pixelProvider;
   public final PluginFactory pluginProvider;
   public final LabFactory labProvider;
   public final BucketFactory bucketProvider;
   public final PaletteFactory paletteProvider;
   public final TokenFactory tokenProvider2;
   public final FrameFactory frameProvider;
   public final AudienceFactory audienceProvider;
   public final PipelineFactory pipelineProvider;
   public final SceneFactory sceneProvider;
   public final ToggleFactory switchProvider;
   public final BeaconFactory beaconProvider;
   public final QueueStepFactory queueProvider2;
   public final ClusterFactory clusterProvider;
   public final TicketFactory tokenProvider3;
   public final SinkFactory sinkProvider;
   public final SessionStoreFactory sessionProvider3;
   public final JobFactory jobProvider;
   public final MapperFactory mapperProvider2;
   public final DisposerFactory disposerProvider;
   public final ProxyFactory proxyProvider;
   public final LockFactory lockProvider;
   public final BannerSlotFactory bannerProvider2;
   public final StreamSourceFactory streamProvider;
   public final StepFactory orderProvider;
   public final InstanceProvider observerRef;
   public final ReelObserverFactory reelProvider;
   public final StepFactory laneProvider;
   public final BottleFactory bottleProvider;
   public final BagFactory bagProvider;
   public final MarkerFactory markerProvider;
   public final TuneFactory clusterProvider2;
   public final PackFactory packerProvider2;
   public final XrefFactory launchProvider;
   public final PictureFactory dialProvider;
   public final LayoutFactory pictureProvider;
   public final WorkerFactory workerFactory;
   public final PingFactory pingProvider;
   public final PixelSourceFactory pixelFactory;
   public final AudioTrackFactory audioProvider;
   public final AudioFactory audioFactory;
   public final MotionFactory motionProvider;
   public final ScreenFactory screenFactory;
   public final BotFactory botProvider;
   public final BridgeFactory bridgeFactory;
   public final ScalerFactory bridgeProvider;
   public final LoggerFactory loggerFactory;
   public final LogFactory loggerProvider2;
   public final SoundFactory audioFactory2;
   public final ProxyFactory eventLoopProvider;
   public final Provider configFactory;
   public final Provider cacheHolder;
   public final ResolverFactory resolverProvider;
   public final CodecFactory codecProvider;
   public final LayoutFactory resolverProvider2;
   public final MapperFactory vaultProvider;
   public final ImageLoaderFactory imageLoaderFactory;
   public final RopeFactory bufferFactory;
   public final WriterFactory writerFactory;
   public final SwitchFactory loggerFactory2;
   public final PixelStreamFactory queueProvider;
   public final Provider classLoaderFactory;
   public final StepFactory orderProvider2;
   public final Provider delegateProvider;
   public final TaskFactory taskFactory;
   public final ActionFactory actionProvider;
   public final DrawableFactory drawableFactory;
   public final TaskSourceFactory taskProvider;
   public final ReelFactory reelFactory;
   /**
    * The aggregate built with ListBuilder from forty-three calls. It reaches sessionHandle's root
    * through trackFactory, runnerFactory, builderFactory, taskFactory2, pickerProvider and
    * classLoaderFactory2.
    */
   public final ProviderList dagFactory;
   public final Provider renderFactory;
   public final TrackFactory trackFactory;
   public final Provider bridgeProvider2;
   public final Provider proxyProvider2;
   public final ProviderList bundleProvider;
   public final Provider writerProvider;
   public final RunnerFactory runnerFactory;
   public final BuilderFactory builderFactory;
   public final Provider taskFactory2;
   public final Provider pickerProvider;
   public final ProviderList classLoaderFactory2;
   /**
    * The root returned by sessionHandle. It combines the ad config with the loader list whose
    * entries come mostly from initCore.
    */
   public final Provider sessionFactory;
   public final IssuerFactory issuerProvider;
   public final TxFactory txRef;
   public final DockFactory squadRef;
   /**
    * Holds two entries keyed by setting name, kept in insertion order by the LinkedHashMap behind
    * it. policyProvider combines it with graphProvider.
    */
   public final ProviderMap fieldLockProvider;
   public final MapperFactory clusterProvider3;
   public final TuneFactory bayProvider;
   public final Provider hookProvider;
   public final MapperFactory beatProvider;
   public final ItemFactory trackProvider;
   public final RosterFactory rosterProvider;
   public final RosterFactory guardFactory;
   public final Provider deferredFactory;
   public final DeliveryFactory holderProvider;
   /**
    * Holds nine handler entries keyed by setting name. policyProvider reads them together with
    * fieldLockProvider.
    */
   public final ProviderMap graphProvider;
   public final PolicyFactory policyProvider;
   public final StreamFactory streamFactory;
   public final Provider queueProvider3;
   public final Provider rawFactory;
   public final StampFactory stampProvider;
   public final Provider clockProvider;
   public final Provider handoffProvider;
   public final InstanceProvider bootstrapRef;
   public final LaneFactory laneFactory;
   public final CardCacheFactory cardCache;
   public final RtbRendererBanner bundleProvider2;
   public final Provider bannerFactory;
   public final SettingsFactory settingsFactory;
   public final Provider storyProvider;
   public final Provider sessionProvider4;
   public final BannerSourceFactory bannerProvider3;
   public final FirstPartyDelayBannerRenderer flowProvider2;
   public final FirstPartyRendererBanner trackProvider2;
   public final SheetFactory sheetProvider;
   public final BellFactory bellProvider;
   public final ModalFactory modalProvider2;
   public final CoinFactory coinProvider;
   public final CashFactory cashProvider;
   public final Provider orbitProvider;
   public final RecursiveRendererBanner wireProvider;
   public final BannerWire bannerFactory2;
   public final ThirdPartyRendererBanner talkProvider;
   public final RecursiveRendererSwitcher pairProvider;
   public final BarFactory barFactory2;
   public final CustomRenderer lookProvider2;
   /**
    * Holds seven renderer entries, each keyed by the simple name of its value's declared type.
    * bagProvider2 is its only reader.
    */
   public final ProviderMap eventBridgeProvider;
   public final Provider bagProvider2;
   public final LinkFactory linkFactory;
   public final FramesSourceFactory framesProvider2;
   public final PipeFactory deliveryProvider;
   public final Provider signalProvider2;
   public final ProviderList scannerProvider;
   public final Provider listenerProvider;
   public final InstanceProvider agentProvider;
   public final CapabilityFactory capabilityProvider;
   public final ScopeFactory scopeFactory;
   public final ContextFactory contextProvider;
   public final AssemblyFactory factoryProvider2;
   public final MessageFactory messageFactory;
   public final CallbackFactory callbackProvider2;
   public final NetworkFactory feedProvider;
   /**
    * Holds a single entry under the key "Network". deqFactory reads it alongside squadProvider.
    */
   public final NamedProviderMap parserProvider;
   public final DeliveryFactory deliveryFactory;
   public final Provider parserProvider2;
   public final Provider publisherProvider;
   public final Provider bundleFactory;
   public final Provider subjectProvider;
   public final Provider tagFactory;
   public final DeliveryFactory relayProvider;
   public final BagSourceFactory bagProvider3;
   public final RopeFactory quoteFactory;
   public final CertFactory certProvider;
   public final Provider loopFactory;
   public final Provider relayFactory;
   public final Provider monitorFactory;
   public final Provider linkProvider2;
   public final ProviderList nodeFactory;
   public final SquadFactory squadProvider;
   public final DequeFactory deqFactory;
   public final PathFactory pathFactory;
   public final RouterFactory routerProvider;
   public final LensFactory lensProvider;
   public final TokenSourceFactory tokenFactory2;
   public final LoaderFactory loaderProvider;
   public final OrderFactory orderFactory;
   public final OwnerFactory ownerProvider2;
   /**
    * The root returned by adLoader. It is assembled from thirteen dependencies near the end of the
    * constructor.
    */
   public final Provider ownerProvider3;
   public final RosterFactory proofFactory2;
   public final TracerFactory tracerFactory;
   public final RailFactory railProvider;
   public final MapperFactory timerRef;
   public final RetryFactory retryProvider;
   public final QueueFactory queueFactory;

   /**
    * Keeps four arguments in fields first, because initCore reads the application component
    * through getNativeAds. The other arguments live on only inside the providers built from them.
    */
   public AdServiceLocator(AppComponent3 appComponent, ModuleConfig moduleConfig, Clock clock, RequestSource primaryRequest, HostSource hostSource, Options options, RequestSource secondaryRequest, AdConfig config, EventBus eventBus, LaunchSource launchSource, UnitSource unitSource, AppInfo appInfo, KeySource keySource, ReelSource reelSource) {
      this.getNativeAds = appComponent;
      this.config = config;
      this.eventBus = eventBus;
      this.clock = clock;
      // Must precede every line below that reads a field set in initCore: setNegative, sessionRef,
      // routerRef, dataSource, preferences, har, email, sdk, tube, box, stateRef, spec, item,
      // bank, handlerRef, sessionRail, configAction, loginRef, loginRelay and queueRef. If it ran
      // later, each of those factories would be constructed with null.
      this.initCore(hostSource, secondaryRequest, config, eventBus, keySource);
      // Every init method reads this same static field into its own local. The value is passed to
      // many factories as one of their inputs.
      StaticSource staticSource = androidx.activity.o.H;
      // Reads setNegative, which initCore built. The wrapper is then added to the singles of
      // combinedProviders.
      this.mediaProvider = CachedProvider.wrap(new RailFactory(this.setNegative, staticSource, 10));
      this.bannerProvider = new ActionFactory(this.sessionRef);
      this.nativeProvider = CachedProvider.wrap(MediaUtils.sevenDefault);
      this.dimensionProvider = new DimensionFactory(appComponent.cupbox);
      this.measureProvider = new MeasureFactory(this.dimensionProvider, appComponent.gauge);
      this.adFactory = new AdFactory(this.measureProvider, appComponent.spinCfg);
      this.clientFactory = new ClientFactory(this.nativeProvider, this.adFactory);
      this.sessionProvider = CachedProvider.wrap(new MapperFactory(this.clientFactory, staticSource, 12));
      // The two lists are filled in interleaved order, but only the order within each list
      // matters. Singles receive mediaProvider then sessionProvider, and groups receive routerRef
      // then bannerProvider, so each list ends with exactly the two entries it was sized for.
      List singles = new ArrayList<>(2);
      List groups = new ArrayList<>(2);
      groups.add(this.routerRef);
      singles.add(this.mediaProvider);
      groups.add(this.bannerProvider);
      singles.add(this.sessionProvider);
      this.combinedProviders = new ProviderList(singles, groups);
      // sessionRouter feeds engineProvider. engineProvider is shared by schedulerHolder,
      // runnerFactory, framesProvider2, lensProvider, ownerProvider2, ownerProvider3 and three
      // banner renderers.
      this.sessionRouter = new SessionRouter(this.combinedProviders);
      this.engineProvider = CachedProvider.wrap(new ScalerFactory(staticSource, appComponent.beaver, this.sessionRouter, 4));
      // clientProvider is one of the most shared nodes. scaleProvider, workerProvider,
      // schedulerHolder, patcherProvider, writerFactory, taskFactory, laneFactory, the banner and
      // message factories and others all receive this same wrapper.
      this.clientProvider = CachedProvider.wrap(new BagFactory(eventBus, appComponent.cupbox));
      this.scaleProvider = new ScaleFactory(this.clientProvider);
      this.workerProvider = CachedProvider.wrap(new MetricsFactory(this.clientProvider, this.scaleProvider, 2));
      this.schedulerHolder = CachedProvider.wrap(new SceneFactory(this.engineProvider, this.clientProvider, 3));
      // The node over the module config. sessionProvider2, patcherProvider and wireProvider reuse
      // it.
      this.moduleProvider = new ModuleFactory(moduleConfig);
      this.sessionProvider2 = new SessionSourceFactory(appComponent.cupbox, this.dataSource, this.moduleProvider);
      this.metricsProvider2 = new MetricsFactory(this.sessionProvider2, appComponent.beaver, 0);
      this.packerProvider = new PackerFactory(this.dataSource);
      this.scalerProvider = new ScalerFactory(this.packerProvider, appComponent.beaver, 0);
      List mirrorSingles = new ArrayList<>(1);
      // An empty group list, so mirrorList carries only the single baseHandler entry.
      List mirrorGroups = Collections.emptyList();
      // The same preset handler is later passed to bottleProvider, taskFactory and issuerProvider.
      // initCore also passes Presets.baseHandler to the preferences factory.
      FramesFactory baseHandler = Presets.baseHandler;
      mirrorSingles.add(baseHandler);
      this.mirrorList = new ProviderList(mirrorSingles, mirrorGroups);
      this.patcherProvider = new PatcherFactory(this.moduleProvider, this.clientProvider, this.mirrorList);
      this.layoutProvider = new LayoutFactory(this.patcherProvider, appComponent.beaver, 2);
      this.cacheProvider2 = new CacheFactory(appComponent.boost, this.dataSource, appComponent.cupbox, appComponent.alpha);
      this.xrefProvider = new XrefFactory(this.cacheProvider2, appComponent.beaver, 4);
      this.flagProvider = new FlagFactory(appComponent.cupbox, this.mirrorList);
      this.pixelProvider = new PixelStreamFactory(this.flagProvider, appComponent.beaver, 2);
      this.pluginProvider = new PluginFactory(appComponent.combox, appComponent.packer, appComponent.mixer);
      this.labProvider = new LabFactory(this.pluginProvider, appComponent.beaver);
      this.bucketProvider = new BucketFactory(appComponent.cupbox);
      this.paletteProvider = new PaletteFactory(this.bucketProvider, appComponent.beaver, 4);
      this.tokenProvider2 = new TokenFactory(appComponent.cupbox);
      this.frameProvider = new FrameFactory(this.tokenProvider2, appComponent.blend, appComponent.timing, appComponent.beaver, 2);
      this.audienceProvider = new AudienceFactory(appComponent.cupbox, appComponent.delta, appComponent.joint);
      this.pipelineProvider = new PipelineFactory(this.audienceProvider, appComponent.dither, appComponent.timing, appComponent.beaver);
      this.sceneProvider = new SceneFactory(appComponent.boost, appComponent.beaver, 4);
      this.switchProvider = new ToggleFactory(appComponent.cupbox);
      this.beaconProvider = new BeaconFactory(this.switchProvider, appComponent.sonic, appComponent.timing, appComponent.beaver, 1);
      this.queueProvider2 = new QueueStepFactory(appComponent.knob, appComponent.beaver, 5);
      this.clusterProvider = new ClusterFactory(staticSource, 5);
      this.tokenProvider3 = new TicketFactory(this.clusterProvider, appComponent.bolt, appComponent.timing, appComponent.beaver, 4);
      this.sinkProvider = new SinkFactory(appComponent.crate, appComponent.cupbox);
      this.sessionProvider3 = new SessionStoreFactory(this.sinkProvider, appComponent.beaver, 4);
      this.jobProvider = new JobFactory(staticSource, 5);
      // The casts to Object and BaseProvider steer Java overload resolution to one specific
      // MapperFactory constructor. The (Object) casts on the later RopeFactory, ActionFactory,
      // DockFactory, TuneFactory, ItemFactory and RetryFactory calls do the same.
      this.mapperProvider2 = new MapperFactory((Object) this.jobProvider, (BaseProvider) appComponent.beaver, 14);
      this.disposerProvider = new DisposerFactory(appComponent.nitro);
      this.proxyProvider = new ProxyFactory(this.disposerProvider, appComponent.beaver, 4);
      this.lockProvider = new LockFactory(appComponent.alpha);
      this.bannerProvider2 = new BannerSlotFactory(this.lockProvider, appComponent.stream, appComponent.timing, appComponent.beaver, 3);
      this.streamProvider = new StreamSourceFactory(appComponent.cupbox);
      this.orderProvider = new StepFactory(this.streamProvider, appComponent.beaver, 5);
      // reelSource may be null because it goes through ofNullable. The result is cast to
      // InstanceProvider, which throws ClassCastException if ofNullable returns another type, and
      // the same object is both stored in observerRef and given to ReelObserverFactory.
      ProviderFactory reelInstance = InstanceProvider.ofNullable(reelSource);
      this.observerRef = (InstanceProvider) reelInstance;
      this.reelProvider = new ReelObserverFactory(reelInstance);
      this.laneProvider = new StepFactory(this.reelProvider, appComponent.beaver, 4);
      this.bottleProvider = new BottleFactory(appComponent.author, this.dataSource, baseHandler);
      this.bagProvider = new BagFactory(this.bottleProvider, appComponent.beaver, 4);
      this.markerProvider = new MarkerFactory();
      this.clusterProvider2 = new TuneFactory(this.markerProvider, appComponent.beaver, 7);
      this.packerProvider2 = new PackFactory(appComponent.engine);
      this.launchProvider = new XrefFactory(this.packerProvider2, appComponent.beaver, 5);
      this.dialProvider = new PictureFactory(this.dataSource);
      this.pictureProvider = new LayoutFactory(this.dialProvider, appComponent.beaver, 7);
      this.workerFactory = new WorkerFactory(this.dataSource, appComponent.info);
      this.pingProvider = new PingFactory(this.workerFactory, appComponent.beaver, 2);
      this.pixelFactory = new PixelSourceFactory(appComponent.cupbox);
      this.audioProvider = new AudioTrackFactory(this.pixelFactory, appComponent.pulse, appComponent.timing);
      this.audioFactory = new AudioFactory(appComponent.cupbox, this.dataSource, appComponent.delta);
      this.motionProvider = new MotionFactory(this.audioFactory, appComponent.beaver, 2);
      this.screenFactory = new ScreenFactory(appComponent.delta);
      this.botProvider = new BotFactory(this.screenFactory, appComponent.player, appComponent.timing, appComponent.beaver);
      this.bridgeFactory = new BridgeFactory(appComponent.cupbox);
      this.bridgeProvider = new ScalerFactory(this.bridgeFactory, appComponent.cupbox, 3);
      this.loggerFactory = new LoggerFactory(appComponent.cupbox, appComponent.tag);
      this.loggerProvider2 = new LogFactory(this.loggerFactory, appComponent.lever, appComponent.timing, appComponent.beaver, 1);
      this.audioFactory2 = new SoundFactory(appComponent.cupbox);
      this.eventLoopProvider = new ProxyFactory(this.audioFactory2, appComponent.beaver, 3);
      // configFactory feeds cacheHolder. cacheHolder then feeds resolverProvider, codecProvider,
      // deliveryProvider, deliveryFactory and railProvider, and initRenderers reads it for quote,
      // bait and requestLink, so it must be assigned before initRenderers runs.
      this.configFactory = CachedProvider.wrap(new GateFactory(appComponent.teller, appComponent.setting, this.dataSource));
      this.cacheHolder = CachedProvider.wrap(new SessionStoreFactory(appComponent.teller, this.configFactory, 1));
      this.resolverProvider = new ResolverFactory(this.cacheHolder);
      // Besides nodes from this constructor, it reads har and preferences, which were set in
      // initCore.
      this.codecProvider = new CodecFactory(appComponent.cupbox, this.resolverProvider, appComponent.quota, this.cacheHolder, this.har, this.dataSource, this.preferences, appComponent.set, appComponent.crypt);
      this.resolverProvider2 = new LayoutFactory(appComponent.teller, this.dataSource, 6);
      this.vaultProvider = new MapperFactory(this.mirrorList, 13);
      this.imageLoaderFactory = new ImageLoaderFactory(eventBus);
      this.bufferFactory = new RopeFactory((Object) this.imageLoaderFactory, 6);
      // Receives scaleProvider and workerProvider built above, plus preferences from initCore.
      this.writerFactory = new WriterFactory(this.scaleProvider, this.workerProvider, appComponent.cupbox, this.preferences, 2);
      // Reads sdk, the key-source provider created in initCore.
      this.loggerFactory2 = new SwitchFactory(this.sdk, 10);
      this.queueProvider = new PixelStreamFactory(this.dataSource, appComponent.setting);
      // classLoaderFactory feeds orderProvider2, which is one of the forty-three aggregated
      // entries.
      this.classLoaderFactory = CachedProvider.wrap(new LoaderFactory(appComponent.vault, appComponent.cupbox, this.dataSource, appComponent.crypt, staticSource, 3));
      this.orderProvider2 = new StepFactory(this.classLoaderFactory, appComponent.beaver);
      // Both taskFactory and, later, cardCache receive this same delegate wrapper.
      this.delegateProvider = CachedProvider.wrap(new TxFactory(appComponent.combox, 7));
      this.taskFactory = new TaskFactory(staticSource, appComponent.beaver, baseHandler, appComponent.outlet, this.clientProvider, this.dataSource, this.delegateProvider, appComponent.combox, appComponent.watcher, 1);
      this.actionProvider = new ActionFactory((Object) this.email, 7);
      this.drawableFactory = new DrawableFactory(appComponent.cupbox, appComponent.alpha, appComponent.beaver);
      this.taskProvider = new TaskSourceFactory(appComponent.cupbox);
      this.reelFactory = new ReelFactory(appComponent.spinCfg, appComponent.cupbox, appComponent.beaver, this.taskProvider, this.dataSource, appComponent.delta);
      // 41 single providers and 2 collection providers
      ListBuilder builder = new ListBuilder(41, 2);
      // Every entry below must already be assigned, because the builder takes the field values as
      // they are at this moment. The two addAll calls, clusterProvider2 and bridgeProvider, are
      // the collection contributions, and each remaining call adds one single provider.
      builder.add(this.metricsProvider2);
      builder.add(this.scalerProvider);
      builder.add(this.layoutProvider);
      builder.add(this.xrefProvider);
      builder.add(this.pixelProvider);
      builder.add(this.labProvider);
      builder.add(this.paletteProvider);
      builder.add(this.frameProvider);
      builder.add(this.pipelineProvider);
      builder.add(this.sceneProvider);
      builder.add(this.beaconProvider);
      builder.add(this.queueProvider2);
      builder.add(this.tokenProvider3);
      builder.add(this.sessionProvider3);
      builder.add(this.mapperProvider2);
      builder.add(this.proxyProvider);
      builder.add(this.bannerProvider2);
      builder.add(this.orderProvider);
      builder.add(this.laneProvider);
      builder.add(this.bagProvider);
      builder.addAll(this.clusterProvider2);
      builder.add(this.launchProvider);
      builder.add(this.pictureProvider);
      builder.add(this.pingProvider);
      builder.add(this.audioProvider);
      builder.add(this.motionProvider);
      builder.add(this.botProvider);
      builder.addAll(this.bridgeProvider);
      builder.add(this.loggerProvider2);
      builder.add(this.eventLoopProvider);
      builder.add(this.codecProvider);
      builder.add(this.resolverProvider2);
      builder.add(this.vaultProvider);
      builder.add(this.bufferFactory);
      builder.add(this.writerFactory);
      builder.add(this.loggerFactory2);
      builder.add(this.queueProvider);
      builder.add(this.orderProvider2);
      // The only aggregated entry that is not built in this class. It is taken as-is from the
      // application component.
      builder.add(this.getNativeAds.holder);
      builder.add(this.taskFactory);
      builder.add(this.actionProvider);
      builder.add(this.drawableFactory);
      builder.add(this.reelFactory);
      this.dagFactory = builder.build();
      this.renderFactory = CachedProvider.wrap(new TxFactory(appComponent.adapter, 11));
      // Combines the aggregate with renderFactory. renderFactory is also passed to issuerProvider,
      // bannerFactory, framesProvider2, feedProvider and ownerProvider2.
      this.trackFactory = new TrackFactory(appComponent.cupbox, this.dagFactory, this.renderFactory, appComponent.burn);
      // Reads email from initCore. Its wrapper is in turn read by proxyProvider2 here and by
      // modalProvider in initRenderers.
      this.bridgeProvider2 = CachedProvider.wrap(new LogFactory(appComponent.teller, appComponent.set, this.dataSource, this.email, 0));
      this.proxyProvider2 = CachedProvider.wrap(new ActionFactory((Object) this.bridgeProvider2, 0));
      // An empty singles list and one group, proxyProvider2. writerProvider is the only reader of
      // the resulting list.
      List bundleSingles = Collections.emptyList();
      List bundleGroups = new ArrayList<>(1);
      bundleGroups.add(this.proxyProvider2);
      this.bundleProvider = new ProviderList(bundleSingles, bundleGroups);
      this.writerProvider = CachedProvider.wrap(new HookFactory(this.bundleProvider, 6));
      // Reads box and stateRef from initCore and consumes trackFactory and writerProvider from
      // above. Its output continues through builderFactory into taskFactory2, which initRenderers
      // also reads for lazyProvider.
      this.runnerFactory = new RunnerFactory(this.engineProvider, appComponent.delta, this.scaleProvider, this.box, this.workerProvider, this.schedulerHolder, appComponent.spinCfg, this.stateRef, this.trackFactory, this.dataSource, this.writerProvider);
      this.builderFactory = new BuilderFactory(appComponent.cupbox, this.runnerFactory, this.nativeProvider, this.measureProvider, appComponent.spinCfg);
      this.taskFactory2 = CachedProvider.wrap(new LayoutFactory(this.builderFactory, appComponent.spinCfg, 5));
      this.pickerProvider = CachedProvider.wrap(new HookFactory(this.taskFactory2, staticSource, 12));
      // Sized for five singles and two groups. All entries except pickerProvider (item, bank,
      // handlerRef, loginRelay, sessionRail, configAction) come from initCore, which is why
      // initCore had to finish first.
      List loaderSingles = new ArrayList<>(5);
      List loaderGroups = new ArrayList<>(2);
      loaderSingles.add(this.item);
      loaderSingles.add(this.bank);
      loaderSingles.add(this.handlerRef);
      loaderGroups.add(this.sessionRail);
      loaderGroups.add(this.configAction);
      loaderSingles.add(this.loginRelay);
      loaderSingles.add(this.pickerProvider);
      this.classLoaderFactory2 = new ProviderList(loaderSingles, loaderGroups);
      this.sessionFactory = CachedProvider.wrap(new LayoutFactory(config, this.classLoaderFactory2));
      this.issuerProvider = new IssuerFactory(appComponent.tracker, appComponent.cupbox, appComponent.delta, this.dataSource, baseHandler, this.renderFactory, this.preferences);
      this.txRef = new TxFactory(appComponent.focus, 0);
      this.squadRef = new DockFactory((Object) appComponent.engine, 0);
      // The map is sized through MapSizes.capacity for two entries. Each requireNonNull throws
      // NullPointerException with the message "provider" before its put if the field were null.
      AbstractMap settingsMap = new LinkedHashMap<>(MapSizes.capacity(2));
      Objects.requireNonNull(this.txRef, "provider");
      settingsMap.put("setAppMeasurementNPA", this.txRef);
      Objects.requireNonNull(this.squadRef, "provider");
      settingsMap.put("setInspectorServerData", this.squadRef);
      this.fieldLockProvider = new ProviderMap(settingsMap);
      this.clusterProvider3 = new MapperFactory(this.clientProvider, 3);
      this.bayProvider = new TuneFactory((Object) appComponent.nitro, 0);
      this.hookProvider = CachedProvider.wrap(new HookFactory(appComponent.spinCfg, 0));
      this.beatProvider = new MapperFactory(appComponent.spinCfg, 2);
      this.trackProvider = new ItemFactory((Object) appComponent.cupbox, 1);
      this.rosterProvider = new RosterFactory(appComponent.engine, 2);
      this.guardFactory = new RosterFactory(appComponent.engine, 3);
      this.deferredFactory = SingleProvider.wrap(androidx.activity.o.D);
      this.holderProvider = new DeliveryFactory(this.taskProvider, 0);
      // Handlers keyed by the name of the setting they apply
      ProviderMapBuilder handlers = new ProviderMapBuilder(9);
      // Exactly nine distinct keys are put, matching the size the builder was created with. The
      // string keys are the only link between a setting name and its handler in this class.
      handlers.put("setCookie", this.clusterProvider3);
      handlers.put("setRenderInBrowser", this.bayProvider);
      handlers.put("contentUrlOptedOutSetting", this.hookProvider);
      handlers.put("contentVerticalOptedOutSetting", this.beatProvider);
      handlers.put("setAppMeasurementConsentConfig", this.trackProvider);
      handlers.put("setInspectorGesture", this.rosterProvider);
      handlers.put("setTestMode", this.guardFactory);
      handlers.put("setPrivacyPreservingApiConsent", this.deferredFactory);
      handlers.put("invokeGetTopicsApiWithRecordObservation", this.holderProvider);
      this.graphProvider = handlers.build();
      // Joins the two-entry settings map and the nine-entry handler map. The resulting node is one
      // of the thirteen inputs of ownerProvider3.
      this.policyProvider = new PolicyFactory(this.fieldLockProvider, this.graphProvider);
      this.streamFactory = new StreamFactory(appComponent.relay, appComponent.keeper, appComponent.burn);
      // queueProvider3 reads email from initCore. It is then shared by rawFactory, wireProvider,
      // framesProvider2 and ownerProvider3.
      this.queueProvider3 = CachedProvider.wrap(new SceneFactory(eventBus, this.email));
      // rawFactory is shared by handoffProvider, wireProvider, linkFactory and framesProvider2.
      // Its inputs are the launch source, the stream factory and the queue node built just above.
      this.rawFactory = CachedProvider.wrap(new RawSourceFactory(launchSource, appComponent.teller, this.streamFactory, this.queueProvider3, appComponent.channel));
      this.stampProvider = new StampFactory(eventBus);
      this.clockProvider = CachedProvider.wrap(AppDefaults.clock);
      // Gathers rawFactory, resolverProvider, clientProvider, stampProvider and clockProvider with
      // several application-component fields. linkFactory and framesProvider2 read the result.
      this.handoffProvider = CachedProvider.wrap(new HandoffFactory(this.rawFactory, appComponent.delta, this.resolverProvider, appComponent.quota, this.clientProvider, this.stampProvider, this.clockProvider, appComponent.teller, appComponent.vault));
      // A provider over this locator, which laneFactory, bannerProvider3, flowProvider2,
      // bannerFactory2 and lookProvider2 receive, and bootstrapRef holds the same object. The
      // fields assigned after this line are still unset at this moment, which matters for any
      // factory that reads through this provider while it is itself being constructed.
      ProviderFactory selfInstance = InstanceProvider.of(this.self);
      this.bootstrapRef = (InstanceProvider) selfInstance;
      this.laneFactory = new LaneFactory(this.clientProvider, selfInstance);
      this.cardCache = new CardCacheFactory(this.delegateProvider, appComponent.combox);
      this.bundleProvider2 = new RtbRendererBanner(this.engineProvider, appComponent.layout, this.laneFactory, this.cardCache);
      this.bannerFactory = CachedProvider.wrap(new BannerFactory(appComponent.cupbox, appComponent.beaver, appComponent.tube, this.renderFactory));
      this.settingsFactory = new SettingsFactory(appInfo);
      this.storyProvider = CachedProvider.wrap(new StoryFactory(this.clientProvider, appComponent.vault, this.bannerFactory, appComponent.delta, appComponent.strictCfg, this.spec, this.settingsFactory, appComponent.dispatch, appComponent.archive));
      this.sessionProvider4 = CachedProvider.wrap(new RecursiveRendererSwitcher(this.clientProvider, appComponent.delta, this.dataSource, 1));
      // bannerProvider3 is shared by flowProvider2 and trackProvider2. trackProvider2 also wraps
      // flowProvider2, so both renderer entries reach the same source instance.
      this.bannerProvider3 = new BannerSourceFactory(selfInstance, this.clientProvider, appComponent.dock, this.storyProvider, this.dataSource, this.sessionProvider4, this.preferences);
      this.flowProvider2 = new FirstPartyDelayBannerRenderer(selfInstance, this.bannerProvider3, this.sessionFactory, appComponent.beaver, this.preferences);
      this.trackProvider2 = new FirstPartyRendererBanner(this.dataSource, this.flowProvider2, this.bannerProvider3, 1);
      this.sheetProvider = new SheetFactory(this.dataSource);
      this.bellProvider = new BellFactory(eventBus);
      this.modalProvider2 = new ModalFactory(unitSource);
      this.coinProvider = new CoinFactory(config);
      this.cashProvider = new CashFactory(clock);
      this.orbitProvider = CachedProvider.wrap(new WireFactory(appInfo, 0));
      this.wireProvider = new RecursiveRendererBanner(appComponent.tracker, this.bellProvider, this.modalProvider2, this.coinProvider, this.cashProvider, this.settingsFactory, this.moduleProvider, this.orbitProvider, this.rawFactory, this.queueProvider3);
      this.bannerFactory2 = new BannerWire(this.clientProvider, selfInstance, appComponent.dock, 3);
      this.talkProvider = new ThirdPartyRendererBanner(this.engineProvider, appComponent.layout, appComponent.signal, this.bannerFactory2);
      // Combines sheetProvider with wireProvider and talkProvider. The two latter nodes are also
      // registered under their own keys in the renderer map, so the same instances appear in it
      // twice.
      this.pairProvider = new RecursiveRendererSwitcher(this.sheetProvider, this.wireProvider, this.talkProvider, 0);
      this.barFactory2 = new BarFactory(unitSource);
      this.lookProvider2 = new CustomRenderer(this.clientProvider, selfInstance, this.engineProvider, appComponent.layout, this.barFactory2);
      // Banner renderers keyed by renderer name
      ProviderMapBuilder renderers = new ProviderMapBuilder(7);
      // Exactly seven keys are put, matching the builder size. Each key string equals the simple
      // name of its value's declared type, so a new renderer added here needs a new key and a
      // larger builder size.
      renderers.put("RtbRendererBanner", this.bundleProvider2);
      renderers.put("FirstPartyRendererBanner", this.trackProvider2);
      renderers.put("RecursiveRendererSwitcher", this.pairProvider);
      renderers.put("ThirdPartyRendererBanner", this.talkProvider);
      renderers.put("FirstPartyDelayBannerRenderer", this.flowProvider2);
      renderers.put("CustomRenderer", this.lookProvider2);
      renderers.put("RecursiveRendererBanner", this.wireProvider);
      this.eventBridgeProvider = renderers.build();
      // Wraps the renderer map. The same wrapper is shared by linkFactory and framesProvider2.
      this.bagProvider2 = CachedProvider.wrap(new DeliveryFactory(this.eventBridgeProvider, 1));
      this.linkFactory = new LinkFactory(appComponent.beaver, this.bagProvider2, this.rawFactory, this.handoffProvider);
      // One of the widest nodes in the graph. It gathers engine, raw, session, handoff, renderer,
      // queue, render, link and preferences nodes, and then becomes an input of ownerProvider3.
      this.framesProvider2 = new FramesSourceFactory(appComponent.cupbox, this.engineProvider, this.rawFactory, this.sessionFactory, this.handoffProvider, appComponent.channel, this.bagProvider2, appComponent.beaver, this.queueProvider3, this.renderFactory, this.linkFactory, this.preferences);
      this.deliveryProvider = new PipeFactory(this.cacheHolder, 1);
      this.signalProvider2 = CachedProvider.wrap(new SwitchFactory(this.tube, staticSource, 7));
      // Two singles, deliveryProvider and signalProvider2, and an empty group list. The wrapper
      // listenerProvider is the only reader.
      List scannerSingles = new ArrayList<>(2);
      List scannerGroups = Collections.emptyList();
      scannerSingles.add(this.deliveryProvider);
      scannerSingles.add(this.signalProvider2);
      this.scannerProvider = new ProviderList(scannerSingles, scannerGroups);
      this.listenerProvider = CachedProvider.wrap(new RetryFactory((Object) this.scannerProvider, 4));
      // Built from an explicit null through ofNullable, then cast to InstanceProvider and passed
      // to ownerProvider3 as its agent input.
      this.agentProvider = (InstanceProvider) InstanceProvider.ofNullable(null);
      this.capabilityProvider = new CapabilityFactory(appComponent.cupbox);
      this.scopeFactory = new ScopeFactory(appComponent.disk);
      this.contextProvider = new ContextFactory(appComponent.cupbox, appComponent.themeRef, this.scopeFactory, appComponent.size, appComponent.adapter);
      this.factoryProvider2 = new AssemblyFactory(this.capabilityProvider, this.contextProvider, appComponent.adapter, appComponent.cupbox, appComponent.delta);
      this.messageFactory = new MessageFactory(this.clientProvider);
      this.callbackProvider2 = new CallbackFactory(this.messageFactory, this.contextProvider);
      this.feedProvider = new NetworkFactory(appComponent.cupbox, this.dataSource, this.callbackProvider2, appComponent.beaver, this.nativeProvider, this.renderFactory);
      // A one-entry LinkedHashMap under the key "Network", sized through MapSizes.capacity.
      // NamedProviderMap wraps it for deqFactory.
      AbstractMap adapters = new LinkedHashMap<>(MapSizes.capacity(1));
      adapters.put("Network", this.feedProvider);
      this.parserProvider = new NamedProviderMap(adapters);
      this.deliveryFactory = new DeliveryFactory(primaryRequest, this.cacheHolder, 2);
      this.parserProvider2 = CachedProvider.wrap(new ParserFactory(this.tube, staticSource, 8));
      this.publisherProvider = CachedProvider.wrap(new PublisherFactory(appComponent.cupbox, this.dataSource, appComponent.delta, appComponent.spinCfg, appComponent.packer, appComponent.adapter));
      this.bundleFactory = CachedProvider.wrap(new MapperFactory(options, this.publisherProvider, 6));
      this.subjectProvider = CachedProvider.wrap(new HookFactory(options, appComponent.mapper, 3));
      this.tagFactory = CachedProvider.wrap(new TuneFactory(this.queueRef, 6));
      this.relayProvider = new DeliveryFactory(this.sessionRef);
      this.bagProvider3 = new BagSourceFactory(config, 0);
      this.quoteFactory = new RopeFactory(this.loginRef, 5);
      this.certProvider = new CertFactory(appComponent.cupbox, appComponent.crate);
      this.loopFactory = CachedProvider.wrap(new HookFactory(this.certProvider, staticSource, 11));
      this.relayFactory = CachedProvider.wrap(new PaletteFactory(appComponent.cupbox, appComponent.burn, 3));
      this.monitorFactory = CachedProvider.wrap(new ParserFactory(this.relayFactory, 10));
      this.linkProvider2 = CachedProvider.wrap(new ShellFactory(appInfo, 0));
      // Sized for nine singles and two groups, and filled with exactly that many. tagFactory,
      // relayProvider and quoteFactory read queueRef, sessionRef and loginRef, all from initCore.
      List nodeSingles = new ArrayList<>(9);
      List nodeGroups = new ArrayList<>(2);
      nodeSingles.add(this.deliveryFactory);
      nodeSingles.add(this.parserProvider2);
      nodeSingles.add(this.bundleFactory);
      nodeSingles.add(this.subjectProvider);
      nodeSingles.add(this.tagFactory);
      nodeGroups.add(this.relayProvider);
      nodeGroups.add(this.bagProvider3);
      nodeSingles.add(this.quoteFactory);
      nodeSingles.add(this.loopFactory);
      nodeSingles.add(this.monitorFactory);
      nodeSingles.add(this.linkProvider2);
      this.nodeFactory = new ProviderList(nodeSingles, nodeGroups);
      // squadProvider is shared by deqFactory and ownerProvider2. Both of those then feed
      // ownerProvider3.
      this.squadProvider = new SquadFactory(this.nodeFactory);
      this.deqFactory = new DequeFactory(this.parserProvider, this.squadProvider);
      this.pathFactory = new PathFactory(appComponent.cupbox, appComponent.beaver);
      this.routerProvider = new RouterFactory(this.pathFactory);
      this.lensProvider = new LensFactory(this.routerProvider, this.engineProvider);
      this.tokenFactory2 = new TokenSourceFactory(appComponent.cupbox, appComponent.beaver);
      this.loaderProvider = new LoaderFactory(appComponent.cupbox, appComponent.palette, appComponent.scale, this.scopeFactory);
      this.orderFactory = new OrderFactory(this.tokenFactory2, this.loaderProvider);
      // Gathers squadProvider, orderFactory, engineProvider, dataSource and renderFactory with
      // several application-component fields. The result is the last input of ownerProvider3.
      this.ownerProvider2 = new OwnerFactory(this.squadProvider, this.orderFactory, this.engineProvider, this.dataSource, appComponent.delta, appComponent.adapter, this.renderFactory, appComponent.cupbox);
      // The root that adLoader resolves. All thirteen inputs must be assigned above this line,
      // because each is read as a field value here.
      this.ownerProvider3 = CachedProvider.wrap(new LoaderAssembly(this.issuerProvider, this.dataSource, this.engineProvider, this.policyProvider, this.framesProvider2, this.listenerProvider, this.agentProvider, this.factoryProvider2, this.runnerFactory, this.deqFactory, this.queueProvider3, this.lensProvider, this.ownerProvider2));
      this.proofFactory2 = new RosterFactory(this.sessionRef);
      this.tracerFactory = new TracerFactory();
      this.railProvider = new RailFactory(primaryRequest, this.cacheHolder, 4);
      this.timerRef = new MapperFactory(this.sessionRef);
      this.retryProvider = new RetryFactory(config, 9);
      this.queueFactory = new QueueFactory(eventBus);
      // Runs after the constructor body because it reads cacheHolder, bridgeProvider2 and
      // taskFactory2 from above, plus tube, sessionRef and queueRef from initCore.
      this.initRenderers(primaryRequest, secondaryRequest, config);
      // Reads only sessionRef and loginRef from earlier phases. Neither init method reads fields
      // the other assigns, so their relative order has no effect on the values they see.
      this.initPipelines(clock, secondaryRequest, config);
   }

   /**
    * Order matters inside this method. har precedes item; box and stateRef precede spec; spec and
    * the key provider precede tube; tube precedes bank. dataSource precedes email, preferences and
    * loginRef, and preferences precedes queueRef and setNegative.
    */
   public final void initCore(HostSource hostSource, RequestSource request, AdConfig config, EventBus eventBus, KeySource keySource) {
      // The application component is read through the getNativeAds field, so the constructor must
      // assign that field before calling this method.
      AppComponent3 component = this.getNativeAds;
      this.har = CachedProvider.wrap(new StepFactory(component.cupbox, component.setting, 6));
      this.item = new ItemFactory(this.har, 8);
      this.box = new BoxFactory(component.cupbox);
      this.stateRef = CachedProvider.wrap(Presets.stateFactory);
      this.spec = CachedProvider.wrap(new SpecFactory(component.cupbox, this.box, component.delta, Loaders.keyHolder, this.stateRef));
      // keySource may be null, because it goes through ofNullable. The same provider object is
      // both stored in sdk and passed to tube's factory.
      ProviderFactory keyInstance = InstanceProvider.ofNullable(keySource);
      this.sdk = (InstanceProvider) keyInstance;
      this.tube = CachedProvider.wrap(new LayoutFactory(this.spec, keyInstance, 4));
      StaticSource staticSource = androidx.activity.o.H;
      this.bank = CachedProvider.wrap(new PipeFactory(this.tube, staticSource, 5));
      // The only place dataSource is created. Everything built later receives this instance.
      this.dataSource = new DataSource(eventBus);
      this.email = CachedProvider.wrap(new TxFactory(this.dataSource, 5));
      this.preferences = CachedProvider.wrap(new PreferencesFactory(component.cupbox, component.task, component.setting, this.dataSource, this.email, Presets.baseHandler, component.uplink));
      this.queueRef = CachedProvider.wrap(new QueueStepFactory(this.preferences, component.task, 3));
      this.handlerRef = CachedProvider.wrap(new HookFactory(this.queueRef, staticSource, 9));
      this.sessionRef = CachedProvider.wrap(new SessionStoreFactory(component.meter, component.tracker, 3));
      this.sessionRail = new RailFactory(this.sessionRef);
      this.configAction = new ActionFactory(config, 8);
      this.loginRef = CachedProvider.wrap(new TicketFactory(component.engine, this.dataSource, this.email, 0));
      this.loginRelay = new DeliveryFactory(this.loginRef, staticSource, 8);
      this.signalsRef = CachedProvider.wrap(Presets.signalsFactory);
      this.rendererRef = CachedProvider.wrap(Renderers.rendererFactory);
      int mapSizeHint = ProviderMap.SIZE_HINT;
      // Holds two entries, Stage.SIGNALS then Stage.RENDERER, kept in insertion order by the
      // LinkedHashMap. requireNonNull throws NullPointerException with the message "provider"
      // before a null wrapper could be put.
      AbstractMap stages = new LinkedHashMap<>(MapSizes.capacity(2));
      Objects.requireNonNull(this.signalsRef, "provider");
      stages.put(Stage.SIGNALS, this.signalsRef);
      Objects.requireNonNull(this.rendererRef, "provider");
      stages.put(Stage.RENDERER, this.rendererRef);
      this.stageMap = new ProviderMap(stages);
      this.stageRouter = new StageRouter(this.spec, this.stageMap);
      this.routerRef = CachedProvider.wrap(new TuneFactory(staticSource, this.stageRouter, 5));
      int listSizeHint = ProviderList.SIZE_HINT;
      // Holds the two default providers, with no groups. The list goes only to the selector built
      // next.
      List defaults = new ArrayList<>(2);
      List none = Collections.emptyList();
      defaults.add(MapSizes.defaultProvider);
      defaults.add(androidx.activity.o.G);
      this.baseList = new ProviderList(defaults, none);
      // Built last because it needs preferences and baseList from earlier in this method, plus
      // teller from the application component.
      this.setNegative = CachedProvider.wrap(new SelectorFactory(this.preferences, this.baseList, this.getNativeAds.teller, 4));
   }

   /**
    * Fills the mutable renderer-related fields after the constructor has built cacheHolder,
    * bridgeProvider2 and taskFactory2. It reads tube, sessionRef and queueRef from initCore.
    */
   public final void initRenderers(RequestSource primaryRequest, RequestSource secondaryRequest, AdConfig config) {
      // Reads the shared cacheHolder once into a local. quote, bait and requestLink all receive
      // this same object.
      Provider cache = this.cacheHolder;
      this.quote = new MapperFactory(primaryRequest, cache, 4);
      StaticSource staticSource = androidx.activity.o.H;
      this.trust = CachedProvider.wrap(new DeliveryFactory(this.tube, staticSource, 6));
      this.dock = new DockFactory(this.sessionRef);
      this.dial = new DialFactory(config, 0);
      this.bait = new RosterFactory(primaryRequest, cache, 6);
      this.xrefHolder = CachedProvider.wrap(new DockFactory(this.tube, staticSource, 6));
      this.squadHolder = new SwitchFactory(this.sessionRef);
      this.holderRef = new ItemFactory(config, 9);
      this.wireProvider2 = new WireFactory(config, 1);
      this.framesProvider = new FramesFactory(config, 4);
      this.gestureProvider = new GestureFactory();
      this.sdk2 = new ProbeFactory(config, 1);
      this.requestLink = CachedProvider.wrap(new RopeFactory(primaryRequest, cache, 1));
      // Reads bridgeProvider2, which the constructor assigned before calling this method.
      this.modalProvider = CachedProvider.wrap(new SwitchFactory(this.bridgeProvider2, 1));
      this.clockRef = CachedProvider.wrap(new ActionFactory(this.tube, staticSource));
      this.harProvider = CachedProvider.wrap(new TxFactory(this.queueRef, staticSource, 3));
      // Reads taskFactory2. Running this method before the constructor assigned it would pass
      // null.
      this.lazyProvider = CachedProvider.wrap(new TxFactory(this.taskFactory2, staticSource, 6));
      this.shellProvider = new ShellFactory(config, 1);
      this.pipeProvider = new PipeFactory(this.sessionRef);
      this.ropeProvider = new RopeFactory(config, 7);
      int listSizeHint = ProviderList.SIZE_HINT;
      List none = Collections.emptyList();
      // Sized for two entries and given exactly two, with an empty singles list. This forms the
      // group-only pipeList.
      List pipes = new ArrayList<>(2);
      pipes.add(this.pipeProvider);
      pipes.add(this.ropeProvider);
      this.pipeList = new ProviderList(none, pipes);
      this.pipeRef = CachedProvider.wrap(new RopeFactory((Object) this.pipeList, 2));
      this.coneRef = new PipeFactory(config, 9);
      this.combined = new CombinedFactory();
      this.caneRef = new CaneFactory(config, 1);
   }

   /**
    * Fills the remaining mutable fields. From earlier phases it reads only sessionRef and
    * loginRef, together with the clock, request and config arguments.
    */
   public final void initPipelines(Clock clock, RequestSource request, AdConfig config) {
      this.bond = new BondFactory(clock);
      StaticSource staticSource = androidx.activity.o.H;
      this.bidProcessor = new PingFactory(request, this.sessionRef);
      this.tuneProvider = new TuneFactory(config, 8);
      this.monitor = new ProbeFactory(config, 0);
      this.valueRef = new ValueFactory(config);
      this.oneRef = new OptionFactory(config, 1);
      this.dealCfg = new RailFactory(this.loginRef, staticSource, 12);
      this.bidRef = new BidFactory(clock);
      this.ballRef = new BallFactory(config, 1);
      int listSizeHint = ProviderList.SIZE_HINT;
      List none = Collections.emptyList();
      // Holds the single ballRef entry and no singles. winStages is built on top of the resulting
      // list.
      List balls = new ArrayList<>(1);
      balls.add(this.ballRef);
      this.bandwidth = new ProviderList(none, balls);
      this.winStages = CachedProvider.wrap(new MapperFactory(this.bandwidth, 7));
      this.pointer = new PointerFactory(config, 3);
      this.signature = new PointerFactory(config, 2);
   }

   @Override
   public final RequestComponent newRequestComponent(RequestModule module, RequestSettings settings) {
      // Creates a new child component on every call, handing it the application component and this
      // locator. The child therefore shares this locator's nodes rather than copying them.
      return new RequestComponentImpl(this.getNativeAds, this.self, module, settings);
   }

   @Override
   public final LoaderComponent newLoaderComponent(RequestModule module, androidx.appcompat.widget.m_2 widget) {
      // Same pattern as newRequestComponent: a new child on each call, built with the given
      // widget.
      return new LoaderComponent(this.getNativeAds, this.self, module, widget);
   }

   @Override
   public final AdLoader adLoader() {
      // Resolves the LoaderAssembly root through its wrapper. The cast throws ClassCastException
      // if the provided object is not an AdLoader.
      return (AdLoader) this.ownerProvider3.get();
   }

   @Override
   public final SessionHandle sessionHandle() {
      // Resolves the session layout root through its wrapper. The cast throws ClassCastException
      // if the provided object is not a SessionHandle.
      return (SessionHandle) this.sessionFactory.get();
   }
}
