/*
 * Builds the object graph of one ad component inside its constructor, from a root parent that
 * supplies app-wide context, account, network and source providers and an ad parent that supplies
 * listeners and their collection providers. Most results are wrapped with Providers.memoize.
 * Related providers are grouped into ProviderList or SetBuilder sets, and each set feeds a hub
 * provider. Statements run in dependency order because each factory takes earlier fields as
 * arguments. The accessor methods, appState, fallbackState and loader later read hubs by calling
 * get() on those providers, and loader also joins them with environment data, monitors and input
 * modules into a Loader.
 */
package ads.runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wires the providers of one ad component on top of its two parent components.
 */
public final class AppComponent extends BaseComponent {
    /**
     * Root parent. The constructor reads appContext, commonProvider, accountModule, settingsSource
     * and the primary, secondary, queue and media sources from it, and loader reads policyData and
     * clockHolder.
     */
    public final AppComponent3 rootComponent;
    /**
     * Ad parent. It supplies contextProvider, workSource, networkLink and every listener and *Sets
     * provider added to the lists below, and the state methods and loader read playbackHub, core,
     * requestInfo, label and tracker from it directly.
     */
    public final AppComponent2 adComponent;
    /**
     * Handed to logger and to clickScopeValue.
     */
    public final Executor2 primaryExecutor;
    public final Executor2 pooledExecutor;
    public final AppEnvironment environment;
    public final ConfigProvider configProvider;
    public final caching.CacheBuilder cacheBuilder;
    public final SlotModule slotModule;
    /**
     * One holder built from environment. It is passed to configState, source, worker, queue,
     * eventTime, playback, contextSwitch, media, update, contextData, job, contextWork, route and
     * contextResolver, so all of them get the same object.
     */
    public final ContextHolder contextHolder;
    public final LazyProvider configState;
    public final LazyProvider logger;
    public final LazyProvider scope;
    public final LazyProvider source;
    public final LazyProvider resolver;
    public final LazyProvider module;
    public final LazyProvider time;
    public final LazyProvider handler;
    public final LazyProvider reporter;
    public final ConfigSource configSource;
    public final ConfigWrapper configWrapper;
    public final ValueFactory configValue;
    public final ProviderList gestureProviders;
    public final LazyProvider gestureHub;
    /**
     * Each of stateSwitch, stateWork, stateDownload, stateModule, stateTracker, stateFilter and
     * stateTime pairs this provider with the root commonProvider, and loader reads it as the
     * StateHub.
     */
    public final LazyProvider state;
    public final LazyProvider stateSwitch;
    public final AccountHolder accountHolder;
    public final HttpClientHolder httpClientHolder;
    public final LazyProvider contextValue;
    public final LazyProvider sharedDefaults;
    public final LazyProvider processor;
    public final LazyProvider worker;
    public final ConfigAdapter configAdapter;
    /**
     * Shared by queueTask, queueView, queueWrapper, queueScope, queueData and queueHook, and each
     * of these lands in a different provider group (click, event, load, output, impression and
     * binding).
     */
    public final LazyProvider queue;
    public final TaskFactory queueTask;
    public final LazyProvider eventTime;
    public final boxes.ValueBox eventTimeValue;
    /**
     * Wrapped four ways: playbackRequest for events, playbackSource for loads, playbackHistory for
     * notices and playbackTask for the task group.
     */
    public final LazyProvider playback;
    public final LazyProvider playbackRequest;
    public final LazyProvider stateWork;
    public final LazyProvider stateDownload;
    public final ProviderList switchProviders;
    public final LazyProvider contextSwitch;
    public final boxes.ValueBox contextSwitchValue;
    public final ViewFactory queueView;
    public final LazyProvider handlerWork;
    public final LazyProvider media;
    public final LazyProvider update;
    public final SourceFactory updateSource;
    public final ProviderList eventProviders;
    public final LazyProvider eventHub;
    public final SessionHolder sessionHolder;
    /**
     * Feeds contextAdapter, contextNotice, configData and contextWrapper, which are collection
     * providers in the click, notice, binding and route groups, and loader builds context modules
     * from its value.
     */
    public final LazyProvider contextData;
    public final AdapterFactory contextAdapter;
    public final LinkFactory link;
    public final InputFactory input;
    public final LazyProvider exchange;
    public final HookFactory exchangeHook;
    public final ProviderList clickProviders;
    public final LazyProvider clickHub;
    public final LazyProvider playbackSource;
    public final LazyProvider stateModule;
    public final LazyProvider linkReporter;
    public final LazyProvider linkReporterNotice;
    public final WrapperFactory queueWrapper;
    public final ProviderList loadProviders;
    public final LazyProvider loadHub;
    public final scopes.ScopeFactory queueScope;
    public final ProviderList outputProviders;
    public final LazyProvider outputHub;
    public final LazyProvider contextWork;
    public final ValueFactory contextWorkValue;
    public final ProviderList uploadProviders;
    public final LazyProvider uploadHub;
    public final LazyProvider stateTracker;
    public final ProviderList showProviders;
    public final LazyProvider showHub;
    public final LazyProvider configStateValue;
    public final DataFactory queueData;
    public final RequestFactory updateRequest;
    public final JobFactory job;
    public final ProviderList impressionProviders;
    public final LazyProvider impressionHub;
    public final LazyProvider clickScope;
    public final boxes.ValueBox clickScopeValue;
    public final LazyProvider stateFilter;
    public final LazyProvider handlerGate;
    public final HostFactory updateHost;
    public final ProviderList viewProviders;
    public final LazyProvider viewHub;
    public final ProviderList appProviders;
    public final LazyProvider appHub;
    public final LazyProvider playbackHistory;
    public final NoticeFactory contextNotice;
    public final ProviderList noticeProviders;
    public final LazyProvider noticeHub;
    public final LazyProvider stateTime;
    public final HookFactory queueHook;
    public final DataFactory configData;
    public final LazyProvider gateData;
    public final scopes.ScopeFactory gateScope;
    public final ProviderList bindingProviders;
    public final AggregateFactory bindingAggregate;
    public final LazyProvider playbackTask;
    public final ProviderList taskProviders;
    public final LazyProvider bindingHub;
    public final LazyProvider gestureHost;
    public final DataFactory gestureData;
    public final ValidatorFactory gateValidator;
    public final ProviderList validatorProviders;
    public final LazyProvider validatorNotice;
    public final LazyProvider operationHub;
    public final LazyProvider handlerDownload;
    public final WrapperFactory contextWrapper;
    public final ProviderList routeProviders;
    public final LazyProvider route;
    public final LazyProvider contextResolver;
    public final LazyProvider payload;
    public final FilterFactory configFilter;
    public final ProviderList filterProviders;
    public final LazyProvider filterHook;
    public final LazyProvider controllerHub;

