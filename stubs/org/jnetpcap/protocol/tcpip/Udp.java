// Stand-in for jNetPcap 1.4, over pcap4j.
package org.jnetpcap.protocol.tcpip;

import org.jnetpcap.packet.JHeader;
import org.pcap4j.packet.UdpPacket;

public class Udp extends JHeader<UdpPacket> {
    public Udp() {
        super(UdpPacket.class);
    }

    public int source() {
        return paquete.getHeader().getSrcPort().valueAsInt();
    }

    public int destination() {
        return paquete.getHeader().getDstPort().valueAsInt();
    }
}
