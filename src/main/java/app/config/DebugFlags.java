/*
 * Holds one static flag that is not final; it is false unless code assigns it.
 */
package app.config;

/**
 * Build-wide debug switch. Off, so collection addresses are checked against WhitelistDomains.
 */
public class DebugFlags {
    public static boolean debug = false;
}
