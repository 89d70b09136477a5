package command;

import com.dalterex.libs.transport.model.CmdResponse;

/**
 * Reads the fields of a command-protocol reply.
 */
public class CmdUtils {
    public static long getCmd(CmdResponse rsp) {
        return rsp == null ? -1 : rsp.cmd;
    }

    public static long getStatus(CmdResponse rsp) {
        return rsp == null ? -1 : rsp.status;
    }
}
