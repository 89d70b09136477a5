package com.dalterex.libs.transport.model;

/**
 * Reply of the command protocol: {"cmd":N,"status":S}, status 0 = ok.
 */
public class CmdResponse extends TransportResponse {
    public long cmd = -1;
    public long status = -1;
}
