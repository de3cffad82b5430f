// Stand-in for jNetPcap 1.4, over pcap4j.
package org.jnetpcap.packet;

import org.pcap4j.packet.Packet;

public abstract class JHeader<P extends Packet> {
    private final Class<P> tipo;
    protected P paquete;

    protected JHeader(Class<P> tipo) {
        this.tipo = tipo;
    }

    boolean leer(Packet trama) {
        paquete = trama.get(tipo);
        return paquete != null;
    }
}
