// Stand-in for jNetPcap 1.4.
package org.jnetpcap.packet;

public interface PcapPacketHandler<T> {
    void nextPacket(PcapPacket packet, T user);
}
