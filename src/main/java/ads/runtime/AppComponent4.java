/*
 * Builds and holds the provider graph for one ad runtime, mixing providers taken from
 * AppComponent3 and AdServiceComponent with ones created here. The constructor builds the graph in
 * dependency order, because each factory receives providers assigned on earlier lines. Most
 * factories are wrapped with CachingProviders.cached. Related providers are grouped into
 * ProviderList sets: one list of single providers and one list of collection providers, each set
 * feeding one listener provider. The accessor methods then call get() on selected providers to
 * return listener groups and controllers, or to assemble a complete ComponentRuntime.
 * contextHolder, configProvider, executor2 and sharedFactory are shared by many branches of the
 * graph.
 */
package ads.runtime;

import android.content.Context;

import app.ads2.WiringFactory;
import assembly.StageFactory;
import assembly.StepFactory;
import checks.Checks;
import collect.Combiner;
import presets.Presets;
import shared.SharedFactories;
import slots.ValueSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every provider, set and helper lives in a public final field, so the graph is fixed once the
 * constructor returns and the accessor methods only read from it.
 */
public final class AppComponent4 extends BaseComponent {
    public final AppComponent3 appComponent3;
    public final AdServiceComponent adServiceComponent;
    public final Executor2 executor2;
    public final AppEnvironment appEnvironment;
    public final ConfigProvider configProvider;
    public final ProcessInfo processInfo;
    public final ValueSlot counter;
    public final CacheTable cache;
    public final ContextHolder contextHolder;
    public final Provider contextFactoryProvider;
    public final Provider choiceProvider;
    public final Provider baseStageProvider;
    public final Provider contextBranchProvider;
    public final Provider stepProvider;
    public final Provider relayProvider;
    public final Provider handleProvider;
    public final Provider chainProvider;
    public final Provider streamProvider;
    /**
     * Each ProviderList field keeps the grouped inputs next to the provider built from them; for
     * example, globalListenerSet is the only input of globalListenersProvider.
     */
    public final ProviderList globalListenerSet;
    public final Provider globalListenersProvider;
    public final Provider sharedProvider;
    public final Provider selectProvider;
    public final AccountHolder accountHolder;
    public final HttpClientHolder httpClientHolder;
    public final Provider optionProvider;
    public final Provider presetListProvider;
    public final Provider groupProvider;
    public final Provider aggregateProvider;
    public final ConfigSwitchFactory configSwitch;
    public final ConfigFactory configFactory;
    public final Provider compositeProvider;
    public final TransformFactory compositeTransform;
    public final Provider entryHandleProvider;
    public final WiringFactory entryWiring;
    public final Provider assemblyProvider;
    public final Provider assemblySwitchProvider;
    public final Provider sharedWrapProvider;
    public final Provider sharedExtendProvider;
    public final ProviderList singleListenerSet;
    public final Provider singleSelectProvider;
    public final WiringFactory singleWiring;
    public final ValueFactory compositeValue;
    public final Provider chainWrapProvider;
    public final Provider linkProvider;
    public final Provider pipelineProvider;
    public final BranchFactory pipelineBranch;
    public final ProviderList displayListenerSet;
    public final Provider displayListenersProvider;
    public final EnvironmentHolder environmentHolder;
    public final Provider joinProvider;
    public final AdapterFactory joinAdapter;
    public final PairFactory pairFactory;
    public final ConfigValueFactory configValueFactory;
    public final Provider bridgeProvider;
    public final VariantFactory bridgeVariant;
    public final ProviderList interactionListenerSet;
    public final Provider interactionListenersProvider;
    public final Provider assemblyBranchProvider;
    public final Provider sharedRelayProvider;
    public final Provider monitorStreamProvider;
    public final Provider monitorRouteProvider;
    public final ModeFactory compositeMode;
    public final ProviderList loadListenerSet;
    public final Provider loadListenersProvider;
    public final StageFactory compositeStage;
    public final ProviderList outputListenerSet;
    public final Provider outputListenersProvider;
    public final Provider secondaryWrapProvider;
    public final OptionFactory secondaryOption;
    public final Provider sharedTargetProvider;
    public final ProviderList stateListenerSet;
    public final Provider stateListenersProvider;
    public final Provider contextOptionProvider;
    public final CaseFactory compositeCase;
    public final SwitchFactory pipelineSwitch;
    public final QuadFactory quadFactory;
    public final ProviderList eventListenerSet;
    public final Provider eventListenersProvider;
    public final Provider interactionStageProvider;
    public final WiringFactory executorWiring;
    public final Provider sharedFilterProvider;
    public final HookFactory pipelineHook;
    public final ProviderList trackingListenerSet;
    public final Provider trackingListenersProvider;
    public final ProviderList appListenerSet;
    public final Provider appListenersProvider;
    public final Provider assemblyHolderProvider;
    public final RouteFactory joinRoute;
    public final ProviderList joinedListenerSet;
    public final Provider joinedListenersProvider;
    public final Provider sharedHandleProvider;
    public final VariantFactory compositeVariant;
    public final CaseFactory joinCase;
    public final Provider gateProvider;
    public final StageFactory gateStage;
    public final ProviderList resultListenerSet;
    public final ListBackedFactory resultListBacked;
    public final Provider assemblyTransformProvider;
    public final ProviderList assemblyListenerSet;
    public final Provider resultListenersProvider;
    public final Provider chainExtendProvider;
    public final ModeFactory joinMode;
    public final ProviderList tripleListenerSet;
    public final Provider tripleProvider;
    public final Provider contextStepProvider;
    public final Provider dualProvider;
    public final FilterFactory configFilter;
    public final ProviderList filterListenerSet;
    public final Provider filterVariantProvider;
    public final Provider rootProvider;
    public final Provider globalHookProvider;
    public final CaseFactory globalCase;
    public final PlanFactory gatePlan;
    public final ProviderList planListenerSet;
    public final Provider planRouteProvider;
    public final Provider outputControllerProvider;

