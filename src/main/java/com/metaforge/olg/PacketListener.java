package com.metaforge.olg;

/**
 * Receives sound packets.
 */
public interface PacketListener {

    void receivePacket(Packet packet);
}
