package com.metaforge.olg;

import app.ui.LoadListener;

/**
 * Handles the server messages whose codes it names.
 */
public interface MoveData extends LoadListener {

    byte[] getCommandCodes();

    void dispatch(byte code, String data);
}
