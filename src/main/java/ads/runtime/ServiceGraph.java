/*
 * Builds a per-request object graph in its constructor from a root component, a parent component,
 * a request module and a listener module, then serves objects from it through overridden
 * accessors. The constructor creates factories in dependency order, passes most of them through
 * CachedProvider.wrap, and gathers related providers into SetProvider instances that are wrapped
 * again into handler-group providers. Accessors call get() on those providers and cast the result.
 * createServiceBundle and createRequestController each combine many of them, plus values read from
 * the parent and root, into one object.
 */
package ads.runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Wires the cached providers and handler sets used by a single request.
public final class ServiceGraph extends ComponentGraph {
    /**
     * Source of application-wide inputs such as appContext, clock, executor, uiExecutor, diskStore
     * and preferenceStore, handed straight to the factories below.
     */
    public final RootComponent root;
    /**
     * Source of the listener providers that seed the handler sets, and of contextProvider,
     * stateStore, flagsProvider, visibilityHandlers and stateHandlers, which are used as they are
     * and not rebuilt here.
     */
    public final ParentComponent parent;
    public final SimpleFactory simpleFactory;
    public final SimpleFactory secondarySimpleFactory;
    public final RequestModule requestModule;
    public final ListenerModule listenerModule;
    public final support.Placeholder placeholder;
    public final FixedFactory fixedFactory;
    /**
     * Passed to many factories below and also wrapped alone as requestInfoProvider;
     * createRequestController does not use this instance but calls the static
     * RequestInfoFactory.provide on requestModule instead.
     */
    public final RequestInfoFactory requestInfoFactory;
    public final Provider contextInfoProvider;
    public final Provider readyHandlerProvider;
    public final Provider chainedProvider;
    public final Provider requestInfoProvider;
    public final Provider clockBoundProvider;
    public final Provider contextBoundProvider;
    public final Provider pairedProvider;
    /**
     * Feeds linkedProvider, compositeBoundProvider, compositeGroupProvider,
     * compositeBridgeProvider and primaryLoader, so it reaches the ready, event, failure and
     * loader sets as well as the primary loader.
     */
    public final Provider compositeProvider;
    public final Provider linkedProvider;
    public final ListenerAdapterFactory listenerAdapterFactory;
    public final TransformingFactory transformingFactory;
    public final VariantFactory readyVariantFactory;
    public final SetProvider readyHandlerSet;
    public final Provider readyHandlers;
    /**
     * Reused by the scheduled, bound, bridge, context-bound, timed, filter and pair providers
     * below, and read directly in createRequestController.
     */
    public final Provider sharedState;
    public final Provider scheduledProvider;
    public final RequestStateFactory requestStateFactory;
    public final RequestConfigFactory requestConfigFactory;
    public final Provider contextVariantProvider;
    public final Provider defaultSourceProvider;
    public final Provider environmentProvider;
    public final Provider storageProvider;
    public final ModuleFactory moduleFactory;
    /**
     * Input to six response-side factories, which land in the action, event, start, outcome,
     * display and result sets respectively.
     */
    public final Provider responseProvider;
    public final ForwardingFactory responseForwardingFactory;
    public final Provider packageProvider;
    public final util.WrappingFactory packageWrappingFactory;
    /**
     * Input to the renderer executor, delegating, relay and forwarding providers, which land in
     * the event, start, pause and extra result sets respectively.
     */
    public final Provider rendererProvider;
    public final Provider rendererExecutorProvider;
    public final Provider sharedStateBoundProvider;
    public final Provider sharedStateBridgeProvider;
    public final SetProvider nestedEventSet;
    public final Provider nestedEventProvider;
    public final util.WrappingFactory nestedEventWrappingFactory;
    public final ResponseEventFactory responseEventFactory;
    public final Provider compositeBoundProvider;
    public final Provider secondaryLoaderProvider;
    /**
     * Input to updateDelegatingFactory, updateExecutorFactory and updateHandlerFactory, which join
     * the event, display and failure sets respectively.
     */
    public final Provider updateProvider;
    public final DelegatingFactory updateDelegatingFactory;
    public final SetProvider eventHandlerSet;
    public final Provider eventHandlers;
    public final RequestExtrasFactory requestExtrasFactory;
    /**
     * Built from the completed event handlers, then reused by the action, pause, result and loader
     * sets and by createRequestController, so it sits between the event set and those later sets.
     */
    public final Provider lifecycleProvider;
    public final AttachFactory lifecycleAttachFactory;
    public final StateFactory stateFactory;
    public final ListenerInfoFactory listenerInfoFactory;
    public final Provider registrationProvider;
    public final SetHandlerFactory registrationSetFactory;
    public final SetProvider actionHandlerSet;
    /**
     * Read by configHandlers, actionGroupProvider, primaryLoader, aggregateService,
     * createServiceBundle and getActionHandlers, so action handlers also flow on into the failure
     * and resume sets.
     */
    public final Provider actionHandlers;
    public final Provider rendererDelegatingProvider;
    public final Provider sharedStateContextProvider;
    public final Provider configLinkedProvider;
    public final Provider configNotifyingProvider;
    public final WrapperFactory responseWrapperFactory;
    public final SetProvider startHandlerSet;
    public final Provider startHandlers;
    public final factories.ChainedFactory responseChainedFactory;
    public final SetProvider outcomeHandlerSet;
    public final Provider outcomeHandlers;
    public final Provider storageBoundProvider;
    public final VariantFactory storageVariantFactory;
    public final Provider sharedStateTimedProvider;
    public final SetProvider completionHandlerSet;
    public final Provider completionHandlers;
    public final Provider contextInfoVariantProvider;
    public final DeferredFactory responseDeferredFactory;
    public final ExecutorBoundFactory updateExecutorFactory;
    public final JoinFactory joinFactory;
    public final SetProvider displayHandlerSet;
    public final Provider displayHandlers;
    public final Provider configHandlers;
    public final util.WrappingFactory configWrappingFactory;
    public final Provider sharedStateFilterProvider;
    public final Provider compositeGroupProvider;
    public final HandlerFactory updateHandlerFactory;
    public final SetProvider failureHandlerSet;
    public final Provider failureHandlers;
    public final SetProvider exitHandlerSet;
    public final Provider exitHandlers;
    public final Provider rendererRelayProvider;
    public final NotifyingFactory lifecycleNotifyingFactory;
    public final SetProvider pauseHandlerSet;
    public final Provider pauseHandlers;
    public final Provider sharedStatePairProvider;
    public final SetHandlerFactory responseSetFactory;
    public final DeferredFactory lifecycleDeferredFactory;
    /**
     * Shared by groupChainedFactory in the result set, groupValueFactory in the combined set, and
     * GroupHandlers.of in createRequestController.
     */
    public final Provider groupStateProvider;
    public final factories.ChainedFactory groupChainedFactory;
    public final SetProvider resultHandlerSet;
    public final ResultSetFactory resultSetFactory;
    public final Provider rendererForwardingProvider;
    public final SetProvider resultExtraSet;
    public final Provider resultHandlers;
    public final Provider readyFactoryProvider;
    public final DeferredFactory readyDeferredFactory;
    public final ValueFactory groupValueFactory;
    public final SetProvider combinedHandlerSet;
    public final Provider combinedNotifyingProvider;
    public final Provider combinedHandlers;
    public final Provider actionGroupProvider;
    public final MultiFactory actionMultiFactory;
    public final SetProvider resumeHandlerSet;
    public final Provider resumeHandlers;
    public final Provider compositeBridgeProvider;
    public final WrapperFactory lifecycleWrapperFactory;
    public final SetProvider loaderHandlerSet;
    public final Provider requestProvider;
    public final Provider clockCombiningProvider;
    public final Provider postProvider;
    public final FilterFactory listenerFilterFactory;
    public final SetProvider loadedHandlerSet;
    public final Provider loadedHandlers;
    public final Provider primaryLoader;
    public final Provider aggregateService;

