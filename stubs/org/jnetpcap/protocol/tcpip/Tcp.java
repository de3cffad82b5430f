// Stand-in for jNetPcap 1.4, over pcap4j.
package org.jnetpcap.protocol.tcpip;

import org.jnetpcap.packet.JHeader;
import org.pcap4j.packet.TcpPacket;

public class Tcp extends JHeader<TcpPacket> {
    public Tcp() {
        super(TcpPacket.class);
    }

    public int source() {
        return paquete.getHeader().getSrcPort().valueAsInt();
    }

    public int destination() {
        return paquete.getHeader().getDstPort().valueAsInt();
    }
}
