/*
 * A final class with no members, so it declares no constants.
 */
package com.telmevo.channel;

public final class ChannelConstants {
}
