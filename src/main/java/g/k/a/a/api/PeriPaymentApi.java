package g.k.a.a.api;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.http.PeriOrderParams;
import com.lorsalin.pusa.base.model.http.PeriReceiptParams;
import com.lorsalin.pusa.base.model.paymsg.PeriGooglePaymentOrder;
import com.lorsalin.pusa.base.model.paymsg.PeriPaymentOrder;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import io.reactivex.Observable;

/**
 * Contains APIs related to the Payment module
 */
public interface PeriPaymentApi {
    /**
     * Create an in-app purchase order
     */
    @POST("/pusa/peri/create/order")
    Observable<PeriBaseBean<PeriPaymentOrder>> createOrder(@Body PeriOrderParams params);

    /**
     * Submit a Google receipt to the server
     */
    @POST("/pusa/peri/submit/google-receipt")
    Observable<PeriBaseBean<Boolean>> submitGoogleReceipt(@Body PeriReceiptParams params);

    /**
     * Report Google transaction
     */
    @POST("/pusa/peri/report/google-order")
    Observable<PeriBaseBean<Boolean>> reportGoogleOrder(@Body PeriGooglePaymentOrder params);

    /**
     * Report a trade
     */
    @GET("/pusa/peri/report/trade")
    Observable<PeriBaseBean<Boolean>> reportTrade(@Query("tradeId") Long tradeId);

}
