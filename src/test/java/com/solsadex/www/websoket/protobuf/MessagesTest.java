/*
 * Round-trips a Request and a Response through toByteArray and parseFrom, with the Common enums in
 * both top-level and row fields.
 */
package com.solsadex.www.websoket.protobuf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The socket's messages round-trip through protobuf-lite 3.0 with the Common enums. */
public class MessagesTest {

    @Test
    public void requestAndResponseRoundTrip() throws Exception {
        RequestOuterClass.Request request = RequestOuterClass.Request.newBuilder().setAppId("app").setId("a1").setRid("r1")
                .setType(Common.RequestType.SAVE).setDeviceId("d1").setVersion(7).setInitJson("{}").addSelectKey("player")
                .addUpdate(RequestOuterClass.Row.newBuilder().setId("1").setKey("player.name").setJson("Bob").setDataType(Common.DataType.String))
                .addDelete(RequestOuterClass.Row.newBuilder().setId("2").setKey("bag.gold").setJson("null")).build();
        RequestOuterClass.Request parsedRequest = RequestOuterClass.Request.parseFrom(request.toByteArray());
        // Message equality compares every field, so any field lost in serialisation fails here.
        assertEquals(request, parsedRequest);
        assertEquals(Common.RequestType.SAVE, parsedRequest.getType());
        assertEquals(Common.DataType.String, parsedRequest.getUpdate(0).getDataType());
        // The delete row never set a data type, so it parses as the enum's default, NULType.
        assertEquals(Common.DataType.NULType, parsedRequest.getDelete(0).getDataType());

        // In Response, code and result are strings, while version and timestamp are numbers.
        ResponseOuterClass.Response response = ResponseOuterClass.Response.newBuilder().setRid("r1").setType(Common.RequestType.READ)
                .setCode("0").setResult("success").setJson("{\"rank\":3}").setVersion(8).setTimestamp(1234)
                .addUpdate(ResponseOuterClass.PushRow.newBuilder().setKey("rank").setValue("3").setDataType(Common.DataType.Number)).build();
        ResponseOuterClass.Response parsedResponse = ResponseOuterClass.Response.parseFrom(response.toByteArray());
        assertEquals(response, parsedResponse);
        assertEquals(Common.RequestType.READ, parsedResponse.getType());
        assertEquals(Common.DataType.Number, parsedResponse.getUpdate(0).getDataType());
    }
}
