/*
 * Pairs a list of team member rows with a total count given separately.
 */
package com.melleno.ai.wapuser.team.entity

data class KtMemberTeamListEntity(
    val total:Int,
    val list:List<KtMemberTeamItemEntity>
)