    /**
     * Every provider is created after all the fields passed into it. Java's definite-assignment
     * rule rejects reading a final field such as this.lifecycleProvider before it is assigned, so
     * moving a line above its inputs fails to compile rather than passing null.
     */
    public ServiceGraph(RootComponent root, ParentComponent parent, RequestModule requestModule, ListenerModule listenerModule) {
        this.root = root;
        this.parent = parent;
        // simpleFactory is passed to both readyHandlerProvider and configWrappingFactory, so the
        // ready set and the failure set share this one instance.
        this.simpleFactory = new SimpleFactory(1);
        secondarySimpleFactory = new SimpleFactory(8);
        this.requestModule = requestModule;
        this.listenerModule = listenerModule;
        placeholder = new support.Placeholder(4, null);
        fixedFactory = new FixedFactory(8);
        this.requestInfoFactory = new RequestInfoFactory(requestModule);
        ApplicationHolder applicationHolder = root.applicationHolder;
        // Combines parent.contextProvider with requestInfoFactory, and reaches both the ready set,
        // through readyHandlerProvider, and the display set, through contextInfoVariantProvider.
        contextInfoProvider = CachedProvider.wrap(new ContextInfoFactory(parent.contextProvider, this.requestInfoFactory));
        readyHandlerProvider = CachedProvider.wrap(new MultiFactory(this.simpleFactory, contextInfoProvider, 2));
        // compositeProvider consumes chainedProvider twice: once directly and once inside
        // pairedProvider, alongside clockBoundProvider.
        chainedProvider = CachedProvider.wrap(new factories.ChainedFactory(root.backgroundExecutor, 2));
        requestInfoProvider = CachedProvider.wrap(new DelegatingFactory((Object) this.requestInfoFactory, 1));
        // Joins root.clock, requestInfoProvider and parent.executorFactory, and feeds
        // compositeProvider through both contextBoundProvider and pairedProvider.
        clockBoundProvider = CachedProvider.wrap(new factories.CombiningFactory(root.clock, requestInfoProvider, parent.executorFactory, 1));
        contextBoundProvider = CachedProvider.wrap(new ContextBoundFactory(root.appContext, clockBoundProvider, 0));
        pairedProvider = CachedProvider.wrap(new PairFactory(clockBoundProvider, chainedProvider, common.StaticFactories.DEFAULT_CONSTANT));
        // Must come after the chained, context-bound and paired providers, whose fields it
        // receives together with root.executor and root.scheduler.
        compositeProvider = CachedProvider.wrap(new CompositeFactory(chainedProvider, contextBoundProvider, root.executor, pairedProvider, root.scheduler, 0));
        // This executorSource value is handed to many factories below, from packageWrappingFactory
        // through ResultHandlersFactory, so changing it here alters all of them.
        ExecutorSource executorSource = androidx.activity.o.H;
        linkedProvider = CachedProvider.wrap(new LinkedFactory(compositeProvider, requestInfoProvider));
        // Shared by transformingFactory, responseProvider, secondaryLoaderProvider and
        // updateProvider, so all of them draw on listenerModule through this single instance.
        listenerAdapterFactory = new ListenerAdapterFactory(listenerModule);
        transformingFactory = new TransformingFactory(listenerAdapterFactory);
        readyVariantFactory = new VariantFactory(transformingFactory, 5);
        int sizeHint = SetProvider.SIZE_HINT;
        // Ready set, traced from the adds below: the provider list ends as readyHandlerProvider,
        // readyVariantFactory, and the collection list as parent.baseReadyListeners,
        // parent.extraReadyListeners, linkedProvider; the capacities 2 and 3 equal these counts.
        List readyProviders = new ArrayList<>(2);
        List readyCollections = new ArrayList<>(3);
        readyCollections.add(parent.baseReadyListeners);
        readyCollections.add(parent.extraReadyListeners);
        readyProviders.add(readyHandlerProvider);
        readyCollections.add(linkedProvider);
        readyProviders.add(readyVariantFactory);
        // SetProvider sees only the order within each list, so how the adds to the two lists are
        // interleaved above has no effect.
        readyHandlerSet = new SetProvider(readyProviders, readyCollections);
        // readyHandlers is read by getReadyHandlers and createRequestController. It also becomes
        // readyFactoryProvider, which reaches combinedHandlers through readyDeferredFactory and
        // the combined set.
        readyHandlers = CachedProvider.wrap(new util.WrappingFactory(readyHandlerSet, 10));
        // Wrapped from a static default rather than built from this graph's inputs, so it needs
        // nothing constructed above it.
        sharedState = CachedProvider.wrap(defaults.SharedStates.SHARED_STATE);
        scheduledProvider = CachedProvider.wrap(new ScheduledFactory(sharedState, root.executor, 0));
        requestStateFactory = new RequestStateFactory(requestModule);
        requestConfigFactory = new RequestConfigFactory(requestModule);
        contextVariantProvider = CachedProvider.wrap(new VariantFactory((Object) root.appContext, 7));
        defaultSourceProvider = CachedProvider.wrap(common.StaticFactories.DEFAULT_SOURCE);
        // Needs contextVariantProvider and defaultSourceProvider first. It feeds storageProvider
        // here and is passed again, with defaultSourceProvider, to primaryLoader at the end.
        environmentProvider = CachedProvider.wrap(new EnvironmentFactory(root.appContext, root.versionInfo, contextVariantProvider, defaultSourceProvider, root.settingsProvider, root.uiExecutor));
        storageProvider = CachedProvider.wrap(new StorageFactory(root.diskStore, root.preferenceStore, this.requestInfoFactory, requestConfigFactory, environmentProvider, parent.flagsProvider));
        moduleFactory = new ModuleFactory(listenerModule, 1);
        // The thirteen arguments are positional, so their order must match ResponseFactory's
        // constructor; storageProvider and moduleFactory are built just above because they are
        // among them.
        responseProvider = CachedProvider.wrap(new ResponseFactory(root.appContext, root.executor, root.uiExecutor, requestStateFactory, this.requestInfoFactory, parent.tokenProvider, storageProvider, moduleFactory, listenerAdapterFactory, root.sessionProvider, parent.identityProvider, parent.flagsProvider, parent.registry));
        responseForwardingFactory = new ForwardingFactory(responseProvider, 2);
        packageProvider = CachedProvider.wrap(new PairFactory(this.requestInfoFactory, root.packageInfo, 0));
        packageWrappingFactory = new util.WrappingFactory(packageProvider, executorSource, 8);
        rendererProvider = CachedProvider.wrap(new RendererFactory(root.appContext, root.networkProvider, root.reporterProvider, requestStateFactory, this.requestInfoFactory, root.diskStore, parent.executorFactory));
        rendererExecutorProvider = CachedProvider.wrap(new ExecutorBoundFactory(rendererProvider, executorSource, 2));
        sharedStateBoundProvider = CachedProvider.wrap(new BoundFactory(sharedState, root.executor, 1));
        sharedStateBridgeProvider = CachedProvider.wrap(new BridgeFactory(sharedState, root.executor, 1));
        // Nested event set: one provider, sharedStateBridgeProvider, and one collection,
        // parent.nestedEventListeners. After scheduling and wrapping it becomes a single provider
        // inside the event set below.
        List nestedProviders = new ArrayList<>(1);
        List nestedCollections = new ArrayList<>(1);
        nestedCollections.add(this.parent.nestedEventListeners);
        nestedProviders.add(sharedStateBridgeProvider);
        nestedEventSet = new SetProvider(nestedProviders, nestedCollections);
        nestedEventProvider = CachedProvider.wrap(new ScheduledFactory(nestedEventSet, this.requestInfoFactory, 1));
        nestedEventWrappingFactory = new util.WrappingFactory(nestedEventProvider, executorSource, 5);
        responseEventFactory = new ResponseEventFactory(responseProvider, executorSource, 1);
        compositeBoundProvider = CachedProvider.wrap(new BoundFactory(compositeProvider, requestInfoProvider));
        secondaryLoaderProvider = CachedProvider.wrap(new SecondaryLoaderFactory(this.root.appContext, this.root.clock, this.requestInfoFactory, listenerAdapterFactory, this.root.reporterProvider));
        updateProvider = CachedProvider.wrap(new UpdateFactory(this.root.appContext, listenerAdapterFactory, this.requestInfoFactory, this.root.clock, this.parent.sessionTracker, secondaryLoaderProvider));
        updateDelegatingFactory = new DelegatingFactory(updateProvider, 5);
        // Event set: seven providers and three collections, matching the capacities. ArrayList
        // grows past its initial capacity, so adding another entry still works.
        List eventProviders = new ArrayList<>(7);
        List eventCollections = new ArrayList<>(3);
        eventProviders.add(this.parent.baseEventListener);
        eventProviders.add(this.parent.extraEventListener);
        eventCollections.add(this.parent.baseEventListeners);
        eventCollections.add(this.parent.extraEventListeners);
        eventProviders.add(rendererExecutorProvider);
        eventProviders.add(sharedStateBoundProvider);
        eventProviders.add(nestedEventWrappingFactory);
        eventProviders.add(responseEventFactory);
        eventCollections.add(compositeBoundProvider);
        eventProviders.add(updateDelegatingFactory);
        eventHandlerSet = new SetProvider(eventProviders, eventCollections);
        // eventHandlers has to be complete before lifecycleProvider is built, because
        // lifecycleProvider takes it as its first input.
        eventHandlers = CachedProvider.wrap(new SetHandlerFactory(eventHandlerSet, 4));
        requestExtrasFactory = new RequestExtrasFactory(requestModule);
        // Joins eventHandlers, requestInfoFactory, root.uiExecutor and requestExtrasFactory. The
        // action, pause, result and loader sets each take a factory derived from it, so they are
        // all built after this line.
        this.lifecycleProvider = CachedProvider.wrap(new LifecycleFactory(eventHandlers, this.requestInfoFactory, this.root.uiExecutor, requestExtrasFactory));
        lifecycleAttachFactory = new AttachFactory(listenerModule, this.lifecycleProvider, 1);
        this.stateFactory = new StateFactory(this.root.appContext, this.parent.stateStore);
        listenerInfoFactory = new ListenerInfoFactory(listenerModule);
        // Enters the action set through registrationSetFactory and is read again in
        // createRequestController through RegistrationHandlers.of.
        registrationProvider = CachedProvider.wrap(new RegistrationFactory(this.stateFactory, this.root.appContext, this.root.cacheProvider, listenerInfoFactory, this.parent.sessionTracker));
        registrationSetFactory = new SetHandlerFactory(registrationProvider);
        // Action set: providers baseActionListener, extraActionListener, scheduledProvider,
        // responseForwardingFactory, packageWrappingFactory and registrationSetFactory;
        // collections baseActionListeners, extraActionListeners and lifecycleAttachFactory. That
        // gives six and three, matching the capacities.
        List actionProviders = new ArrayList<>(6);
        List actionCollections = new ArrayList<>(3);
        actionProviders.add(this.parent.baseActionListener);
        actionCollections.add(this.parent.baseActionListeners);
        actionCollections.add(this.parent.extraActionListeners);
        actionProviders.add(this.parent.extraActionListener);
        actionProviders.add(scheduledProvider);
        actionProviders.add(responseForwardingFactory);
        actionProviders.add(packageWrappingFactory);
        actionCollections.add(lifecycleAttachFactory);
        actionProviders.add(registrationSetFactory);
        actionHandlerSet = new SetProvider(actionProviders, actionCollections);
        this.actionHandlers = CachedProvider.wrap(new MultiFactory(actionHandlerSet, 3));
        rendererDelegatingProvider = CachedProvider.wrap(new DelegatingFactory(rendererProvider, executorSource, 3));
        sharedStateContextProvider = CachedProvider.wrap(new ContextBoundFactory(sharedState, this.root.executor, 1));
        // The config chain links root.configProvider with parent.stateStore, then passes it
        // through NotifyingFactory with executorSource; the result joins the start set as a
        // collection.
        configLinkedProvider = CachedProvider.wrap(new LinkedFactory(this.root.configProvider, this.parent.stateStore, 3));
        configNotifyingProvider = CachedProvider.wrap(new NotifyingFactory(configLinkedProvider, executorSource, 3));
        responseWrapperFactory = new WrapperFactory(responseProvider);
        // Start set: five providers (two parent listeners, renderer delegating, shared-state
        // context, response wrapper) and three collections (two parent listener collections and
        // configNotifyingProvider).
        List startProviders = new ArrayList<>(5);
        List startCollections = new ArrayList<>(3);
        startProviders.add(this.parent.baseStartListener);
        startProviders.add(this.parent.extraStartListener);
        startCollections.add(this.parent.baseStartListeners);
        startCollections.add(this.parent.extraStartListeners);
        startProviders.add(rendererDelegatingProvider);
        startProviders.add(sharedStateContextProvider);
        startCollections.add(configNotifyingProvider);
        startProviders.add(responseWrapperFactory);
        startHandlerSet = new SetProvider(startProviders, startCollections);
        this.startHandlers = CachedProvider.wrap(new util.WrappingFactory(startHandlerSet, 9));
        responseChainedFactory = new factories.ChainedFactory(responseProvider, executorSource, 5);
        // Outcome set: responseChainedFactory plus parent.outcomeListeners. outcomeHandlers is
        // read only in createRequestController; no accessor and no service bundle exposes it.
        List outcomeProviders = new ArrayList<>(1);
        List outcomeCollections = new ArrayList<>(1);
        outcomeCollections.add(this.parent.outcomeListeners);
        outcomeProviders.add(responseChainedFactory);
        outcomeHandlerSet = new SetProvider(outcomeProviders, outcomeCollections);
        outcomeHandlers = CachedProvider.wrap(new DelegatingFactory((Object) outcomeHandlerSet, 4));
        storageBoundProvider = CachedProvider.wrap(new BoundFactory(this.requestInfoFactory, this.root.preferenceStore, 2));
        storageVariantFactory = new VariantFactory(storageBoundProvider);
        // This pair of lists is built but never turned into a set provider.
        List auxiliaryProviders = new ArrayList<>(1);
        new ArrayList<>(1).add(this.parent.auxiliaryListeners);
        auxiliaryProviders.add(storageVariantFactory);
        int repeatedSizeHint = SetProvider.SIZE_HINT;
        sharedStateTimedProvider = CachedProvider.wrap(new TimedFactory(sharedState, this.root.executor, 0));
        // Completion set: sharedStateTimedProvider plus parent.completionListeners.
        // completionHandlers reaches primaryLoader, aggregateService and createServiceBundle.
        List completionProviders = new ArrayList<>(1);
        List completionCollections = new ArrayList<>(1);
        completionCollections.add(this.parent.completionListeners);
        completionProviders.add(sharedStateTimedProvider);
        completionHandlerSet = new SetProvider(completionProviders, completionCollections);
        completionHandlers = CachedProvider.wrap(new WrapperFactory((Object) completionHandlerSet, 5));
        contextInfoVariantProvider = CachedProvider.wrap(new VariantFactory(contextInfoProvider, 3));
        responseDeferredFactory = new DeferredFactory(responseProvider, executorSource, 5);
        updateExecutorFactory = new ExecutorBoundFactory(listenerModule, updateProvider, 4);
        joinFactory = new JoinFactory(this.parent.contextProvider, this.root.clock, this.requestInfoFactory, this.parent.stateStore);
        // The builder arguments 8 and 4 equal the number of addProvider and addCollectionProvider
        // calls that follow. The four providers built in this graph are added after all parent
        // entries.
        builders.SetProviderBuilder displayBuilder = new builders.SetProviderBuilder(8, 4);
        displayBuilder.addProvider(this.parent.primaryDisplayListener);
        displayBuilder.addCollectionProvider(this.parent.primaryDisplayListeners);
        displayBuilder.addProvider(this.parent.secondaryDisplayListener);
        displayBuilder.addProvider(this.parent.tertiaryDisplayListener);
        displayBuilder.addCollectionProvider(this.parent.secondaryDisplayListeners);
        displayBuilder.addCollectionProvider(this.parent.tertiaryDisplayListeners);
        displayBuilder.addCollectionProvider(this.parent.fallbackDisplayListeners);
        displayBuilder.addProvider(this.parent.fallbackDisplayListener);
        displayBuilder.addProvider(contextInfoVariantProvider);
        displayBuilder.addProvider(responseDeferredFactory);
        displayBuilder.addProvider(updateExecutorFactory);
        displayBuilder.addProvider(joinFactory);
        displayHandlerSet = displayBuilder.build();
        displayHandlers = CachedProvider.wrap(new WrapperFactory((Object) displayHandlerSet, 3));
        // Derived from actionHandlers and read in createRequestController. configWrappingFactory
        // then pairs it with simpleFactory, which puts action-derived handlers into the failure
        // set.
        configHandlers = CachedProvider.wrap(new factories.ChainedFactory(this.actionHandlers, 3));
        configWrappingFactory = new util.WrappingFactory(this.simpleFactory, configHandlers, 7);
        sharedStateFilterProvider = CachedProvider.wrap(new FilterFactory(sharedState, this.root.executor, 1));
        compositeGroupProvider = CachedProvider.wrap(new GroupFactory(compositeProvider, executorSource, requestInfoProvider, 0));
        updateHandlerFactory = new HandlerFactory(updateProvider, 2);
        // Failure set: providers configWrappingFactory, sharedStateFilterProvider and
        // updateHandlerFactory; collections parent.failureListeners and compositeGroupProvider,
        // matching capacities 3 and 2.
        List failureProviders = new ArrayList<>(3);
        List failureCollections = new ArrayList<>(2);
        failureCollections.add(this.parent.failureListeners);
        failureProviders.add(configWrappingFactory);
        failureProviders.add(sharedStateFilterProvider);
        failureCollections.add(compositeGroupProvider);
        failureProviders.add(updateHandlerFactory);
        failureHandlerSet = new SetProvider(failureProviders, failureCollections);
        failureHandlers = CachedProvider.wrap(new MultiFactory(failureHandlerSet, 4));
        // Collections.emptyList() is immutable, so calling add on it throws
        // UnsupportedOperationException. The same holds for the empty lists of the extra result,
        // resume and loader sets.
        List exitProviders = Collections.emptyList();
        List exitCollections = new ArrayList<>(1);
        exitCollections.add(this.parent.exitListeners);
        exitHandlerSet = new SetProvider(exitProviders, exitCollections);
        exitHandlers = CachedProvider.wrap(new ExitHandlersFactory(exitHandlerSet));
        rendererRelayProvider = CachedProvider.wrap(new RelayFactory(rendererProvider, executorSource, 2));
        lifecycleNotifyingFactory = new NotifyingFactory(listenerModule, this.lifecycleProvider, 5);
        // Pause set: rendererRelayProvider as its one provider and lifecycleNotifyingFactory as
        // its one collection.
        List pauseProviders = new ArrayList<>(1);
        List pauseCollections = new ArrayList<>(1);
        pauseProviders.add(rendererRelayProvider);
        pauseCollections.add(lifecycleNotifyingFactory);
        pauseHandlerSet = new SetProvider(pauseProviders, pauseCollections);
        this.pauseHandlers = CachedProvider.wrap(new factories.ChainedFactory(pauseHandlerSet, 7));
        sharedStatePairProvider = CachedProvider.wrap(new PairFactory(sharedState, this.root.executor, 2));
        this.responseSetFactory = new SetHandlerFactory(responseProvider, executorSource, 2);
        this.lifecycleDeferredFactory = new DeferredFactory(listenerModule, this.lifecycleProvider, 8);
        groupStateProvider = CachedProvider.wrap(new GroupFactory(this.root.appContext, this.parent.flagsProvider, 6));
        this.groupChainedFactory = new factories.ChainedFactory(listenerModule, groupStateProvider, 8);
        // Result set: providers sharedStatePairProvider, responseSetFactory and
        // groupChainedFactory; collections parent.resultListeners and lifecycleDeferredFactory.
        List resultProviders = new ArrayList<>(3);
        List resultCollections = new ArrayList<>(2);
        resultCollections.add(this.parent.resultListeners);
        resultProviders.add(sharedStatePairProvider);
        resultProviders.add(this.responseSetFactory);
        resultCollections.add(this.lifecycleDeferredFactory);
        resultProviders.add(this.groupChainedFactory);
        this.resultHandlerSet = new SetProvider(resultProviders, resultCollections);
        resultSetFactory = new ResultSetFactory(this.resultHandlerSet);
        this.rendererForwardingProvider = CachedProvider.wrap(new ForwardingFactory(rendererProvider, 3));
        List extraResultProviders = new ArrayList<>(1);
        List extraResultCollections = Collections.emptyList();
        extraResultProviders.add(this.rendererForwardingProvider);
        resultExtraSet = new SetProvider(extraResultProviders, extraResultCollections);
        // Merges resultSetFactory with the extra set, which holds only rendererForwardingProvider,
        // and also takes executorSource and root.uiExecutor.
        resultHandlers = CachedProvider.wrap(new ResultHandlersFactory(resultSetFactory, resultExtraSet, executorSource, this.root.uiExecutor));
        // Combined chain: readyHandlers becomes a deferred collection, is grouped with
        // groupValueFactory and notified, and is finally grouped with failureHandlers.
        // combinedHandlers is exposed only by getCombinedHandlers.
        this.readyFactoryProvider = CachedProvider.wrap(new HandlerFactory((Object) readyHandlers, 3));
        this.readyDeferredFactory = new DeferredFactory(this.readyFactoryProvider, 9);
        groupValueFactory = new ValueFactory(listenerModule, groupStateProvider, 4);
        List combinedProviders = new ArrayList<>(1);
        List combinedCollections = new ArrayList<>(1);
        combinedCollections.add(this.readyDeferredFactory);
        combinedProviders.add(groupValueFactory);
        combinedHandlerSet = new SetProvider(combinedProviders, combinedCollections);
        combinedNotifyingProvider = CachedProvider.wrap(new NotifyingFactory(combinedHandlerSet, 4));
        combinedHandlers = CachedProvider.wrap(new GroupFactory(failureHandlers, combinedNotifyingProvider, 1));
        // Resume set: actionHandlers is grouped with requestInfoFactory and passed with
        // listenerModule into actionMultiFactory, which is the set's only provider, with no
        // collections.
        actionGroupProvider = CachedProvider.wrap(new GroupFactory(this.actionHandlers, this.requestInfoFactory, 2));
        this.actionMultiFactory = new MultiFactory(listenerModule, actionGroupProvider, 5);
        List resumeProviders = new ArrayList<>(1);
        List resumeCollections = Collections.emptyList();
        resumeProviders.add(this.actionMultiFactory);
        this.resumeHandlerSet = new SetProvider(resumeProviders, resumeCollections);
        this.resumeHandlers = CachedProvider.wrap(new ValueFactory((Object) this.resumeHandlerSet, 3));
        compositeBridgeProvider = CachedProvider.wrap(new BridgeFactory(compositeProvider, requestInfoProvider));
        lifecycleWrapperFactory = new WrapperFactory(this.lifecycleProvider, 6);
        // Loader set has no single providers and three collections: parent.loaderListeners,
        // compositeBridgeProvider and lifecycleWrapperFactory. It is read only through
        // requestProvider.
        List loaderProviders = Collections.emptyList();
        List loaderCollections = new ArrayList<>(3);
        loaderCollections.add(this.parent.loaderListeners);
        loaderCollections.add(compositeBridgeProvider);
        loaderCollections.add(lifecycleWrapperFactory);
        loaderHandlerSet = new SetProvider(loaderProviders, loaderCollections);
        requestProvider = CachedProvider.wrap(new RequestFactory(this.parent.contextProvider, loaderHandlerSet, this.requestInfoFactory, 1));
        // Used both inside postProvider and passed directly to primaryLoader.
        clockCombiningProvider = CachedProvider.wrap(new factories.CombiningFactory(this.parent.contextProvider, this.root.clock, this.requestInfoFactory));
        postProvider = CachedProvider.wrap(new PostFactory(this.parent.contextProvider, clockCombiningProvider));
        listenerFilterFactory = new FilterFactory(listenerModule, this.root.executor);
        // Loaded set: listenerFilterFactory plus parent.loadedListeners. loadedHandlers is passed
        // only to primaryLoader.
        List loadedProviders = new ArrayList<>(1);
        List loadedCollections = new ArrayList<>(1);
        loadedCollections.add(this.parent.loadedListeners);
        loadedProviders.add(listenerFilterFactory);
        loadedHandlerSet = new SetProvider(loadedProviders, loadedCollections);
        loadedHandlers = CachedProvider.wrap(new SetHandlerFactory(loadedHandlerSet, 5));
        // Built second to last because its eighteen positional arguments include the start,
        // action, failure, loaded and completion handler groups and the request, composite, post
        // and clock providers from above.
        primaryLoader = CachedProvider.wrap(new PrimaryLoaderFactory(this.startHandlers, this.actionHandlers, this.parent.stateHandlers, failureHandlers, this.parent.visibilityHandlers, this.root.executor, requestProvider, compositeProvider, postProvider, clockCombiningProvider, this.root.sessionProvider, loadedHandlers, this.root.diskStore, this.root.preferenceStore, this.root.reporterProvider, completionHandlers, environmentProvider, defaultSourceProvider));
        // The eleven handler groups are given in the same order that createServiceBundle passes
        // them to ServiceBundle, with the visibility handlers taken from the parent.
        aggregateService = CachedProvider.wrap(new AggregateServiceFactory(this.startHandlers, completionHandlers, eventHandlers, this.actionHandlers, displayHandlers, resultHandlers, this.parent.visibilityHandlers, exitHandlers, failureHandlers, this.resumeHandlers, this.pauseHandlers));
    }

