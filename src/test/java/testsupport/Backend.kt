package testsupport

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.utils.DataKeeper
import standin.server.StandInServer

/**
 * The backend stand-in for tests: one server per Robolectric sandbox, and the app pointed at it
 * through its own debug setting.
 */
object Backend {
    val server: StandInServer by lazy { StandInServer.start() }

    /** Points the app at the stand-in; call before the app's first request (e.g. in @Before). */
    fun use(): StandInServer {
        SPConstants.isDebug = true
        SPConstants.constantsLocal = server.baseUrl()
        DataKeeper.put(SPConstants.addressUrl, server.baseUrl())
        return server
    }

    /** Logs the seed member in the way the app stores a login: the bare token under "Authorization". */
    fun login(phone: String = "13800000000"): String {
        use()
        val token = server.tokenFor(phone)
        DataKeeper.put(SPConstants.USER_TOKEN, token)
        return token
    }

    fun logout() = DataKeeper.put(SPConstants.USER_TOKEN, "")
}