    /**
     * Parameters are stored first because later steps read them back through fields such as
     * this.contextHolder and configProvider. After that, every provider must be assigned before
     * any factory that takes it as an argument; moving a line above its dependency would hand a
     * null or missing value to that factory.
     */
    public AppComponent4(AppComponent3 component, AdServiceComponent adServiceComponent, AppEnvironment environment, ConfigProvider configProvider, ProcessInfo processInfo) {
        appComponent3 = component;
        this.adServiceComponent = adServiceComponent;
        // One executor per component instance, shared by choiceProvider here and by executorWiring
        // further down.
        this.executor2 = new Executor2(1);
        this.appEnvironment = environment;
        this.configProvider = configProvider;
        this.processInfo = processInfo;
        counter = new ValueSlot(4, null);
        cache = new CacheTable(8);
        // This single holder wraps the environment and is passed to many factories below,
        // including the context, branch, aggregate, composite, assembly, link, pipeline, join,
        // wrap, quad, triple and step factories, so they all share the same wrapper.
        this.contextHolder = new ContextHolder(environment);
        Provider contextSource = adServiceComponent.contextProvider;
        InstanceFactory instanceFactory = component.instanceFactory;
        // Pairs AdServiceComponent's context provider with the holder; the result feeds
        // choiceProvider right away and contextOptionProvider in the event set later.
        contextFactoryProvider = CachingProviders.cached(new ContextFactory(contextSource, this.contextHolder));
        choiceProvider = CachingProviders.cached(new ChoiceFactory(this.executor2, contextFactoryProvider, 2));
        Provider baseProvider = component.baseProvider;
        // The value returned by CachingProviders.cached, not the raw factory, is what later
        // factories and listener sets receive.
        baseStageProvider = CachingProviders.cached(new StageFactory(baseProvider, 2));
        // The (Object) cast makes Java choose the constructor overload by the static type Object
        // instead of ContextHolder; the same pattern is used for other constructor calls below.
        contextBranchProvider = CachingProviders.cached(new BranchFactory((Object) this.contextHolder, 1));
        ServiceFactory serviceFactory = component.serviceFactory;
        PresetFactory presetFactory = androidx.activity.o.E;
        // Needs contextBranchProvider, which is assigned just above, and is itself the input of
        // both relayProvider and handleProvider, which in turn feed chainProvider.
        stepProvider = CachingProviders.cached(new StepFactory(serviceFactory, contextBranchProvider, presetFactory, 1));
        ModuleFactory moduleFactory = component.moduleFactory;
        relayProvider = CachingProviders.cached(new RelayFactory(moduleFactory, stepProvider, 0));
        StaticFactory staticFactory = Presets.staticFactory;
        handleProvider = CachingProviders.cached(new HandleFactory(stepProvider, baseStageProvider, staticFactory));
        Provider defaultProvider = component.defaultProvider;
        Provider helperProvider = component.helperProvider;
        // chainProvider merges five inputs. It is reused by streamProvider, chainWrapProvider,
        // chainExtendProvider and RootFactory, so changing what it takes affects the global,
        // display, triple and loader paths.
        chainProvider = CachingProviders.cached(new ChainFactory(baseStageProvider, relayProvider, defaultProvider, handleProvider, helperProvider, 0));
        SharedFactory sharedFactory = androidx.activity.o.H;
        streamProvider = CachingProviders.cached(new StreamFactory(chainProvider, contextBranchProvider));
        int capacityHint = ProviderList.capacityHint;
        // Global set: one single provider (choiceProvider) and three collection providers (two
        // from AdServiceComponent plus streamProvider). The capacities 1 and 3 equal the exact
        // number of entries added.
        List globalIndividuals = new ArrayList<>(1);
        List globalCollections = new ArrayList<>(3);
        globalCollections.add(adServiceComponent.globalSetProvider);
        globalCollections.add(adServiceComponent.globalExtraSetProvider);
        globalIndividuals.add(choiceProvider);
        globalCollections.add(streamProvider);
        // Every ProviderList in this constructor takes the list of single providers first and the
        // list of collection providers second.
        globalListenerSet = new ProviderList(globalIndividuals, globalCollections);
        // Read by createRuntime and globalListeners(), and wrapped again by globalHookProvider
        // near the end to feed the plan set.
        globalListenersProvider = CachingProviders.cached(new WiringFactory(globalListenerSet, 10));
        // sharedProvider is the common root of the select, wrap, extend, relay, target, filter and
        // handle providers below. createRuntime casts its value to GroupNode.
        sharedProvider = CachingProviders.cached(SharedFactories.primary);
        Provider selectDefault = component.defaultProvider;
        selectProvider = CachingProviders.cached(new SelectFactory(sharedProvider, selectDefault, 0));
        accountHolder = new AccountHolder(environment);
        httpClientHolder = new HttpClientHolder(environment);
        ModuleFactory optionModule = component.moduleFactory;
        optionProvider = CachingProviders.cached(new OptionFactory((Object) optionModule, 7));
        presetListProvider = CachingProviders.cached(Presets.listFactory);
        ModuleFactory groupModule = component.moduleFactory;
        ObjectFactory objectFactory = component.objectFactory;
        Provider settingsProvider = component.settingsProvider;
        Provider flagsProvider = component.flagsProvider;
        // groupProvider takes six inputs, four of them from AppComponent3. It is used here by
        // aggregateProvider and again as an argument to RootFactory.
        groupProvider = CachingProviders.cached(new GroupFactory(groupModule, objectFactory, optionProvider, presetListProvider, settingsProvider, flagsProvider));
        Provider sharedInput = component.sharedInputProvider;
        Provider secondaryInput = component.secondaryInputProvider;
        Provider serviceFlags = adServiceComponent.flagProvider;
        Provider sharedSource = sharedProvider;
        // Combines the two input providers of AppComponent3 with the context and HTTP holders,
        // groupProvider and the service flags. Its only consumer is compositeProvider.
        aggregateProvider = CachingProviders.cached(new AggregateFactory(sharedInput, secondaryInput, this.contextHolder, httpClientHolder, groupProvider, serviceFlags));
        // configSwitch and configFactory are plain objects, not cached providers, built directly
        // from configProvider. configFactory is reused below as configSource by the composite,
        // link and pipeline factories.
        configSwitch = new ConfigSwitchFactory(configProvider, 1);
        configFactory = new ConfigFactory(configProvider);
        ModuleFactory compositeModule = component.moduleFactory;
        Provider compositeDefault = component.defaultProvider;
        Provider compositeFlags = component.flagsProvider;
        Provider modeProvider = adServiceComponent.modeProvider;
        Provider versionProvider = component.versionProvider;
        Provider resourceProvider = adServiceComponent.resourceProvider;
        Provider compositeServiceFlags = adServiceComponent.flagProvider;
        KeyFactory keyFactory = adServiceComponent.keyFactory;
        ConfigFactory configSource = configFactory;
        // compositeProvider takes thirteen inputs. Six derived factories are built from it
        // (transform, value, mode, stage, case and variant), and they land in the interaction,
        // display, load, output, event and result sets. A change here therefore reaches almost
        // every listener group.
        compositeProvider = CachingProviders.cached(new CompositeFactory(compositeModule, compositeDefault, compositeFlags, accountHolder, this.contextHolder, modeProvider, aggregateProvider, configSwitch, configSource, versionProvider, resourceProvider, compositeServiceFlags, keyFactory));
        compositeTransform = new TransformFactory(compositeProvider, 2);
        EntryFactory entryFactory = component.entryFactory;
        // The entry handle is wrapped by entryWiring together with sharedFactory and then added as
        // a single provider to the interaction set.
        entryHandleProvider = CachingProviders.cached(new HandleFactory(this.contextHolder, entryFactory, 0));
        entryWiring = new WiringFactory(entryHandleProvider, sharedFactory, 8);
        ModuleFactory assemblyModule = component.moduleFactory;
        Provider registryProvider = component.registryProvider;
        Provider poolProvider = component.poolProvider;
        Provider assemblyInput = component.sharedInputProvider;
        // assemblyProvider feeds four sets through different wrappers: assemblySwitchProvider
        // (display), assemblyBranchProvider (load), assemblyHolderProvider (joined) and
        // assemblyTransformProvider (assembly).
        assemblyProvider = CachingProviders.cached(new AssemblyFactory(assemblyModule, registryProvider, poolProvider, accountHolder, this.contextHolder, assemblyInput, presetFactory));
        assemblySwitchProvider = CachingProviders.cached(new SwitchFactory(assemblyProvider, sharedFactory, 2));
        Provider wrapDefault = component.defaultProvider;
        sharedWrapProvider = CachingProviders.cached(new WrapFactory(sharedSource, wrapDefault, 1));
        Provider extendDefault = component.defaultProvider;
        sharedExtendProvider = CachingProviders.cached(new ExtendFactory(sharedSource, extendDefault, 1));
        // Single set: one single provider (sharedExtendProvider) and one collection from
        // AdServiceComponent. It is turned into singleSelectProvider and then singleWiring, which
        // becomes one entry of the display set, so this set is nested inside another set.
        List singleIndividuals = new ArrayList<>(1);
        List singleCollections = new ArrayList<>(1);
        singleCollections.add(this.adServiceComponent.singleSetProvider);
        singleIndividuals.add(sharedExtendProvider);
        singleListenerSet = new ProviderList(singleIndividuals, singleCollections);
        ContextHolder holder = this.contextHolder;
        singleSelectProvider = CachingProviders.cached(new SelectFactory(singleListenerSet, holder, 1));
        singleWiring = new WiringFactory(singleSelectProvider, sharedFactory, 5);
        compositeValue = new ValueFactory(compositeProvider, sharedFactory, 1);
        chainWrapProvider = CachingProviders.cached(new WrapFactory(chainProvider, contextBranchProvider));
        AppComponent3 linkComponent = appComponent3;
        ModuleFactory linkModule = linkComponent.moduleFactory;
        ServiceFactory linkService = linkComponent.serviceFactory;
        Provider linkPool = linkComponent.poolProvider;
        Provider assemblySource = assemblyProvider;
        // Built before pipelineProvider because pipelineProvider takes it as its last argument.
        // requestController() also returns this provider's value.
        linkProvider = CachingProviders.cached(new LinkFactory(linkModule, linkService, holder, configSource, linkPool));
        ModuleFactory pipelineModule = linkComponent.moduleFactory;
        ServiceFactory pipelineService = linkComponent.serviceFactory;
        FixedFactory fixedFactory = Presets.fixedFactory;
        // pipelineProvider feeds three sets: pipelineBranch (display), pipelineSwitch (event) and
        // pipelineHook (tracking).
        pipelineProvider = CachingProviders.cached(new PipelineFactory(pipelineModule, configSource, holder, pipelineService, fixedFactory, linkProvider));
        pipelineBranch = new BranchFactory(pipelineProvider, 5);
        // Display set: seven single providers and three collection providers, matching the
        // capacities. Four entries come from AdServiceComponent and the rest are built above.
        List displayIndividuals = new ArrayList<>(7);
        List displayCollections = new ArrayList<>(3);
        displayIndividuals.add(this.adServiceComponent.displayProvider);
        displayIndividuals.add(this.adServiceComponent.displayExtraProvider);
        displayCollections.add(this.adServiceComponent.displaySetProvider);
        displayCollections.add(this.adServiceComponent.displayExtraSetProvider);
        displayIndividuals.add(assemblySwitchProvider);
        displayIndividuals.add(sharedWrapProvider);
        displayIndividuals.add(singleWiring);
        displayIndividuals.add(compositeValue);
        displayCollections.add(chainWrapProvider);
        displayIndividuals.add(pipelineBranch);
        displayListenerSet = new ProviderList(displayIndividuals, displayCollections);
        // The display set must be complete before this point, because joinProvider takes
        // displayListenersProvider as its first input on the next lines.
        displayListenersProvider = CachingProviders.cached(new VariantFactory(displayListenerSet, 4));
        environmentHolder = new EnvironmentHolder(environment);
        AppComponent3 joinComponent = appComponent3;
        Provider joinFlags = joinComponent.flagsProvider;
        // joinProvider is consumed by joinAdapter, joinRoute, joinCase and joinMode, and is read
        // directly by createRuntime for the config adapters.
        joinProvider = CachingProviders.cached(new JoinFactory(displayListenersProvider, this.contextHolder, joinFlags, environmentHolder));
        joinAdapter = new AdapterFactory(configProvider, joinProvider, 1);
        ModuleFactory pairModule = joinComponent.moduleFactory;
        NodeFactory nodeFactory = this.adServiceComponent.nodeFactory;
        // pairFactory joins AppComponent3's module factory with AdServiceComponent's nodeFactory.
        // Its only consumer is bridgeProvider.
        this.pairFactory = new PairFactory(pairModule, nodeFactory);
        configValueFactory = new ConfigValueFactory(configProvider);
        ModuleFactory bridgeModule = joinComponent.moduleFactory;
        Provider cacheProvider = joinComponent.cacheProvider;
        // bridgeProvider is wrapped in bridgeVariant for the interaction set. createRuntime also
        // reads it directly to build a bridge adapter.
        this.bridgeProvider = CachingProviders.cached(new BridgeFactory(this.pairFactory, bridgeModule, cacheProvider, configValueFactory, fixedFactory));
        bridgeVariant = new VariantFactory(this.bridgeProvider);
        // Interaction set: five single providers and three collection providers (including
        // joinAdapter), matching the capacities.
        List interactionIndividuals = new ArrayList<>(5);
        List interactionCollections = new ArrayList<>(3);
        interactionIndividuals.add(this.adServiceComponent.interactionProvider);
        interactionCollections.add(this.adServiceComponent.interactionSetProvider);
        interactionCollections.add(this.adServiceComponent.interactionExtraSetProvider);
        interactionIndividuals.add(selectProvider);
        interactionIndividuals.add(compositeTransform);
        interactionIndividuals.add(entryWiring);
        interactionCollections.add(joinAdapter);
        interactionIndividuals.add(bridgeVariant);
        interactionListenerSet = new ProviderList(interactionIndividuals, interactionCollections);
        // Read by both services accessors and by RootFactory. It is also wrapped by
        // interactionStageProvider, which places it on the tracking path through executorWiring.
        interactionListenersProvider = CachingProviders.cached(new ChoiceFactory(interactionListenerSet, 3));
        assemblyBranchProvider = CachingProviders.cached(new BranchFactory(assemblySource, sharedFactory, 3));
        AppComponent3 relayComponent = appComponent3;
        Provider relayDefault = relayComponent.defaultProvider;
        sharedRelayProvider = CachingProviders.cached(new RelayFactory(sharedProvider, relayDefault, 1));
        Provider monitorProvider = relayComponent.monitorProvider;
        NodeFactory monitorNode = this.adServiceComponent.nodeFactory;
        // The monitor provider of AppComponent3 passes through a stream and then a route wrapper
        // before entering the load set as a collection.
        monitorStreamProvider = CachingProviders.cached(new StreamFactory(monitorProvider, monitorNode, 3));
        monitorRouteProvider = CachingProviders.cached(new RouteFactory(monitorStreamProvider, sharedFactory, 3));
        compositeMode = new ModeFactory(compositeProvider);
        // Load set: five single providers and three collection providers, matching the capacities.
        List loadIndividuals = new ArrayList<>(5);
        List loadCollections = new ArrayList<>(3);
        loadIndividuals.add(this.adServiceComponent.loadProvider);
        loadIndividuals.add(this.adServiceComponent.loadExtraProvider);
        loadCollections.add(this.adServiceComponent.loadSetProvider);
        loadCollections.add(this.adServiceComponent.loadExtraSetProvider);
        loadIndividuals.add(assemblyBranchProvider);
        loadIndividuals.add(sharedRelayProvider);
        loadCollections.add(monitorRouteProvider);
        loadIndividuals.add(compositeMode);
        loadListenerSet = new ProviderList(loadIndividuals, loadCollections);
        // loadListenersProvider is the first argument of RootFactory and the first value passed by
        // both services accessors.
        loadListenersProvider = CachingProviders.cached(new WiringFactory(loadListenerSet, 9));
        compositeStage = new StageFactory(compositeProvider, sharedFactory, 5);
        // Output set: compositeStage as the only single provider plus AdServiceComponent's output
        // collection. outputListenersProvider is read only by createRuntime.
        List outputIndividuals = new ArrayList<>(1);
        List outputCollections = new ArrayList<>(1);
        outputCollections.add(this.adServiceComponent.outputSetProvider);
        outputIndividuals.add(compositeStage);
        outputListenerSet = new ProviderList(outputIndividuals, outputCollections);
        outputListenersProvider = CachingProviders.cached(new BranchFactory((Object) outputListenerSet, 4));
        Provider wrapSecondaryInput = appComponent3.secondaryInputProvider;
        secondaryWrapProvider = CachingProviders.cached(new WrapFactory(this.contextHolder, wrapSecondaryInput, 2));
        secondaryOption = new OptionFactory(secondaryWrapProvider);
        List optionIndividuals = new ArrayList<>(1);
        new ArrayList<>(1).add(this.adServiceComponent.optionSetProvider);
        optionIndividuals.add(secondaryOption);
        int laterCapacityHint = ProviderList.capacityHint;
        Provider targetDefault = appComponent3.defaultProvider;
        // sharedTargetProvider is the only single provider of the state set.
        sharedTargetProvider = CachingProviders.cached(new TargetFactory(sharedProvider, targetDefault, 0));
        List stateIndividuals = new ArrayList<>(1);
        List stateCollections = new ArrayList<>(1);
        stateCollections.add(this.adServiceComponent.stateSetProvider);
        stateIndividuals.add(sharedTargetProvider);
        stateListenerSet = new ProviderList(stateIndividuals, stateCollections);
        // stateListenersProvider is read by both services accessors and passed to RootFactory.
        stateListenersProvider = CachingProviders.cached(new ModeFactory((Object) stateListenerSet, 5));
        contextOptionProvider = CachingProviders.cached(new OptionFactory(contextFactoryProvider, 3));
        compositeCase = new CaseFactory(compositeProvider, sharedFactory, 5);
        pipelineSwitch = new SwitchFactory(configProvider, pipelineProvider, 4);
        AdServiceComponent quadServices = this.adServiceComponent;
        Provider quadContext = quadServices.contextProvider;
        ServiceFactory quadService = appComponent3.serviceFactory;
        NodeFactory quadNode = quadServices.nodeFactory;
        // Not cached: quadFactory is added directly to the event combiner.
        quadFactory = new QuadFactory(quadContext, quadService, this.contextHolder, quadNode);
        // The arguments 8 and 4 equal the entries added below: eight addProvider calls and four
        // addCollectionProvider calls. Adding an entry changes one of these counts.
        Combiner eventCombiner = new Combiner(8, 4);
        eventCombiner.addProvider(this.adServiceComponent.eventProvider);
        eventCombiner.addCollectionProvider(this.adServiceComponent.eventSetProvider);
        eventCombiner.addProvider(this.adServiceComponent.eventSecondProvider);
        eventCombiner.addProvider(this.adServiceComponent.eventThirdProvider);
        eventCombiner.addCollectionProvider(this.adServiceComponent.eventSecondSetProvider);
        eventCombiner.addCollectionProvider(this.adServiceComponent.eventThirdSetProvider);
        eventCombiner.addCollectionProvider(this.adServiceComponent.eventFourthSetProvider);
        eventCombiner.addProvider(this.adServiceComponent.eventFourthProvider);
        eventCombiner.addProvider(contextOptionProvider);
        eventCombiner.addProvider(compositeCase);
        eventCombiner.addProvider(pipelineSwitch);
        eventCombiner.addProvider(quadFactory);
        // Unlike the other sets, the event set is produced by Combiner.build instead of the
        // ProviderList constructor.
        eventListenerSet = eventCombiner.build();
        eventListenersProvider = CachingProviders.cached(new ModeFactory((Object) eventListenerSet, 3));
        interactionStageProvider = CachingProviders.cached(new StageFactory(interactionListenersProvider, 3));
        // Pairs the shared executor2 with the interaction stage. The result is a single provider
        // of the tracking set, so tracking depends on interaction listeners.
        executorWiring = new WiringFactory(this.executor2, interactionStageProvider, 7);
        Provider filterDefault = appComponent3.defaultProvider;
        sharedFilterProvider = CachingProviders.cached(new FilterFactory(sharedProvider, filterDefault, 1));
        pipelineHook = new HookFactory(pipelineProvider, 2);
        // Tracking set: three single providers and one collection from AdServiceComponent,
        // matching the capacities.
        List trackingIndividuals = new ArrayList<>(3);
        List trackingCollections = new ArrayList<>(1);
        trackingCollections.add(this.adServiceComponent.trackingSetProvider);
        trackingIndividuals.add(executorWiring);
        trackingIndividuals.add(sharedFilterProvider);
        trackingIndividuals.add(pipelineHook);
        trackingListenerSet = new ProviderList(trackingIndividuals, trackingCollections);
        // trackingListenersProvider is read by both services accessors, passed to RootFactory, and
        // combined with the plan route into outputControllerProvider.
        trackingListenersProvider = CachingProviders.cached(new ChoiceFactory(trackingListenerSet, 4));
        // Collections.emptyList() is immutable, so adding a single provider to the app set would
        // mean replacing it with a mutable list. The same applies to the assembly collections and
        // the triple single providers below.
        List appIndividuals = Collections.emptyList();
        List appCollections = new ArrayList<>(1);
        appCollections.add(this.adServiceComponent.appSetProvider);
        appListenerSet = new ProviderList(appIndividuals, appCollections);
        appListenersProvider = CachingProviders.cached(new SetBackedFactory(appListenerSet));
        assemblyHolderProvider = CachingProviders.cached(new HolderFactory(assemblyProvider, sharedFactory, 2));
        joinRoute = new RouteFactory(configProvider, joinProvider, 5);
        List joinedIndividuals = new ArrayList<>(1);
        List joinedCollections = new ArrayList<>(1);
        joinedIndividuals.add(assemblyHolderProvider);
        joinedCollections.add(joinRoute);
        joinedListenerSet = new ProviderList(joinedIndividuals, joinedCollections);
        // Joined set: assemblyHolderProvider as a single provider and joinRoute as a collection,
        // so join results reach this set by two routes: directly and through the display set.
        joinedListenersProvider = CachingProviders.cached(new StageFactory(joinedListenerSet, 7));
        AppComponent3 handleComponent = appComponent3;
        Provider handleDefault = handleComponent.defaultProvider;
        sharedHandleProvider = CachingProviders.cached(new HandleFactory(sharedProvider, handleDefault, 2));
        compositeVariant = new VariantFactory(compositeProvider, sharedFactory, 2);
        this.joinCase = new CaseFactory(configProvider, joinProvider, 8);
        ModuleFactory gateModule = handleComponent.moduleFactory;
        Provider gateFlags = this.adServiceComponent.flagProvider;
        // gateProvider feeds gateStage (result set) and gatePlan (plan set), and createRuntime
        // reads it for a gate adapter.
        gateProvider = CachingProviders.cached(new GateFactory(gateModule, gateFlags, 6));
        this.gateStage = new StageFactory(configProvider, gateProvider, 8);
        // Result set: three single providers and two collection providers, matching the
        // capacities. It is then wrapped in a ListBackedFactory and merged with the assembly set.
        List resultIndividuals = new ArrayList<>(3);
        List resultCollections = new ArrayList<>(2);
        resultCollections.add(this.adServiceComponent.resultSetProvider);
        resultIndividuals.add(sharedHandleProvider);
        resultIndividuals.add(compositeVariant);
        resultCollections.add(this.joinCase);
        resultIndividuals.add(this.gateStage);
        this.resultListenerSet = new ProviderList(resultIndividuals, resultCollections);
        resultListBacked = new ListBackedFactory(this.resultListenerSet);
        this.assemblyTransformProvider = CachingProviders.cached(new TransformFactory(assemblyProvider, 3));
        List assemblyIndividuals = new ArrayList<>(1);
        List assemblyCollections = Collections.emptyList();
        assemblyIndividuals.add(this.assemblyTransformProvider);
        assemblyListenerSet = new ProviderList(assemblyIndividuals, assemblyCollections);
        Provider mergeFlags = appComponent3.flagsProvider;
        // MergeFactory combines the list-backed result set with the assembly set, sharedFactory
        // and AppComponent3's flags. The result is what services accessors and createRuntime
        // return as ResultListeners.
        resultListenersProvider = CachingProviders.cached(new MergeFactory(resultListBacked, assemblyListenerSet, sharedFactory, mergeFlags));
        this.chainExtendProvider = CachingProviders.cached(new ExtendFactory(chainProvider, contextBranchProvider));
        joinMode = new ModeFactory(joinProvider, 6);
        // Triple set: no single providers, and three collection providers taken from
        // AdServiceComponent, the chain and the join.
        List tripleIndividuals = Collections.emptyList();
        List tripleCollections = new ArrayList<>(3);
        tripleCollections.add(this.adServiceComponent.tripleSetProvider);
        tripleCollections.add(this.chainExtendProvider);
        tripleCollections.add(joinMode);
        tripleListenerSet = new ProviderList(tripleIndividuals, tripleCollections);
        AdServiceComponent tripleServices = this.adServiceComponent;
        Provider tripleContext = tripleServices.contextProvider;
        ContextHolder tripleHolder = this.contextHolder;
        tripleProvider = CachingProviders.cached(new TripleFactory(tripleContext, tripleListenerSet, tripleHolder, 1));
        Provider stepContext = tripleServices.contextProvider;
        AppComponent3 stepComponent = appComponent3;
        ServiceFactory stepService = stepComponent.serviceFactory;
        // contextStepProvider is passed both to dualProvider on the next lines and directly to
        // RootFactory.
        this.contextStepProvider = CachingProviders.cached(new StepFactory(stepContext, stepService, tripleHolder));
        Provider dualContext = tripleServices.contextProvider;
        dualProvider = CachingProviders.cached(new DualFactory(dualContext, this.contextStepProvider));
        Provider configFilterDefault = stepComponent.defaultProvider;
        this.configFilter = new FilterFactory(configProvider, configFilterDefault);
        List filterIndividuals = new ArrayList<>(1);
        List filterCollections = new ArrayList<>(1);
        filterCollections.add(this.adServiceComponent.filterSetProvider);
        filterIndividuals.add(this.configFilter);
        filterListenerSet = new ProviderList(filterIndividuals, filterCollections);
        Provider filterVariant;
        // Assigns the same cached provider to the field and to a local; RootFactory receives it
        // through the local.
        filterVariantProvider = filterVariant = CachingProviders.cached(new VariantFactory(filterListenerSet, 5));
        AdServiceComponent rootServices = this.adServiceComponent;
        Provider rootInput = rootServices.rootInputProvider;
        Provider lifecycleSource = rootServices.lifecycleListenersProvider;
        AppComponent3 rootComponent = appComponent3;
        Provider rootDefault = rootComponent.defaultProvider;
        Provider rootVersion = rootComponent.versionProvider;
        Provider rootShared = rootComponent.sharedInputProvider;
        Provider rootSecondary = rootComponent.secondaryInputProvider;
        Provider rootPool = rootComponent.poolProvider;
        // RootFactory takes eighteen inputs, including the load, interaction, tracking and state
        // listener providers, so it can only be built after all of them. loaderController()
        // returns its value.
        rootProvider = CachingProviders.cached(new RootFactory(loadListenersProvider, interactionListenersProvider, rootInput, trackingListenersProvider, lifecycleSource, rootDefault, tripleProvider, chainProvider, dualProvider, this.contextStepProvider, rootVersion, filterVariant, rootShared, rootSecondary, rootPool, stateListenersProvider, groupProvider, presetListProvider));
        // Wraps the global listeners again so that they can enter the plan set through globalCase.
        this.globalHookProvider = CachingProviders.cached(new HookFactory((Object) globalListenersProvider, 3));
        this.globalCase = new CaseFactory(this.globalHookProvider, 9);
        this.gatePlan = new PlanFactory(configProvider, gateProvider, 4);
        List planIndividuals = new ArrayList<>(1);
        List planCollections = new ArrayList<>(1);
        planCollections.add(this.globalCase);
        planIndividuals.add(this.gatePlan);
        // Plan set: gatePlan as the single provider and globalCase as the collection provider.
        planListenerSet = new ProviderList(planIndividuals, planCollections);
        planRouteProvider = CachingProviders.cached(new RouteFactory(planListenerSet, 4));
        // Assigned last: the output controller needs both the tracking listeners and the plan
        // route.
        outputControllerProvider = CachingProviders.cached(new GateFactory(trackingListenersProvider, planRouteProvider, 1));
    }

