// Stand-in for jNetPcap 1.4, over pcap4j.
package org.jnetpcap.protocol.network;

import org.jnetpcap.packet.JHeader;
import org.pcap4j.packet.IpV4Packet;

public class Ip4 extends JHeader<IpV4Packet> {
    public Ip4() {
        super(IpV4Packet.class);
    }

    public byte[] source() {
        return paquete.getHeader().getSrcAddr().getAddress();
    }

    public byte[] destination() {
        return paquete.getHeader().getDstAddr().getAddress();
    }
}
