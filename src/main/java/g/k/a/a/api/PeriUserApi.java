package g.k.a.a.api;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.http.PeriLoginParams;
import com.lorsalin.pusa.base.model.http.PeriUserInfoParams;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;
import com.lorsalin.pusa.base.model.user.PeriDiamondFlowResult;
import com.lorsalin.pusa.base.model.user.PeriUserExtraBean;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import io.reactivex.Observable;

/**
 * Contains APIs related to the User module
 */
public interface PeriUserApi {
    /**
     * User login
     */
    @POST("/pusa/peri/login")
    Observable<PeriBaseBean<PeriAuthToken>> login(@Body PeriLoginParams params);

    /**
     * Obtain personal basic information
     */
    @GET("/pusa/peri/user-info/basic")
    Observable<PeriBaseBean<PeriUserInfo>> getUserInfo();

    /**
     * Personal information management: modify the user's personal information
     */
    @POST("/pusa/peri/user-info/edit")
    Observable<PeriBaseBean<Boolean>> editUserInfo(@Body PeriUserInfoParams params);

    /**
     * Search user
     */
    @GET("/pusa/peri/user-info/search")
    Observable<PeriBaseBean<PeriUserInfo>> searchUser(@Query("targetUid") Long targetUid);

    /**
     * Obtain extra user information
     */
    @GET("/pusa/peri/user-info/extra")
    Observable<PeriBaseBean<PeriUserExtraBean>> getUserExtra();

    /**
     * Obtain the diamond changes
     */
    @GET("/pusa/peri/user-info/diamond-flow")
    Observable<PeriBaseBean<PeriDiamondFlowResult>> getDiamondFlow(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);
}
