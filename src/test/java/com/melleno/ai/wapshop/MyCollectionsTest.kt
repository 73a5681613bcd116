/*
 * Covers the signed-in member's collection-like lists: followed shops, collected goods,
 * footprints, liked posts and the member's own posts. Each test first puts data on the server
 * through ShopFixture or by opening a product, then opens the list and waits for the row. It acts
 * on the row through ShopUi's row, tap and confirm helpers and checks both the screen and the
 * stored state. removeInEditMode holds the edit, tick, remove and confirm steps that the goods and
 * footprint lists share.
 */
package com.melleno.ai.wapshop

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.melleno.ai.wapcomment.helper.FootprintGoodsDao
import com.melleno.ai.wapshop.ui.collect.KtCollectionGoodsActivity
import com.melleno.ai.wapshop.ui.footprint.KtBrowseFootprintsActivity
import com.melleno.ai.wapshop.ui.like.KtSeeWhyActivity
import com.melleno.ai.wapshop.ui.like.MyFavoriteContentActivity
import com.melleno.ai.wapshop.ui.proddetails.KtProductDetailsActivity
import com.melleno.ai.wapshop.ui.shop.KtFollowShopActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.ShopFixture
import testsupport.started
import testsupport.waitUntil

/** The member's followed shops, collected goods, footprints, liked posts and own posts. */
@RunWith(RobolectricTestRunner::class)
class MyCollectionsTest {
    private val launched = Launched()

    @Before
    fun setUp() {
        // Every list here belongs to the signed-in member, so each test starts logged in.
        Backend.login()
    }

    @After
    fun tearDown() = launched.close()

    /** Edit mode, tick the row showing [name], remove, confirm: the shared flow of the collection-like lists. */
    private fun removeInEditMode(a: android.app.Activity, name: String) {
        // ShopUi.tap waits past the tap throttle, so the edit and remove buttons are not ignored
        // after recent taps.
        ShopUi.tap(a, R.id.tvEditCollection)
        // The CheckBox is searched only inside the row showing this name, so the wrong item cannot
        // be ticked.
        val box = Screens.views(ShopUi.row(a.window.decorView, name)).first { it is CheckBox }
        box.performClick()
        // Idles the looper so the tick is applied before remove is tapped.
        ShopUi.idle()
        ShopUi.tap(a, R.id.tvRemoveCollection)
        ShopUi.confirm()
    }

    @Test
    fun followedShopsListAndCancelOne() {
        // Follows shop 2 through the API so the list has a row to cancel.
        ShopFixture.call("POST", "member/collect/shop/client", """{"shopId":2}""")
        val a = launched.start(KtFollowShopActivity::class.java)
        val root = a.window.decorView
        waitUntil("followed shop") { Screens.find(root, "数码优选") != null }
        // The cancel button is looked up inside that row, so another shop's button cannot be
        // clicked by mistake.
        Screens.views(ShopUi.row(root, "数码优选")).first { it.id == R.id.tvShopCancel }.performClick()
        ShopUi.confirm()
        waitUntil("unfollowed") { Screens.find(root, "数码优选") == null }
        // The follow must also be gone from the server, not only from the screen.
        assertTrue(ShopUi.state { s -> s.follows.none { it.memberId == 1 && it.shopId == 2 } })
    }

    @Test
    fun collectedGoodsListAndRemoveSelected() {
        val id = ShopUi.product("快充充电器").id
        // Collects the product through the API before the list opens.
        ShopFixture.call("POST", "product/appProduct", """{"productId":$id}""")
        val a = launched.start(KtCollectionGoodsActivity::class.java)
        waitUntil("collected goods") { Screens.find(a.window.decorView, "快充充电器") != null }
        removeInEditMode(a, "快充充电器")
        waitUntil("removed") { Screens.find(a.window.decorView, "快充充电器") == null }
        assertTrue(!ShopUi.me().collectedProducts.contains(id))
    }

    @Test
    fun footprintsListVisitedGoodsAndDeleteSelected() {
        val p = ShopUi.product("快充充电器")
        val intent = Intent(RuntimeEnvironment.getApplication(), KtProductDetailsActivity::class.java)
            .putExtra("productId", p.id).putExtra("shopId", p.shopId)
        // Opening the product details is how this test produces a footprint; waiting for the name
        // lets the details screen load before the footprint list opens.
        val details = launched.start(KtProductDetailsActivity::class.java, intent)
        waitUntil("details") { ShopUi.text(details, R.id.mStvProductName) == p.name }
        val a = launched.start(KtBrowseFootprintsActivity::class.java)
        waitUntil("footprint") { Screens.find(a.window.decorView, "快充充电器") != null }
        removeInEditMode(a, "快充充电器")
        waitUntil("deleted") { Screens.find(a.window.decorView, "快充充电器") == null }
        // Deletion must reach the local footprint store, read back through a new DAO.
        assertTrue(FootprintGoodsDao(a).recordsList.none { it.name == "快充充电器" })
    }

    @Test
    fun likedPostsListTheMembersCollectedPosts() {
        // Likes post 5 through the API so the liked tab has a row.
        ShopFixture.call("POST", "vip/content/addCollect", """{"id":5}""")
        val a = launched.start(MyFavoriteContentActivity::class.java)
        waitUntil("liked post") { Screens.find(a.window.decorView, "周末爬山找搭子") != null }
        assertEquals("喜欢的内容", ShopUi.tabTitle(a.window.decorView, 0))
    }

    @Test
    fun myPostsShowStatusReasonAndDelete() {
        ShopFixture.call("POST", "vip/content/job", """{"titel":"D28被拒帖","content":"内容"}""")
        ShopFixture.call("POST", "vip/content/job", """{"titel":"D28待审帖","content":"内容"}""")
        val refused = ShopUi.state { s -> s.posts.last { it.titel == "D28被拒帖" }.id }
        // Refuses one post and leaves the other unreviewed, so the two rows show different
        // statuses.
        Backend.server.reviewPost(refused, false)
        // position 1 opens the screen on its second tab, where the member's own posts are
        // expected.
        val intent = Intent(RuntimeEnvironment.getApplication(), MyFavoriteContentActivity::class.java).putExtra("position", 1)
        val root = launched.start(MyFavoriteContentActivity::class.java, intent).window.decorView
        waitUntil("my posts") { Screens.find(root, "D28被拒帖") != null && Screens.find(root, "D28待审帖") != null }
        val refusedRow = ShopUi.row(root, "D28被拒帖")
        assertNotNull(Screens.find(refusedRow, "发布失败"))
        assertNotNull(Screens.find(ShopUi.row(root, "D28待审帖"), "审核中"))
        Screens.views(refusedRow).first { it.id == R.id.tvSeeWhy }.performClick()
        val why = started { it.component?.className == KtSeeWhyActivity::class.java.name }
        // The refusal reason reaches the reason screen as the refuseReason extra.
        assertEquals("内容不符合发布规范", why.getStringExtra("refuseReason"))

        Screens.views(ShopUi.row(root, "D28待审帖")).first { it.id == R.id.imgDelete }.performClick()
        ShopUi.confirm()
        waitUntil("deleted") { Screens.find(root, "D28待审帖") == null }
        // Deleting removes the post from the server as well as from the list.
        assertTrue(ShopUi.state { s -> s.posts.none { it.titel == "D28待审帖" } })
    }
}
