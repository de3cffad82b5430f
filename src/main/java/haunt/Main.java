/*
 * Opens a live capture on the interface given first, inserts a Sniff row to obtain a session id,
 * hands the frame count given second to a PacketHandler built with that id, and prints the id. The
 * row is added only once the interface opens, and its connection closes before capture starts.
 */
package haunt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.jnetpcap.Pcap;

// Clase que captura paquetes de una interfaz y los guarda bajo una nueva sesión de Sniff.
public class Main {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("Uso: Main <interfaz> <cantidad>");
            System.exit(1);
        }
        StringBuilder errbuf = new StringBuilder();
        // 65536-byte snapshots, promiscuous mode and a 2000 ms read timeout; on failure the reason
        // lands in errbuf.
        Pcap pcap = Pcap.openLive(args[0], 65536, Pcap.MODE_PROMISCUOUS, 2000, errbuf);
        if (pcap == null) {
            System.err.println("Error al abrir " + args[0] + ": " + errbuf);
            System.exit(1);
        }

        // Crea la sesión de captura y obtiene su id
        int idSniff;
        try (Connection conexion = DriverManager.getConnection("jdbc:mysql://localhost:3306/sniffer", "root", "DB_PASSWORD")) {
            PreparedStatement stmt = conexion.prepareStatement("INSERT INTO Sniff () VALUES ()", Statement.RETURN_GENERATED_KEYS);
            stmt.execute();
            ResultSet claves = stmt.getGeneratedKeys();
            claves.next();
            idSniff = claves.getInt(1);
        }

        pcap.loop(Integer.parseInt(args[1]), new PacketHandler<String>(idSniff), args[0]);
        pcap.close();
        System.out.println("Sniff " + idSniff);
    }
}
