/*
 * Defines two protobuf-lite message types: Response, which holds request metadata, text payloads,
 * counters and two repeated lists of PushRow, and PushRow, a key/value pair tagged with a
 * DataType. Both types keep one frozen default instance that serves as the prototype for parsing,
 * for new builders and for clearing fields. Builders change a private copy of the message through
 * the message's private setters and copy it before the first change. writeTo and getSerializedSize
 * emit fields in field-number order and skip default values. dynamicMethod is the single entry
 * point the protobuf runtime calls to create instances, merge, freeze, parse from a stream and
 * obtain the parser.
 */
package com.solsadex.www.websoket.protobuf;

/**
 * 响应
 */
public final class ResponseOuterClass {
  /**
   * The outer class only groups the nested message types and interfaces, so it cannot be
   * instantiated.
   */
  private ResponseOuterClass() {
  }

  /**
   * The body is empty, so calling this leaves the registry unchanged; these messages declare no
   * extensions that would need registering.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * <pre>
   * 响应数据
   * </pre>
   */
  public static final class Response extends
      com.google.protobuf.GeneratedMessageLite<
          Response, Response.Builder> implements
      ResponseOrBuilder {
    /**
     * String fields start as "" and both lists start as the shared empty protobuf list, so getters
     * never return null and the isEmpty checks in writeTo never hit null. type_, version_ and
     * timestamp_ keep Java's zero defaults.
     */
    private Response() {
      rid_ = "";
      result_ = "";
      json_ = "";
      update_ = emptyProtobufList();
      delete_ = emptyProtobufList();
      code_ = "";
    }

    /**
     * This field is only touched in the VISIT branch of dynamicMethod, where the other message's
     * bits are OR'd in during a merge.
     */
    private int bitField0_;

    /**
     * Each FIELD_NUMBER constant equals the number passed to the CodedOutputStream calls in
     * writeTo and getSerializedSize, and it is the upper bits of the tag matched in
     * MERGE_FROM_STREAM.
     */
    public static final int RID_FIELD_NUMBER = 1;
    private String rid_;

    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string rid = 1;</code>
     */
    public String getRid() {
      // The value is never null, because the constructor sets "" and every setter rejects null.
      return rid_;
    }

    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string rid = 1;</code>
     */
    public com.google.protobuf.ByteString
        getRidBytes() {
      // Each call encodes a new ByteString from the stored text, so repeated calls cost time in
      // proportion to the string's length.
      return com.google.protobuf.ByteString.copyFromUtf8(rid_);
    }

    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string rid = 1;</code>
     */
    private void setRid(
        String value) {
      // Rejecting null keeps the invariant that rid_ is non-null, which writeTo, getSerializedSize
      // and VISIT rely on when they call isEmpty().
      if (value == null) {
        throw new NullPointerException();
      }

      rid_ = value;
    }

    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string rid = 1;</code>
     */
    private void setRidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // This throws if the bytes are not valid UTF-8, so the field only ever holds text that
      // encodes back to the same bytes and passes readStringRequireUtf8 when parsed again.
      checkByteStringIsUtf8(value);
      rid_ = value.toStringUtf8();

    }

    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string rid = 1;</code>
     */
    private void clearRid() {

      // The default instance's rid is the "" set in its constructor, so clearing makes the field
      // empty, and writeTo then omits it.
      rid_ = getDefaultInstance().getRid();
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    private int type_;

    /**
     * <pre>
     * 请求类型
     * </pre>
     *
     * <code>RequestType type = 2;</code>
     */
    public int getTypeValue() {
      // This is the raw stored number, which can be one that RequestType has no constant for,
      // because both parsing and setTypeValue store any int as it is.
      return type_;
    }

    /**
     * <pre>
     * 请求类型
     * </pre>
     *
     * <code>RequestType type = 2;</code>
     */
    public com.solsadex.www.websoket.protobuf.Common.RequestType getType() {
      // forNumber yields null for a number with no matching constant; mapping that to UNRECOGNIZED
      // means callers always get a non-null enum value while getTypeValue still exposes the raw
      // number.
      com.solsadex.www.websoket.protobuf.Common.RequestType result = com.solsadex.www.websoket.protobuf.Common.RequestType.forNumber(type_);
      return result == null ? com.solsadex.www.websoket.protobuf.Common.RequestType.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * 请求类型
     * </pre>
     *
     * <code>RequestType type = 2;</code>
     */
    private void setTypeValue(int value) {
        // No range check is applied, so any int, including one with no RequestType constant, is
        // kept and is written back out unchanged.
        type_ = value;
    }

    /**
     * <pre>
     * 请求类型
     * </pre>
     *
     * <code>RequestType type = 2;</code>
     */
    private void setType(com.solsadex.www.websoket.protobuf.Common.RequestType value) {
      if (value == null) {
        throw new NullPointerException();
      }

      // Only the numeric value is stored; the enum object itself is not retained.
      type_ = value.getNumber();
    }

    /**
     * <pre>
     * 请求类型
     * </pre>
     *
     * <code>RequestType type = 2;</code>
     */
    private void clearType() {

      // Zero is the value VISIT treats as "not set" when it merges type.
      type_ = 0;
    }

    public static final int RESULT_FIELD_NUMBER = 3;
    /**
     * Holds the result text; it follows the same non-null and UTF-8 rules as rid_.
     */
    private String result_;

    /**
     * <code>string result = 3;</code>
     */
    public String getResult() {
      return result_;
    }

    /**
     * <code>string result = 3;</code>
     */
    public com.google.protobuf.ByteString
        getResultBytes() {
      // A fresh UTF-8 encoding is produced on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(result_);
    }

    /**
     * <code>string result = 3;</code>
     */
    private void setResult(
        String value) {
      // A null value would break the isEmpty checks used during serialization and merging.
      if (value == null) {
        throw new NullPointerException();
      }

      result_ = value;
    }

    /**
     * <code>string result = 3;</code>
     */
    private void setResultBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Invalid UTF-8 makes this throw before result_ is changed, so a failed call leaves the old
      // value in place.
      checkByteStringIsUtf8(value);
      result_ = value.toStringUtf8();

    }

    /**
     * <code>string result = 3;</code>
     */
    private void clearResult() {

      // Resets the field to "" taken from the default instance.
      result_ = getDefaultInstance().getResult();
    }

    public static final int JSON_FIELD_NUMBER = 4;
    /**
     * Holds text as a plain string; no JSON parsing or validation happens anywhere in this class.
     */
    private String json_;

    /**
     * <code>string json = 4;</code>
     */
    public String getJson() {
      return json_;
    }

    /**
     * <code>string json = 4;</code>
     */
    public com.google.protobuf.ByteString
        getJsonBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(json_);
    }

