/*
 * Checks PacketHandler against the MySQL sniffer database: the port pairs getProtocol names, that
 * 20 failing inserts leave fewer than 9 connections open, and that three hand-built Ethernet
 * frames become Packet rows with the expected columns.
 */
package haunt;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HexFormat;

import org.jnetpcap.packet.PcapPacket;
import org.junit.Test;

public class PacketHandlerTest {

    static Connection conectar() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/sniffer", "root", "DB_PASSWORD");
    }

    @Test
    public void getProtocolDecidePorElPuerto() {
        // Pinned pairs: 53 first gives DNS even with 443 second; 443 or 110 second gives HTTP or
        // POP3 when the first is 51000 or 49152; 53 second after 1234, or 1234 second, gives
        // Otros.
        assertEquals("DNS", PacketHandler.getProtocol(53, 443));
        assertEquals("HTTP", PacketHandler.getProtocol(51000, 443));
        assertEquals("Otros", PacketHandler.getProtocol(1234, 53));
        assertEquals("Otros", PacketHandler.getProtocol(51000, 1234));
        assertEquals("POP3", PacketHandler.getProtocol(49152, 110));
    }

    @Test
    public void nextPacketGuardaCadaTrama() throws Exception {
        try (Connection conexion = conectar()) {
            conexion.prepareStatement("INSERT INTO Sniff () VALUES ()").execute();
            ResultSet rs = conexion.prepareStatement("SELECT MAX(idSniff) FROM Sniff").executeQuery();
            rs.next();
            int id = rs.getInt(1);
            // Cada inserción fallida cierra su conexión
            for (int i = 0; i < 20; i++) new PacketHandler<>(-1).nextPacket(new PcapPacket(new byte[14], 14), null);
            rs = conexion.prepareStatement("SHOW STATUS LIKE 'Threads_connected'").executeQuery();
            rs.next();
            assertEquals(true, rs.getInt(2) < 9);
            PacketHandler<String> handler = new PacketHandler<>(id);
            String macs = "0A1112131415202122232405", esperado = "";
            // UDP sobre IPv4 hacia el puerto 53; TCP sobre IPv6 desde el 443, capturado en parte; ARP
            for (String[] trama : new String[][] {{"0800" + "4500001d000000004011eeee7f0000017f000002c35000350009000041", "43",
                    "DNS|43|43|127.0.0.1|127.0.0.2|0|1|1|"},
                    {"86dd6000000000200640" + "00".repeat(15) + "01" + "00".repeat(15) + "0201bbc350000000010000000050101000eeee0000", "86",
                    "HTTP|74|86|0:0:0:0:0:0:0:1|0:0:0:0:0:0:0:2|1|0|1|"},
                    {"08060001080006040001" + "2021222324257f000001" + "0000000000007f000002", "42", "|42|42|||0|0|0|"}}) {
                String hex = (macs + trama[0]).toUpperCase();
                // Sizes: IPv4 length 0x1d = 29, so 14+29 = 43 bytes both captured and on the wire;
                // the IPv6 payload claims 0x20 = 32 but only a 20-byte TCP header follows, so 74
                // are captured of 86; ARP is 14+28 = 42.
                handler.nextPacket(new PcapPacket(HexFormat.of().parseHex(hex), Integer.parseInt(trama[1])), null);
                // Rows join with '/', hence the substring(1) below; Frame holds uppercase hex with
                // a newline after each 32 digits and none after a shorter tail.
                esperado += "/202122232405|0A1112131415|" + trama[2] + hex.replaceAll(".{32}", "$0\n");
            }
            PreparedStatement filas = conexion.prepareStatement("SELECT GROUP_CONCAT(CONCAT_WS('|', SourceMAC, DestinationMAC, TypeOfProtocol, ActualBytes,"
                    + " ExpectedBytes, SourceIP, DestinationIP, isTCP, isUDP, isIP, Frame) ORDER BY idPacket SEPARATOR '/') FROM Packet WHERE Sniff_idSniff = ?");
            filas.setInt(1, id);
            rs = filas.executeQuery();
            rs.next();
            assertEquals(esperado.substring(1), rs.getString(1));
        }
    }
}
