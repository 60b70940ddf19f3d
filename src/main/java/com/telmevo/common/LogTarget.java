/*
 * Where log output goes: nowhere, Logcat or a file. LogSession starts at NONE.
 */
package com.telmevo.common;

public enum LogTarget {
    NONE, LOG_CAT, FILE;
}
