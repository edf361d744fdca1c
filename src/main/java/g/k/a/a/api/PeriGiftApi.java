package g.k.a.a.api;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.gift.PeriGiftSendBean;
import com.lorsalin.pusa.base.model.http.PeriGiftParams;

import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Observable;

/**
 * Contains APIs related to gifts
 */
public interface PeriGiftApi {
    /**
     * Send a gift
     */
    @POST("/pusa/peri/gift/send")
    Observable<PeriBaseBean<PeriGiftSendBean>> sendGift(@Body PeriGiftParams params);

}
