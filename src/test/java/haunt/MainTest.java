/*
 * Runs Main on loopback for 60 frames in a daemon thread while sending one-byte UDP datagrams to
 * port 53, then expects the newest Sniff session to hold a DNS packet from 127.0.0.1. It needs the
 * MySQL server that PacketHandlerTest.conectar reaches.
 */
package haunt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class MainTest {

    @Test
    public void mainGuardaElTraficoDeLo() throws Exception {
        Thread captura = new Thread(() -> {
            try {
                Main.main(new String[] {"lo", "60"});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        captura.setDaemon(true);
        captura.start();
        // Del puerto 50000 al 53 durante la captura, 10 s como máximo
        try (DatagramSocket socket = new DatagramSocket(50000, InetAddress.getLoopbackAddress())) {
            for (int i = 0; i < 500 && captura.isAlive(); i++) {
                socket.send(new DatagramPacket(new byte[1], 1, InetAddress.getLoopbackAddress(), 53));
                Thread.sleep(20);
            }
        }
        try (Connection conexion = PacketHandlerTest.conectar()) {
            // MAX(idSniff) is taken to be Main's session, so nothing else may insert into Sniff
            // while the test runs.
            ResultSet rs = conexion.prepareStatement("SELECT COUNT(*) > 0 FROM Packet WHERE TypeOfProtocol = 'DNS' AND SourceIP = '127.0.0.1'"
                    + " AND Sniff_idSniff = (SELECT MAX(idSniff) FROM Sniff)").executeQuery();
            rs.next();
            // The thread ends only after 60 frames or on an exception.
            assertFalse(captura.isAlive());
            assertTrue(rs.getBoolean(1));
        }
    }
}
