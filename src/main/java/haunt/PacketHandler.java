/*
 * Processes each captured frame by reading the two MAC addresses from its first 12 bytes, taking
 * IP addresses from any IPv4 or IPv6 header, and naming the application protocol from TCP or UDP
 * ports. It also turns the whole frame into a hex dump and inserts everything as one row of the
 * Packet table. The row is tagged with the capture id given to the constructor. nextPacket does
 * all of this per packet, and getProtocol is its static port classifier.
 */
package haunt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.jnetpcap.packet.PcapPacket;
import org.jnetpcap.packet.PcapPacketHandler;
import org.jnetpcap.packet.format.FormatUtils;
import org.jnetpcap.protocol.network.Ip4;
import org.jnetpcap.protocol.network.Ip6;
import org.jnetpcap.protocol.tcpip.Tcp;
import org.jnetpcap.protocol.tcpip.Udp;

// Clase que implementa PcapPacketHandler y que se usa para procesar cada uno 
// de los paquetes recibidos.
public class PacketHandler<T> implements PcapPacketHandler<T> {
    
    /**
     * Written into Sniff_idSniff on every row this handler inserts, so all packets from one
     * capture share the same id.
     */
    private int id;
    private String res;
    
    public PacketHandler(int id){
        this.id = id;
    }

    // Método para obtener el protocolo a partir de los puertos
    public static String getProtocol(int fuente, int destino){
        
        // Exactly one label is appended, so the result is never empty.
        String protocolo = "";
        
        // A source port below 49152 is taken as the service port; otherwise the source is treated
        // as ephemeral and the destination decides. For example, source 51000 and destination 443
        // give HTTP, source 53 and destination 60000 give DNS, but source 12345 and destination 80
        // give Otros.
        if (fuente < 49152){
            if(fuente == 80 || fuente == 443 ||fuente == 3128 || fuente == 5400 || fuente == 5500|| fuente == 5600 || fuente == 5700 || fuente == 5800){
                protocolo += "HTTP"; 
            }
            else if(fuente == 53){
                protocolo += "DNS"; 
            }
            else if(fuente == 110 || fuente == 995){
                protocolo += "POP3"; 
            }
            else if(fuente == 25 || fuente == 465 || fuente == 587){
                protocolo += "SMTP";
            }
            else if(fuente == 20 || fuente == 21 || fuente == 69 || fuente == 115){
                protocolo += "FTP";
            }
            else if(fuente == 5004 || fuente == 1935 || fuente == 3000 || fuente == 3912 || fuente == 3925 || fuente == 8000){
                protocolo += "Streaming Protocol";
            }
            else{
                protocolo += "Otros";
            }
                
        }
        else{
            if(destino == 80 || destino == 443 ||destino == 3128 || destino == 5400 || destino == 5500|| destino == 5600 || destino == 5700 || destino == 5800){
                protocolo += "HTTP"; 
            }
            else if(destino == 53){
                protocolo += "DNS"; 
            }
            else if(destino == 110 || destino == 995){
                protocolo += "POP3"; 
            }
            else if(destino == 25 || destino == 465 || destino == 587){
                protocolo += "SMTP";
            }
            else if(destino == 20 || destino == 21 || destino == 69 || destino == 115){
                protocolo += "FTP";
            }
            else if(destino == 5004 || destino == 1935 || destino == 3000 || destino == 3912 || destino == 3925 || destino == 8000){
                protocolo += "Streaming Protocol";
            }
            else{
                protocolo += "Otros";
            }
                
        }
        
        return protocolo;
    }
    