    /**
     * Each call invokes get() on ten providers and packs the results into a new PrimaryServices.
     * The lifecycle listeners come straight from AdServiceComponent rather than from a provider
     * built here.
     */
    @Override
    public final PrimaryServices primaryServices() {
        Source loadSource = loadListenersProvider;
        return new PrimaryServices((LoadListeners) loadSource.get(), (StateListeners) stateListenersProvider.get(), (DisplayListeners) displayListenersProvider.get(), (InteractionListeners) interactionListenersProvider.get(), (EventListeners) eventListenersProvider.get(), (LifecycleListeners) adServiceComponent.lifecycleListenersProvider.get(),
                (TrackingListeners) trackingListenersProvider.get(), (AppListeners) appListenersProvider.get(), (JoinedListeners) joinedListenersProvider.get(), (ResultListeners) resultListenersProvider.get());
    }

    /**
     * Passes the same ten values in the same order as primaryServices; only the returned type
     * differs.
     */
    @Override
    public final SecondaryServices secondaryServices() {
        Source loadSource = loadListenersProvider;
        return new SecondaryServices((LoadListeners) loadSource.get(), (StateListeners) stateListenersProvider.get(), (DisplayListeners) displayListenersProvider.get(), (InteractionListeners) interactionListenersProvider.get(), (EventListeners) eventListenersProvider.get(), (LifecycleListeners) adServiceComponent.lifecycleListenersProvider.get(),
                (TrackingListeners) trackingListenersProvider.get(), (AppListeners) appListenersProvider.get(), (JoinedListeners) joinedListenersProvider.get(), (ResultListeners) resultListenersProvider.get());
    }

