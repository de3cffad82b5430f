// Stand-in for jNetPcap 1.4, over pcap4j.
package org.jnetpcap.packet;

import org.jnetpcap.PcapHeader;
import org.pcap4j.packet.Packet;
import org.pcap4j.packet.factory.PacketFactories;
import org.pcap4j.packet.namednumber.DataLinkType;

public class PcapPacket {
    private final byte[] datos;
    private final PcapHeader cabecera;
    private final Packet trama;

    public PcapPacket(byte[] datos, int wirelen) {
        this.datos = datos;
        cabecera = new PcapHeader(datos.length, wirelen);
        // Always decodes as Ethernet here, whereas jNetPcap follows the capture's link type.
        trama = PacketFactories.getFactory(Packet.class, DataLinkType.class)
                .newInstance(datos, 0, datos.length, DataLinkType.EN10MB);
    }

    public PcapHeader getCaptureHeader() {
        return cabecera;
    }

    public int getUByte(int i) {
        return datos[i] & 0xFF;
    }

    public int size() {
        return datos.length;
    }

    public boolean hasHeader(JHeader<?> header) {
        return header.leer(trama);
    }
}
