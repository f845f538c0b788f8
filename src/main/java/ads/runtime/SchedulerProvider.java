/*
 * Builds a delayed signal source. On each get it reads the config signal, status signal, label
 * list and scheduled executor from four providers, picks which signal to wrap based on the labels,
 * and builds a TimedSignalSource that uses a delay read from a configuration flag.
 */
package ads.runtime;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import config.ConfigRegistry;

public final class SchedulerProvider implements ValueFactory {
  public final ValueProvider configProvider;
  public final ValueProvider statusProvider;
  public final ValueProvider labelsProvider;
  public final ValueProvider executorProvider;

  public SchedulerProvider(
      ValueProvider configProvider,
      ValueProvider statusProvider,
      ValueProvider labelsProvider,
      ValueProvider executorProvider) {
    this.configProvider = configProvider;
    this.statusProvider = statusProvider;
    this.labelsProvider = labelsProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public final Object get() {
    // configProvider must itself be a ConfigSignalFactory. It is cast directly rather than read
    // through get().
    ConfigSignal config = ((ConfigSignalFactory) configProvider).get();
    StatusSignal status = (StatusSignal) statusProvider.get();
    List labels = (List) labelsProvider.get();
    ScheduledExecutorService executor = (ScheduledExecutorService) executorProvider.get();
    TimedSignalSource source;
    // A "54" label selects the status signal, and any other list selects the config signal. Both
    // branches read the same SIGNAL_DELAY flag, whose Integer is widened to long. A missing flag
    // entry fails on unboxing.
    if (labels.contains("54")) {
      Flag flag = Flags.SIGNAL_DELAY;
      long delay = ((Integer) ConfigRegistry.INSTANCE.flags.get(flag)).intValue();
      source = new TimedSignalSource(status, delay, executor);
    } else {
      Flag flag = Flags.SIGNAL_DELAY;
      long delay = ((Integer) ConfigRegistry.INSTANCE.flags.get(flag)).intValue();
      source = new TimedSignalSource(config, delay, executor);
    }
    return source;
  }
}