    /**
     * Every statement reads only fields assigned above it. Moving one above a field it reads
     * either fails to compile, for an unassigned final read by simple name, or passes null when
     * the field is read through this.
     */
    public AppComponent(AppComponent3 root, AppComponent2 adComponent, AppEnvironment environment, ConfigProvider configProvider) {
        rootComponent = root;
        this.adComponent = adComponent;
        this.primaryExecutor = new Executor2(1);
        this.pooledExecutor = new Executor2(8);
        this.environment = environment;
        this.configProvider = configProvider;
        cacheBuilder = new caching.CacheBuilder(4, null);
        this.slotModule = new SlotModule(8);
        this.contextHolder = new ContextHolder(environment);
        LazyProvider contextProvider = adComponent.contextProvider;
        SettingsHolder settingsHolder = root.settingsHolder;
        // Start of a chain: logger and configStateValue are built on configState, and
        // configStateValue ends up in the impression set.
        configState = Providers.memoize(new ConfigFactory(contextProvider, this.contextHolder));
        logger = Providers.memoize(new LoggerFactory(this.primaryExecutor, configState, 2));
        LazyProvider scopeSource = root.scopeSource;
        scope = Providers.memoize(new scopes.ScopeFactory(scopeSource, 2));
        source = Providers.memoize(new SourceFactory((Object) this.contextHolder, 1));
        AccountModule accountModule = root.accountModule;
        ThreadPolicy threadPolicy = threading.ThreadPolicies.DEFAULT;
        // resolver needs source; module and time need resolver; handler needs scope, module and
        // time; reporter needs handler and source. This block can only run in this order.
        resolver = Providers.memoize(new scopes.ResolverFactory(accountModule, source, threadPolicy, 1));
        AppContextHolder appContext = root.appContext;
        module = Providers.memoize(new ModuleFactory(appContext, resolver, 0));
        TimeSource timeSource = presets.Defaults.TIME_SOURCE;
        time = Providers.memoize(new TimeFactory(resolver, scope, timeSource));
        LazyProvider common = root.commonProvider;
        LazyProvider handlerSource = root.handlerSource;
        handler = Providers.memoize(new HandlerFactory(scope, module, common, time, handlerSource, 0));
        // This same runner goes to eventTimeValue, playbackRequest, contextSwitchValue, queueView,
        // playbackSource, linkReporterNotice, queueScope, queueData, handlerGate, playbackHistory,
        // queueHook and bindingHub.
        TaskRunner runner = androidx.activity.o.H;
        reporter = Providers.memoize(new ReporterFactory(handler, source));
        // configSource is reused by the queue, media and update factories. configWrapper and then
        // configValue are derived from it to give the gesture group its second single provider.
        configSource = new ConfigSource(configProvider);
        configWrapper = new ConfigWrapper(configSource);
        configValue = new ValueFactory(configWrapper, 5);
        int marker = ProviderList.MARKER;
        // Each provider list takes single-value providers first, then collection providers.
        List gestureItems = new ArrayList<>(2);
        // The add calls interleave, but each list keeps its own add order. Singles end up as
        // logger then configValue (2), and collections as gestureSets, extraGestureSets then
        // reporter (3).
        List gestureCollections = new ArrayList<>(3);
        gestureCollections.add(adComponent.gestureSets);
        gestureCollections.add(adComponent.extraGestureSets);
        gestureItems.add(logger);
        gestureCollections.add(reporter);
        gestureItems.add(configValue);
        gestureProviders = new ProviderList(gestureItems, gestureCollections);
        // Read by loader and gestureHub(), and wrapped again below by gestureHost for the
        // validator group.
        gestureHub = Providers.memoize(new boxes.ValueBox(gestureProviders, 10));
        // Built from a static factory only, with no input from this component or its parents.
        state = Providers.memoize(staticfactories.CoreFactories.STATE);
        LazyProvider stateCommon = root.commonProvider;
        stateSwitch = Providers.memoize(new SwitchFactory(state, stateCommon, 0));
        accountHolder = new AccountHolder(environment);
        httpClientHolder = new HttpClientHolder(environment);
        AppContextHolder valueContext = root.appContext;
        // contextValue and sharedDefaults feed processor, processor feeds worker, and worker feeds
        // queue, so these lines must stay ahead of the queue.
        contextValue = Providers.memoize(new ValueFactory((Object) valueContext, 7));
        sharedDefaults = Providers.memoize(presets.Defaults.SHARED_FACTORY);
        AppContextHolder processorContext = root.appContext;
        NetworkModule networkModule = root.networkModule;
        ConfigSource queueConfigSource = configSource;
        LazyProvider processorSource = root.processorSource;
        LazyProvider settings = root.settingsSource;
        processor = Providers.memoize(new ProcessorFactory(processorContext, networkModule, contextValue, sharedDefaults, processorSource, settings));
        LazyProvider primarySource = root.primarySource;
        LazyProvider secondarySource = root.secondarySource;
        LazyProvider workSource = adComponent.workSource;
        worker = Providers.memoize(new WorkerFactory(primarySource, secondarySource, this.contextHolder, httpClientHolder, processor, workSource));
        configAdapter = new ConfigAdapter(configProvider, 1);
        AppContextHolder queueContext = root.appContext;
        LazyProvider queueCommon = root.commonProvider;
        LazyProvider queueSettings = root.settingsSource;
        LazyProvider queueConfig = adComponent.queueConfig;
        LazyProvider queueSource = root.queueSource;
        LazyProvider queueOptions = adComponent.queueOptions;
        LazyProvider queueWorkSource = adComponent.workSource;
        TaskHolder taskHolder = adComponent.taskHolder;
        // QueueFactory takes thirteen dependencies from both parents and this component. worker
        // and configAdapter are created just above because it needs both.
        queue = Providers.memoize(new QueueFactory(queueContext, queueCommon, queueSettings, accountHolder, this.contextHolder, queueConfig, worker, configAdapter, queueConfigSource, queueSource, queueOptions, queueWorkSource, taskHolder));
        queueTask = new TaskFactory(queue, 2);
        EventModule eventModule = root.eventModule;
        // A different TimeFactory from time above: it joins contextHolder with the root
        // eventModule. eventTimeValue wraps it with runner and becomes a click single.
        eventTime = Providers.memoize(new TimeFactory(this.contextHolder, eventModule, 0));
        eventTimeValue = new boxes.ValueBox(eventTime, runner, 8);
        AppContextHolder playbackContext = root.appContext;
        LazyProvider playbackSourceProvider = root.playbackSource;
        LazyProvider mediaSource = root.mediaSource;
        LazyProvider playbackPrimary = root.primarySource;
        // Uses the same threadPolicy that resolver received.
        playback = Providers.memoize(new PlaybackFactory(playbackContext, playbackSourceProvider, mediaSource, accountHolder, this.contextHolder, playbackPrimary, threadPolicy));
        playbackRequest = Providers.memoize(new RequestFactory(playback, runner, 2));
        LazyProvider workCommon = root.commonProvider;
        stateWork = Providers.memoize(new WorkFactory(state, workCommon, 1));
        LazyProvider downloadCommon = root.commonProvider;
        stateDownload = Providers.memoize(new DownloadFactory(state, downloadCommon, 1));
        // One single (stateDownload) and one collection (switchSets). contextSwitch joins this
        // group with the holder, and its runner-wrapped value becomes an event single.
        List switchItems = new ArrayList<>(1);
        List switchCollections = new ArrayList<>(1);
        switchCollections.add(this.adComponent.switchSets);
        switchItems.add(stateDownload);
        switchProviders = new ProviderList(switchItems, switchCollections);
        ContextHolder holder = this.contextHolder;
        contextSwitch = Providers.memoize(new SwitchFactory(switchProviders, holder, 1));
        contextSwitchValue = new boxes.ValueBox(contextSwitch, runner, 5);
        queueView = new ViewFactory(queue, runner, 1);
        // Unlike most wrappers here, handlerWork is added to the event group as a collection, not
        // a single.
        handlerWork = Providers.memoize(new WorkFactory(handler, source));
        AppComponent3 mediaRoot = rootComponent;
        AppContextHolder mediaContext = mediaRoot.appContext;
        AccountModule mediaAccount = mediaRoot.accountModule;
        LazyProvider mediaSourceProvider = mediaRoot.mediaSource;
        // Kept for playbackSource, built further down.
        LazyProvider playbackProvider = playback;
        ConfigSource updateConfigSource;
        ContextHolder updateHolder;
        // The assignments inside the argument list bind updateHolder and updateConfigSource to
        // holder and configSource. update below therefore gets the same holder and config source
        // objects as media.
        media = Providers.memoize(new MediaFactory(mediaContext, mediaAccount, updateHolder = holder, updateConfigSource = configSource, mediaSourceProvider));
        AppContextHolder updateContext = mediaRoot.appContext;
        AccountModule updateAccount = mediaRoot.accountModule;
        PoolRegistry poolRegistry = pools.PoolDefaults.REGISTRY;
        // update depends on media. updateSource, updateRequest and updateHost each wrap update for
        // the event, impression and view groups.
        update = Providers.memoize(new UpdateFactory(updateContext, updateConfigSource, updateHolder, updateAccount, poolRegistry, media));
        updateSource = new SourceFactory(update, 5);
        // Seven singles (two ad listeners, then playbackRequest, stateWork, contextSwitchValue,
        // queueView and updateSource) and three collections (two ad sets, then handlerWork).
        // ArrayList sizes are only initial capacities, so adding more still works.
        List eventItems = new ArrayList<>(7);
        List eventCollections = new ArrayList<>(3);
        eventItems.add(this.adComponent.eventListener);
        eventItems.add(this.adComponent.extraEventListener);
        eventCollections.add(this.adComponent.eventSets);
        eventCollections.add(this.adComponent.extraEventSets);
        eventItems.add(playbackRequest);
        eventItems.add(stateWork);
        eventItems.add(contextSwitchValue);
        eventItems.add(queueView);
        eventCollections.add(handlerWork);
        eventItems.add(updateSource);
        eventProviders = new ProviderList(eventItems, eventCollections);
        // eventHub has to exist before contextData, which takes it, and every provider later built
        // on contextData depends on it too.
        eventHub = Providers.memoize(new HookFactory(eventProviders, 4));
        sessionHolder = new SessionHolder(environment);
        AppComponent3 contextRoot = rootComponent;
        LazyProvider contextSettings = contextRoot.settingsSource;
        this.contextData = Providers.memoize(new ContextFactory(eventHub, this.contextHolder, contextSettings, sessionHolder));
        contextAdapter = new AdapterFactory(configProvider, this.contextData, 1);
        AppContextHolder linkContext = contextRoot.appContext;
        NetworkLink networkLink = this.adComponent.networkLink;
        // link is passed to ExchangeFactory, and exchange gets the same poolRegistry as update.
        this.link = new LinkFactory(linkContext, networkLink);
        input = new InputFactory(configProvider);
        AppContextHolder exchangeContext = contextRoot.appContext;
        LazyProvider exchangeSource = contextRoot.exchangeSource;
        exchange = Providers.memoize(new ExchangeFactory(this.link, exchangeContext, exchangeSource, input, poolRegistry));
        exchangeHook = new HookFactory(exchange);
        // Six singles (clickListener, extraClickListener, stateSwitch, queueTask, eventTimeValue,
        // exchangeHook) and three collections (clickSets, extraClickSets, contextAdapter).
        List clickItems = new ArrayList<>(6);
        List clickCollections = new ArrayList<>(3);
        clickItems.add(this.adComponent.clickListener);
        clickCollections.add(this.adComponent.clickSets);
        clickCollections.add(this.adComponent.extraClickSets);
        clickItems.add(this.adComponent.extraClickListener);
        clickItems.add(stateSwitch);
        clickItems.add(queueTask);
        clickItems.add(eventTimeValue);
        clickCollections.add(contextAdapter);
        clickItems.add(exchangeHook);
        clickProviders = new ProviderList(clickItems, clickCollections);
        // Read by appState, fallbackState and controllerHub, and wrapped by clickScope below.
        clickHub = Providers.memoize(new LoggerFactory(clickProviders, 3));
        playbackSource = Providers.memoize(new SourceFactory(playbackProvider, runner, 3));
        AppComponent3 moduleRoot = rootComponent;
        LazyProvider moduleCommon = moduleRoot.commonProvider;
        stateModule = Providers.memoize(new ModuleFactory(state, moduleCommon, 1));
        LazyProvider reporterSource = moduleRoot.reporterSource;
        NetworkLink reporterLink = this.adComponent.networkLink;
        // Joins the root reporterSource with the ad networkLink. Its notice wrapper enters the
        // load group as a collection.
        linkReporter = Providers.memoize(new ReporterFactory(reporterSource, reporterLink, 3));
        linkReporterNotice = Providers.memoize(new NoticeFactory(linkReporter, runner, 3));
        queueWrapper = new WrapperFactory(queue);
        // Five singles (two ad listeners, playbackSource, stateModule, queueWrapper) and three
        // collections (two ad sets, linkReporterNotice).
        List loadItems = new ArrayList<>(5);
        List loadCollections = new ArrayList<>(3);
        loadItems.add(this.adComponent.loadListener);
        loadItems.add(this.adComponent.extraLoadListener);
        loadCollections.add(this.adComponent.loadSets);
        loadCollections.add(this.adComponent.extraLoadSets);
        loadItems.add(playbackSource);
        loadItems.add(stateModule);
        loadCollections.add(linkReporterNotice);
        loadItems.add(queueWrapper);
        loadProviders = new ProviderList(loadItems, loadCollections);
        loadHub = Providers.memoize(new boxes.ValueBox(loadProviders, 9));
        queueScope = new scopes.ScopeFactory(queue, runner, 5);
        // One single (queueScope) and one collection (outputSets). loader reads the resulting
        // outputHub.
        List outputItems = new ArrayList<>(1);
        List outputCollections = new ArrayList<>(1);
        outputCollections.add(this.adComponent.outputSets);
        outputItems.add(queueScope);
        outputProviders = new ProviderList(outputItems, outputCollections);
        outputHub = Providers.memoize(new SourceFactory((Object) outputProviders, 4));
        LazyProvider workSecondary = rootComponent.secondarySource;
        // contextWork joins the holder with the root secondarySource. contextWorkValue is the
        // single provider of the upload group behind uploadHub().
        contextWork = Providers.memoize(new WorkFactory(this.contextHolder, workSecondary, 2));
        contextWorkValue = new ValueFactory(contextWork);
        List uploadItems = new ArrayList<>(1);
        List uploadCollections = new ArrayList<>(1);
        uploadCollections.add(this.adComponent.uploadSets);
        uploadItems.add(contextWorkValue);
        uploadProviders = new ProviderList(uploadItems, uploadCollections);
        uploadHub = Providers.memoize(new HookFactory(uploadProviders, 7));
        LazyProvider trackerCommon = rootComponent.commonProvider;
        // stateTracker is the only single of the show group, next to showSets. showHub is read by
        // the state methods and controllerHub.
        stateTracker = Providers.memoize(new TrackerFactory(state, trackerCommon, 0));
        List showItems = new ArrayList<>(1);
        List showCollections = new ArrayList<>(1);
        showCollections.add(this.adComponent.showSets);
        showItems.add(stateTracker);
        showProviders = new ProviderList(showItems, showCollections);
        showHub = Providers.memoize(new WrapperFactory((Object) showProviders, 5));
        configStateValue = Providers.memoize(new ValueFactory(configState, 3));
        queueData = new DataFactory(queue, runner, 5);
        updateRequest = new RequestFactory(configProvider, update, 4);
        AppComponent2 jobComponent = this.adComponent;
        LazyProvider jobContextProvider = jobComponent.contextProvider;
        AccountModule jobAccount = rootComponent.accountModule;
        NetworkLink jobLink = jobComponent.networkLink;
        job = new JobFactory(jobContextProvider, jobAccount, this.contextHolder, jobLink);
        // Room for 8 single providers and 4 collection providers.
        sets.SetBuilder impressionBuilder = new sets.SetBuilder(8, 4);
        // This set goes through SetBuilder, not ProviderList. addProvider takes the singles (four
        // ad impression providers, configStateValue, queueData, updateRequest, job) and
        // addCollectionProvider takes the four *Sets providers.
        impressionBuilder.addProvider(this.adComponent.impressionListener);
        impressionBuilder.addCollectionProvider(this.adComponent.impressionListenerSets);
        impressionBuilder.addProvider(this.adComponent.impressionLogger);
        impressionBuilder.addProvider(this.adComponent.impressionTracker);
        impressionBuilder.addCollectionProvider(this.adComponent.impressionLoggerSets);
        impressionBuilder.addCollectionProvider(this.adComponent.impressionTrackerSets);
        impressionBuilder.addCollectionProvider(this.adComponent.impressionReporterSets);
        impressionBuilder.addProvider(this.adComponent.impressionReporter);
        impressionBuilder.addProvider(configStateValue);
        impressionBuilder.addProvider(queueData);
        impressionBuilder.addProvider(updateRequest);
        impressionBuilder.addProvider(job);
        impressionProviders = impressionBuilder.build();
        // Read by appState, fallbackState and loader.
        impressionHub = Providers.memoize(new WrapperFactory((Object) impressionProviders, 3));
        // clickScope wraps clickHub. loader reads it as the UnitHub, and clickScopeValue pairs it
        // with primaryExecutor as a view single.
        clickScope = Providers.memoize(new scopes.ScopeFactory(clickHub, 3));
        clickScopeValue = new boxes.ValueBox(this.primaryExecutor, clickScope, 7);
        LazyProvider filterCommon = rootComponent.commonProvider;
        stateFilter = Providers.memoize(new FilterFactory(state, filterCommon, 1));
        handlerGate = Providers.memoize(new GateFactory(handler, runner, source, 0));
        updateHost = new HostFactory(update, 2);
        // Three singles (clickScopeValue, stateFilter, updateHost) and two collections (viewSets,
        // handlerGate).
        List viewItems = new ArrayList<>(3);
        List viewCollections = new ArrayList<>(2);
        viewCollections.add(this.adComponent.viewSets);
        viewItems.add(clickScopeValue);
        viewItems.add(stateFilter);
        viewCollections.add(handlerGate);
        viewItems.add(updateHost);
        viewProviders = new ProviderList(viewItems, viewCollections);
        // Needed by operationHub and controllerHub further down, so it must be built before both.
        viewHub = Providers.memoize(new LoggerFactory(viewProviders, 4));
        // Collections.emptyList() is immutable, so this group holds only collections. Giving it a
        // single provider means replacing the list with an ArrayList.
        List appItems = Collections.emptyList();
        List appCollections = new ArrayList<>(1);
        appCollections.add(this.adComponent.appSets);
        appProviders = new ProviderList(appItems, appCollections);
        // The app group holds nothing but the ad parent's appSets.
        appHub = Providers.memoize(new BridgeFactory(appProviders));
        playbackHistory = Providers.memoize(new HistoryFactory(playback, runner, 2));
        this.contextNotice = new NoticeFactory(configProvider, this.contextData, 5);
        List noticeItems = new ArrayList<>(1);
        List noticeCollections = new ArrayList<>(1);
        noticeItems.add(playbackHistory);
        noticeCollections.add(this.contextNotice);
        noticeProviders = new ProviderList(noticeItems, noticeCollections);
        // The notice group pairs the single playbackHistory with contextNotice as its collection.
        this.noticeHub = Providers.memoize(new scopes.ScopeFactory(noticeProviders, 7));
        AppComponent3 bindingRoot = rootComponent;
        LazyProvider timeCommon = bindingRoot.commonProvider;
        this.stateTime = Providers.memoize(new TimeFactory(state, timeCommon, 2));
        queueHook = new HookFactory(queue, runner, 2);
        this.configData = new DataFactory(configProvider, this.contextData, 8);
        AppContextHolder gateContext = bindingRoot.appContext;
        LazyProvider gateWorkSource = this.adComponent.workSource;
        // gateData joins the root appContext with the ad workSource. It feeds gateScope (binding
        // single), gateValidator (validator single) and loader's gate module.
        gateData = Providers.memoize(new GateFactory(gateContext, gateWorkSource, 6));
        gateScope = new scopes.ScopeFactory(configProvider, gateData, 8);
        // Three singles (stateTime, queueHook, gateScope) and two collections (bindingSets,
        // configData).
        List bindingItems = new ArrayList<>(3);
        List bindingCollections = new ArrayList<>(2);
        bindingCollections.add(this.adComponent.bindingSets);
        bindingItems.add(this.stateTime);
        bindingItems.add(queueHook);
        bindingCollections.add(this.configData);
        bindingItems.add(gateScope);
        this.bindingProviders = new ProviderList(bindingItems, bindingCollections);
        // The binding group is not given to a hub directly. bindingAggregate wraps it first, and
        // bindingHub joins that with the task group, runner and the root settingsSource.
        bindingAggregate = new AggregateFactory(this.bindingProviders);
        playbackTask = Providers.memoize(new TaskFactory(playback, 3));
        List taskItems = new ArrayList<>(1);
        // The task group holds playbackTask only, and its empty collection list is immutable like
        // the app group's.
        List taskCollections = Collections.emptyList();
        taskItems.add(playbackTask);
        this.taskProviders = new ProviderList(taskItems, taskCollections);
        LazyProvider bindingSettings = rootComponent.settingsSource;
        this.bindingHub = Providers.memoize(new BindingFactory(bindingAggregate, this.taskProviders, runner, bindingSettings));
        // Chain gestureHub, gestureHost, gestureData: the last is the validator group's
        // collection, next to gateValidator as its single.
        gestureHost = Providers.memoize(new HostFactory((Object) gestureHub, 3));
        gestureData = new DataFactory(gestureHost, 9);
        gateValidator = new ValidatorFactory(configProvider, gateData, 4);
        List validatorItems = new ArrayList<>(1);
        List validatorCollections = new ArrayList<>(1);
        validatorCollections.add(gestureData);
        validatorItems.add(gateValidator);
        validatorProviders = new ProviderList(validatorItems, validatorCollections);
        validatorNotice = Providers.memoize(new NoticeFactory(validatorProviders, 4));
        // operationHub needs both viewHub and validatorNotice, which is why it comes after both.
        this.operationHub = Providers.memoize(new GateFactory(viewHub, validatorNotice, 1));
        this.handlerDownload = Providers.memoize(new DownloadFactory(handler, source));
        this.contextWrapper = new WrapperFactory(this.contextData, 6);
        // No singles. The collections are routeSets, handlerDownload and contextWrapper, and route
        // joins them with the ad contextProvider and the holder.
        List routeItems = Collections.emptyList();
        List routeCollections = new ArrayList<>(3);
        routeCollections.add(this.adComponent.routeSets);
        routeCollections.add(this.handlerDownload);
        routeCollections.add(this.contextWrapper);
        routeProviders = new ProviderList(routeItems, routeCollections);
        AppComponent2 routeComponent = this.adComponent;
        LazyProvider routeContextProvider = routeComponent.contextProvider;
        ContextHolder routeHolder = this.contextHolder;
        route = Providers.memoize(new RouteFactory(routeContextProvider, routeProviders, routeHolder, 1));
        LazyProvider resolverContextProvider = routeComponent.contextProvider;
        AppComponent3 resolverRoot = rootComponent;
        AccountModule resolverAccount = resolverRoot.accountModule;
        // contextResolver is reused by payload and controllerHub.
        contextResolver = Providers.memoize(new scopes.ResolverFactory(resolverContextProvider, resolverAccount, routeHolder));
        LazyProvider payloadContextProvider = routeComponent.contextProvider;
        payload = Providers.memoize(new PayloadFactory(payloadContextProvider, contextResolver));
        LazyProvider filterConfigCommon = resolverRoot.commonProvider;
        configFilter = new FilterFactory(configProvider, filterConfigCommon);
        List filterItems = new ArrayList<>(1);
        List filterCollections = new ArrayList<>(1);
        filterCollections.add(this.adComponent.filterSets);
        filterItems.add(configFilter);
        filterProviders = new ProviderList(filterItems, filterCollections);
        LazyProvider filterHookProvider;
        // filterHookProvider holds the same provider as filterHook, and it is the one handed to
        // controllerHub.
        filterHook = filterHookProvider = Providers.memoize(new HookFactory(filterProviders, 5));
        AppComponent2 controllerComponent = this.adComponent;
        LazyProvider controllerSource = controllerComponent.controllerSource;
        LazyProvider playbackHubProvider = controllerComponent.playbackHub;
        AppComponent3 controllerRoot = rootComponent;
        LazyProvider controllerCommon = controllerRoot.commonProvider;
        LazyProvider controllerQueue = controllerRoot.queueSource;
        LazyProvider controllerPrimary = controllerRoot.primarySource;
        LazyProvider controllerSecondary = controllerRoot.secondarySource;
        LazyProvider controllerMedia = controllerRoot.mediaSource;
        // Built last because its eighteen arguments include loadHub, clickHub, viewHub, route,
        // handler, payload, contextResolver, filterHook, showHub, processor and sharedDefaults,
        // all created above.
        controllerHub = Providers.memoize(new ControllerFactory(loadHub, clickHub, controllerSource, viewHub, playbackHubProvider, controllerCommon, route, handler, payload, contextResolver, controllerQueue, filterHookProvider, controllerPrimary, controllerSecondary, controllerMedia, showHub, processor, sharedDefaults));
    }

