package testsupport

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.InetAddress

/**
 * libcore's InetAddressUtils as on a device: only numeric addresses (IPv4 dotted quads, IPv6
 * literals) parse. Robolectric's own shadow resolves any host name, so the Aliyun OSS SDK takes
 * the stand-in's "localhost" endpoint for an IP and sends a null Host header (upload fails).
 * Applied to every test by robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
class NumericHosts {
    companion object {
        private val ipv4 = Regex("\\d{1,3}(\\.\\d{1,3}){3}")

        @JvmStatic
        @Implementation
        fun parseNumericAddressNoThrow(address: String?): InetAddress? {
            if (address == null || !(ipv4.matches(address) || address.contains(':'))) return null
            return try {
                InetAddress.getByName(address)
            } catch (e: java.net.UnknownHostException) {
                null
            }
        }
    }
}
