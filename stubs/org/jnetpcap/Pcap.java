// Stand-in for jNetPcap 1.4, over pcap4j.
package org.jnetpcap;

import org.jnetpcap.packet.PcapPacket;
import org.jnetpcap.packet.PcapPacketHandler;
import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNetworkInterface.PromiscuousMode;
import org.pcap4j.core.RawPacketListener;

public class Pcap {
    public static final int MODE_PROMISCUOUS = 1;
    private final PcapHandle handle;

    private Pcap(PcapHandle handle) {
        this.handle = handle;
    }

    public static Pcap openLive(String device, int snaplen, int flags, int timeout, StringBuilder errbuf) {
        try {
            return new Pcap(new PcapHandle.Builder(device).snaplen(snaplen).timeoutMillis(timeout)
                    .promiscuousMode(flags == MODE_PROMISCUOUS ? PromiscuousMode.PROMISCUOUS : PromiscuousMode.NONPROMISCUOUS).build());
        } catch (Exception e) {
            errbuf.append(e.getMessage());
            return null;
        }
    }

    /**
     * This stub returns nothing and throws IllegalStateException on failure, unlike jNetPcap,
     * whose loop returns an int status code.
     */
    public <T> void loop(int count, PcapPacketHandler<T> handler, T user) {
        try {
            handle.loop(count, (RawPacketListener) datos -> handler.nextPacket(new PcapPacket(datos, handle.getOriginalLength()), user));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        handle.close();
    }
}
