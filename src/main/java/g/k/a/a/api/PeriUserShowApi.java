package g.k.a.a.api;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.home.PeriUserShowResult;
import com.lorsalin.pusa.base.model.user.PeriRecomdAnchorVo;
import com.lorsalin.pusa.base.model.user.PeriUserAlbumBean;
import com.lorsalin.pusa.base.model.user.PeriUserDetailBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import io.reactivex.Observable;

/**
 * Contains APIs related to the Home module
 */
public interface PeriUserShowApi {
    /**
     * Obtain anchors list
     */
    @GET("/pusa/peri/common/user-anchor")
    Observable<PeriBaseBean<PeriUserShowResult>> getAnchors(@Query("region") String region, @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);

    /**
     * Recommends anchors
     */
    @GET("/pusa/peri/common/recommend-anchors")
    Observable<PeriBaseBean<PeriRecomdAnchorVo>> getRecommendAnchors();

    /**
     * Obtain the followed users
     */
    @GET("/pusa/peri/common/user-follow")
    Observable<PeriBaseBean<PeriUserShowResult>> getFollowList(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    /**
     * Obtain the basic data of the anchor details
     *
     * @param viewedId Target account id
     * @param country  Country
     */
    @GET("/pusa/peri/user-show/detail/main")
    Observable<PeriBaseBean<PeriUserDetailBean>> getUserDetail(@Query("viewedId") Long viewedId, @Query("country") String country);

    /**
     * Follow and unfollow the anchor
     *
     * @param followUid Target account id
     */
    @GET("/pusa/peri/user-show/detail/follow")
    Observable<PeriBaseBean<Boolean>> followUser(@Query("followUid") Long followUid, @Query("type") Integer type);

    /**
     * Check the follow state of a user
     */
    @GET("/pusa/peri/user-info/check-follow")
    Observable<PeriBaseBean<Integer>> checkFollow(@Query("followUid") Long followUid);

    /**
     * Anchor Album List
     */
    @GET("/pusa/peri/user-show/detail/album")
    Observable<PeriBaseBean<PeriUserAlbumBean>> getUserAlbum(@Query("viewedId") Long viewedId, @Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);
}
