// Stand-in for jNetPcap 1.4.
package org.jnetpcap.packet.format;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class FormatUtils {
    public static String ip(byte[] direccion) {
        try {
            return InetAddress.getByAddress(direccion).getHostAddress();
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
