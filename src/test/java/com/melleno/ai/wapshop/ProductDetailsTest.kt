/*
 * Robolectric tests that drive the product details screen against the test backend, logged in as
 * member 1, and follow it into the screens it opens: specs, parameters, freight note, address
 * list, chat, reviews and share. Most tests open the screen through details(), tap views through
 * ShopUi, then check the result both on screen and in the server state, such as cart lines,
 * collected products and view counts. Activities started through launched are closed after each
 * test. Tests that depend on the cart contents clear it first, and the test that adds a SKU
 * removes it again in a finally block.
 */
package com.melleno.ai.wapshop

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cn.quarovan.activity.ChatActivity
import com.melleno.ai.wapshop.ui.confirmorder.KtConfirmOrderActivity
import com.melleno.ai.wapshop.ui.evaluate.KtCommentActivity
import com.melleno.ai.wapshop.ui.proddetails.KtProductDetailsActivity
import com.melleno.ai.wapshop.ui.proddetails.freight.KtFreightDescriptionActivity
import com.melleno.ai.wapshop.ui.proddetails.productmsg.KtProductMsgActivity
import com.melleno.ai.wapshop.ui.proddetails.share.KtPopShareActivity
import com.melleno.ai.wapshop.ui.proddetails.specs.KtProductSpecsActivity
import com.melleno.ai.wapuser.address.KtReceivingSiteActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.server.Model
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.ShopFixture
import testsupport.settle
import testsupport.started
import testsupport.waitUntil

