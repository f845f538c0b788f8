/*
 * Builds one kind of object chosen by switchingId, usually from the value of delegate0. Listener
 * cases pair a listener with a fixed dispatcher, and other cases build resolvers, request info, ad
 * holders or sources. Nothing is cached in this class, so every get() constructs a new result.
 */
package ads.runtime;

import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import app.ads2.RuntimeSettings;
import base.BaseFactories;
import client.ClientConfig;
import client.ClientRegistry;
import info.SdkInfo;

public final class SwitchFactory implements ValueFactory {
  public final int switchingId;
  public final ValueProvider delegate0;

  public SwitchFactory(Object owner, ValueProvider provider, int id) {
    switchingId = id;

    delegate0 = provider;
  }

  // the switching id selects which object this factory builds
  @Override
  public final Object get() {
    // Any id other than 0 to 10, including 11, falls to the default case and builds a ScaleSource.
    Object switchResult = switch (switchingId) {
      case 0: {
        ClientConfig config = (ClientConfig) delegate0.get();
        yield new ConfigResolver(config);
      }
      case 1: {
        AdClickListener listener = (AdClickListener) delegate0.get();
        Dispatcher dispatcher = Dispatchers.IMMEDIATE;
        ListenerBinding binding = new ListenerBinding(listener, dispatcher);
        int count = BindingCounter.COUNT;
        // The click listener binding is returned inside a single-element set rather than on its
        // own.
        yield new SingleBindingSet(binding);
      }
      case 2: {
        AdImpressionListener listener = (AdImpressionListener) delegate0.get();
        Dispatcher dispatcher = Dispatchers.DEFAULT;
        // Cases 2, 7, 8 and 9 check the dispatcher for null. Case 9 also checks the set it
        // returns.
        BaseFactories.checkNotNull(dispatcher);
        yield new ListenerBinding(listener, dispatcher);
      }
      case 3: {
        // Cases 3, 5 and 6 cast delegate0 itself instead of calling get(), so for those ids the
        // delegate must be of that exact type.
        Set set = ((ProviderList) delegate0).get();
        yield new ListenerSetAggregator(set);
      }
      case 4: {
        AdLoadListener listener = (AdLoadListener) delegate0.get();
        Dispatcher dispatcher = Dispatchers.BACKGROUND;
        yield new ListenerBinding(listener, dispatcher);
      }
      case 5: {
        SdkInfo info = ((ConfigFactory) delegate0).getInfo();
        RuntimeSettings settings = ClientRegistry.INSTANCE.settings;
        // A random UUID is generated per call, so two calls give AdRequestInfo objects with
        // different request ids.
        String requestId = UUID.randomUUID().toString();
        JSONObject extras = new JSONObject();
        yield new AdRequestInfo(requestId, info, "native", extras, true);
      }
      case 6: {
        NativeAd ad = ((NativeAdModule) ((NativeModule) delegate0).adModule).getAd();
        NativeAdWrapper wrapper = new NativeAdWrapper(ad);
        yield new NativeAdHolder(wrapper);
      }
      case 7: {
        AdClosedListener listener = (AdClosedListener) delegate0.get();
        Dispatcher dispatcher = Dispatchers.DEFAULT;
        BaseFactories.checkNotNull(dispatcher);
        yield new ListenerBinding(listener, dispatcher);
      }
      case 8: {
        AdEventListener listener = (AdEventListener) delegate0.get();
        Dispatcher dispatcher = Dispatchers.DEFAULT;
        BaseFactories.checkNotNull(dispatcher);
        yield new EventSink(listener, dispatcher);
      }
      case 9: {
        AdListenerSet listeners = (AdListenerSet) delegate0.get();
        Dispatcher dispatcher = Dispatchers.DEFAULT;
        BaseFactories.checkNotNull(dispatcher);
        Set set = ListenerModule.listenersOf(listeners, dispatcher);
        BaseFactories.checkNotNull(set);
        yield set;
      }
      case 10: {
        AdFormatConfig config = (AdFormatConfig) delegate0.get();
        yield new AdFormatSource(config);
      }
      default: {
        ScaleConfig config = (ScaleConfig) delegate0.get();
        yield new ScaleSource(config);
      }
    };

    return switchResult;
  }

  public SwitchFactory(ValueProvider provider) {
    // Defaults to id 9, which builds the listener set.
    this(provider, 9);
  }

  public SwitchFactory(ValueProvider provider, int id) {
    switchingId = id;

    delegate0 = provider;
  }

  public SwitchFactory(ValueProvider provider, ValueProvider secondProvider, int id) {
    switchingId = id;

    delegate0 = provider;
  }
}
