package com.lorsalin.pusa.match.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.call.match.CallMatchRepository
import com.lorsalin.pusa.base.model.vcall.PeriCallMatchVo

/**
 * State of the matching screen. A match request posts the matched anchor to callMatchLiveData, or
 * false to matchStateLiveData when none was found; a rejected match is cancelled on the server and
 * its result goes to boolLiveData, its failure message to intLiveData.
 */
class MatchViewModel : ViewModel() {
    val intLiveData = MutableLiveData<Int>()
    val stringLiveData = MutableLiveData<String>()
    val boolLiveData = MutableLiveData<Boolean>()
    val callMatchLiveData = MutableLiveData<PeriCallMatchVo>()
    val matchStateLiveData = MutableLiveData<Boolean>()
    private val repository = CallMatchRepository()

    fun requestMatch(callType: Int) {
        repository.requestMatch(callMatchLiveData, matchStateLiveData, callType)
    }

    fun rejectCall(channelId: Long) {
        repository.cancelCall(channelId, boolLiveData, intLiveData)
    }
}
