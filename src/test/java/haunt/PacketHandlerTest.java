package haunt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PacketHandlerTest {

    @Test
    public void getProtocolDecidePorElPuerto() {
        assertEquals("DNS", PacketHandler.getProtocol(53, 443));
        assertEquals("HTTP", PacketHandler.getProtocol(51000, 443));
        assertEquals("Otros", PacketHandler.getProtocol(1234, 53));
        assertEquals("Otros", PacketHandler.getProtocol(51000, 1234));
        assertEquals("POP3", PacketHandler.getProtocol(49152, 110));
    }

}
