// Stand-in for jNetPcap 1.4, over pcap4j.
package org.jnetpcap.protocol.network;

import org.jnetpcap.packet.JHeader;
import org.pcap4j.packet.IpV6Packet;

public class Ip6 extends JHeader<IpV6Packet> {
    public Ip6() {
        super(IpV6Packet.class);
    }

    public byte[] source() {
        return paquete.getHeader().getSrcAddr().getAddress();
    }

    public byte[] destination() {
        return paquete.getHeader().getDstAddr().getAddress();
    }
}
