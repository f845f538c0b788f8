/*
 * A lite protocol message with string, long and int fields whose presence is tracked by bits in
 * bitField. Static setters set a bit and store a value. dynamicMethod answers runtime requests by
 * operation ordinal. The class initializer creates and registers the default instance that
 * newBuilder and getDefaultInstance rely on.
 */
package ads.runtime;

import java.util.Objects;

public final class ProtoMessage extends LiteMessageBase
    implements MessageView {
  public ProtoMessage() {
    // String fields start as empty strings and the list starts as the shared empty list.
    name_ = "";
    label_ = "";
    region_ = "";
    host_ = "";
    path_ = "";
    tag_ = "";
    token_ = "";
    extension_ = ImmutableProtoList.EMPTY;
  }
  /**
   * Presence bits: name 0x1, timestamp 0x2, label 0x4, region 0x8, host 0x10, token 0x400, status
   * 0x800. The setters shown only set bits and never clear them.
   */
  private int bitField;
  private String name_;

  private String host_;

  private String region_;

  private long timestamp_;

  private String label_;

  private String tag_;

  private String path_;

  private long deadline_;

  private pd2Holder extensionHolder_unused;

  private ProtoList extension_;

  private long expiry_;

  private String token_;

  private int status_;

  private long count_;

  private static volatile MessageParser PARSER;

  public static ProtoMessageBuilder newBuilder() {
    return (ProtoMessageBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public final Object dynamicMethod(MessageOperation method,
      Object arg0) {
    // Dispatch depends on MessageOperation's constant order. Any ordinal outside 0 to 6 throws
    // UnsupportedOperationException.
    switch (method.ordinal()) {
      case 0: { return (byte) 1; }
      case 1: { return null; }
      case 2:
        {
          Object[] objects =
              new Object[] {"", "", "", "", "", "", "", "", "", "", "", "",
                            "", ProtoEntry.class, "", StatusVerifier.INSTANCE};
          String info = "";
          return new MessageSchemaInfo(DEFAULT_INSTANCE, info, objects); }

      case 3: { return new ProtoMessage(); }
      case 4: { return new ProtoMessageBuilder(null); }
      case 5: { return DEFAULT_INSTANCE; }
      // Creates the parser lazily under the class lock. PARSER is volatile, so the parser is
      // published to other threads once it is set.
      case 6: { MessageParser parser = PARSER; if (parser == null) { synchronized (ProtoMessage.class) { parser = PARSER; if (parser == null) { parser = new DefaultMessageParser(); PARSER = parser; } } } return parser; }
      default:
        throw new UnsupportedOperationException();
    }

  }

  static {
    // Runs at class initialization, before newBuilder or getDefaultInstance can read
    // DEFAULT_INSTANCE.
    ProtoMessage defaultInstance = new ProtoMessage();
    DEFAULT_INSTANCE = defaultInstance;
    LiteMessageBase.registerDefault(ProtoMessage.class, defaultInstance);
  }

  public static ProtoMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * setName and setLabel reject null. setHost, setRegion and setToken store the value as given.
   */
  public static void setName(ProtoMessage message, String value) {
    java.util.Objects.requireNonNull(value);
    message.bitField |= 0x00000001;
    message.name_ = value;
  }

  public static void setHost(ProtoMessage message, String value) {

    message.bitField |= 0x00000010;
    message.host_ = value;
  }

  public static void setRegion(ProtoMessage message, String value) {

    message.bitField |= 0x00000008;
    message.region_ = value;
  }

  public static void setLabel(ProtoMessage message, String value) {
    java.util.Objects.requireNonNull(value);
    message.bitField |= 0x00000004;
    message.label_ = value;
  }

  public static void setStatus(ProtoMessage message, int value) {
    message.bitField |= 0x00000800;
    // Stores one less than the argument. For example, setStatus(m, 3) stores 2.
    message.status_ = value - 1;
  }

  public static void setToken(ProtoMessage message, String value) {

    message.bitField |= 0x00000400;
    message.token_ = value;
  }

  public static void setTimestamp(ProtoMessage message, long value) {
    message.bitField |= 0x00000002;
    message.timestamp_ = value;
  }

  private static final ProtoMessage DEFAULT_INSTANCE;

}
