/*
 * Retrofit declarations for the discover feed. The all-users list and the one-user list are paged
 * by the last feed id seen. Like and delete take a feed id. Those calls return RxJava observables
 * of a PeriBaseBean wrapper, while publish posts its params as the request body through a plain
 * Call.
 */
package app.discover.api;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.http.PeriFeedParams;
import com.lorsalin.pusa.base.model.other.PeriDiscoverResult;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * APIs of the discover feed
 */
public interface DiscoverApi {
    /**
     * Feeds of everyone, newest first, older than lastId (0 for the first page)
     */
    @GET("/pusa/peri/feed/list")
    Observable<PeriBaseBean<PeriDiscoverResult>> getFeedList(@Query("tabId") int tabId, @Query("lastId") long lastId, @Query("pageSize") int pageSize);

    /**
     * Feeds of one user
     */
    @GET("/pusa/peri/feed/user-list")
    Observable<PeriBaseBean<PeriDiscoverResult>> getUserFeeds(@Query("viewedId") long viewedId, @Query("lastId") long lastId, @Query("pageSize") int pageSize);

    @GET("/pusa/peri/feed/like")
    Observable<PeriBaseBean<Boolean>> likeFeed(@Query("feedId") long feedId);

    @GET("/pusa/peri/feed/delete")
    Observable<PeriBaseBean<Boolean>> deleteFeed(@Query("feedId") long feedId);

    /**
     * Unlike the other calls, this returns a raw Call with an unparsed ResponseBody, so the caller
     * must execute or enqueue it and read the response itself.
     */
    @POST("/pusa/peri/feed/publish")
    Call<ResponseBody> publishFeed(@Body PeriFeedParams params);
}
