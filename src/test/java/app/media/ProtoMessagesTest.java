/*
 * Checks hand-built protobuf wire bytes against the generated message classes. Each message must
 * parse the bytes and write them back unchanged. Repeated fields must append on merge, while
 * scalars take the later value. An enum number that the enum does not define must survive as an
 * unknown field. Cut-off or illegal input must raise InvalidProtocolBufferException. The wire
 * helper turns a lambda of CodedOutputStream writes into bytes, and roundTrip parses those bytes
 * and asserts byte equality before handing the message on for further checks.
 */
package app.media;

import static org.junit.Assert.*;

import app.security.EncryptedPayload;
import app.security.IntegrityMode;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

public class ProtoMessagesTest {
  /**
   * Lets a test write raw fields as a lambda, so it can produce field numbers and wire forms that
   * no builder would emit.
   */
  interface Fields {
    void write(CodedOutputStream o) throws IOException;
  }

  static byte[] wire(Fields f) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    CodedOutputStream o = CodedOutputStream.newInstance(b);
    f.write(o);
    // CodedOutputStream buffers internally; without the flush the trailing bytes would never reach
    // the ByteArrayOutputStream.
    o.flush();
    return b.toByteArray();
  }

  /** Parses and serialises again: the bytes must come back the same. */
  static MessageLite roundTrip(Parser p, byte[] bytes) throws IOException {
    MessageLite m = (MessageLite) p.parseFrom(bytes);
    // The comparison is on bytes, not fields, so each lambda must write its fields in the same
    // order and form as the message serialises them.
    assertArrayEquals(bytes, m.toByteArray());
    return m;
  }

  static ByteString bs(String s) {
    return ByteString.copyFromUtf8(s);
  }

  @Test
  public void everyMessageRoundTripsWithAllFieldsSet() throws Exception {
    // Field 3 of RecordMessage is not handled: it is kept as an unknown field.
    RecordMessage r = (RecordMessage) roundTrip(RecordMessage.parser(), wire(o -> {
      // Field 3 comes after 4 because the message writes known fields first and unknown ones last;
      // written in number order, the byte comparison in roundTrip would fail.
      o.writeString(1, "n"); o.writeString(2, "v"); o.writeBool(4, true); o.writeInt32(3, 9);
    }));
    assertTrue(r.getName().equals("n") && r.getValue().equals("v") && r.getActive());

    // Field 1 is written twice and field 2 once, so there are two entries and one extra; each copy
    // of r also carries its unknown field 3.
    BatchMessage b = (BatchMessage) roundTrip(BatchMessage.parser(), wire(o -> {
      o.writeMessage(1, r); o.writeMessage(1, r); o.writeMessage(2, r);
      o.writeBool(3, true); o.writeBool(4, false); o.writeBool(5, true);
    }));
    assertEquals(2, b.getEntriesCount());
    assertEquals("v", b.getExtrasList().get(0).getValue());
    // Verbose was written as false, yet hasVerbose is true: the field tracks presence, not just a
    // non-default value.
    assertTrue(b.getEnabled() && b.hasVerbose() && !b.getVerbose() && b.getPersistent());

    // The nested batch still holds the unknown fields of its entries, and equals compares them as
    // well.
    Object res = roundTrip(ResultMessage.parser(), wire(o -> o.writeMessage(1, b)));
    assertEquals(b, ((ResultMessage) res).getBatch());

    MediaRecord rec = MediaRecord.newBuilder().setExpiresAt(3).build();
    // RootMessage is built through its Builder constructor, and its parser comes from
    // getParserForType instead of a static parser().
    MessageLite root = new RootMessage.Builder().setPayload(rec).build();
    RootMessage back = (RootMessage) roundTrip(root.getParserForType(), root.toByteArray());
    assertEquals(3, back.getPayload().getExpiresAt());

    Parser envelope = EncryptedPayload.getDefaultInstance().getParserForType();
    EncryptedPayload e = (EncryptedPayload) roundTrip(envelope, wire(o -> {
      // Writes fields 1 to 5 as the strings s1 to s5; fields 8 and 18 are never written.
      for (int f = 1; f <= 5; f++) {
        o.writeString(f, "s" + f);
      }
      o.writeInt32(6, 6); o.writeString(7, "s7"); o.writeString(9, "alg");
      o.writeBytes(10, bs("nonce")); o.writeInt64(11, 11); o.writeEnum(12, 1);
      o.writeBool(13, true); o.writeString(14, "label"); o.writeBool(15, true);
      o.writeBytes(16, bs("tag")); o.writeBool(17, true);
      // The two unpacked writes of field 19 become elements 0 and 1, so getBlockSizes(1) is 300.
      // Because the round trip passes, the message also writes this field back unpacked, with one
      // tag per element.
      o.writeInt32(19, 5); o.writeInt32(19, 300); o.writeBytes(20, bs("c"));
      o.writeInt32(21, 21); o.writeFixed64(22, 22);
    }));
    assertEquals(bs("nonce"), e.getNonce());
    assertEquals(300, e.getBlockSizes(1));
  }

  @Test
  public void mergeConcatenatesRepeatedFieldsAndOverridesScalars() throws Exception {
    byte[] a = wire(o -> o.writeString(1, "a"));
    byte[] b = wire(o -> o.writeString(1, "b"));
    // The first batch has entry a, enabled true and verbose true; the second has entry b and
    // enabled false, and leaves verbose unset.
    byte[] first = wire(o -> { o.writeByteArray(1, a); o.writeBool(3, true); o.writeBool(4, true); });
    byte[] second = wire(o -> { o.writeByteArray(1, b); o.writeBool(3, false); });
    // A field 1 that comes twice is merged into the earlier value.
    BatchMessage batch = ResultMessage.parseFrom(wire(o -> {
      o.writeByteArray(1, first); o.writeByteArray(1, second);
    })).getBatch();
    assertEquals("a", batch.getEntriesList().get(0).getName());
    assertEquals("b", batch.getEntriesList().get(1).getName());
    // Enabled is true in the first copy and false in the second, and the later value wins; verbose
    // is set only in the first, so it stays true.
    assertFalse(batch.getEnabled());
    assertTrue(batch.getVerbose());

    // The packed form of field 19 appends like the unpacked one.
    EncryptedPayload x = EncryptedPayload.parseFrom(wire(o -> {
      // The length-delimited field 19 holds the packed varints 1 and 2. The second message adds 3
      // as a third element, so index 2 reads 3 after the merge.
      o.writeInt64(11, 1); o.writeByteArray(19, new byte[] {1, 2}); o.writeBytes(20, bs("x"));
    }));
    EncryptedPayload y = EncryptedPayload.parseFrom(wire(o -> {
      o.writeInt64(11, 2); o.writeInt32(19, 3); o.writeBytes(20, bs("y"));
    }));
    // An object-level merge follows the same rules: field 11 goes from 1 to 2, and the chunk lists
    // join as x then y.
    EncryptedPayload m = (EncryptedPayload) x.toBuilder().mergeFrom(y).build();
    assertEquals(2, m.getTimestamp());
    assertEquals(3, m.getBlockSizes(2));
    assertEquals(bs("y"), m.getChunks(1));
  }

  @Test
  public void unknownEnumNumberIsKeptAsUnknown() throws Exception {
    // The enum field 12 is given the number 7, which IntegrityMode does not define.
    byte[] bytes = wire(o -> o.writeEnum(12, 7));
    EncryptedPayload e = EncryptedPayload.parseFrom(bytes);
    // The getter falls back to INTEGRITY_ONLY instead of 7, while the raw 7 stays among the
    // unknown fields, so the bytes still match.
    assertFalse(e.hasIntegrityLevel());
    assertEquals(IntegrityMode.INTEGRITY_ONLY, e.getIntegrityLevel());
    assertArrayEquals(bytes, e.toByteArray());
    // Looking up 7 through IntegrityMode.VERIFIER gives null, while FailureReason.CONVERTER maps 3
    // to PRECONDITION.
    assertNull(IntegrityMode.VERIFIER.findValueByNumber(7));
    assertEquals(FailureReason.PRECONDITION, FailureReason.CONVERTER.findValueByNumber(3));
  }

  @Test
  public void malformedBytesThrow() {
    Parser[] parsers = {RecordMessage.parser(), BatchMessage.parser(), ResultMessage.parser(),
        RootMessage.getDefaultInstance().getParserForType(),
        EncryptedPayload.getDefaultInstance().getParserForType()};
    // A length past the end, a cut varint, and wire type 7.
    byte[][] bad = {{10, 5, 'a'}, {(byte) 0x80}, {15}};
    // Tag 10 is field 1 with wire type 2 and claims 5 bytes where only 1 follows. 0x80 has its
    // continuation bit set but nothing after it. Tag 15 is field 1 with wire type 7.
    for (Parser p : parsers) {
      for (byte[] bytes : bad) {
        assertThrows(InvalidProtocolBufferException.class, () -> p.parseFrom(bytes));
      }
    }
  }
}
