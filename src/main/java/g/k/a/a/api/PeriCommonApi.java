package g.k.a.a.api;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.common.PeriCommonDataBean;
import com.lorsalin.pusa.base.model.common.PeriQuestionAnswerVo;
import com.lorsalin.pusa.base.model.http.PeriHeartbeatParams;
import com.lorsalin.pusa.base.model.paymsg.PeriPaymentChannelVo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import io.reactivex.Observable;

/**
 * Common api
 */
public interface PeriCommonApi {
    /**
     * Submit a heartbeat request to the server
     */
    @POST("/pusa/peri/report/heartbeat")
    Observable<PeriBaseBean<Boolean>> sendHeartbeat(@Body PeriHeartbeatParams params);

    /**
     * Save a client preference
     */
    @GET("/pusa/peri/pref/save")
    Observable<PeriBaseBean<Boolean>> savePref(@Query("name") String name, @Query("value") String value);

    /**
     * Obtain common basic data for the given language
     */
    @GET("/pusa/peri/common/basic-data")
    Observable<PeriBaseBean<PeriCommonDataBean>> getCommonData(@Query("lang") String lang);

    /**
     * Fetch user FAQ
     */
    @GET("/pusa/peri/question-answer/load")
    Observable<PeriBaseBean<PeriQuestionAnswerVo>> getQuestionAnswer();

    /**
     * Load the payment channel based on the country and commodity ID
     */
    @GET("/pusa/peri/payment-channel/load")
    Observable<PeriBaseBean<PeriPaymentChannelVo>> loadPaymentChannels(@Query("country") String country, @Query("productId") String productId, @Query("type") Integer type);

    /**
     * Report a free text message
     */
    @GET("/pusa/peri/report/free-text-message2")
    Observable<PeriBaseBean<Integer>> reportFreeText(@Query("type") Integer type);
}
