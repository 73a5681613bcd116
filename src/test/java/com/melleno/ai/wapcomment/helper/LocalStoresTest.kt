/*
 * Checks the two on-device record stores through their DAOs in the Robolectric application:
 * search-history terms and viewed-goods footprints. Each test writes records and reads them back,
 * and a final read through a new DAO instance shows the data outlives one object.
 */
package com.melleno.ai.wapcomment.helper

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The on-device stores the search (search history) and footprint screens rest on. */
@RunWith(RobolectricTestRunner::class)
class LocalStoresTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun searchHistoryKeepsEachTermOnceNewestFirstAndClears() {
        val dao = SearchGoodDao(app)
        // Clears leftovers first so the expected list does not depend on earlier writes.
        dao.deleteAllRecords()
        dao.addRecords("连衣裙", "1")
        dao.addRecords("手机", "1")
        dao.addRecords("", "1")
        dao.addRecords("连衣裙", "1")
        // The empty term is not stored, and adding an existing term again does not duplicate it.
        assertEquals(listOf("连衣裙", "手机"), dao.recordsList.map { it.name })
        dao.deleteAllRecords()
        assertEquals(0, SearchGoodDao(app).recordsList.size)
    }

    @Test
    fun footprintsKeepEachGoodOnceAndDeleteByGood() {
        val dao = FootprintGoodsDao(app)
        dao.addRecords("纯棉短袖T恤", 1, 59.0, "2026-12-17", "cover1")
        dao.addRecords("智能手机 X1", 4, 2999.0, "2026-12-17", "cover4")
        dao.addRecords("纯棉短袖T恤", 1, 59.0, "2026-12-18", "cover1")
        // The third add repeats good 1 with a later date, yet the list still holds one entry per
        // id.
        assertEquals(listOf(1, 4), dao.recordsList.map { it.id })
        assertEquals(59.0, dao.recordsList[0].minPrice, 0.001)
        // Deleting by good id reports 1 here.
        assertEquals(1, dao.delete(1))
        assertEquals(listOf("智能手机 X1"), FootprintGoodsDao(app).recordsList.map { it.name })
    }
}