    /**
     * Reads ten hubs in a fixed order (load, show, event, click, impression, playback, view, app,
     * notice, binding) and passes them to AppState. playbackHub comes from the ad parent, not from
     * this component.
     */
    @Override
    public final AppState appState() {
        ProviderState loadHubProvider = this.loadHub;
        return new AppState((LoadHub) loadHubProvider.get(), (ShowHub) showHub.get(), (EventHub) eventHub.get(), (ClickHub) clickHub.get(), (ImpressionHub) impressionHub.get(), (PlaybackHub) adComponent.playbackHub.get(),
                (ViewHub) viewHub.get(), (AppHub) appHub.get(), (NoticeHub) noticeHub.get(), (BindingHub) bindingHub.get());
    }

    /**
     * Same ten hubs in the same order as appState, but passed to FallbackState. The two argument
     * lists are kept separately, so editing one leaves the other unchanged.
     */
    @Override
    public final FallbackState fallbackState() {
        ProviderState loadHubProvider = this.loadHub;
        return new FallbackState((LoadHub) loadHubProvider.get(), (ShowHub) showHub.get(), (EventHub) eventHub.get(), (ClickHub) clickHub.get(), (ImpressionHub) impressionHub.get(), (PlaybackHub) adComponent.playbackHub.get(),
                (ViewHub) viewHub.get(), (AppHub) appHub.get(), (NoticeHub) noticeHub.get(), (BindingHub) bindingHub.get());
    }

