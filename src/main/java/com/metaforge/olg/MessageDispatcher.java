package com.metaforge.olg;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Hands each server message to the handlers registered with it.
 */
public abstract class MessageDispatcher {

    private final Map<Byte, MoveData> handlers = new LinkedHashMap<Byte, MoveData>();

    /**
     * The handler answers the code; a later handler for the same code takes its place.
     */
    public void registerHandler(MoveData handler, byte code) {
        synchronized (handlers) {
            handlers.put(code, handler);
        }
    }

    /**
     * Every message goes to each registered handler once, whatever its code: a handler acts on the
     * codes it answers and may pass the rest on.
     */
    public void handleMessage(byte code, String data) {
        LinkedHashSet<MoveData> targets;
        synchronized (handlers) {
            targets = new LinkedHashSet<MoveData>(handlers.values());
        }
        for (MoveData handler : targets) {
            handler.dispatch(code, data);
        }
    }

    /**
     * Registers a game handler for one more code.
     */
    public void registerGameHandler(MoveData handler, byte code) {
        registerHandler(handler, code);
    }

    /**
     * Registers a base handler for one more code.
     */
    public void registerBaseHandler(MoveData handler, byte code) {
        registerHandler(handler, code);
    }
}
