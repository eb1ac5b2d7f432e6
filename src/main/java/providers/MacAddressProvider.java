/*
 * Reads the hardware address of the wlan0 interface and formats it as colon-separated uppercase
 * hex. It returns DEFAULT_MAC_ADDRESS when no such interface exists, the interface has no address,
 * or enumeration throws.
 */
package providers;

import app.ads.provider.StringProvider;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class MacAddressProvider implements StringProvider {
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

    @Override
    public String getValue() {
        try {
            final List<NetworkInterface> allNetworkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (final NetworkInterface networkInterface : allNetworkInterfaces) {
                // The name match ignores case, and the first matching interface decides the
                // result.
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return DEFAULT_MAC_ADDRESS;
                    }

                    StringBuilder hexAddress = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two hex digits and a colon; a negative byte such as
                        // -86 prints as AA because %X formats a byte as unsigned.
                        hexAddress.append(String.format("%02X:", b));
                    }

                    // Drops the trailing colon; an empty address array yields an empty string.
                    if (hexAddress.length() > 0) {
                        hexAddress.deleteCharAt(hexAddress.length() - 1);
                    }
                    return hexAddress.toString();
                }
            }
        } catch (Exception ex) {
            return DEFAULT_MAC_ADDRESS;
        }
        return DEFAULT_MAC_ADDRESS;
    }
}
