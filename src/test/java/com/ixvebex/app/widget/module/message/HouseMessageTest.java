/*
 * Round-trips one HouseMessage through its two serialized forms: the bytes from encode() read back
 * by the byte[] constructor, and a Parcel read back through CREATOR. card() sets every field,
 * including a sender UserInfo and extra JSON text. Each test then asserts a subset of those fields
 * after decoding.
 */
package com.ixvebex.app.widget.module.message;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The house card's wire form (encode / byte[] constructor) and its parcel form. */
@RunWith(RobolectricTestRunner.class)
public class HouseMessageTest {

    /**
     * A new card each call, so the two forms never share an instance.
     */
    private static HouseMessage card() {
        HouseMessage message = new HouseMessage();
        message.setHouseId("7001");
        message.setHouseType(1);
        message.setHouseTypeText("二手房");
        message.setFloor("西溪花园");
        message.setPrice("320");
        message.setHouseSort(2);
        message.setExtra("{\"source\":\"x\"}");
        message.setUserInfo(new UserInfo("42", "张三", Uri.parse("http://localhost/a.png")));
        return message;
    }

    @Test
    public void wireFormKeepsTheCardSenderAndExtra() {
        HouseMessage decoded = new HouseMessage(card().encode());

        assertEquals("7001", decoded.getHouseId());
        assertEquals(1, decoded.getHouseType());
        assertEquals("西溪花园", decoded.getFloor());
        assertEquals(2, decoded.getHouseSort());
        assertEquals("42", decoded.getUserInfo().getUserId());
        assertEquals("张三", decoded.getUserInfo().getName());
        assertEquals("{\"source\":\"x\"}", decoded.getExtra());
    }

    @Test
    public void parcelFormKeepsExtraAndSender() {
        Parcel parcel = Parcel.obtain();
        card().writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to 0 before reading.
        parcel.setDataPosition(0);
        HouseMessage read = HouseMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("{\"source\":\"x\"}", read.getExtra());
        assertEquals("320", read.getPrice());
        assertEquals(Uri.parse("http://localhost/a.png"), read.getUserInfo().getPortraitUri());
    }
}
