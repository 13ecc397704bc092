package com.metaforge.olg;

/**
 * A sound event; the client never builds one.
 */
public class Packet {
}
