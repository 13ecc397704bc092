package com.metaforge.util;

/** Base of the classes that name where the current client version is published. */
public abstract class UpdateChecker {
}
