/*
 * Compares built ISUP messages byte for byte with expected arrays. bytes() narrows int literals,
 * so values above 0x7F can be written plainly. written() keeps only the filled part of the buffer.
 */
package factory;

import static org.junit.Assert.assertArrayEquals;

import com.reve.utils.bytearray.ByteArrayBuffer;

import java.util.Arrays;

import org.junit.Test;

public class ISUPMessageTest {

	private static byte[] bytes(int... values) {
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = (byte) values[i];
		return result;
	}

	private static byte[] written(ByteArrayBuffer buffer) {
		return Arrays.copyOf(buffer.data, buffer.length);
	}

	@Test
	public void iamPacksOddAndEvenNumbersAsBcd() {
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		MessageBuilder.buildIAM(buffer, "12345".getBytes(), "1234".getBytes());
		// The expected bytes contain "12345" as length 5 then 0x84 0x10 0x21 0x43 0x05, and "1234"
		// as 0x04 0x11 0x21 0x43, matching the two number encoders.
		assertArrayEquals(bytes(0x01, 0x10, 0x60, 0x01, 0x0A, 0x00, 0x02, 0x07,
				0x05, 0x84, 0x10, 0x21, 0x43, 0x05,
				0x0A, 0x04, 0x04, 0x11, 0x21, 0x43, 0x00), written(buffer));
	}

	@Test
	public void relCarriesTheCauseAndAcmTheBackwardIndicators() {
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		MessageBuilder.buildREL(buffer, (byte) 16);
		// The cause 16 appears as 0x90, the value with its top bit set.
		assertArrayEquals(bytes(0x0C, 0x02, 0x00, 0x02, 0x80, 0x90), written(buffer));

		buffer = new ByteArrayBuffer();
		MessageBuilder.buildACM(buffer);
		// The backward call indicators follow the message type high byte first, as 0x16 0x14.
		assertArrayEquals(bytes(0x06, 0x16, 0x14, 0x00), written(buffer));
	}
}
