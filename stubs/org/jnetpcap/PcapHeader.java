// Stand-in for jNetPcap 1.4.
package org.jnetpcap;

public record PcapHeader(int caplen, int wirelen) {
}
