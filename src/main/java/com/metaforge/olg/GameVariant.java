package com.metaforge.olg;

/**
 * The three setup variants; each name is the message key of its tooltip.
 */
public enum GameVariant {
    a, b, c
}