    /**
     * Fetches all eleven handler groups with get() when called and passes them positionally. The
     * order must match ServiceBundle's parameters, and it matches the order given to
     * AggregateServiceFactory in the constructor.
     */
    @Override
    public final ServiceBundle createServiceBundle() {
        ValueSource startSource = this.startHandlers;
        return new ServiceBundle((StartHandlers) startSource.get(), (CompletionHandlers) completionHandlers.get(), (EventHandlers) eventHandlers.get(), (ActionHandlers) actionHandlers.get(), (DisplayHandlers) displayHandlers.get(), (ResultHandlers) resultHandlers.get(),
                (VisibilityHandlers) parent.visibilityHandlers.get(), (ExitHandlers) exitHandlers.get(), (FailureHandlers) failureHandlers.get(), (ResumeHandlers) resumeHandlers.get(), (PauseHandlers) pauseHandlers.get());
    }

    /**
     * Builds three pieces in order. First a RequestEnvironment from request state and info, ready
     * and display handlers, a snapshot, shared state, action listeners and outcome handlers. Then
     * an InteractionHandlers list. Then the RequestController, which receives both of these plus
     * the context, listener settings and trackers.
     */
    @Override
    public final RequestController createRequestController() {
        RequestState requestState = RequestStateFactory.provide(this.requestModule);
        // RequestInfoFactory.provide is called three times, for the environment, the snapshot and
        // the controller, and each result goes to exactly one consumer.
        RequestInfo requestInfo = RequestInfoFactory.provide(this.requestModule);
        ReadyHandlers ready = (ReadyHandlers) readyHandlers.get();
        DisplayHandlers display = (DisplayHandlers) displayHandlers.get();
        ClientInfo clientInfo = this.parent.options.clientInfo;
        RequestModule module = this.requestModule;
        RequestInfo snapshotInfo = RequestInfoFactory.provide(module);
        String identifier = module.identifier;
        ErrorReporter errorReporter = (ErrorReporter) this.parent.errorReporter.get();
        RequestDescriptor descriptor = this.requestModule.createDescriptor();
        String label = (String) this.parent.labelProvider.get();
        // The snapshot combines request info, the module identifier and descriptor, the parent's
        // error reporter and the parent's label.
        RequestSnapshot snapshot = new RequestSnapshot(snapshotInfo, identifier, errorReporter, descriptor, label);
        SharedState state = (SharedState) sharedState.get();
        int capacity = ReadOnlyList.DEFAULT_CAPACITY;
        // Parent defaults come first and the TaskHandler is appended last; with two defaults the
        // list reads default one, default two, TaskHandler.
        ReadOnlyListBuilder actionListBuilder = new ReadOnlyListBuilder(2);
        actionListBuilder.addAll(parent.options.defaultHandlers);
        TaskRunner taskRunner = (TaskRunner) this.parent.taskRunner.get();
        ExecutorHandle executor = ExecutorDefaults.SHARED;
        checks.Checks.notNull(executor);
        // TaskHandler pairs the parent's task runner with ExecutorDefaults.SHARED, not with any
        // executor taken from root.
        actionListBuilder.add(new TaskHandler(taskRunner, executor));
        ReadOnlyList actionList = actionListBuilder.build();
        ActionListenerSet actionListeners = new ActionListenerSet(actionList);
        OutcomeHandlers outcome = (OutcomeHandlers) outcomeHandlers.get();
        // The nine arguments are positional and must follow RequestEnvironment's constructor
        // order.
        RequestEnvironment environment = new RequestEnvironment(requestState, requestInfo, ready, display, clientInfo, snapshot, state, actionListeners, outcome);
        Context context = (Context) this.parent.contextProvider.get();
        ListenerModuleBase listeners = this.listenerModule;
        ResponseSource responseSource = listeners.responseSource;
        ListenerConfig listenerConfig = listeners.listenerConfig;
        // Interaction order: all lifecycle handlers built from listenerModule and
        // lifecycleProvider, then one registration handler, then one group handler.
        ReadOnlyListBuilder interactionBuilder = new ReadOnlyListBuilder(3);
        LifecycleHandler lifecycleHandler = (LifecycleHandler) lifecycleProvider.get();
        interactionBuilder.addAll(LifecycleHandlers.of(this.listenerModule, lifecycleHandler));
        interactionBuilder.add(RegistrationHandlers.of((Registration) registrationProvider.get()));
        interactionBuilder.add(GroupHandlers.of((GroupState) groupStateProvider.get()));
        ReadOnlyList interactionList = interactionBuilder.build();
        InteractionHandlers interactions = new InteractionHandlers(interactionList);
        ResultHandlers results = (ResultHandlers) resultHandlers.get();
        StateHandlers stateHandlers = (StateHandlers) this.parent.stateHandlers.get();
        ConfigHandlers config = (ConfigHandlers) configHandlers.get();
        RootComponent rootComponent = root;
        RequestInfo controllerInfo = RequestInfoFactory.provide(this.requestModule);
        Tracker tracker = (Tracker) rootComponent.trackerProvider.get();
        StatusTracker statusTracker = (StatusTracker) this.parent.statusTracker.get();
        // The controller takes listenerModule's responseSource and listenerConfig directly, a
        // tracker from root and a status tracker from parent.
        return new RequestController(environment, context, responseSource, listenerConfig, interactions, results, stateHandlers, config, controllerInfo, tracker, statusTracker);
    }