    /**
     * Each call assembles a new runtime in two steps. It first builds a RuntimeConfig from
     * account, context, global and event listeners, request parameters, the shared group node, a
     * listener list and the output listeners. It then adds the Android context, settings, process
     * code, a pool binding, spec, adapter items, result listeners and the AppComponent3 handle.
     */
    @Override
    public final ComponentRuntime createRuntime() {
        // Account and context info are derived afresh from appEnvironment through static helpers,
        // not read from the holder fields. ContextHolder.from is called again below for
        // RequestParams.
        AccountInfo accountInfo = AccountHolder.from(this.appEnvironment);
        ContextInfo contextInfo = ContextHolder.from(this.appEnvironment);
        GlobalListeners globalListeners = (GlobalListeners) globalListenersProvider.get();
        EventListeners eventListeners = (EventListeners) eventListenersProvider.get();
        EnvironmentInfo environmentInfo = this.adServiceComponent.baseModule.environmentInfo;
        AppEnvironment environment = this.appEnvironment;
        ContextInfo paramsContext = ContextHolder.from(environment);
        String identifier = environment.identifier;
        KeyRegistry keyRegistry = (KeyRegistry) this.adServiceComponent.keyRegistryProvider.get();
        EnvironmentDetails details = this.appEnvironment.details();
        String name = (String) this.adServiceComponent.nameProvider.get();
        // Request parameters combine context info, the environment identifier, the key registry,
        // environment details and the name supplied by AdServiceComponent.
        RequestParams requestParams = new RequestParams(paramsContext, identifier, keyRegistry, details, name);
        GroupNode groupNode = (GroupNode) sharedProvider.get();
        AdServiceComponent services = this.adServiceComponent;
        int sizeHint = ImmutableItems.sizeHint;
        // Listener items: every initial item of the base module, then one SinkAdapter pairing the
        // exchange handler with the default sink.
        ItemsBuilder listenersBuilder = new ItemsBuilder(2);
        listenersBuilder.addAll(services.baseModule.initialItems);
        ExchangeHandler exchangeHandler = (ExchangeHandler) this.adServiceComponent.exchangeHandlerProvider.get();
        Sink sink = Sinks.defaultSink;
        // The default sink is checked before it is wrapped with the exchange handler.
        Checks.checkPresent(sink);
        listenersBuilder.add(new SinkAdapter(exchangeHandler, sink));
        ImmutableItems listenerItems = listenersBuilder.build();
        ListenerList listenerList = new ListenerList(listenerItems);
        OutputListeners outputListeners = (OutputListeners) outputListenersProvider.get();
        RuntimeConfig runtimeConfig = new RuntimeConfig(accountInfo, contextInfo, globalListeners, eventListeners, environmentInfo, requestParams, groupNode, listenerList, outputListeners);
        Context context = (Context) this.adServiceComponent.contextProvider.get();
        AppComponent3 component = appComponent3;
        ProcessInfo info = this.processInfo;
        Settings settings = configProvider.settings;
        int code = info.code;
        Pool pool = (Pool) component.poolProvider.get();
        AccountInfo poolAccount = AccountHolder.from(this.appEnvironment);
        // Binds the pool from AppComponent3 to account info derived a second time from the
        // environment.
        Combiner poolBinding = new Combiner(pool, poolAccount);
        Spec spec = configProvider.spec;
        // Adapter items: every config adapter derived from the join result, then one adapter each
        // for the bridge and the gate result.
        ItemsBuilder itemsBuilder = new ItemsBuilder(3);
        JoinResult joinResult = (JoinResult) joinProvider.get();
        itemsBuilder.addAll(Adapters.forConfig(configProvider, joinResult));
        itemsBuilder.add(BridgeAdapters.from((BridgeResult) bridgeProvider.get()));
        itemsBuilder.add(GateAdapters.from((GateResult) this.gateProvider.get()));
        ImmutableItems adapterItems = itemsBuilder.build();
        ItemListenerList itemListeners = new ItemListenerList(adapterItems);
        ResultListeners resultListeners = (ResultListeners) resultListenersProvider.get();
        // The handle is the handle field of the owner object supplied by AppComponent3.
        Handle handle = ((HandleOwner) appComponent3.handleOwnerProvider.get()).handle;
        return new ComponentRuntime(runtimeConfig, context, settings, code, poolBinding, spec, itemListeners, resultListeners, handle);
    }

    /**
     * The accessors below each call get() and cast; a value of another type raises
     * ClassCastException at the cast.
     */
    @Override
    public final DisplayListeners displayListeners() {
        return (DisplayListeners) displayListenersProvider.get();
    }

    @Override
    public final GlobalListeners globalListeners() {
        return (GlobalListeners) globalListenersProvider.get();
    }

    @Override
    public final OutputController outputController() {
        return (OutputController) outputControllerProvider.get();
    }

    /**
     * The request controller is the value of linkProvider; no separate controller provider is
     * built for it.
     */
    @Override
    public final RequestController requestController() {
        return (RequestController) linkProvider.get();
    }

    /**
     * The loader controller is the value of rootProvider, which depends on most listener providers
     * built above.
     */
    @Override
    public final LoaderController loaderController() {
        return (LoaderController) rootProvider.get();
    }
}