    /**
     * <code>string json = 4;</code>
     */
    private void setJson(
        String value) {
      // The null check keeps json_ non-null for writeTo and getSerializedSize.
      if (value == null) {
        throw new NullPointerException();
      }

      json_ = value;
    }

    /**
     * <code>string json = 4;</code>
     */
    private void setJsonBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // The UTF-8 check runs before the assignment, so a rejected value leaves the field
      // unchanged.
      checkByteStringIsUtf8(value);
      json_ = value.toStringUtf8();

    }

    /**
     * <code>string json = 4;</code>
     */
    private void clearJson() {

      json_ = getDefaultInstance().getJson();
    }

    public static final int VERSION_FIELD_NUMBER = 5;
    /**
     * Because 0 is never written, a version of 0 and an absent version read back the same.
     */
    private long version_;

    /**
     * <code>int64 version = 5;</code>
     */
    public long getVersion() {
      return version_;
    }

    /**
     * <code>int64 version = 5;</code>
     */
    private void setVersion(long value) {
      
      // Any long is accepted, including negatives, which still serialize, as 10-byte varints.
      version_ = value;
    }

    /**
     * <code>int64 version = 5;</code>
     */
    private void clearVersion() {

      // After clearing, writeTo skips field 5 entirely.
      version_ = 0L;
    }

    public static final int UPDATE_FIELD_NUMBER = 6;
    /**
     * Starts as the shared empty list and is swapped for a private mutable copy on the first
     * write; it is frozen by MAKE_IMMUTABLE once the message is built.
     */
    private com.google.protobuf.Internal.ProtobufList<PushRow> update_;

    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    public java.util.List<PushRow> getUpdateList() {
      // Returns the internal list itself rather than a copy; after the message is frozen, attempts
      // to modify it through this reference are rejected by the list.
      return update_;
    }

    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    public java.util.List<? extends PushRowOrBuilder> 
        getUpdateOrBuilderList() {
      return update_;
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    public int getUpdateCount() {
      // An empty list gives 0, and writeTo then writes no field-6 entries.
      return update_.size();
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    public PushRow getUpdate(int index) {
      // An index outside 0..count-1 makes the list throw IndexOutOfBoundsException.
      return update_.get(index);
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    public PushRowOrBuilder getUpdateOrBuilder(
        int index) {
      return update_.get(index);
    }
    /**
     * Implements copy-on-write for the list: the shared empty list and any frozen list report
     * isModifiable() false, so mutableCopy supplies a private list before the first change and
     * later changes reuse it.
     */
    private void ensureUpdateIsMutable() {
      if (!update_.isModifiable()) {
        update_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(update_);
       }
    }

    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    private void setUpdate(
        int index, PushRow value) {
      // Null rows are refused so that writeTo and getSerializedSize can serialize each element
      // without a null check.
      if (value == null) {
        throw new NullPointerException();
      }
      // Must run before set, because the current list may be the frozen shared one.
      ensureUpdateIsMutable();
      update_.set(index, value);
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    private void setUpdate(
        int index, PushRow.Builder builderForValue) {
      ensureUpdateIsMutable();
      // The builder is built at call time, so later changes to that builder do not affect the
      // stored row.
      update_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    private void addUpdate(PushRow value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureUpdateIsMutable();
      // Appends to the end, and element order is preserved on the wire.
      update_.add(value);
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    private void addUpdate(
        int index, PushRow value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureUpdateIsMutable();
      // Inserting shifts later rows up by one; index must lie in 0..size, so for example size 3
      // allows 0 through 3.
      update_.add(index, value);
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    private void addUpdate(
        PushRow.Builder builderForValue) {
      ensureUpdateIsMutable();
      update_.add(builderForValue.build());
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    private void addUpdate(
        int index, PushRow.Builder builderForValue) {
      ensureUpdateIsMutable();
      update_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    private void addAllUpdate(
        Iterable<? extends PushRow> values) {
      ensureUpdateIsMutable();
      // Copies every element from values into the list after the list has been made mutable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, update_);
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    private void clearUpdate() {
      // Replaces the list instead of clearing it in place, so a list obtained earlier from
      // getUpdateList keeps its elements.
      update_ = emptyProtobufList();
    }
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    private void removeUpdate(int index) {
      ensureUpdateIsMutable();
      // Removing shifts later rows down; an index outside the list makes the list throw.
      update_.remove(index);
    }

    public static final int DELETE_FIELD_NUMBER = 7;
    /**
     * Mirrors update_ exactly but is serialized as field 7; it has the same copy-on-write and
     * freeze rules.
     */
    private com.google.protobuf.Internal.ProtobufList<PushRow> delete_;

    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    public java.util.List<PushRow> getDeleteList() {
      return delete_;
    }

    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    public java.util.List<? extends PushRowOrBuilder> 
        getDeleteOrBuilderList() {
      return delete_;
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    public int getDeleteCount() {
      // Gives 0 when nothing was added or parsed for field 7.
      return delete_.size();
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    public PushRow getDelete(int index) {
      return delete_.get(index);
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    public PushRowOrBuilder getDeleteOrBuilder(
        int index) {
      return delete_.get(index);
    }
    /**
     * Same copy-on-write step as ensureUpdateIsMutable, applied to delete_.
     */
    private void ensureDeleteIsMutable() {
      if (!delete_.isModifiable()) {
        delete_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(delete_);
       }
    }

    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    private void setDelete(
        int index, PushRow value) {
      // Null rows are refused for the same serialization reason as in setUpdate.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDeleteIsMutable();
      delete_.set(index, value);
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    private void setDelete(
        int index, PushRow.Builder builderForValue) {
      ensureDeleteIsMutable();
      // The row is built immediately, so the builder passed in can be reused afterwards without
      // affecting this list.
      delete_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    private void addDelete(PushRow value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDeleteIsMutable();
      delete_.add(value);
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    private void addDelete(
        int index, PushRow value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDeleteIsMutable();
      // Inserting at index shifts later rows up; index must be between 0 and the current size.
      delete_.add(index, value);
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    private void addDelete(
        PushRow.Builder builderForValue) {
      ensureDeleteIsMutable();
      delete_.add(builderForValue.build());
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    private void addDelete(
        int index, PushRow.Builder builderForValue) {
      ensureDeleteIsMutable();
      delete_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    private void addAllDelete(
        Iterable<? extends PushRow> values) {
      ensureDeleteIsMutable();
      // All elements of values are appended after delete_ has been made private and mutable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, delete_);
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    private void clearDelete() {
      // Swaps in the shared empty list, leaving any list obtained earlier untouched.
      delete_ = emptyProtobufList();
    }
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    private void removeDelete(int index) {
      ensureDeleteIsMutable();
      delete_.remove(index);
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 8;
    /**
     * Stored as a raw long with no unit conversion; a value of 0 is treated as unset and never
     * written.
     */
    private long timestamp_;

    /**
     * <code>int64 timestamp = 8;</code>
     */
    public long getTimestamp() {
      return timestamp_;
    }

    /**
     * <code>int64 timestamp = 8;</code>
     */
    private void setTimestamp(long value) {
      
      // Negative values are accepted and take 10 varint bytes on the wire.
      timestamp_ = value;
    }

    /**
     * <code>int64 timestamp = 8;</code>
     */
    private void clearTimestamp() {

      timestamp_ = 0L;
    }

    public static final int CODE_FIELD_NUMBER = 9;
    /**
     * Holds the response code as free text rather than a number, so no range is enforced.
     */
    private String code_;

    /**
     * <pre>
     * 响应码
     * </pre>
     *
     * <code>string code = 9;</code>
     */
    public String getCode() {
      return code_;
    }

    /**
     * <pre>
     * 响应码
     * </pre>
     *
     * <code>string code = 9;</code>
     */
    public com.google.protobuf.ByteString
        getCodeBytes() {
      // The encoding is recomputed from the string each time this is called.
      return com.google.protobuf.ByteString.copyFromUtf8(code_);
    }

    /**
     * <pre>
     * 响应码
     * </pre>
     *
     * <code>string code = 9;</code>
     */
    private void setCode(
        String value) {
      // Keeps code_ non-null for the isEmpty checks in serialization and VISIT.
      if (value == null) {
        throw new NullPointerException();
      }

      code_ = value;
    }

    /**
     * <pre>
     * 响应码
     * </pre>
     *
     * <code>string code = 9;</code>
     */
    private void setCodeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Rejects byte strings that are not valid UTF-8 before decoding them.
      checkByteStringIsUtf8(value);
      code_ = value.toStringUtf8();

    }

    /**
     * <pre>
     * 响应码
     * </pre>
     *
     * <code>string code = 9;</code>
     */
    private void clearCode() {

      // Clears back to the default instance's empty string.
      code_ = getDefaultInstance().getCode();
    }

    /**
     * Fields go out in ascending number order, and any field holding its default (empty string,
     * zero, or NUL for type) is left out, so an all-default message writes zero bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (!rid_.isEmpty()) {
        output.writeString(1, getRid());
      }
      // The type is compared against NUL's number, so a type equal to NUL is omitted.
      if (type_ != com.solsadex.www.websoket.protobuf.Common.RequestType.NUL.getNumber()) {
        output.writeEnum(2, type_);
      }
      if (!result_.isEmpty()) {
        output.writeString(3, getResult());
      }
      if (!json_.isEmpty()) {
        output.writeString(4, getJson());
      }
      if (version_ != 0L) {
        output.writeInt64(5, version_);
      }
      // Each row is written as its own length-delimited field-6 entry; two rows produce two
      // separate field-6 records rather than one packed block.
      for (int i = 0; i < update_.size(); i++) {
        output.writeMessage(6, update_.get(i));
      }
      for (int i = 0; i < delete_.size(); i++) {
        output.writeMessage(7, delete_.get(i));
      }
      if (timestamp_ != 0L) {
        output.writeInt64(8, timestamp_);
      }
      if (!code_.isEmpty()) {
        output.writeString(9, getCode());
      }
    }

    public int getSerializedSize() {
      // memoizedSerializedSize starts at -1 until the size has been computed once; after that the
      // cached value is returned, so the size assumes the message is no longer changing.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!rid_.isEmpty()) {
        // computeStringSize counts the tag, the length prefix and the bytes; for example a rid of
        // "ab" takes 1 tag byte, 1 length byte and 2 data bytes, which is 4 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getRid());
      }
      // The skip conditions here must match writeTo exactly, or the computed size would differ
      // from the bytes actually written.
      if (type_ != com.solsadex.www.websoket.protobuf.Common.RequestType.NUL.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, type_);
      }
      if (!result_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getResult());
      }
      if (!json_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getJson());
      }
      if (version_ != 0L) {
        // int64 varints use up to 10 bytes; for example a version of -1 costs 1 tag byte plus 10
        // value bytes, which is 11 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(5, version_);
      }
      for (int i = 0; i < update_.size(); i++) {
        // Each row adds its tag, a length prefix and the row's own getSerializedSize.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, update_.get(i));
      }
      for (int i = 0; i < delete_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, delete_.get(i));
      }
      if (timestamp_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(8, timestamp_);
      }
      if (!code_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(9, getCode());
      }
      // The result is cached so that later calls, such as nested size computations, skip the
      // recount.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE as the prototype, so parsing starts from an
     * all-default message and fills in only the fields present; malformed input raises
     * InvalidProtocolBufferException.
     */
    public static Response parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Response parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Response parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Response parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Response parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Response parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, which lets
     * several messages share one stream.
     */
    public static Response parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Response parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses directly from an existing CodedInputStream, using the same prototype as the other
     * overloads.
     */
    public static Response parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Response parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder works on a copy of the default instance, so building from it never alters
     * DEFAULT_INSTANCE.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Response prototype) {
      // Merging the prototype copies its non-default scalar fields over the empty start and
      // appends its update and delete rows.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * 响应数据
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Response, Builder> implements
        ResponseOrBuilder {
      /**
       * The builder begins pointing at DEFAULT_INSTANCE; copyOnWrite gives it a private copy
       * before the first change.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 请求ID
       * </pre>
       *
       * <code>string rid = 1;</code>
       */
      public Builder clearRid() {
        // copyOnWrite must run before every change so that a message already returned by build()
        // and still shared with this builder is not altered.
        copyOnWrite();
        ((Response) instance).clearRid();
        return this;
      }

      /**
       * <pre>
       * 请求ID
       * </pre>
       *
       * <code>string rid = 1;</code>
       */
      public String getRid() {
        // Reads straight from the builder's current instance without copying.
        return instance.getRid();
      }

      /**
       * <pre>
       * 请求ID
       * </pre>
       *
       * <code>string rid = 1;</code>
       */
      public com.google.protobuf.ByteString
          getRidBytes() {
        return instance.getRidBytes();
      }

      /**
       * <pre>
       * 请求ID
       * </pre>
       *
       * <code>string rid = 1;</code>
       */
      public Builder setRid(
          String value) {
        // The private setter on the instance does the null check, so a null value throws after the
        // copy is made but before any field changes.
        copyOnWrite();
        ((Response) instance).setRid(value);
        return this;
      }
      /**
       * <pre>
       * 请求ID
       * </pre>
       *
       * <code>string rid = 1;</code>
       */
      public Builder setRidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((Response) instance).setRidBytes(value);
        return this;
      }

      /**
       * <pre>
       * 请求类型
       * </pre>
       *
       * <code>RequestType type = 2;</code>
       */
      public int getTypeValue() {
        return instance.getTypeValue();
      }
      /**
       * <pre>
       * 请求类型
       * </pre>
       *
       * <code>RequestType type = 2;</code>
       */
      public Builder setTypeValue(int value) {
        // Accepts any int, so a builder can hold a type number that RequestType does not define.
        copyOnWrite();
        ((Response) instance).setTypeValue(value);
        return this;
      }
      /**
       * <pre>
       * 请求类型
       * </pre>
       *
       * <code>RequestType type = 2;</code>
       */
      public com.solsadex.www.websoket.protobuf.Common.RequestType getType() {
        return instance.getType();
      }
      /**
       * <pre>
       * 请求类型
       * </pre>
       *
       * <code>RequestType type = 2;</code>
       */
      public Builder setType(com.solsadex.www.websoket.protobuf.Common.RequestType value) {
        // Passing null throws NullPointerException from the instance setter.
        copyOnWrite();
        ((Response) instance).setType(value);
        return this;
      }
      /**
       * <pre>
       * 请求类型
       * </pre>
       *
       * <code>RequestType type = 2;</code>
       */
      public Builder clearType() {
        copyOnWrite();
        ((Response) instance).clearType();
        return this;
      }

      /**
       * <code>string result = 3;</code>
       */
      public Builder clearResult() {
        copyOnWrite();
        ((Response) instance).clearResult();
        return this;
      }

      /**
       * <code>string result = 3;</code>
       */
      public String getResult() {
        return instance.getResult();
      }

      /**
       * <code>string result = 3;</code>
       */
      public com.google.protobuf.ByteString
          getResultBytes() {
        return instance.getResultBytes();
      }

      /**
       * <code>string result = 3;</code>
       */
      public Builder setResult(
          String value) {
        // Delegates to the private setter, which rejects null.
        copyOnWrite();
        ((Response) instance).setResult(value);
        return this;
      }
      /**
       * <code>string result = 3;</code>
       */
      public Builder setResultBytes(
          com.google.protobuf.ByteString value) {
        // Invalid UTF-8 bytes make the instance setter throw.
        copyOnWrite();
        ((Response) instance).setResultBytes(value);
        return this;
      }

      /**
       * <code>string json = 4;</code>
       */
      public Builder clearJson() {
        copyOnWrite();
        ((Response) instance).clearJson();
        return this;
      }

      /**
       * <code>string json = 4;</code>
       */
      public String getJson() {
        return instance.getJson();
      }

      /**
       * <code>string json = 4;</code>
       */
      public com.google.protobuf.ByteString
          getJsonBytes() {
        return instance.getJsonBytes();
      }

      /**
       * <code>string json = 4;</code>
       */
      public Builder setJson(
          String value) {
        // Chainable: returns this so several setters can be called in one expression.
        copyOnWrite();
        ((Response) instance).setJson(value);
        return this;
      }
      /**
       * <code>string json = 4;</code>
       */
      public Builder setJsonBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((Response) instance).setJsonBytes(value);
        return this;
      }

      /**
       * <code>int64 version = 5;</code>
       */
      public long getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>int64 version = 5;</code>
       */
      public Builder setVersion(long value) {
        // Any long is stored; passing 0 has the same effect as clearVersion for serialization.
        copyOnWrite();
        ((Response) instance).setVersion(value);
        return this;
      }
      /**
       * <code>int64 version = 5;</code>
       */
      public Builder clearVersion() {
        copyOnWrite();
        ((Response) instance).clearVersion();
        return this;
      }

      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public java.util.List<PushRow> getUpdateList() {
        // Wrapping the list keeps callers from changing the instance's list directly and so
        // bypassing copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getUpdateList());
      }
      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public int getUpdateCount() {
        return instance.getUpdateCount();
      }/**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public PushRow getUpdate(int index) {
        // Reads from the current instance; an out-of-range index throws.
        return instance.getUpdate(index);
      }
      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public Builder setUpdate(
          int index, PushRow value) {
        // After copyOnWrite, the instance's own ensureUpdateIsMutable still copies the list if it
        // is frozen.
        copyOnWrite();
        ((Response) instance).setUpdate(index, value);
        return this;
      }
      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public Builder setUpdate(
          int index, PushRow.Builder builderForValue) {
        copyOnWrite();
        ((Response) instance).setUpdate(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public Builder addUpdate(PushRow value) {
        // Appends one row to the builder's private list, with copyOnWrite and list copying both
        // happening first.
        copyOnWrite();
        ((Response) instance).addUpdate(value);
        return this;
      }
      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public Builder addUpdate(
          int index, PushRow value) {
        copyOnWrite();
        ((Response) instance).addUpdate(index, value);
        return this;
      }
      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public Builder addUpdate(
          PushRow.Builder builderForValue) {
        copyOnWrite();
        ((Response) instance).addUpdate(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public Builder addUpdate(
          int index, PushRow.Builder builderForValue) {
        copyOnWrite();
        ((Response) instance).addUpdate(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public Builder addAllUpdate(
          Iterable<? extends PushRow> values) {
        // Every element of values is appended in iteration order.
        copyOnWrite();
        ((Response) instance).addAllUpdate(values);
        return this;
      }
      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public Builder clearUpdate() {
        // Clearing replaces the list with the shared empty one in the builder's instance only.
        copyOnWrite();
        ((Response) instance).clearUpdate();
        return this;
      }
      /**
       * <pre>
       * 增加或者更新
       * </pre>
       *
       * <code>repeated PushRow update = 6;</code>
       */
      public Builder removeUpdate(int index) {
        // Removing shifts later rows down; an invalid index throws from the list.
        copyOnWrite();
        ((Response) instance).removeUpdate(index);
        return this;
      }

      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public java.util.List<PushRow> getDeleteList() {
        // Read-only view, for the same reason as getUpdateList.
        return java.util.Collections.unmodifiableList(
            instance.getDeleteList());
      }
      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public int getDeleteCount() {
        return instance.getDeleteCount();
      }/**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public PushRow getDelete(int index) {
        return instance.getDelete(index);
      }
      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public Builder setDelete(
          int index, PushRow value) {
        // Replaces the row at index; the index must already exist in the list.
        copyOnWrite();
        ((Response) instance).setDelete(index, value);
        return this;
      }
      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public Builder setDelete(
          int index, PushRow.Builder builderForValue) {
        copyOnWrite();
        ((Response) instance).setDelete(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public Builder addDelete(PushRow value) {
        // Null rows are rejected by the instance method after copyOnWrite.
        copyOnWrite();
        ((Response) instance).addDelete(value);
        return this;
      }
      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public Builder addDelete(
          int index, PushRow value) {
        copyOnWrite();
        ((Response) instance).addDelete(index, value);
        return this;
      }
      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public Builder addDelete(
          PushRow.Builder builderForValue) {
        copyOnWrite();
        ((Response) instance).addDelete(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public Builder addDelete(
          int index, PushRow.Builder builderForValue) {
        copyOnWrite();
        ((Response) instance).addDelete(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public Builder addAllDelete(
          Iterable<? extends PushRow> values) {
        // Appends all given rows to the delete list in iteration order.
        copyOnWrite();
        ((Response) instance).addAllDelete(values);
        return this;
      }
      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public Builder clearDelete() {
        copyOnWrite();
        ((Response) instance).clearDelete();
        return this;
      }
      /**
       * <pre>
       * 删除
       * </pre>
       *
       * <code>repeated PushRow delete = 7;</code>
       */
      public Builder removeDelete(int index) {
        copyOnWrite();
        ((Response) instance).removeDelete(index);
        return this;
      }

      /**
       * <code>int64 timestamp = 8;</code>
       */
      public long getTimestamp() {
        return instance.getTimestamp();
      }

      /**
       * <code>int64 timestamp = 8;</code>
       */
      public Builder setTimestamp(long value) {
        // No unit or range is enforced on the timestamp.
        copyOnWrite();
        ((Response) instance).setTimestamp(value);
        return this;
      }
      /**
       * <code>int64 timestamp = 8;</code>
       */
      public Builder clearTimestamp() {
        copyOnWrite();
        ((Response) instance).clearTimestamp();
        return this;
      }

      /**
       * <pre>
       * 响应码
       * </pre>
       *
       * <code>string code = 9;</code>
       */
      public Builder clearCode() {
        copyOnWrite();
        ((Response) instance).clearCode();
        return this;
      }

      /**
       * <pre>
       * 响应码
       * </pre>
       *
       * <code>string code = 9;</code>
       */
      public String getCode() {
        return instance.getCode();
      }

      /**
       * <pre>
       * 响应码
       * </pre>
       *
       * <code>string code = 9;</code>
       */
      public com.google.protobuf.ByteString
          getCodeBytes() {
        return instance.getCodeBytes();
      }

      /**
       * <pre>
       * 响应码
       * </pre>
       *
       * <code>string code = 9;</code>
       */
      public Builder setCode(
          String value) {
        // Null is rejected by the private setter, which keeps code non-null.
        copyOnWrite();
        ((Response) instance).setCode(value);
        return this;
      }
      /**
       * <pre>
       * 响应码
       * </pre>
       *
       * <code>string code = 9;</code>
       */
      public Builder setCodeBytes(
          com.google.protobuf.ByteString value) {
        // Bytes must be valid UTF-8 or the call throws.
        copyOnWrite();
        ((Response) instance).setCodeBytes(value);
        return this;
      }
    }
    /**
     * Single dispatch method through which the protobuf-lite base class asks for new instances,
     * builders, freezing, merging, stream parsing, the default instance and the parser.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Returns a fresh, mutable, all-default message, used as the target when parsing or when
          // a builder copies on write.
          return new Response();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes both lists; the strings and primitives need no freezing, so after this no
          // shown method can change the message.
          update_.makeImmutable();
          delete_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // The visitor decides each field's outcome from a has-value flag for this and for the
          // other message; for example, when merging, this rid of "a" and another rid of "" leave
          // "a", while another rid of "b" replaces it.
          Visitor visitor = (Visitor) arg0;
          Response other = (Response) arg1;
          rid_ = visitor.visitString(!rid_.isEmpty(), rid_,
              !other.rid_.isEmpty(), other.rid_);
          // For type, "set" means any number other than 0.
          type_ = visitor.visitInt(type_ != 0, type_,
              other.type_ != 0, other.type_);
          result_ = visitor.visitString(!result_.isEmpty(), result_,
              !other.result_.isEmpty(), other.result_);
          json_ = visitor.visitString(!json_.isEmpty(), json_,
              !other.json_.isEmpty(), other.json_);
          version_ = visitor.visitLong(version_ != 0L, version_,
              other.version_ != 0L, other.version_);
          // The visitor combines both lists, so when merging, the other message's rows are added
          // to this message's rows.
          update_= visitor.visitList(update_, other.update_);
          delete_= visitor.visitList(delete_, other.delete_);
          timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
              other.timestamp_ != 0L, other.timestamp_);
          code_ = visitor.visitString(!code_.isEmpty(), code_,
              !other.code_.isEmpty(), other.code_);
          // The OR only happens for the merge visitor.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          // Parses fields into this instance, reading tags until the input ends.
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Each tag is (field number << 3) | wire type; for example 10 = (1 << 3) | 2 is
              // field 1 as length-delimited, and 16 = (2 << 3) | 0 is field 2 as a varint.
              int tag = input.readTag();
              switch (tag) {
                // A tag of 0 means the end of the input, which stops the loop.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are skipped and their data discarded; skipField returns false on
                  // an end-group tag, which also ends the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // readStringRequireUtf8 throws on invalid UTF-8, so a bad rid aborts the parse
                  // instead of storing malformed text.
                  String s = input.readStringRequireUtf8();

                  rid_ = s;
                  break;
                }
                case 16: {
                  // The raw enum number is stored without checking it against RequestType, so
                  // unknown values are kept.
                  int rawValue = input.readEnum();

                  type_ = rawValue;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  result_ = s;
                  break;
                }
                case 34: {
                  String s = input.readStringRequireUtf8();

                  json_ = s;
                  break;
                }
                case 40: {

                  // When field 5 appears more than once, the last value read wins.
                  version_ = input.readInt64();
                  break;
                }
                case 50: {
                  // The list may still be the frozen shared empty list, so it is copied before the
                  // first row is added.
                  if (!update_.isModifiable()) {
                    update_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(update_);
                  }
                  // Each field-6 entry adds exactly one row, parsed by PushRow's parser.
                  update_.add(
                      input.readMessage(PushRow.parser(), extensionRegistry));
                  break;
                }
                case 58: {
                  if (!delete_.isModifiable()) {
                    delete_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(delete_);
                  }
                  delete_.add(
                      input.readMessage(PushRow.parser(), extensionRegistry));
                  break;
                }
                case 64: {

                  timestamp_ = input.readInt64();
                  break;
                }
                case 74: {
                  String s = input.readStringRequireUtf8();

                  code_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The parse failure is wrapped in a RuntimeException because dynamicMethod cannot
            // throw checked exceptions, and setUnfinishedMessage attaches the partly filled
            // message to it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other IO errors are converted to InvalidProtocolBufferException with the same
            // message before being wrapped.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // When the parse loop ends normally, the try block completes and control falls through
        // into this case, so MERGE_FROM_STREAM also returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The parser is created lazily: the volatile read avoids locking once it exists, and the
          // second null check inside the lock stops two threads from creating two parsers.
          if (PARSER == null) {    synchronized (Response.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default:
          // Any other MethodToInvoke value is not handled here and throws.
          throw new UnsupportedOperationException();
      }
    }


    /**
     * Shared prototype with every field at its default; parsing, newBuilder and the clear methods
     * all read from it.
     */
    private static final Response DEFAULT_INSTANCE;
    static {
      Response defaultInstance = new Response();
      DEFAULT_INSTANCE = defaultInstance;
      // Freezing the default instance means its shared empty lists cannot be changed through it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Response getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Filled on first use by the GET_PARSER branch.
     */
    private static volatile com.google.protobuf.Parser<Response> PARSER;

    public static com.google.protobuf.Parser<Response> parser() {
      // getParserForType calls dynamicMethod with GET_PARSER, so this returns the lazily created
      // shared parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view that both Response and its Builder implement, so code can read fields from
   * either without caring which it has.
   */
  public interface ResponseOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string rid = 1;</code>
     */
    String getRid();
    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string rid = 1;</code>
     */
    com.google.protobuf.ByteString
        getRidBytes();

    /**
     * <pre>
     * 请求类型
     * </pre>
     *
     * <code>RequestType type = 2;</code>
     */
    int getTypeValue();
    /**
     * <pre>
     * 请求类型
     * </pre>
     *
     * <code>RequestType type = 2;</code>
     */
    com.solsadex.www.websoket.protobuf.Common.RequestType getType();

    /**
     * <code>string result = 3;</code>
     */
    String getResult();
    /**
     * <code>string result = 3;</code>
     */
    com.google.protobuf.ByteString
        getResultBytes();

    /**
     * <code>string json = 4;</code>
     */
    String getJson();
    /**
     * <code>string json = 4;</code>
     */
    com.google.protobuf.ByteString
        getJsonBytes();

    /**
     * <code>int64 version = 5;</code>
     */
    long getVersion();

    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    java.util.List<PushRow> 
        getUpdateList();
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    PushRow getUpdate(int index);
    /**
     * <pre>
     * 增加或者更新
     * </pre>
     *
     * <code>repeated PushRow update = 6;</code>
     */
    int getUpdateCount();

    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    java.util.List<PushRow> 
        getDeleteList();
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    PushRow getDelete(int index);
    /**
     * <pre>
     * 删除
     * </pre>
     *
     * <code>repeated PushRow delete = 7;</code>
     */
    int getDeleteCount();

    /**
     * <code>int64 timestamp = 8;</code>
     */
    long getTimestamp();

    /**
     * <pre>
     * 响应码
     * </pre>
     *
     * <code>string code = 9;</code>
     */
    String getCode();
    /**
     * <pre>
     * 响应码
     * </pre>
     *
     * <code>string code = 9;</code>
     */
    com.google.protobuf.ByteString
        getCodeBytes();
  }

  /**
   * Row message used inside Response's update and delete lists, holding a key, a value and a data
   * type, with the same immutable-message and copy-on-write builder design as Response.
   */
  public static  final class PushRow extends
      com.google.protobuf.GeneratedMessageLite<
          PushRow, PushRow.Builder> implements
      PushRowOrBuilder {
    private PushRow() {
      // Both strings start as "" so that isEmpty checks in serialization and VISIT never meet
      // null; dataType_ starts at 0.
      key_ = "";
      value_ = "";
    }

    public static final int KEY_FIELD_NUMBER = 1;
    /**
     * Holds the row's key as text; it is never null.
     */
    private String key_;

    /**
     * <code>string key = 1;</code>
     */
    public String getKey() {
      return key_;
    }

    /**
     * <code>string key = 1;</code>
     */
    public com.google.protobuf.ByteString
        getKeyBytes() {
      // A new UTF-8 ByteString is created on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(key_);
    }

    /**
     * <code>string key = 1;</code>
     */
    private void setKey(
        String value) {
      // Null is rejected to keep key_ usable in isEmpty checks.
      if (value == null) {
        throw new NullPointerException();
      }

      key_ = value;
    }

    /**
     * <code>string key = 1;</code>
     */
    private void setKeyBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Invalid UTF-8 throws here, leaving the previous key in place.
      checkByteStringIsUtf8(value);
      key_ = value.toStringUtf8();

    }

    /**
     * <code>string key = 1;</code>
     */
    private void clearKey() {

      // Resets to "", so writeTo then omits field 1.
      key_ = getDefaultInstance().getKey();
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    /**
     * Holds the row's value as plain text; its meaning is not checked anywhere in this class.
     */
    private String value_;

    /**
     * <code>string value = 2;</code>
     */
    public String getValue() {
      return value_;
    }

    /**
     * <code>string value = 2;</code>
     */
    public com.google.protobuf.ByteString
        getValueBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(value_);
    }

    /**
     * <code>string value = 2;</code>
     */
    private void setValue(
        String value) {
      // Null is refused, which keeps value_ non-null.
      if (value == null) {
        throw new NullPointerException();
      }

      value_ = value;
    }

    /**
     * <code>string value = 2;</code>
     */
    private void setValueBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // The UTF-8 check runs before the assignment.
      checkByteStringIsUtf8(value);
      value_ = value.toStringUtf8();

    }

    /**
     * <code>string value = 2;</code>
     */
    private void clearValue() {

      value_ = getDefaultInstance().getValue();
    }

    public static final int DATATYPE_FIELD_NUMBER = 3;
    /**
     * Raw DataType number; it may hold values that DataType has no constant for.
     */
    private int dataType_;

    /**
     * <pre>
     * 数据类型
     * </pre>
     *
     * <code>DataType dataType = 3;</code>
     */
    public int getDataTypeValue() {
      return dataType_;
    }

    /**
     * <pre>
     * 数据类型
     * </pre>
     *
     * <code>DataType dataType = 3;</code>
     */
    public com.solsadex.www.websoket.protobuf.Common.DataType getDataType() {
      // forNumber returns null for unknown numbers, which is mapped to UNRECOGNIZED so the result
      // is never null.
      com.solsadex.www.websoket.protobuf.Common.DataType result = com.solsadex.www.websoket.protobuf.Common.DataType.forNumber(dataType_);
      return result == null ? com.solsadex.www.websoket.protobuf.Common.DataType.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * 数据类型
     * </pre>
     *
     * <code>DataType dataType = 3;</code>
     */
    private void setDataTypeValue(int value) {
        // Stored without a range check, so unknown numbers survive a round trip.
        dataType_ = value;
    }

    /**
     * <pre>
     * 数据类型
     * </pre>
     *
     * <code>DataType dataType = 3;</code>
     */
    private void setDataType(com.solsadex.www.websoket.protobuf.Common.DataType value) {
      if (value == null) {
        throw new NullPointerException();
      }

      // Only the enum's number is kept in the field.
      dataType_ = value.getNumber();
    }

    /**
     * <pre>
     * 数据类型
     * </pre>
     *
     * <code>DataType dataType = 3;</code>
     */
    private void clearDataType() {

      // Zero is the value VISIT treats as unset when merging dataType.
      dataType_ = 0;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields are written in number order, and empty or default values are skipped, so an
      // all-default row writes zero bytes.
      if (!key_.isEmpty()) {
        output.writeString(1, getKey());
      }
      if (!value_.isEmpty()) {
        output.writeString(2, getValue());
      }
      // dataType is omitted when it equals NULType's number.
      if (dataType_ != com.solsadex.www.websoket.protobuf.Common.DataType.NULType.getNumber()) {
        output.writeEnum(3, dataType_);
      }
    }

    public int getSerializedSize() {
      // Uses the same -1-means-uncomputed cache as Response; Response's computeMessageSize calls
      // this for each row it contains.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!key_.isEmpty()) {
        // For example, a key of "id" costs 1 tag byte, 1 length byte and 2 data bytes, which is 4
        // bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getKey());
      }
      if (!value_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getValue());
      }
      // This check must match writeTo's skip condition so the computed size equals the written
      // bytes.
      if (dataType_ != com.solsadex.www.websoket.protobuf.Common.DataType.NULType.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, dataType_);
      }
      // Cached for later calls, such as Response's size computation running again.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All overloads start from DEFAULT_INSTANCE and throw InvalidProtocolBufferException on
     * malformed input.
     */
    public static PushRow parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PushRow parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushRow parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PushRow parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushRow parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PushRow parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the row's bytes.
     */
    public static PushRow parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PushRow parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PushRow parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PushRow parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder works on a copy, so DEFAULT_INSTANCE is never changed through it.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PushRow prototype) {
      // Non-default fields of the prototype are copied onto an empty row.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Chainable builder for PushRow; each setter makes a private copy of the row before its first
     * change and then calls the row's private setter.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          PushRow, Builder> implements
        PushRowOrBuilder {
      private Builder() {
        // Starts from DEFAULT_INSTANCE; copyOnWrite replaces it with a private copy when the first
        // setter is called.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string key = 1;</code>
       */
      public String getKey() {
        return instance.getKey();
      }

      /**
       * <code>string key = 1;</code>
       */
      public com.google.protobuf.ByteString
          getKeyBytes() {
        return instance.getKeyBytes();
      }

      /**
       * <code>string key = 1;</code>
       */
      public Builder setKey(
          String value) {
        // copyOnWrite runs first so that rows already built from this builder are not changed.
        copyOnWrite();
        ((PushRow) instance).setKey(value);
        return this;
      }
      /**
       * <code>string key = 1;</code>
       */
      public Builder setKeyBytes(
          com.google.protobuf.ByteString value) {
        // Invalid UTF-8 makes the row's setter throw.
        copyOnWrite();
        ((PushRow) instance).setKeyBytes(value);
        return this;
      }

      /**
       * <code>string key = 1;</code>
       */
      public Builder clearKey() {
        copyOnWrite();
        ((PushRow) instance).clearKey();
        return this;
      }

      /**
       * <code>string value = 2;</code>
       */
      public String getValue() {
        return instance.getValue();
      }

      /**
       * <code>string value = 2;</code>
       */
      public com.google.protobuf.ByteString
          getValueBytes() {
        return instance.getValueBytes();
      }

      /**
       * <code>string value = 2;</code>
       */
      public Builder setValue(
          String value) {
        // Null values are rejected by the row's private setter.
        copyOnWrite();
        ((PushRow) instance).setValue(value);
        return this;
      }
      /**
       * <code>string value = 2;</code>
       */
      public Builder setValueBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((PushRow) instance).setValueBytes(value);
        return this;
      }

      /**
       * <code>string value = 2;</code>
       */
      public Builder clearValue() {
        copyOnWrite();
        ((PushRow) instance).clearValue();
        return this;
      }

      /**
       * <pre>
       * 数据类型
       * </pre>
       *
       * <code>DataType dataType = 3;</code>
       */
      public int getDataTypeValue() {
        return instance.getDataTypeValue();
      }
      /**
       * <pre>
       * 数据类型
       * </pre>
       *
       * <code>DataType dataType = 3;</code>
       */
      public Builder setDataTypeValue(int value) {
        // Any int is accepted, including numbers with no DataType constant.
        copyOnWrite();
        ((PushRow) instance).setDataTypeValue(value);
        return this;
      }
      /**
       * <pre>
       * 数据类型
       * </pre>
       *
       * <code>DataType dataType = 3;</code>
       */
      public com.solsadex.www.websoket.protobuf.Common.DataType getDataType() {
        return instance.getDataType();
      }
      /**
       * <pre>
       * 数据类型
       * </pre>
       *
       * <code>DataType dataType = 3;</code>
       */
      public Builder setDataType(com.solsadex.www.websoket.protobuf.Common.DataType value) {
        // Passing null throws NullPointerException from the row's setter.
        copyOnWrite();
        ((PushRow) instance).setDataType(value);
        return this;
      }
      /**
       * <pre>
       * 数据类型
       * </pre>
       *
       * <code>DataType dataType = 3;</code>
       */
      public Builder clearDataType() {
        copyOnWrite();
        ((PushRow) instance).clearDataType();
        return this;
      }
    }
    /**
     * Dispatch method for PushRow, with the same cases as Response's but without list handling.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PushRow();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There are no lists, and strings and ints are already immutable, so there is nothing to
          // freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PushRow other = (PushRow) arg1;
          // When merging, the other row's non-empty key replaces this one, and an empty key leaves
          // this one unchanged.
          key_ = visitor.visitString(!key_.isEmpty(), key_,
              !other.key_.isEmpty(), other.key_);
          value_ = visitor.visitString(!value_.isEmpty(), value_,
              !other.value_.isEmpty(), other.value_);
          // For dataType, "set" means any number other than 0.
          dataType_ = visitor.visitInt(dataType_ != 0, dataType_,
              other.dataType_ != 0, other.dataType_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Tags follow (field << 3) | wire type: 10 is key, 18 = (2 << 3) | 2 is value, and
              // 24 = (3 << 3) | 0 is dataType.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped and dropped; a false result ends the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // Invalid UTF-8 in the key aborts parsing with an exception.
                  String s = input.readStringRequireUtf8();

                  key_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  value_ = s;
                  break;
                }
                case 24: {
                  int rawValue = input.readEnum();

                  // The raw number is stored, keeping values that DataType does not define.
                  dataType_ = rawValue;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod cannot throw checked exceptions; the partly parsed row
            // is attached to the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached by fall-through when stream parsing completes normally.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation of one shared parser, relying on the volatile PARSER
          // field.
          if (PARSER == null) {    synchronized (PushRow.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }


    /**
     * Frozen all-default row used as the parse prototype, the builder start and the source of the
     * clear values.
     */
    private static final PushRow DEFAULT_INSTANCE;
    static {
      PushRow defaultInstance = new PushRow();
      DEFAULT_INSTANCE = defaultInstance;
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static PushRow getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<PushRow> PARSER;

    /**
     * Returns the lazily created parser, which Response uses to read each update and delete row.
     */
    public static com.google.protobuf.Parser<PushRow> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by PushRow and its Builder.
   */
  public interface PushRowOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string key = 1;</code>
     */
    String getKey();
    /**
     * <code>string key = 1;</code>
     */
    com.google.protobuf.ByteString
        getKeyBytes();

    /**
     * <code>string value = 2;</code>
     */
    String getValue();
    /**
     * <code>string value = 2;</code>
     */
    com.google.protobuf.ByteString
        getValueBytes();

    /**
     * <pre>
     * 数据类型
     * </pre>
     *
     * <code>DataType dataType = 3;</code>
     */
    int getDataTypeValue();
    /**
     * <pre>
     * 数据类型
     * </pre>
     *
     * <code>DataType dataType = 3;</code>
     */
    com.solsadex.www.websoket.protobuf.Common.DataType getDataType();
  }
}