    /**
     * primaryLoader was built second to last, after the start, action, failure, completion and
     * loaded handler groups it reads.
     */
    @Override
    public final PrimaryLoader getPrimaryLoader() {
        return (PrimaryLoader) primaryLoader.get();
    }

    /**
     * secondaryLoaderProvider is also an input to updateProvider, so the update factories in the
     * event, display and failure sets are built on it.
     */
    @Override
    public final SecondaryLoader getSecondaryLoader() {
        return (SecondaryLoader) secondaryLoaderProvider.get();
    }

    @Override
    public final AggregateService getAggregateService() {
        return (AggregateService) aggregateService.get();
    }

    /**
     * Like the other accessors, this casts the provider's result; a provider yielding another type
     * fails with ClassCastException at this call, not at construction.
     */
    @Override
    public final StartHandlers getStartHandlers() {
        return (StartHandlers) startHandlers.get();
    }

    @Override
    public final EventHandlers getEventHandlers() {
        return (EventHandlers) eventHandlers.get();
    }

    /**
     * readyHandlers is not part of createServiceBundle or aggregateService; it is reached here, in
     * createRequestController and through combinedHandlers.
     */
    @Override
    public final ReadyHandlers getReadyHandlers() {
        return (ReadyHandlers) readyHandlers.get();
    }

    @Override
    public final ActionHandlers getActionHandlers() {
        return (ActionHandlers) actionHandlers.get();
    }

    @Override
    public final FailureHandlers getFailureHandlers() {
        return (FailureHandlers) failureHandlers.get();
    }

    @Override
    public final ResumeHandlers getResumeHandlers() {
        return (ResumeHandlers) resumeHandlers.get();
    }

    /**
     * combinedHandlers is read nowhere else in this class, so this accessor is its only path out
     * of the graph.
     */
    @Override
    public final CombinedHandlers getCombinedHandlers() {
        return (CombinedHandlers) combinedHandlers.get();
    }
}
