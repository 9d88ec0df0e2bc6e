/*
 * Declares the two protobuf enums shared by socket requests and responses, RequestType and
 * DataType, and maps each wire number to its constant. forNumber returns null for a number it does
 * not know. UNRECOGNIZED holds -1 for values the runtime cannot map. internalValueMap hands
 * forNumber to the protobuf runtime for parsing.
 */
package com.solsadex.www.websoket.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

/**
 * The two enums shared by Request and Response (common.proto), in the lite 3.0 shape that the
 * generated messages call. NUL and NULType are 0, the proto3 default that writeTo skips.
 */
public final class Common {
  private Common() {
  }

  /**
   * Empty: these enums define no extensions to register.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public enum RequestType
      implements Internal.EnumLite {
    /**
     * 0 is the default, so a message whose type was never set reads as NUL.
     */
    NUL(0),
    READ(1),
    SAVE(2),
    /**
     * getNumber here returns -1 for this constant.
     */
    UNRECOGNIZED(-1),
    ;

    public static final int NUL_VALUE = 0;
    public static final int READ_VALUE = 1;
    public static final int SAVE_VALUE = 2;

    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static RequestType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Example: 2 gives SAVE, while 7 or -1 gives null rather than UNRECOGNIZED.
     */
    public static RequestType forNumber(int value) {
      switch (value) {
        case 0: return NUL;
        case 1: return READ;
        case 2: return SAVE;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<RequestType>
    internalGetValueMap() {
      return internalValueMap;
    }

    private static final Internal.EnumLiteMap<
        RequestType> internalValueMap =
        new Internal.EnumLiteMap<RequestType>() {
          public RequestType findValueByNumber(int number) {
            return RequestType.forNumber(number);
          }
        };

    private final int value;

    private RequestType(int value) {
      this.value = value;
    }
  }

  public enum DataType
      implements Internal.EnumLite {
    NULType(0),
    /**
     * Inside DataType, a bare String in an expression, as in forNumber, means this constant and
     * not java.lang.String.
     */
    String(1),
    Number(2),
    Float(3),
    Boolean(4),
    Object(5),
    UNRECOGNIZED(-1),
    ;

    public static final int NULType_VALUE = 0;
    public static final int String_VALUE = 1;
    public static final int Number_VALUE = 2;
    public static final int Float_VALUE = 3;
    public static final int Boolean_VALUE = 4;
    public static final int Object_VALUE = 5;

    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static DataType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Example: 1 gives String and 5 gives Object; 6 gives null.
     */
    public static DataType forNumber(int value) {
      switch (value) {
        case 0: return NULType;
        case 1: return String;
        case 2: return Number;
        case 3: return Float;
        case 4: return Boolean;
        case 5: return Object;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<DataType>
    internalGetValueMap() {
      return internalValueMap;
    }

    private static final Internal.EnumLiteMap<
        DataType> internalValueMap =
        new Internal.EnumLiteMap<DataType>() {
          public DataType findValueByNumber(int number) {
            return DataType.forNumber(number);
          }
        };

    private final int value;

    private DataType(int value) {
      this.value = value;
    }
  }
}
