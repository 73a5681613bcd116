package testsupport

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import com.melleno.ai.wapshop.ui.order.orderdetails.KtOrderDetailsActivity
import standin.server.Model

/**
 * Test data for the cart and order screens, made through the stand-in's own API as the seed member
 * (13800000000, address 301): cart lines, orders in each state of their life cycle, after-sales
 * requests and reviews. Each call makes new records, so tests do not depend on one another.
 */
object ShopFixture {
    private val server get() = Backend.server

    /** A request as the logged-in seed member; returns the envelope's data, failing on any other code. */
    fun call(method: String, path: String, body: String? = null): com.google.gson.JsonElement? {
        val token = server.tokenFor("13800000000")
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", token)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        val env = JsonParser.parseString(text).asJsonObject
        check(env.get("code").asInt == 200) { "$method $path: $text" }
        return env.get("data")
    }

    /** Adds [number] of the SKU to the cart and returns the cart line's id. */
    fun cartLine(skuId: Int, number: Int = 1): Int {
        call("POST", "phone/item", """[{"number":$number,"skuId":$skuId}]""")
        return synchronized(server.state()) { server.state().cart.first { it.memberId == 1 && it.skuId == skuId }.id }
    }

    fun clearCart() = synchronized(server.state()) { server.state().cart.removeIf { it.memberId == 1 } }

    /** A new unpaid order (status 0) of one line, paid by Alipay (2) unless told; returns its id. */
    fun unpaid(skuId: Int, number: Int = 1, payChannel: Int = 2): Int {
        val p = synchronized(server.state()) { server.state().products.first { pr -> pr.skus.any { it.id == skuId } } }
        val body = """{"cartIds":[],"isIntegral":0,"memberAddressId":301,"orderFlag":"fixture","payChannel":$payChannel,"source":"app",
            "orderCreatedShopReqs":[{"shopId":${p.shopId},"shopName":"","remark":"",
            "orderCreatedShopDetailReqs":[{"number":$number,"productId":${p.id},"skuId":$skuId}]}]}"""
        return (call("POST", "order/client", body) as JsonObject).getAsJsonArray("orderIds")[0].asInt
    }

    fun paid(skuId: Int, number: Int = 1): Int = unpaid(skuId, number).also { server.markOrderPaid("$it") }

    fun shipped(skuId: Int, number: Int = 1): Int = paid(skuId, number).also { server.shipOrder("$it") }

    /** Shipped and received: 交易成功 (status 3), not yet reviewed. */
    fun received(skuId: Int, number: Int = 1): Int = shipped(skuId, number).also { call("GET", "order/client/action/confirm/$it") }

    fun cancelled(skuId: Int): Int = unpaid(skuId).also { call("GET", "order/client/cancel?cancelReason=0&orderId=$it") }

    fun order(id: Int): Model.Order = synchronized(server.state()) { server.state().orders.first { it.id == id } }

    /** The id of the order's first line (orderDetailId). */
    fun lineId(orderId: Int): Int = order(orderId).lines[0].id

    /** An after-sales request on the order's first line: state 1 refund only, 2 return and refund; returns its id. */
    fun returnRequest(orderId: Int, state: Int): Int {
        val line = lineId(orderId)
        call("POST", "order/apply/client/action/apply",
            """{"orderDetailId":$line,"state":$state,"isReceived":${state - 1},"returnCause":1,"why":"fixture","imgUrls":[]}""")
        return returns(line).id
    }

    fun returns(lineId: Int): Model.Returns =
        synchronized(server.state()) { server.state().returns.last { it.orderDetailId == lineId } }

    /** A received order whose line is reviewed with [info] (4 stars); returns the order's id. */
    fun reviewed(skuId: Int, info: String): Int {
        val id = received(skuId)
        call("POST", "order/client/appraise", """[{"detailId":${lineId(id)},"info":"$info","productStar":4,"isAnonymous":0,"imgUrls":[]}]""")
        return id
    }

    /** Opens the order's details as the order screens do and waits until the order is shown. */
    fun details(launched: Launched, orderId: Int): KtOrderDetailsActivity {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val a = launched.start(KtOrderDetailsActivity::class.java, android.content.Intent(app, KtOrderDetailsActivity::class.java).putExtra("orderId", orderId))
        waitUntil("order details") { a.findViewById<android.widget.TextView>(com.melleno.ai.wapshop.R.id.orderNo).text.toString() == order(orderId).orderNo }
        return a
    }

    /** Makes alipays:// links resolve, as they do with the Alipay app installed. */
    fun installAlipay() {
        val alipay = android.content.ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin")
        val pm = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
        pm.addActivityIfNotPresent(alipay)
        pm.addIntentFilterForActivity(alipay, android.content.IntentFilter(android.content.Intent.ACTION_VIEW).apply {
            addCategory(android.content.Intent.CATEGORY_DEFAULT)
            addDataScheme("alipays")
        })
    }

    /** The review of the order's first line, or null. */
    fun review(orderId: Int): Model.Appraise? =
        synchronized(server.state()) { server.state().appraises.lastOrNull { it.orderId == orderId } }
}
