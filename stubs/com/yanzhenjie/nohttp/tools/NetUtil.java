// Stand-in for NoHttp's com.yanzhenjie.nohttp.tools.NetUtil (NoHttp is not served by the registry).
// getLocalIPAddress() really looks up the device's first non-loopback IPv4 address; when there is
// none it returns "127.0.0.1", where the app can still reach its own local server.
package com.yanzhenjie.nohttp.tools;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetUtil {
    public static String getLocalIPAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof java.net.Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no interfaces readable: fall back to loopback
        }
        return "127.0.0.1";
    }
}