/** The product page and the screens it opens, as the logged-in seed member. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {
    /**
     * Holds the activities this test starts so tearDown can close them; launched.next(...) is used
     * to get the activity a tap has just started.
     */
    private val launched = Launched()

    @Before
    fun setUp() {
        // Every test begins as the logged-in member; the logged-out test logs out itself after
        // this runs.
        Backend.login()
    }

    /**
     * Runs after every test, passed or failed, and closes what launched started.
     */
    @After
    fun tearDown() = launched.close()

    /** The details of [name], once the product and the member's view of it have arrived. */
    private fun details(name: String): KtProductDetailsActivity {
        // Looks the product up by name in the server state to get the product and shop ids passed
        // as extras.
        val p = ShopUi.product(name)
        val intent = Intent(RuntimeEnvironment.getApplication(), KtProductDetailsActivity::class.java)
            .putExtra("productId", p.id).putExtra("shopId", p.shopId)
        val a = launched.start(KtProductDetailsActivity::class.java, intent)
        // Both conditions are needed: the name alone could show before the brokerage line is
        // filled, and tests read that line and other member data right after.
        waitUntil("details of $name") {
            ShopUi.text(a, R.id.mStvProductName) == name && ShopUi.text(a, R.id.tvBrokerage).contains("销售额")
        }
        return a
    }

    /**
     * Quantity on member 1's cart line for that SKU, or null when the member has no such line; the
     * logged-out test relies on the null.
     */
    private fun cartNumber(skuId: Int): Int? = ShopUi.state { s -> s.cart.firstOrNull { it.memberId == 1 && it.skuId == skuId }?.number }

    @Test
    fun detailsShowProductShopAndDeliveryAndCountTheView() {
        // Read before opening, so the later wait can expect exactly one more view.
        val views = ShopUi.product("纯棉短袖T恤").views
        val a = details("纯棉短袖T恤")
        // The expected region comes from member 1's address with defaults == 1, falling back to
        // the member's first address; first() throws if the member has none.
        val home = ShopUi.state { s -> s.addresses.firstOrNull { it.memberId == 1 && it.defaults == 1 } ?: s.addresses.first { it.memberId == 1 } }
        waitUntil("shop card") { ShopUi.text(a, R.id.mStvShopName) == "悦享生活旗舰店" }
        assertEquals("销量：320", ShopUi.text(a, R.id.mStvProductSaleVolume))
        // Only province, city and area are joined, with no separator and no street.
        assertEquals(home.provName + home.cityName + home.areaName, ShopUi.text(a, R.id.tvToAddress))
        assertEquals("分享得5.9元销售额", ShopUi.text(a, R.id.tvBrokerage))
        // The view is counted on the server after the page opens, so it is awaited rather than
        // asserted at once.
        waitUntil("view counted") { ShopUi.product("纯棉短袖T恤").views == views + 1 }
    }

    @Test
    fun collectThenUncollectAfterConfirming() {
        val id = ShopUi.product("黄油曲奇").id
        // Starts uncollected whatever earlier tests did, so the first tap collects.
        ShopUi.state { ShopUi.me().collectedProducts.remove(id) }
        val a = details("黄油曲奇")
        waitUntil("collect state") { ShopUi.text(a, R.id.tvSpecsTitle) == "当前商品无规格~" }
        assertEquals("收藏", ShopUi.text(a, R.id.tvCollection))
        ShopUi.tap(a, R.id.tvCollection)
        waitUntil("collected") { ShopUi.text(a, R.id.tvCollection) == "已收藏" && ShopUi.me().collectedProducts.contains(id) }
        // Uncollecting asks for confirmation, so this tap changes nothing until confirm() accepts
        // the dialog.
        ShopUi.tap(a, R.id.tvCollection)
        ShopUi.confirm()
        waitUntil("uncollected") { ShopUi.text(a, R.id.tvCollection) == "收藏" && !ShopUi.me().collectedProducts.contains(id) }
    }

    @Test
    fun addToCartAndBuyNowWithoutSpecs() {
        // Empties the cart so the quantity of SKU 1015 is exactly what this test adds.
        ShopFixture.clearCart()
        val a = details("黄油曲奇")
        waitUntil("spec state") { ShopUi.text(a, R.id.tvSpecsTitle) == "当前商品无规格~" }
        ShopUi.tap(a, R.id.addCart)
        // Waits for both the server cart line with quantity 1 and the success toast.
        waitUntil("in the cart") { cartNumber(1015) == 1 && ShadowToast.showedToast("加入购物车成功~") }
        ShopUi.tap(a, R.id.buyNow)
        // Buy now opens confirm order with the spec-less product's SKU 1015 and quantity 1 as
        // extras.
        val order = started { it.component?.className == KtConfirmOrderActivity::class.java.name }
        assertEquals(1015, order.getIntExtra("skuId", 0))
        assertEquals(1, order.getIntExtra("buyNum", 0))
    }

    @Test
    fun chooseSpecAndQuantityThenAddToCart() {
        ShopFixture.clearCart()
        val a = details("纯棉短袖T恤")
        ShopUi.tap(a, R.id.addCart)
        // A product with specs opens the spec picker rather than adding at once.
        val specs = launched.next(KtProductSpecsActivity::class.java)
        val root = specs.window.decorView
        waitUntil("spec values") { Screens.find(root, "黑色") != null && Screens.find(root, "L") != null }
        settle() // the stock list arrives by a second request
        Screens.click(root, "黑色")
        // Raising the quantity with only the colour chosen is refused with a toast.
        ShopUi.tap(specs, R.id.st_add)
        assertEquals("请先选择规格~", ShadowToast.getTextOfLatestToast())
        Screens.click(root, "L")
        // With 黑色 and L both chosen, the picker shows the stock of that combination.
        assertEquals("库存：20", ShopUi.text(specs, R.id.mStvStock))
        ShopUi.tap(specs, R.id.st_add)
        // The refused tap left the quantity at 1, so this tap gives 2.
        assertEquals("2", ShopUi.text(specs, R.id.st_quantity))
        ShopUi.tap(specs, R.id.mStvAddCart)
        // Adding closes the picker; the line for SKU 1004, black L, holds the quantity 2 chosen
        // above.
        waitUntil("black L in the cart") { cartNumber(1004) == 2 && specs.isFinishing }
    }

    @Test
    fun aSkuWithoutSpecValuesListedFirstDoesNotBlockTheChosenSpec() {
        ShopFixture.clearCart()
        val shirt = ShopUi.product("纯棉短袖T恤")
        // A SKU with no spec values, priced at the shirt's lowest price and market price so the
        // lowest prices stay the same.
        val bare = Model.Sku().apply { id = 9013; stock = 5; price = shirt.skus.minOf { it.price }; marketPrice = shirt.skus.minOf { it.marketPrice } }
        // Inserted at index 0 so it is the first SKU met when the chosen spec is matched.
        ShopUi.state { shirt.skus.add(0, bare) }
        try {
            ShopUi.tap(details("纯棉短袖T恤"), R.id.addCart)
            val specs = launched.next(KtProductSpecsActivity::class.java)
            val root = specs.window.decorView
            waitUntil("spec values") { Screens.find(root, "黑色") != null && Screens.find(root, "L") != null }
            settle() // the stock list arrives by a second request
            Screens.click(root, "黑色")
            Screens.click(root, "L")
            ShopUi.tap(specs, R.id.mStvAddCart)
            // The toast must not be the out-of-stock message, and the line added must be SKU 1004
            // with quantity 1.
            assertNotEquals("当前规格库存不足~", ShadowToast.getTextOfLatestToast())
            waitUntil("black L in the cart") { cartNumber(1004) == 1 && specs.isFinishing }
        } finally {
            // Removes the extra SKU even when the test fails, since other tests use the same
            // product.
            ShopUi.state { shirt.skus.remove(bare) }
        }
    }

    @Test
    fun parametersListTheProductsAttributes() {
        // The parameters screen must list attribute values such as 6.5英寸 and 5000mAh and the 屏幕
        // label.
        ShopUi.tap(details("智能手机 X1"), R.id.mLinProductMsg)
        val root = launched.next(KtProductMsgActivity::class.java).window.decorView
        waitUntil("parameters") { Screens.find(root, "6.5英寸") != null && Screens.find(root, "5000mAh") != null }
        assertNotNull(Screens.find(root, "屏幕"))
    }

    @Test
    fun shareWithoutWeChatSaysSoAndCloses() {
        // Opens the share screen directly with product id, name and invite code as extras, without
        // the product page.
        val intent = Intent(RuntimeEnvironment.getApplication(), KtPopShareActivity::class.java)
            .putExtra("productId", 1).putExtra("name", "纯棉短袖T恤").putExtra("myInviteCode", "YG8888")
        val a = launched.start(KtPopShareActivity::class.java, intent)
        val list = a.findViewById<com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView>(R.id.recyclerShare).recyclerView
        // The list has no child views until laid out, so getChildAt(0) needs this step.
        Screens.layout(a.window.decorView)
        // Clicks the first share target; with WeChat not installed the screen shows the toast and
        // finishes.
        list.getChildAt(0).performClick()
        waitUntil("not-installed note") { ShadowToast.getTextOfLatestToast() == "你还没有安装微信!" }
        assertTrue(a.isFinishing)
    }

    @Test
    fun freightNoteOpensAndCloses() {
        ShopUi.tap(details("黄油曲奇"), R.id.mLinFreight)
        val note = launched.next(KtFreightDescriptionActivity::class.java)
        // The note's back button finishes it.
        ShopUi.tap(note, R.id.mStvOnBackPressed)
        assertTrue(note.isFinishing)
    }

    @Test
    fun chosenDeliveryAddressShowsOnTheDetails() {
        // Removes any earlier address 3917 before inserting, so repeated runs keep a single row.
        ShopUi.state { s ->
            s.addresses.removeIf { it.id == 3917 }
            // first after the default, so its row is on screen however many addresses other tests add
            s.addresses.add(0, Model.Address().apply {
                id = 3917; memberId = 1; nickName = "收件人D17"; tel = "13800000017"; prov = "440000"; city = "440300"; area = "440304"
                provName = "广东省"; cityName = "深圳市"; areaName = "福田区"; address = "福华路17号"
            })
        }
        val a = details("黄油曲奇")
        ShopUi.tap(a, R.id.mLinReceivingAddress)
        // The address list is opened by a routing URI, not a class, so the intent is matched by
        // its data.
        val pick = started { it.data?.toString() == "weiaipin://routing:8888/address" }
        // The same intent, addressType included, is then used to start the list itself.
        assertEquals(1, pick.getIntExtra("addressType", 0))
        val site = launched.start(KtReceivingSiteActivity::class.java, pick)
        waitUntil("address row") { Screens.find(site.window.decorView, "收件人D17") != null }
        ShopUi.row(site.window.decorView, "收件人D17").performClick()
        // After a pick the details show the full address with street, unlike the region-only text
        // from the default address.
        waitUntil("address on details") { ShopUi.text(a, R.id.tvToAddress) == "广东省深圳市福田区福华路17号" }
        // The list finishes once a row is picked.
        assertTrue(site.isFinishing)
    }

    @Test
    fun contactShopOpensAChatWithItsServiceAccount() {
        ShopUi.tap(details("黄油曲奇"), R.id.tvService)
        // Contacting the shop starts ChatActivity with the shop's service account and title as
        // extras.
        val chat = started { it.component?.className == ChatActivity::class.java.name }
        assertEquals("shopkf1", chat.getStringExtra("fromAccount"))
        assertEquals("悦享客服", chat.getStringExtra("title"))
    }

    @Test
    fun reviewsShowOnTheDetailsAndTheReviewsScreen() {
        // Review text distinct from other reviews, so finding it proves this review is shown.
        ShopFixture.reviewed(1015, "曲奇很香D19")
        val a = details("黄油曲奇")
        waitUntil("review on details") { Screens.find(a.window.decorView, "曲奇很香D19") != null }
        // The expected count covers all appraises of the product, including those other tests
        // added; e.g. 3 appraises give "3+评价".
        val total = ShopUi.state { s -> s.appraises.count { it.productId == ShopUi.product("黄油曲奇").id } }
        assertEquals("$total+评价", ShopUi.text(a, R.id.tvCommentCount))
        ShopUi.tap(a, R.id.mLinGoodsComment)
        val reviews = launched.next(KtCommentActivity::class.java)
        waitUntil("review on the reviews screen") { Screens.find(reviews.window.decorView, "曲奇很香D19") != null }
    }

    @Test
    fun loggedOutVisitorIsSentToLoginInsteadOfCartOrChat() {
        ShopFixture.clearCart()
        // Logs out for this test only; setUp logs in again before the next test.
        Backend.logout()
        val p = ShopUi.product("黄油曲奇")
        val intent = Intent(RuntimeEnvironment.getApplication(), KtProductDetailsActivity::class.java)
            .putExtra("productId", p.id).putExtra("shopId", p.shopId)
        val a = launched.start(KtProductDetailsActivity::class.java, intent)
        // details() would wait for the brokerage line; this test waits on the name and spec title
        // instead.
        waitUntil("details") { ShopUi.text(a, R.id.mStvProductName) == p.name && ShopUi.text(a, R.id.tvSpecsTitle) == "当前商品无规格~" }
        ShopUi.tap(a, R.id.addCart)
        // Each guarded action starts the login route instead; the next started intent with a data
        // URI is checked.
        assertEquals("weiaipin://routing:8888/login", started { it.data != null }.data.toString())
        ShopUi.tap(a, R.id.tvService)
        assertEquals("weiaipin://routing:8888/login", started { it.data != null }.data.toString())
        // After clearing, member 1 has no line for SKU 1015, so the refused add left the cart
        // empty.
        assertNull(cartNumber(1015))
    }
}