    // Método que se ejecuta al recibir un paquete
    @Override
    public void nextPacket(PcapPacket packet, T user){
        
        // caplen is the number of bytes actually stored and wirelen is the frame's original
        // length, so caplen is smaller when the capture truncated the frame.
        int bytesCapturados = packet.getCaptureHeader().caplen();
        int bytesEsperados = packet.getCaptureHeader().wirelen();
        
        String OrigenMAC = "";
        String DestinoMAC = "";
        String OrigenIP = "";
        String DestinoIP = "";
        String protocolo = "";
        String trama = "";
        
        boolean esTCP = false;
        boolean esIP = false;
        boolean esUDP = false;
        
        
        // Obtiene la MAC de origen y destino
        for (int i = 0; i<6; i++){
            // Assumes Ethernet framing, where bytes 0–5 are the destination MAC and 6–11 the
            // source. Each byte becomes two uppercase hex digits with no separators, giving a
            // 12-character string.
            DestinoMAC += String.format("%02X", packet.getUByte(i));
        }
        for (int i = 6; i<12; i++){
            OrigenMAC += String.format("%02X", packet.getUByte(i));
        }
        
        // Obtiene header IPv4 del paquete
        Ip4 ip4 = new Ip4();
        // hasHeader binds ip4 to this packet's header, which is what lets source() and
        // destination() read from it.
        if(packet.hasHeader(ip4)){ 
            esIP = true;
            OrigenIP += FormatUtils.ip(ip4.source());
            DestinoIP += FormatUtils.ip(ip4.destination());
        }
        
        // Obtiene header IPv6 del paquete
        Ip6 ip6 = new Ip6();
        if(packet.hasHeader(ip6)){
            esIP = true;
            // Because of +=, a packet carrying both IPv4 and IPv6 headers gets both addresses
            // concatenated into one string.
            OrigenIP += FormatUtils.ip(ip6.source());
            DestinoIP += FormatUtils.ip(ip6.destination());
        }
        
        // Obtiene header UDP del paquete
        Udp udp = new Udp();
        if(packet.hasHeader(udp)){
            esUDP = true;
            // If neither UDP nor TCP is present, protocolo stays empty; if both are found, their
            // labels are concatenated.
            protocolo += getProtocol(udp.source(), udp.destination());
        }
        
        // Obtiene header TCP del paquete
        Tcp tcp = new Tcp();
        if(packet.hasHeader(tcp)){
            esTCP = true;
            protocolo += getProtocol(tcp.source(), tcp.destination());
        }
        
        // Adds a newline after every 16th byte. For example, a 60-byte frame gives three
        // 32-character lines plus a 24-character fourth line with no trailing newline.
        for(int l = 0; l<packet.size(); l ++){
            trama += String.format("%02X", packet.getUByte(l));
            if (l % 16 == 15){
                trama += "\n";
            }
        }
        
        try{
            Class.forName("com.mysql.cj.jdbc.Driver");
            // A new connection is opened for every packet and closed by try-with-resources after
            // the single insert.
            try (Connection conexion = DriverManager.getConnection("jdbc:mysql://localhost:3306/sniffer","root", "DB_PASSWORD")) {

            String query = "INSERT INTO Packet (Sniff_idSniff, TypeOfProtocol, SourceMAC, DestinationMAC, ActualBytes, ExpectedBytes, Frame, SourceIP, DestinationIP, isTCP, isUDP, isIP)" + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            PreparedStatement preparedStmt = conexion.prepareStatement(query);
            // The parameter indexes must follow the column order in the query's column list.
            preparedStmt.setInt (1, id);
            preparedStmt.setString (2, protocolo);
            preparedStmt.setString (3, OrigenMAC);
            preparedStmt.setString (4, DestinoMAC);
            preparedStmt.setInt (5, bytesCapturados);
            preparedStmt.setInt (6, bytesEsperados);
            preparedStmt.setString (7, trama);
            preparedStmt.setString (8, OrigenIP);
            preparedStmt.setString (9, DestinoIP);
            preparedStmt.setBoolean (10, esTCP);
            preparedStmt.setBoolean (11, esUDP);
            preparedStmt.setBoolean (12, esIP);
            
            preparedStmt.execute();
            }
            
        }catch(Exception e){
            // Any failure, such as a missing driver, a refused connection or an SQL error, only
            // prints its message. The packet is not stored and capture continues with the next
            // packet.
            System.out.println(e.getMessage());
        }
        
        
    }
}