    /**
     * Builds a Loader from a LoaderConfig (account and context info, gesture and impression hubs,
     * options, payload, state, monitors, output), then adds the Android Context, config
     * environment and settings, input modules, clickScope as UnitHub, root policy data, bindingHub
     * and the root clock.
     */
    @Override
    public final Loader loader() {
        // Account and context info come from static provide calls on the environment, not from the
        // accountHolder and contextHolder fields.
        AccountInfo accountInfo = AccountHolder.provide(this.environment);
        ContextInfo contextInfo = ContextHolder.provide(this.environment);
        GestureHub gesture = (GestureHub) gestureHub.get();
        ImpressionHub impression = (ImpressionHub) impressionHub.get();
        OptionSet options = this.adComponent.core.options;
        AppEnvironment env = this.environment;
        // A second ContextHolder.provide call supplies the payload's context, apart from
        // contextInfo above.
        ContextInfo payloadContext = ContextHolder.provide(env);
        String name = env.name;
        RequestInfo requestInfo = (RequestInfo) this.adComponent.requestInfo.get();
        EnvironmentInfo environmentInfo = this.environment.info();
        String label = (String) this.adComponent.label.get();
        Payload payloadValue = new Payload(payloadContext, name, requestInfo, environmentInfo, label);
        StateHub stateHub = (StateHub) state.get();
        AppComponent2 component = this.adComponent;
        int marker = ListSnapshot.MARKER;
        // Every monitor in the ad core comes first, followed by one TrackedMonitor that pairs the
        // ad tracker with Monitors.DEFAULT, so the tracked monitor is last in the snapshot.
        ListSnapshotBuilder monitorBuilder = new ListSnapshotBuilder(2);
        monitorBuilder.addAll(component.core.monitors);
        Tracker tracker = (Tracker) this.adComponent.tracker.get();
        Monitor monitor = Monitors.DEFAULT;
        // Monitors.DEFAULT goes through Checks.require before it is wrapped.
        checks.Checks.require(monitor);
        monitorBuilder.add(new TrackedMonitor(tracker, monitor));
        ListSnapshot monitors = monitorBuilder.build();
        MonitorSet monitorSet = new MonitorSet(monitors);
        OutputHub output = (OutputHub) outputHub.get();
        LoaderConfig loaderConfig = new LoaderConfig(accountInfo, contextInfo, gesture, impression, options, payloadValue, stateHub, monitorSet, output);
        Context context = (Context) this.adComponent.contextProvider.get();
        EnvironmentSettings environmentSettings = configProvider.environment;
        // Input order: all context modules made from configProvider and contextData, then one
        // exchange module, then one gate module.
        ListSnapshotBuilder inputBuilder = new ListSnapshotBuilder(3);
        ContextData data = (ContextData) contextData.get();
        inputBuilder.addAll(ContextModules.create(configProvider, data));
        inputBuilder.add(ExchangeModules.create((ExchangeData) exchange.get()));
        inputBuilder.add(GateModules.create((GateData) gateData.get()));
        ListSnapshot inputs = inputBuilder.build();
        InputSet inputSet = new InputSet(inputs);
        LoaderSettings settings = configProvider.settings;
        UnitHub unitHub = (UnitHub) clickScope.get();
        PolicyData policyData = (PolicyData) rootComponent.policyData.get();
        BindingHub binding = (BindingHub) bindingHub.get();
        // Only the clock field of the root ClockHolder reaches the Loader.
        ClockData clock = ((ClockHolder) rootComponent.clockHolder.get()).clock;
        return new Loader(loaderConfig, context, environmentSettings, inputSet, settings, unitHub, policyData, binding, clock);
    }

    /**
     * Each accessor below casts its provider's get() result to the hub type. A factory that
     * produced a different type would fail here with ClassCastException.
     */
    @Override
    public final MediaHub mediaHub() {
        return (MediaHub) media.get();
    }

    @Override
    public final LoadHub loadHub() {
        return (LoadHub) loadHub.get();
    }

    @Override
    public final EventHub eventHub() {
        return (EventHub) eventHub.get();
    }

    @Override
    public final GestureHub gestureHub() {
        return (GestureHub) gestureHub.get();
    }

    @Override
    public final UploadHub uploadHub() {
        return (UploadHub) uploadHub.get();
    }

    @Override
    public final ViewHub viewHub() {
        return (ViewHub) viewHub.get();
    }

    @Override
    public final OperationHub operationHub() {
        return (OperationHub) operationHub.get();
    }

    @Override
    public final ControllerHub controllerHub() {
        return (ControllerHub) controllerHub.get();
    }
}
