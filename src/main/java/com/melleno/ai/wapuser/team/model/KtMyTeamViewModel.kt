/*
 * Each public method sends one user-API request and publishes the parsed entity to its own
 * LiveData field for the team screens to observe. Every request uses the same chain: the service
 * call, then ioMapMain with the expected entity class, then registration with getDisposable() from
 * the base class, then an RxObserver built from mContext and a dialog flag. The methods share no
 * state and can be called in any order.
 */
package com.melleno.ai.wapuser.team.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapuser.api.KtUserApi
import com.melleno.ai.wapuser.team.entity.KtMemberInviteEntity
import com.melleno.ai.wapuser.team.entity.KtMemberTeamListEntity

class KtMyTeamViewModel(var mContext: Context?) : KtBaseViewModel() {

    /**
     * Holds only the most recently posted page, so a screen that shows several pages must collect
     * them itself.
     */
    var memberTeamListSuccess = MutableLiveData<KtMemberTeamListEntity>()
    var getInviteMemberTeamSuccess = MutableLiveData<KtMemberInviteEntity>()
    var getMyCodeLiveData = MutableLiveData<KtMemberInviteEntity>()

    var getFansListMemberTeamSuccess = MutableLiveData<KtMemberTeamListEntity>()
    var getFansListMemberTeamErrors = MutableLiveData<String>()
    var getFansInfoMemberTeamSuccess = MutableLiveData<KtMemberInviteEntity>()

    /**
     * 团队列表
     */
    fun memberTeamList(pageNum: Int, isShowDialog: Boolean) {
        // pageNum is passed on unchanged, while the page size is always SPConstants.PAGE_SIZE.
        KtUserApi.getUserApiService().memberTeamList(pageNum = pageNum, pageSize = SPConstants.PAGE_SIZE)
                .compose(RxSchedulers.ioMapMain(KtMemberTeamListEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable<KtMemberTeamListEntity>(getDisposable()))
                ?.subscribe(object : RxObserver<KtMemberTeamListEntity>(mContext, isShowDialog) {
                    override fun onSuccess(obj: Any?) {
                        // postValue can be called from any thread; if several values are posted
                        // before the main thread delivers them, observers see only the last one.
                        memberTeamListSuccess.postValue(obj as KtMemberTeamListEntity)
                    }
                })
    }

    /**
     * 邀请
     */
    fun getInviteMemberTeam(isShowDialog: Boolean) {
        KtUserApi.getUserApiService().getInviteMemberTeam()
                .compose(RxSchedulers.ioMapMain(KtMemberInviteEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable<KtMemberInviteEntity>(getDisposable()))
                ?.subscribe(object : RxObserver<KtMemberInviteEntity>(mContext, isShowDialog) {
                    override fun onSuccess(obj: Any?) {
                        getInviteMemberTeamSuccess.postValue(obj as KtMemberInviteEntity)
                    }
                })
    }

    fun getMyCode() {
        KtUserApi.getUserApiService().getMyCode()
                .compose(RxSchedulers.ioMapMain(KtMemberInviteEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable<KtMemberInviteEntity?>(getDisposable()))
                ?.subscribe(object : RxObserver<KtMemberInviteEntity?>(mContext, false) {
                    override fun onSuccess(obj: Any?) {
                        getMyCodeLiveData.postValue(obj as KtMemberInviteEntity)
                    }
                })
    }

    fun getFansListMemberTeam(name: String?, isShowDialog: Boolean) {
        KtUserApi.getUserApiService().getFansListMemberTeam(name)
                .compose(RxSchedulers.ioMapMain(KtMemberTeamListEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable<KtMemberTeamListEntity?>(getDisposable()))
                ?.subscribe(object : RxObserver<KtMemberTeamListEntity?>(mContext, isShowDialog) {
                    override fun onSuccess(obj: Any?) {
                        getFansListMemberTeamSuccess.postValue(obj as KtMemberTeamListEntity)
                    }

                    // This is the only observer that overrides onErrors; msg may be null and is
                    // posted unchanged.
                    override fun onErrors(eCode: Int, msg: String?) {
                        getFansListMemberTeamErrors.postValue(msg)
                    }
                })
    }

    fun getFansInfoMemberTeam(id: Int, isShowDialog: Boolean) {
        KtUserApi.getUserApiService().getFansInfoMemberTeam(id)
                .compose(RxSchedulers.ioMapMain(KtMemberInviteEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable<KtMemberInviteEntity?>(getDisposable()))
                ?.subscribe(object : RxObserver<KtMemberInviteEntity?>(mContext, isShowDialog) {
                    override fun onSuccess(obj: Any?) {
                        getFansInfoMemberTeamSuccess.postValue(obj as KtMemberInviteEntity)
                    }
                })
    }
}
