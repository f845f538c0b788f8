/*
 * Maps an extension key (containing message type and field number) to extension info. A lazily
 * loaded default registry and a shared empty registry are exposed statically.
 */
package ads.runtime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionRegistry2 {

  public static volatile ExtensionRegistry2 defaultInstance;

  public static final ExtensionRegistry2 EMPTY = new ExtensionRegistry2(true);

  /**
   * Double-checked locking on the volatile field, so loadDefault runs under the class lock and
   * later calls skip the lock once the field is set.
   */
  public static ExtensionRegistry2 getDefaultInstance() {
    ExtensionRegistry2 result = defaultInstance;
    if (result == null) {
      synchronized (ExtensionRegistry2.class) {
        result = defaultInstance;
        if (result == null) {
          SchemaRegistry registry = SchemaRegistry.INSTANCE;
          result = defaultInstance = ExtensionLoader.loadDefault();
        }
      }
    }
    return result;
  }

  public static ExtensionRegistry2 getEmptyRegistry() {
    SchemaRegistry registry = SchemaRegistry.INSTANCE;
    return EMPTY;
  }

  public final Map extensions;

  public ExtensionRegistry2() {
    this.extensions = new HashMap<>();
  }

  /**
   * The flag is ignored. This overload gives the EMPTY instance an immutable empty map.
   */
  public ExtensionRegistry2(boolean empty) {
    this.extensions = Collections.emptyMap();
  }

  public final ExtensionInfo findExtension(
      LiteMessage containingType, int fieldNumber) {

    // Lookup needs both the containing type and the field number. It returns null when nothing is
    // registered for that pair.
    ExtensionKey key = new ExtensionKey(containingType, fieldNumber);
    return (ExtensionInfo) extensions.get(key);
  }
}
