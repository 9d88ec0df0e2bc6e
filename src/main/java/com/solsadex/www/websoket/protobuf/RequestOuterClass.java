/*
 * Defines two protocol buffer lite message types, Request and Row, each with a read-only
 * interface, for encoding to and decoding from the protobuf wire format. A Request carries string
 * identifiers, a RequestType enum number, three repeated lists of Row messages, a repeated string
 * list, a JSON string, a device string and a 64-bit version; a Row carries three strings and a
 * DataType enum number. Values are set only through each type's Builder, whose setters call
 * copyOnWrite before reaching the message's private mutators. Values are read back through the
 * parseFrom methods, which drive dynamicMethod in MERGE_FROM_STREAM mode. Each type keeps one
 * frozen DEFAULT_INSTANCE that seeds its builders and its parser.
 */
package com.solsadex.www.websoket.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class RequestOuterClass {
  /**
   * Private so the outer class is never instantiated; it only serves as a namespace for the nested
   * message types.
   */
  private RequestOuterClass() {
  }

  /**
   * The empty body leaves the given registry unchanged, so passing any registry here has no
   * effect.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Implemented by both Request and Request.Builder, so reading code can accept either a finished
   * message or one still being filled in.
   */
  public interface RequestOrBuilder
      extends MessageLiteOrBuilder {

    // string appId = 1;
    java.lang.String getAppId();

    /**
     * Returns the UTF-8 encoding of getAppId(); an empty string gives an empty ByteString.
     */
    ByteString
    getAppIdBytes();

    // string id = 2;
    java.lang.String getId();

    ByteString
    getIdBytes();

    // string rid = 3;
    java.lang.String getRid();

    ByteString
    getRidBytes();

    // Common.RequestType type = 4;
    int getTypeValue();

    /**
     * Unlike getTypeValue, which returns the raw stored number, this maps a number unknown to
     * RequestType to RequestType.UNRECOGNIZED.
     */
    com.solsadex.www.websoket.protobuf.Common.RequestType getType();

    // repeated Row update = 5;
    List<Row>
    getUpdateList();

    /**
     * Index must be in 0 to getUpdateCount()-1; it is passed straight to a List, so an
     * out-of-range index throws IndexOutOfBoundsException.
     */
    Row getUpdate(int index);

    int getUpdateCount();

    // repeated Row insert = 6;
    List<Row>
    getInsertList();

    Row getInsert(int index);

    int getInsertCount();

    // repeated Row delete = 7;
    List<Row>
    getDeleteList();

    Row getDelete(int index);

    int getDeleteCount();

    // repeated string selectKey = 8;
    java.util.List<java.lang.String>
    getSelectKeyList();

    int getSelectKeyCount();

    /**
     * Same index range as getSelectKeyCount(); the bytes variant below returns the UTF-8 encoding
     * of the same element.
     */
    java.lang.String getSelectKey(int index);

    ByteString
    getSelectKeyBytes(int index);

    // string initJson = 9;
    java.lang.String getInitJson();

    ByteString
    getInitJsonBytes();

    // string deviceId = 10;
    String getDeviceId();

    ByteString
    getDeviceIdBytes();

    // int64 version = 11;
    long getVersion();
  }

  /**
   * Holds one message's values; all mutators are private and only reached through Builder, so code
   * outside this class reads a Request but cannot change one in place.
   */
  public static final class Request extends
      GeneratedMessageLite<
          Request, Request.Builder> implements RequestOrBuilder {
    // Use Request.newBuilder() to construct.
    private Request() {
      // Puts every field at its proto3 default (empty string, zero, empty list), so no getter ever
      // returns null on a fresh instance.
      initFields();
    }

    /**
     * Created lazily in dynamicMethod's GET_PARSER case; volatile so the double-checked locking
     * there publishes a fully built parser to other threads.
     */
    private static volatile Parser<Request> PARSER;
    /**
     * The shared prototype used by parseFrom, newBuilder and Builder; the static block at the end
     * of the class freezes its lists before any caller can reach it.
     */
    private static final Request DEFAULT_INSTANCE = new Request();

    public static Request getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private int bitField0_;
    // string appId = 1;
    public static final int APPID_FIELD_NUMBER = 1;
    /**
     * Never null: it starts as "" and every setter rejects null, which writeTo and VISIT rely on
     * when they call isEmpty on it.
     */
    private java.lang.String appId_;

    public java.lang.String getAppId() {
      return appId_;
    }

    public ByteString
    getAppIdBytes() {
      // Encodes a fresh ByteString on each call; writeTo and getSerializedSize use its emptiness
      // to decide whether field 1 is written at all.
      return ByteString.copyFromUtf8(appId_);
    }

    /**
     * Reached only from Builder.setAppId after copyOnWrite; a null value throws
     * NullPointerException before the field is touched, so the old value survives the failure.
     */
    private void setAppId(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      appId_ = value;
    }

    private void clearAppId() {
      // Restores the default instance's value, which initFields set to "", so a cleared appId is
      // omitted from the output.
      appId_ = getDefaultInstance().getAppId();
    }

    private void setAppIdBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Rejects bytes that are not valid UTF-8 before decoding, keeping the string field well
      // formed for a reader that uses readStringRequireUtf8 as this class does.
      checkByteStringIsUtf8(value);
      appId_ = value.toStringUtf8();
    }

    // string id = 2;
    public static final int ID_FIELD_NUMBER = 2;
    /**
     * Same rules as appId_: never null, "" by default, and omitted from the wire when empty.
     */
    private java.lang.String id_;

    public java.lang.String getId() {
      return id_;
    }

    public ByteString
    getIdBytes() {
      // Encodes on every call rather than caching, so each call returns a new ByteString of the
      // current value.
      return ByteString.copyFromUtf8(id_);
    }

    private void setId(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      id_ = value;
    }

    private void clearId() {
      // Resets to "", the default instance's value.
      id_ = getDefaultInstance().getId();
    }

    private void setIdBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Validation runs before assignment, so invalid UTF-8 input leaves id_ unchanged.
      checkByteStringIsUtf8(value);
      id_ = value.toStringUtf8();
    }

    // string rid = 3;
    public static final int RID_FIELD_NUMBER = 3;
    /**
     * Field 3; like the other singular strings it is written only when non-empty.
     */
    private java.lang.String rid_;

    public java.lang.String getRid() {
      return rid_;
    }

    public ByteString
    getRidBytes() {
      return ByteString.copyFromUtf8(rid_);
    }

    private void setRid(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      rid_ = value;
    }

    private void clearRid() {
      // Resets to "", the default instance's value.
      rid_ = getDefaultInstance().getRid();
    }

    private void setRidBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Invalid UTF-8 input throws here and leaves rid_ as it was.
      checkByteStringIsUtf8(value);
      rid_ = value.toStringUtf8();
    }

    // Common.RequestType type = 4;
    public static final int TYPE_FIELD_NUMBER = 4;
    /**
     * Holds the raw enum number, which may be one RequestType does not define, for example a
     * number read from the wire or passed to setTypeValue.
     */
    private int type_;

    public int getTypeValue() {
      return type_;
    }

    public com.solsadex.www.websoket.protobuf.Common.RequestType getType() {
      // forNumber returns null for an undefined number; for example a stored 99 that RequestType
      // lacks makes getType return UNRECOGNIZED while getTypeValue still returns 99.
      com.solsadex.www.websoket.protobuf.Common.RequestType result = com.solsadex.www.websoket.protobuf.Common.RequestType.forNumber(type_);
      return result == null ? com.solsadex.www.websoket.protobuf.Common.RequestType.UNRECOGNIZED : result;
    }

    /**
     * Stores any int without checking it against RequestType, which is how an undefined number can
     * reach type_ from code rather than from the wire.
     */
    private void setTypeValue(int value) {
      type_ = value;
    }

    private void setType(com.solsadex.www.websoket.protobuf.Common.RequestType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Stores the enum's wire number, so getTypeValue afterwards returns value.getNumber().
      type_ = value.getNumber();
    }

    private void clearType() {
      // Zero matches the value initFields sets and the value VISIT treats as absent.
      type_ = 0;
    }

    // repeated Row update = 5;
    public static final int UPDATE_FIELD_NUMBER = 5;
    /**
     * Starts as the shared empty list from emptyProtobufList and is only replaced by a modifiable
     * copy when first changed.
     */
    private Internal.ProtobufList<Row> update_;

    public List<Row> getUpdateList() {
      return update_;
    }

    /**
     * Returns the same list as getUpdateList, typed for callers that accept either Rows or Row
     * builders.
     */
    public List<? extends RowOrBuilder>
    getUpdateOrBuilderList() {
      return update_;
    }

    public int getUpdateCount() {
      return update_.size();
    }

    public Row getUpdate(int index) {
      return update_.get(index);
    }

    public RowOrBuilder getUpdateOrBuilder(
        int index) {
      return update_.get(index);
    }

    /**
     * A list frozen by MAKE_IMMUTABLE, or the shared empty list, is swapped for a modifiable copy
     * here, so every mutator below calls this before changing the list.
     */
    private void ensureUpdateIsMutable() {
      if (!update_.isModifiable()) {
        update_ = mutableCopy(update_);
      }
    }

    private void setUpdate(
        int index, Row value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureUpdateIsMutable();
      // List.set replaces in place; an index outside 0 to size-1 throws IndexOutOfBoundsException.
      update_.set(index, value);
    }

    private void setUpdate(
        int index, Row.Builder builderForValue) {
      ensureUpdateIsMutable();
      // The Row built now is stored, so later changes to builderForValue do not reach this list.
      update_.set(index, builderForValue.build());
    }

    private void addUpdate(Row value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureUpdateIsMutable();
      // Appends at the end, so elements keep the order they were added in, which is also the order
      // writeTo emits them.
      update_.add(value);
    }

    private void addUpdate(
        int index, Row value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureUpdateIsMutable();
      // index may equal the current size, which appends; elements at index and after shift up by
      // one.
      update_.add(index, value);
    }

    private void addUpdate(
        Row.Builder builderForValue) {
      ensureUpdateIsMutable();
      update_.add(builderForValue.build());
    }

    private void addUpdate(
        int index, Row.Builder builderForValue) {
      ensureUpdateIsMutable();
      update_.add(index, builderForValue.build());
    }

    private void addAllUpdate(
        Iterable<? extends Row> values) {
      ensureUpdateIsMutable();
      // Appends every element of values in iteration order after the existing ones.
      AbstractMessageLite.addAll(values, update_);
    }

    private void clearUpdate() {
      // Assigns a fresh empty list instead of clearing in place, so a list another instance still
      // holds is left untouched.
      update_ = emptyProtobufList();
    }

    private void removeUpdate(int index) {
      ensureUpdateIsMutable();
      // Later elements shift down by one, so indexes held by callers past this point move.
      update_.remove(index);
    }

    // repeated Row insert = 6;
    public static final int INSERT_FIELD_NUMBER = 6;
    /**
     * Field 6; same storage and copy-before-change rules as update_.
     */
    private Internal.ProtobufList<Row> insert_;

    public List<Row> getInsertList() {
      return insert_;
    }

    public List<? extends RowOrBuilder>
    getInsertOrBuilderList() {
      return insert_;
    }

    public int getInsertCount() {
      return insert_.size();
    }

    public Row getInsert(int index) {
      return insert_.get(index);
    }

    public RowOrBuilder getInsertOrBuilder(
        int index) {
      return insert_.get(index);
    }

    /**
     * Same copy-on-first-change rule as ensureUpdateIsMutable, applied to insert_.
     */
    private void ensureInsertIsMutable() {
      if (!insert_.isModifiable()) {
        insert_ = mutableCopy(insert_);
      }
    }

    private void setInsert(
        int index, Row value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureInsertIsMutable();
      insert_.set(index, value);
    }

    private void setInsert(
        int index, Row.Builder builderForValue) {
      ensureInsertIsMutable();
      // Builds the Row now and stores the result, so later changes to the builder do not affect
      // this list.
      insert_.set(index, builderForValue.build());
    }

    private void addInsert(Row value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureInsertIsMutable();
      insert_.add(value);
    }

    private void addInsert(
        int index, Row value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureInsertIsMutable();
      // index may equal size, which appends; later elements shift up.
      insert_.add(index, value);
    }

    private void addInsert(
        Row.Builder builderForValue) {
      ensureInsertIsMutable();
      insert_.add(builderForValue.build());
    }

    private void addInsert(
        int index, Row.Builder builderForValue) {
      ensureInsertIsMutable();
      insert_.add(index, builderForValue.build());
    }

    private void addAllInsert(
        Iterable<? extends Row> values) {
      ensureInsertIsMutable();
      AbstractMessageLite.addAll(values, insert_);
    }

    private void clearInsert() {
      // Replaces the list rather than clearing it, so other holders of the old list are
      // unaffected.
      insert_ = emptyProtobufList();
    }

    private void removeInsert(int index) {
      ensureInsertIsMutable();
      insert_.remove(index);
    }

    // repeated Row delete = 7;
    public static final int DELETE_FIELD_NUMBER = 7;
    /**
     * Field 7; same storage and copy-before-change rules as update_ and insert_.
     */
    private Internal.ProtobufList<Row> delete_;

    public List<Row> getDeleteList() {
      return delete_;
    }

    public List<? extends RowOrBuilder>
    getDeleteOrBuilderList() {
      return delete_;
    }

    public int getDeleteCount() {
      return delete_.size();
    }

    public Row getDelete(int index) {
      return delete_.get(index);
    }

    public RowOrBuilder getDeleteOrBuilder(
        int index) {
      return delete_.get(index);
    }

    /**
     * Same copy-on-first-change rule, applied to delete_.
     */
    private void ensureDeleteIsMutable() {
      if (!delete_.isModifiable()) {
        delete_ = mutableCopy(delete_);
      }
    }

    private void setDelete(
        int index, Row value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDeleteIsMutable();
      delete_.set(index, value);
    }

    private void setDelete(
        int index, Row.Builder builderForValue) {
      ensureDeleteIsMutable();
      delete_.set(index, builderForValue.build());
    }

    private void addDelete(Row value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDeleteIsMutable();
      delete_.add(value);
    }

    private void addDelete(
        int index, Row value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDeleteIsMutable();
      // index may equal size, which appends; later elements shift up.
      delete_.add(index, value);
    }

    private void addDelete(
        Row.Builder builderForValue) {
      ensureDeleteIsMutable();
      delete_.add(builderForValue.build());
    }

    private void addDelete(
        int index, Row.Builder builderForValue) {
      ensureDeleteIsMutable();
      delete_.add(index, builderForValue.build());
    }

    private void addAllDelete(
        Iterable<? extends Row> values) {
      ensureDeleteIsMutable();
      AbstractMessageLite.addAll(values, delete_);
    }

    private void clearDelete() {
      // Replaces the list rather than clearing it, so other holders of the old list are
      // unaffected.
      delete_ = emptyProtobufList();
    }

    private void removeDelete(int index) {
      ensureDeleteIsMutable();
      delete_.remove(index);
    }

    // repeated string selectKey = 8;
    public static final int SELECTKEY_FIELD_NUMBER = 8;
    /**
     * Repeated strings; unlike the singular string fields, an empty string added here is still
     * written to the wire as its own element.
     */
    private Internal.ProtobufList<java.lang.String> selectKey_;

    public java.util.List<java.lang.String>
    getSelectKeyList() {
      return selectKey_;
    }

    public int getSelectKeyCount() {
      return selectKey_.size();
    }

    public java.lang.String getSelectKey(int index) {
      return selectKey_.get(index);
    }

    public ByteString
    getSelectKeyBytes(int index) {
      // Encodes the element at index on every call; the index range is 0 to getSelectKeyCount()-1.
      return ByteString.copyFromUtf8(selectKey_.get(index));
    }

    private void ensureSelectKeyIsMutable() {
      if (!selectKey_.isModifiable()) {
        selectKey_ = mutableCopy(selectKey_);
      }
    }

    private void setSelectKey(
        int index, java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureSelectKeyIsMutable();
      selectKey_.set(index, value);
    }

    private void addSelectKey(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureSelectKeyIsMutable();
      selectKey_.add(value);
    }

    /**
     * Accepts only an Iterable of exactly String, unlike the Row lists, which accept any subtype;
     * elements are appended in iteration order.
     */
    private void addAllSelectKey(
        Iterable<java.lang.String> values) {
      ensureSelectKeyIsMutable();
      AbstractMessageLite.addAll(values, selectKey_);
    }

    private void clearSelectKey() {
      selectKey_ = emptyProtobufList();
    }

    private void addSelectKeyBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // The UTF-8 check runs before the list is copied or changed, so invalid input leaves
      // selectKey_ as it was.
      checkByteStringIsUtf8(value);
      ensureSelectKeyIsMutable();
      selectKey_.add(value.toStringUtf8());
    }

    // string initJson = 9;
    public static final int INITJSON_FIELD_NUMBER = 9;
    /**
     * Stored as plain text; nothing in this class parses or checks it as JSON.
     */
    private java.lang.String initJson_;

    public java.lang.String getInitJson() {
      return initJson_;
    }

    public ByteString
    getInitJsonBytes() {
      return ByteString.copyFromUtf8(initJson_);
    }

    private void setInitJson(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      initJson_ = value;
    }

    private void clearInitJson() {
      // Resets to "", so a cleared value is omitted from the output.
      initJson_ = getDefaultInstance().getInitJson();
    }

    private void setInitJsonBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Invalid UTF-8 throws here and leaves initJson_ unchanged.
      checkByteStringIsUtf8(value);
      initJson_ = value.toStringUtf8();
    }

    // string deviceId = 10;
    public static final int DEVICEID_FIELD_NUMBER = 10;
    /**
     * Field 10; written only when non-empty, like the other singular strings.
     */
    private java.lang.String deviceId_;

    public java.lang.String getDeviceId() {
      return deviceId_;
    }

    public ByteString
    getDeviceIdBytes() {
      return ByteString.copyFromUtf8(deviceId_);
    }

    private void setDeviceId(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      deviceId_ = value;
    }

    private void clearDeviceId() {
      // Resets to "", the default instance's value.
      deviceId_ = getDefaultInstance().getDeviceId();
    }

    private void setDeviceIdBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      deviceId_ = value.toStringUtf8();
    }

    // int64 version = 11;
    public static final int VERSION_FIELD_NUMBER = 11;
    /**
     * Written as a varint; a negative value takes the full 10 bytes, and zero is not written at
     * all.
     */
    private long version_;

    public long getVersion() {
      return version_;
    }

    private void setVersion(long value) {
      version_ = value;
    }

    private void clearVersion() {
      // Zero here means the field is omitted from the wire, the same as never having set it.
      version_ = 0L;
    }

    /**
     * Sets every field to its default, which the constructor relies on so that both
     * DEFAULT_INSTANCE and parser-made instances start from the same known state.
     */
    private void initFields() {
      appId_ = "";
      id_ = "";
      rid_ = "";
      type_ = 0;
      update_ = emptyProtobufList();
      insert_ = emptyProtobufList();
      delete_ = emptyProtobufList();
      selectKey_ = emptyProtobufList();
      initJson_ = "";
      deviceId_ = "";
      version_ = 0L;
    }

    /**
     * Writes fields in ascending field number order and skips singular fields holding their
     * default; each element of a repeated field gets its own tag. For example appId "ab" alone
     * produces tag byte 10, length 2, then the two bytes.
     */
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      if (!getAppIdBytes().isEmpty()) {
        output.writeString(1, getAppId());
      }
      if (!getIdBytes().isEmpty()) {
        output.writeString(2, getId());
      }
      if (!getRidBytes().isEmpty()) {
        output.writeString(3, getRid());
      }
      // The enum is omitted when it equals NUL's number; any other number, including one
      // RequestType does not define, is written.
      if (type_ != com.solsadex.www.websoket.protobuf.Common.RequestType.NUL.getNumber()) {
        output.writeEnum(4, type_);
      }
      // Each Row is written as a length-prefixed nested message under tag 5, in list order.
      for (int i = 0; i < update_.size(); i++) {
        output.writeMessage(5, update_.get(i));
      }
      for (int i = 0; i < insert_.size(); i++) {
        output.writeMessage(6, insert_.get(i));
      }
      for (int i = 0; i < delete_.size(); i++) {
        output.writeMessage(7, delete_.get(i));
      }
      for (int i = 0; i < selectKey_.size(); i++) {
        // Every element is written, empty ones included, because this loop has no emptiness check.
        output.writeString(8, selectKey_.get(i));
      }
      if (!getInitJsonBytes().isEmpty()) {
        output.writeString(9, getInitJson());
      }
      if (!getDeviceIdBytes().isEmpty()) {
        output.writeString(10, getDeviceId());
      }
      // Omitted when zero; any other value, negative included, is written as a varint under field
      // 11.
      if (version_ != 0L) {
        output.writeInt64(11, version_);
      }
    }

    /**
     * Must test exactly the same conditions as writeTo, or the size will not match the bytes
     * written. The result is cached in memoizedSerializedSize, where -1 means not yet computed.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!getAppIdBytes().isEmpty()) {
        // For appId "abc": one tag byte, one length byte and three data bytes give 5.
        size += CodedOutputStream
            .computeStringSize(1, getAppId());
      }
      if (!getIdBytes().isEmpty()) {
        size += CodedOutputStream
            .computeStringSize(2, getId());
      }
      if (!getRidBytes().isEmpty()) {
        size += CodedOutputStream
            .computeStringSize(3, getRid());
      }
      // Same condition as writeTo, so a value equal to NUL's number adds nothing.
      if (type_ != com.solsadex.www.websoket.protobuf.Common.RequestType.NUL.getNumber()) {
        size += CodedOutputStream
            .computeEnumSize(4, type_);
      }
      // Each nested Row adds its tag, its length varint and its own getSerializedSize.
      for (int i = 0; i < update_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(5, update_.get(i));
      }
      for (int i = 0; i < insert_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(6, insert_.get(i));
      }
      for (int i = 0; i < delete_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(7, delete_.get(i));
      }
      {
        // Sums only the length prefix and data bytes of each element; the tags are added
        // separately below.
        int dataSize = 0;
        for (int i = 0; i < selectKey_.size(); i++) {
          dataSize += CodedOutputStream
              .computeStringSizeNoTag(selectKey_.get(i));
        }
        size += dataSize;
        // Field 8 with wire type 2 has tag 66, which fits in one byte, so each element adds
        // exactly 1. For example keys "ab" and "c" give data 3 + 2 = 5 plus 2 tag bytes, 7 in all.
        size += 1 * getSelectKeyList().size();
      }
      if (!getInitJsonBytes().isEmpty()) {
        size += CodedOutputStream.computeStringSize(9, getInitJson());
      }
      if (!getDeviceIdBytes().isEmpty()) {
        size += CodedOutputStream.computeStringSize(10, getDeviceId());
      }
      if (version_ != 0L) {
        // For version 300: one tag byte plus a two-byte varint gives 3.
        size += CodedOutputStream.computeInt64Size(11, version_);
      }
      // Caching is only sound while the instance no longer changes; Builder changes go to a copy
      // made by copyOnWrite.
      memoizedSerializedSize = size;
      return size;
    }

    public static Request parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Uses DEFAULT_INSTANCE as the prototype; a new instance is filled by the MERGE_FROM_STREAM
      // case of dynamicMethod, and malformed input throws InvalidProtocolBufferException.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Request parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // The registry is passed through to nested Row parsing as well.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Request parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      // Reads the whole array as one message; bytes after the last field are parsed as further
      // fields, not ignored.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Request parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Request parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads until the stream ends, so the stream should hold exactly one message.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Request parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Request parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix first and then only that many bytes, which lets several
      // messages share one stream.
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Request parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // Same framing as above, with the registry passed to nested parsing.
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Request parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      // Consumes from the given CodedInputStream until a zero tag or end of input.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Request parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<Request> parser() {
      // Returns the parser made lazily in GET_PARSER, the same object on every call.
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      // Starts from the frozen default; the first setter call copies it, so DEFAULT_INSTANCE is
      // never changed.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Request prototype) {
      // Merges prototype into a fresh builder: non-empty strings and non-zero numbers are copied,
      // and its lists are appended to the builder's empty lists.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a private Request held in the inherited instance field; every setter calls copyOnWrite
     * first so a message already returned by build is not changed afterwards.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
            Request, Builder> implements RequestOrBuilder {
      private Builder() {
        // The builder starts by sharing DEFAULT_INSTANCE and only gets its own copy on the first
        // change.
        super(DEFAULT_INSTANCE);
      }


      // string appId = 1;
      public java.lang.String getAppId() {
        return instance.getAppId();
      }

      public ByteString
      getAppIdBytes() {
        return instance.getAppIdBytes();
      }

      public Builder setAppId(
          java.lang.String value) {
        // copyOnWrite must run before the private setter; calling the setter directly would change
        // a message that other code may already hold.
        copyOnWrite();
        instance.setAppId(value);
        return this;
      }

      /**
       * Resets only appId and returns this for chaining, like every mutator in this builder.
       */
      public Builder clearAppId() {
        copyOnWrite();
        instance.clearAppId();
        return this;
      }

      public Builder setAppIdBytes(
          ByteString value) {
        // A failed UTF-8 check happens after copyOnWrite, so the builder may hold a fresh copy
        // with the value unchanged.
        copyOnWrite();
        instance.setAppIdBytes(value);
        return this;
      }

      // string id = 2;
      public java.lang.String getId() {
        return instance.getId();
      }

      public ByteString
      getIdBytes() {
        return instance.getIdBytes();
      }

      public Builder setId(
          java.lang.String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }

      public Builder setIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setIdBytes(value);
        return this;
      }

      // string rid = 3;
      public java.lang.String getRid() {
        return instance.getRid();
      }

      public ByteString
      getRidBytes() {
        return instance.getRidBytes();
      }

      public Builder setRid(
          java.lang.String value) {
        copyOnWrite();
        instance.setRid(value);
        return this;
      }

      public Builder clearRid() {
        copyOnWrite();
        instance.clearRid();
        return this;
      }

      public Builder setRidBytes(
          ByteString value) {
        copyOnWrite();
        instance.setRidBytes(value);
        return this;
      }

      // Common.RequestType type = 4;
      public int getTypeValue() {
        return instance.getTypeValue();
      }

      /**
       * Passes any int through unchecked; a number RequestType lacks later reads back as
       * UNRECOGNIZED from getType.
       */
      public Builder setTypeValue(int value) {
        copyOnWrite();
        instance.setTypeValue(value);
        return this;
      }

      public com.solsadex.www.websoket.protobuf.Common.RequestType getType() {
        return instance.getType();
      }

      /**
       * A null value throws NullPointerException from the private setter after copyOnWrite has
       * run.
       */
      public Builder setType(com.solsadex.www.websoket.protobuf.Common.RequestType value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }

      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      // repeated Row update = 5;
      public List<Row> getUpdateList() {
        // Wrapped read-only so callers cannot change the instance's list without going through
        // copyOnWrite; the view reflects later changes made through this builder.
        return java.util.Collections.unmodifiableList(
            instance.getUpdateList());
      }

      public int getUpdateCount() {
        return instance.getUpdateCount();
      }

      public Row getUpdate(int index) {
        return instance.getUpdate(index);
      }

      public Builder setUpdate(
          int index, Row value) {
        copyOnWrite();
        instance.setUpdate(index, value);
        return this;
      }

      public Builder setUpdate(
          int index, Row.Builder builderForValue) {
        copyOnWrite();
        // The Row builder is built at this call, so later changes to builderForValue are not seen.
        instance.setUpdate(index, builderForValue);
        return this;
      }

      public Builder addUpdate(Row value) {
        copyOnWrite();
        instance.addUpdate(value);
        return this;
      }

      public Builder addUpdate(
          int index, Row value) {
        copyOnWrite();
        instance.addUpdate(index, value);
        return this;
      }

      public Builder addUpdate(
          Row.Builder builderForValue) {
        copyOnWrite();
        instance.addUpdate(builderForValue);
        return this;
      }

      public Builder addUpdate(
          int index, Row.Builder builderForValue) {
        copyOnWrite();
        instance.addUpdate(index, builderForValue);
        return this;
      }

      public Builder addAllUpdate(
          Iterable<? extends Row> values) {
        copyOnWrite();
        // Appends after the existing elements rather than replacing them; call clearUpdate first
        // to replace.
        instance.addAllUpdate(values);
        return this;
      }

      public Builder clearUpdate() {
        copyOnWrite();
        instance.clearUpdate();
        return this;
      }

      public Builder removeUpdate(int index) {
        copyOnWrite();
        // Throws IndexOutOfBoundsException for a bad index; later elements shift down.
        instance.removeUpdate(index);
        return this;
      }

      // repeated Row insert = 6;
      public List<Row> getInsertList() {
        // Read-only view for the same reason as getUpdateList.
        return java.util.Collections.unmodifiableList(
            instance.getInsertList());
      }

      public int getInsertCount() {
        return instance.getInsertCount();
      }

      public Row getInsert(int index) {
        return instance.getInsert(index);
      }

      public Builder setInsert(
          int index, Row value) {
        copyOnWrite();
        instance.setInsert(index, value);
        return this;
      }

      public Builder setInsert(
          int index, Row.Builder builderForValue) {
        copyOnWrite();
        instance.setInsert(index, builderForValue);
        return this;
      }

      public Builder addInsert(Row value) {
        copyOnWrite();
        instance.addInsert(value);
        return this;
      }

      public Builder addInsert(
          int index, Row value) {
        copyOnWrite();
        instance.addInsert(index, value);
        return this;
      }

      public Builder addInsert(
          Row.Builder builderForValue) {
        copyOnWrite();
        instance.addInsert(builderForValue);
        return this;
      }

      public Builder addInsert(
          int index, Row.Builder builderForValue) {
        copyOnWrite();
        instance.addInsert(index, builderForValue);
        return this;
      }

      public Builder addAllInsert(
          Iterable<? extends Row> values) {
        copyOnWrite();
        // Appends; existing insert rows are kept.
        instance.addAllInsert(values);
        return this;
      }

      public Builder clearInsert() {
        copyOnWrite();
        instance.clearInsert();
        return this;
      }

      public Builder removeInsert(int index) {
        copyOnWrite();
        instance.removeInsert(index);
        return this;
      }

      // repeated Row delete = 7;
      public List<Row> getDeleteList() {
        // Read-only view for the same reason as getUpdateList.
        return java.util.Collections.unmodifiableList(
            instance.getDeleteList());
      }

      public int getDeleteCount() {
        return instance.getDeleteCount();
      }

      public Row getDelete(int index) {
        return instance.getDelete(index);
      }

      public Builder setDelete(
          int index, Row value) {
        copyOnWrite();
        instance.setDelete(index, value);
        return this;
      }

      public Builder setDelete(
          int index, Row.Builder builderForValue) {
        copyOnWrite();
        instance.setDelete(index, builderForValue);
        return this;
      }

      public Builder addDelete(Row value) {
        copyOnWrite();
        instance.addDelete(value);
        return this;
      }

      public Builder addDelete(
          int index, Row value) {
        copyOnWrite();
        instance.addDelete(index, value);
        return this;
      }

      public Builder addDelete(
          Row.Builder builderForValue) {
        copyOnWrite();
        instance.addDelete(builderForValue);
        return this;
      }

      public Builder addDelete(
          int index, Row.Builder builderForValue) {
        copyOnWrite();
        instance.addDelete(index, builderForValue);
        return this;
      }

      public Builder addAllDelete(
          Iterable<? extends Row> values) {
        copyOnWrite();
        // Appends; existing delete rows are kept.
        instance.addAllDelete(values);
        return this;
      }

      public Builder clearDelete() {
        copyOnWrite();
        instance.clearDelete();
        return this;
      }

      public Builder removeDelete(int index) {
        copyOnWrite();
        instance.removeDelete(index);
        return this;
      }

      // repeated string selectKey = 8;
      public java.util.List<java.lang.String>
      getSelectKeyList() {
        // Read-only view of the string list; changes go through the add and set methods below.
        return java.util.Collections.unmodifiableList(
            instance.getSelectKeyList());
      }

      public int getSelectKeyCount() {
        return instance.getSelectKeyCount();
      }

      public java.lang.String getSelectKey(int index) {
        return instance.getSelectKey(index);
      }

      public ByteString
      getSelectKeyBytes(int index) {
        return instance.getSelectKeyBytes(index);
      }

      public Builder setSelectKey(
          int index, java.lang.String value) {
        copyOnWrite();
        instance.setSelectKey(index, value);
        return this;
      }

      public Builder addSelectKey(
          java.lang.String value) {
        copyOnWrite();
        instance.addSelectKey(value);
        return this;
      }

      public Builder addAllSelectKey(
          Iterable<java.lang.String> values) {
        copyOnWrite();
        instance.addAllSelectKey(values);
        return this;
      }

      public Builder clearSelectKey() {
        copyOnWrite();
        instance.clearSelectKey();
        return this;
      }

      public Builder addSelectKeyBytes(
          ByteString value) {
        copyOnWrite();
        // Validates the bytes as UTF-8 before they are decoded and appended.
        instance.addSelectKeyBytes(value);
        return this;
      }

      // string initJson = 9;
      public java.lang.String getInitJson() {
        return instance.getInitJson();
      }

      public ByteString
      getInitJsonBytes() {
        return instance.getInitJsonBytes();
      }

      public Builder setInitJson(
          java.lang.String value) {
        copyOnWrite();
        // Any string is accepted apart from null; no JSON check is made.
        instance.setInitJson(value);
        return this;
      }

      public Builder clearInitJson() {
        copyOnWrite();
        instance.clearInitJson();
        return this;
      }

      public Builder setInitJsonBytes(
          ByteString value) {
        copyOnWrite();
        instance.setInitJsonBytes(value);
        return this;
      }

      public java.lang.String getDeviceId() {
        return instance.getDeviceId();
      }

      public ByteString
      getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }

      public Builder setDeviceId(
          java.lang.String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }

      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }

      public Builder setDeviceIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }

      public long getVersion() {
        return instance.getVersion();
      }

      public Builder setVersion(long value) {
        copyOnWrite();
        // Zero is accepted but, like clearVersion, leaves the field off the wire.
        instance.setVersion(value);
        return this;
      }

      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }
    }

    /**
     * Single dispatch point the GeneratedMessageLite base calls for instance creation, freezing,
     * merging, parsing and parser lookup; the base picks the case through method.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Returns a blank instance with default fields; copyOnWrite and parsing both start from
          // one of these.
          return new Request();
        }
        case IS_INITIALIZED: {
          // Returns the same non-null object for every call; no field here is checked.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the four lists so later mutator calls must copy them first; strings and
          // numbers are immutable already.
          update_.makeImmutable();
          insert_.makeImmutable();
          delete_.makeImmutable();
          selectKey_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Used for both merging and equality; the visitor decides which. The boolean beside each
        // value tells it whether that side holds a non-default value.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Request other = (Request) arg1;
          // Under merge, other's appId replaces this one only when non-empty; for example "a"
          // merged with "" stays "a".
          appId_ = visitor.visitString(
              !appId_.isEmpty(), appId_,
              !other.appId_.isEmpty(), other.appId_);
          id_ = visitor.visitString(
              !id_.isEmpty(), id_,
              !other.id_.isEmpty(), other.id_);
          rid_ = visitor.visitString(
              !rid_.isEmpty(), rid_,
              !other.rid_.isEmpty(), other.rid_);
          // Zero counts as absent, so merging a type of 0 keeps the current number.
          type_ = visitor.visitInt(type_ != 0, type_,
              other.type_ != 0, other.type_);
          // Under merge, other's rows are appended after this message's rows.
          update_= visitor.visitList(update_, other.update_);
          insert_= visitor.visitList(insert_, other.insert_);
          delete_= visitor.visitList(delete_, other.delete_);
          // Same list handling as the Row lists: merge appends other's keys.
          selectKey_ = visitor.visitList(selectKey_, other.selectKey_);
          initJson_ = visitor.visitString(
              !initJson_.isEmpty(), initJson_,
              !other.initJson_.isEmpty(), other.initJson_);
          deviceId_ = visitor.visitString(
              !deviceId_.isEmpty(), deviceId_,
              !other.deviceId_.isEmpty(), other.deviceId_);
          // Zero counts as absent, so a version of 0 in other never overwrites a set one.
          version_ = visitor.visitLong(
              version_ != 0L, version_,
              other.version_ != 0L, other.version_);

          if (visitor == MergeFromVisitor
              .INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until the input ends and writes each known field into this instance; repeated
        // fields append, and singular fields take the last value seen.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of input, which the first case below treats as the
              // stop signal.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Skips and discards fields with unknown tags; skipField returns false on an
                  // end-group tag, which also ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); the other string cases follow
                // the same rule, so field 2 is 18 and field 3 is 26.
                case 10: {
                  // Throws InvalidProtocolBufferException if the bytes are not valid UTF-8.
                  String s = input.readStringRequireUtf8();

                  appId_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  id_ = s;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  rid_ = s;
                  break;
                }
                // Tag 32 is field 4 with varint wire type 0 (4 << 3 | 0).
                case 32: {
                  int rawValue = input.readEnum();

                  // Stores the raw number without checking it, so getType can later report
                  // UNRECOGNIZED.
                  type_ = rawValue;
                  break;
                }
                // Tag 42 is field 5, wire type 2; each occurrence adds one Row, so rows arrive in
                // stream order.
                case 42: {
                  if (!update_.isModifiable()) {
                    update_ =
                        mutableCopy(update_);
                  }
                  // Parses the nested length-delimited bytes with Row's parser and the same
                  // registry.
                  update_.add(
                      input.readMessage(Row.parser(), extensionRegistry));
                  break;
                }
                case 50: {
                  if (!insert_.isModifiable()) {
                    insert_ =
                        mutableCopy(insert_);
                  }
                  insert_.add(
                      input.readMessage(Row.parser(), extensionRegistry));
                  break;
                }
                case 58: {
                  if (!delete_.isModifiable()) {
                    delete_ =
                        mutableCopy(delete_);
                  }
                  delete_.add(
                      input.readMessage(Row.parser(), extensionRegistry));
                  break;
                }
                // Tag 66 is field 8; the string is read before the list is copied, so a read
                // failure leaves the list unchanged.
                case 66: {
                  String s = input.readStringRequireUtf8();
                  if (!selectKey_.isModifiable()) {
                    selectKey_ =
                        mutableCopy(selectKey_);
                  }
                  selectKey_.add(s);
                  break;
                }
                case 74: {
                  String s = input.readStringRequireUtf8();

                  initJson_ = s;
                  break;
                }
                case 82: {
                  String s = input.readStringRequireUtf8();

                  deviceId_ = s;
                  break;
                }
                // Tag 88 is field 11 with varint wire type (11 << 3 | 0).
                case 88: {
                  version_ = input.readInt64();
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod cannot throw checked exceptions, so the error is wrapped;
            // setUnfinishedMessage attaches the partly filled instance.
            throw new RuntimeException(e
                .setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors are converted into InvalidProtocolBufferException with the same
            // message before wrapping.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also reached by falling through from MERGE_FROM_STREAM once parsing ends, so that case
        // also returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the unsynchronized check avoids locking once PARSER exists,
          // and the second check stops two threads from both creating one.
          if (PARSER == null) {
            synchronized (Request.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<
                    Request>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any MethodToInvoke value that no case above handles.
      throw new UnsupportedOperationException();
    }


    static {
      // Runs after DEFAULT_INSTANCE is assigned, freezing its lists so no code can add to the
      // shared default.
      DEFAULT_INSTANCE.makeImmutable();
    }
  }

  /**
   * Implemented by both Row and Row.Builder, so readers can take either form.
   */
  public interface RowOrBuilder
      extends MessageLiteOrBuilder {

    // string id = 1;
    java.lang.String getId();

    ByteString
    getIdBytes();

    // string key = 2;
    java.lang.String getKey();

    ByteString
    getKeyBytes();

    // string json = 3;
    java.lang.String getJson();

    ByteString
    getJsonBytes();

    // Common.DataType dataType = 4;
    int getDataTypeValue();

    /**
     * Maps a number unknown to DataType to DataType.UNRECOGNIZED; getDataTypeValue returns the raw
     * number.
     */
    Common.DataType getDataType();
  }

  /**
   * One row entry inside a Request list; like Request, its mutators are private and reached only
   * through its Builder.
   */
  public static final class Row extends
      GeneratedMessageLite<
          Row, Row.Builder> implements RowOrBuilder {
    // Use Row.newBuilder() to construct.
    private Row() {
      // Sets every field to its default so no getter returns null.
      initFields();
    }

    /**
     * Created lazily in GET_PARSER; volatile for the double-checked locking there.
     */
    private static volatile Parser<Row> PARSER;
    /**
     * Shared prototype for parsing and building; frozen by the static block at the end of the
     * class.
     */
    private static final Row DEFAULT_INSTANCE = new Row();

    public static Row getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    // string id = 1;
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Never null: "" by default, and setters reject null.
     */
    private java.lang.String id_;

    public java.lang.String getId() {
      return id_;
    }

    public ByteString
    getIdBytes() {
      // Encodes anew on each call; emptiness decides whether field 1 is written.
      return ByteString.copyFromUtf8(id_);
    }

    /**
     * Reached only from Builder.setId after copyOnWrite; null throws and leaves the old value.
     */
    private void setId(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      id_ = value;
    }

    private void clearId() {
      id_ = getDefaultInstance().getId();
    }

    private void setIdBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Invalid UTF-8 throws before id_ is changed.
      checkByteStringIsUtf8(value);
      id_ = value.toStringUtf8();
    }

    // string key = 2;
    public static final int KEY_FIELD_NUMBER = 2;
    /**
     * Field 2; omitted from the wire while empty.
     */
    private java.lang.String key_;

    public java.lang.String getKey() {
      return key_;
    }

    public ByteString
    getKeyBytes() {
      return ByteString.copyFromUtf8(key_);
    }

    private void setKey(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      key_ = value;
    }

    private void clearKey() {
      // Resets to "", the default instance's value.
      key_ = getDefaultInstance().getKey();
    }

    private void setKeyBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Invalid UTF-8 throws before key_ is changed.
      checkByteStringIsUtf8(value);
      key_ = value.toStringUtf8();
    }

    // string json = 3;
    public static final int JSON_FIELD_NUMBER = 3;
    /**
     * Stored as plain text; no JSON parsing or checking happens here.
     */
    private java.lang.String json_;

    public java.lang.String getJson() {
      return json_;
    }

    public ByteString
    getJsonBytes() {
      return ByteString.copyFromUtf8(json_);
    }

    private void setJson(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      json_ = value;
    }

    private void clearJson() {
      json_ = getDefaultInstance().getJson();
    }

    private void setJsonBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      // Decoded only after the UTF-8 check passes.
      json_ = value.toStringUtf8();
    }

    // Common.DataType dataType = 4;
    public static final int DATATYPE_FIELD_NUMBER = 4;
    /**
     * Raw enum number, possibly one DataType does not define, from the wire or from
     * setDataTypeValue.
     */
    private int dataType_;

    public int getDataTypeValue() {
      return dataType_;
    }

    public Common.DataType getDataType() {
      // For a stored number DataType lacks, forNumber returns null and the method returns
      // UNRECOGNIZED.
      Common.DataType result = Common.DataType.forNumber(dataType_);
      return result == null ? Common.DataType.UNRECOGNIZED : result;
    }

    /**
     * No range check; any int is stored.
     */
    private void setDataTypeValue(int value) {
      dataType_ = value;
    }

    private void setDataType(Common.DataType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      dataType_ = value.getNumber();
    }

    private void clearDataType() {
      dataType_ = 0;
    }

    /**
     * Sets every field to the default that writeTo omits from the output.
     */
    private void initFields() {
      id_ = "";
      key_ = "";
      json_ = "";
      dataType_ = 0;
    }

    /**
     * Writes fields 1 to 4 in order, skipping empty strings and a dataType equal to NULType's
     * number; an all-default Row writes nothing.
     */
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      if (!getIdBytes().isEmpty()) {
        output.writeString(1, getId());
      }
      if (!getKeyBytes().isEmpty()) {
        output.writeString(2, getKey());
      }
      if (!getJsonBytes().isEmpty()) {
        output.writeString(3, getJson());
      }
      if (dataType_ != Common.DataType.NULType.getNumber()) {
        output.writeEnum(4, dataType_);
      }
    }

    /**
     * Must mirror writeTo's conditions exactly; the result is cached, with -1 meaning not yet
     * computed.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!getIdBytes().isEmpty()) {
        size += CodedOutputStream
            .computeStringSize(1, getId());
      }
      if (!getKeyBytes().isEmpty()) {
        size += CodedOutputStream
            .computeStringSize(2, getKey());
      }
      if (!getJsonBytes().isEmpty()) {
        size += CodedOutputStream
            .computeStringSize(3, getJson());
      }
      // For a dataType of 5: one tag byte plus one varint byte adds 2.
      if (dataType_ != Common.DataType.NULType.getNumber()) {
        size += CodedOutputStream
            .computeEnumSize(4, dataType_);
      }
      // Cached because Request.getSerializedSize asks each nested Row for its size, and writing a
      // nested message needs it again for the length prefix.
      memoizedSerializedSize = size;
      return size;
    }

    public static Row parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // New instance filled by the MERGE_FROM_STREAM case below; malformed bytes throw
      // InvalidProtocolBufferException.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Row parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Row parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      // The whole array is read as one Row.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Row parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Row parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads to the end of the stream as one Row.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Row parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Row parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix, then only that many bytes.
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Row parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Row parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      // Consumes from the given stream until a zero tag or end of input.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Row parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<Row> parser() {
      // Request's MERGE_FROM_STREAM uses this parser for every nested row.
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      // Starts from the frozen default; the first setter copies it.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Row prototype) {
      // Merges prototype in: its non-empty strings and non-zero dataType are copied into the fresh
      // builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
            Row, Builder> implements RowOrBuilder {
      /**
       * Shares DEFAULT_INSTANCE until the first change triggers copyOnWrite.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      // string id = 1;
      public java.lang.String getId() {
        return instance.getId();
      }

      public ByteString
      getIdBytes() {
        return instance.getIdBytes();
      }

      public Builder setId(
          java.lang.String value) {
        // copyOnWrite first, so a Row already built and perhaps stored in a Request list is not
        // changed.
        copyOnWrite();
        instance.setId(value);
        return this;
      }

      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }

      public Builder setIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setIdBytes(value);
        return this;
      }

      // string key = 2;
      public java.lang.String getKey() {
        return instance.getKey();
      }

      public ByteString
      getKeyBytes() {
        return instance.getKeyBytes();
      }

      public Builder setKey(
          java.lang.String value) {
        copyOnWrite();
        instance.setKey(value);
        return this;
      }

      public Builder clearKey() {
        copyOnWrite();
        instance.clearKey();
        return this;
      }

      public Builder setKeyBytes(
          ByteString value) {
        copyOnWrite();
        instance.setKeyBytes(value);
        return this;
      }

      // string json = 3;
      public java.lang.String getJson() {
        return instance.getJson();
      }

      public ByteString
      getJsonBytes() {
        return instance.getJsonBytes();
      }

      public Builder setJson(
          java.lang.String value) {
        copyOnWrite();
        instance.setJson(value);
        return this;
      }

      public Builder clearJson() {
        copyOnWrite();
        instance.clearJson();
        return this;
      }

      public Builder setJsonBytes(
          ByteString value) {
        copyOnWrite();
        instance.setJsonBytes(value);
        return this;
      }

      // Common.DataType dataType = 4;
      public int getDataTypeValue() {
        return instance.getDataTypeValue();
      }

      /**
       * Any int is accepted; getDataType maps unknown numbers to UNRECOGNIZED.
       */
      public Builder setDataTypeValue(int value) {
        copyOnWrite();
        instance.setDataTypeValue(value);
        return this;
      }

      public Common.DataType getDataType() {
        return instance.getDataType();
      }

      public Builder setDataType(Common.DataType value) {
        copyOnWrite();
        // Null throws NullPointerException from the private setter after copyOnWrite.
        instance.setDataType(value);
        return this;
      }

      public Builder clearDataType() {
        copyOnWrite();
        instance.clearDataType();
        return this;
      }
    }

    /**
     * Same dispatch as Request.dynamicMethod, for the four Row fields.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Row();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: a Row has no list fields, only immutable strings and an int.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Under merge, each string of other replaces this one only when non-empty, and dataType
        // only when non-zero.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Row other = (Row) arg1;
          id_ = visitor.visitString(
              !id_.isEmpty(), id_,
              !other.id_.isEmpty(), other.id_);
          key_ = visitor.visitString(
              !key_.isEmpty(), key_,
              !other.key_.isEmpty(), other.key_);
          json_ = visitor.visitString(
              !json_.isEmpty(), json_,
              !other.json_.isEmpty(), other.json_);
          dataType_ = visitor.visitInt(dataType_ != 0, dataType_,
              other.dataType_ != 0, other.dataType_);
          return this;
        }
        // Reads tags until a zero tag or an end-group tag; the last value seen for a field wins,
        // and unknown fields are skipped.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A zero tag marks the end of input, or the end of the nested bytes when this Row is
              // read from inside a Request.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2; key uses 18 and json 26 by the same rule.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  id_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  key_ = s;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  json_ = s;
                  break;
                }
                // Tag 32 is field 4 as a varint; the number is stored unchecked.
                case 32: {
                  int rawValue = input.readEnum();

                  dataType_ = rawValue;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod cannot throw checked exceptions; the partly read Row
            // is attached.
            throw new RuntimeException(e
                .setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors become InvalidProtocolBufferException with the same message before
            // wrapping.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also reached by falling through from MERGE_FROM_STREAM after parsing ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on Row.class, so only one parser is ever created.
          if (PARSER == null) {
            synchronized (Row.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<
                    Row>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any MethodToInvoke value no case handles.
      throw new UnsupportedOperationException();
    }


    static {
      // Freezes the shared default once DEFAULT_INSTANCE is assigned.
      DEFAULT_INSTANCE.makeImmutable();
    }
  }
}
