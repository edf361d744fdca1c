package g.k.a.a.api;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.other.PeriUserDecorationResult;

import retrofit2.http.GET;
import retrofit2.http.Query;
import io.reactivex.Observable;

/**
 * Contains APIs related to user decorations
 */
public interface PeriDecorationApi {
    /**
     * Obtain user picture frame list data
     */
    @GET("/pusa/peri/common/load-user-decoration")
    Observable<PeriBaseBean<PeriUserDecorationResult>> getUserDecoration();

    /**
     * Use (set) user picture frames
     */
    @GET("/pusa/peri/common/update-user-decoration")
    Observable<PeriBaseBean<Boolean>> updateUserDecoration(@Query("avatarFrameId") String frameId);
}
