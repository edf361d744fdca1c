package g.k.a.a.api;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.http.PeriCallParams;
import com.lorsalin.pusa.base.model.vcall.PeriCallChannel;
import com.lorsalin.pusa.base.model.vcall.PeriCallDetail;
import com.lorsalin.pusa.base.model.vcall.PeriCallMatchVo;
import com.lorsalin.pusa.base.model.vcall.PeriCallRecordList;
import com.lorsalin.pusa.base.model.vcall.PeriCallToken;
import com.lorsalin.pusa.base.model.vcall.PeriInitMatchVo;
import com.lorsalin.pusa.base.model.vcall.PeriVideoNotifyInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import io.reactivex.Observable;

/**
 * Contains APIs related to calls
 */
public interface PeriCallApi {
    /**
     * Start matching
     */
    @GET("/pusa/peri/call/match-start")
    Observable<PeriBaseBean<PeriCallMatchVo>> startMatch(@Query("callType") Integer callType);

    /**
     * Initialize matching
     */
    @GET("/pusa/peri/call/match-init")
    Observable<PeriBaseBean<PeriInitMatchVo>> initMatch();

    /**
     * Obtain the recommended video notification info
     */
    @GET("/pusa/peri/user-show/recommend/video")
    Observable<PeriBaseBean<PeriVideoNotifyInfo>> recommendVideo();

    /**
     * Create a new call
     */
    @POST("/pusa/peri/call/create")
    Observable<PeriBaseBean<PeriCallChannel>> createCall(@Body PeriCallParams params);

    /**
     * Accept the call
     */
    @GET("/pusa/peri/call/accept")
    Observable<PeriBaseBean<Boolean>> acceptCall(@Query("channelId") Long channelId);

    /**
     * Refuse the call
     */
    @GET("/pusa/peri/call/reject")
    Observable<PeriBaseBean<PeriCallChannel>> rejectCall(@Query("channelId") Long channelId);

    /**
     * Cancel the call
     */
    @GET("/pusa/peri/call/cancel")
    Observable<PeriBaseBean<Boolean>> cancelCall(@Query("channelId") Long channelId);

    /**
     * Obtain the call log
     */
    @GET("/pusa/peri/call/records")
    Observable<PeriBaseBean<PeriCallRecordList>> getCallRecords(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize, @Query("callType") Integer callType);

    /**
     * Renew the call token
     */
    @GET("/pusa/peri/call/renew-token")
    Observable<PeriBaseBean<PeriCallToken>> renewToken(@Query("channelId") Long channelId);

    /**
     * Call complete, get the call complete details
     */
    @GET("/pusa/peri/call/complete")
    Observable<PeriBaseBean<PeriCallDetail>> completeCall(@Query("channelId") Long channelId, @Query("hangUpId") Long hangUpId);
}
