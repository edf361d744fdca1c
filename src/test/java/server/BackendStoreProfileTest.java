/*
 * Exercises BackendStore through its methods, without the app, for call record listing and paging,
 * album paging and profile lookups. Users are made through signUp, which logs in with a Google
 * source and maps the returned access token back to the stored user. Anchors 10001, 10003 and
 * 10007 are used without being created, so the store holds them from the start.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsalin.pusa.base.model.enums.user.PeriUserSourceEnum;
import com.lorsalin.pusa.base.model.http.PeriLoginParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The backend rules of profiles, albums and call records. */
public class BackendStoreProfileTest {
    /**
     * JUnit makes a new instance for each test, so each test works on a new store.
     */
    private final BackendStore store = new BackendStore("http://127.0.0.1:1");

    private BackendStore.User signUp(String account) {
        PeriLoginParams params = new PeriLoginParams();
        params.setSource(PeriUserSourceEnum.GOOGLE.getValue());
        params.setOpenId(account);
        params.setToken("id-token-" + account);
        params.setLang("en");
        return store.userOfToken(store.login(params).getAccessToken());
    }

    private static List<String> values(JsonArray array, String name) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject().get(name).getAsString());
        }
        return out;
    }

    @Test
    public void callRecordsAreTheUsersOwnNewestFirstPagedAndByType() {
        BackendStore.User me = signUp("records-me");
        BackendStore.User other = signUp("records-other");
        // The arguments are caller, callee, type, time and duration. The user me has three
        // records, at times 1000, 2000 and 4000; the one at 3000 belongs to other.
        store.addCallRecord(me.uid, 10001, 1, 1000, 60);
        store.addCallRecord(10003, me.uid, 2, 2000, 30);
        store.addCallRecord(other.uid, 10001, 1, 3000, 10);
        store.addCallRecord(me.uid, 10007, 1, 4000, 5);

        JsonArray first = store.callRecords(me, null, 2, null).getAsJsonArray("callRecords");
        // Newest first with size 2 gives 4000 (Emma, 10007) and 2000 (Layla, 10003). The name is
        // that of the other party, even for the record where 10003 called me.
        assertEquals(Arrays.asList("Emma", "Layla"), values(first, "nickName"));
        // The last record's pageId starts the next page, which holds only Priya's record at time
        // 1000.
        long next = first.get(1).getAsJsonObject().get("pageId").getAsLong();
        assertEquals(Arrays.asList("Priya"), values(store.callRecords(me, next, 2, null).getAsJsonArray("callRecords"), "nickName"));
        // Type 2 keeps only the call from 10003.
        assertEquals(Arrays.asList("Layla"), values(store.callRecords(me, null, 20, 2).getAsJsonArray("callRecords"), "nickName"));
        assertEquals(0, store.callRecords(signUp("records-new"), null, 20, null).getAsJsonArray("callRecords").size());
    }

    @Test
    public void albumIsServedPageByPageAndUnknownUsersAreRefused() {
        JsonArray first = store.userAlbum(10001L, 0L, 3).getAsJsonArray("media");
        assertEquals(Arrays.asList("0", "0", "1"), values(first, "type"));
        // The second argument behaves as a start index: anchor 10001 has four items, so from 3 one
        // is left and from 4 none.
        assertEquals(1, store.userAlbum(10001L, 3L, 3).getAsJsonArray("media").size());
        assertEquals(0, store.userAlbum(10001L, 4L, 3).getAsJsonArray("media").size());

        BackendStore.User viewer = signUp("album-viewer");
        JsonObject newcomer = store.userDetail(viewer, viewer.uid);
        // A user who has just signed up has neither album items nor gift walls.
        assertEquals(0, newcomer.getAsJsonArray("albumResUrls").size() + newcomer.getAsJsonArray("giftWalls").size());
        assertThrows(BackendStore.ApiError.class, () -> store.userDetail(viewer, 999L));
        assertThrows(BackendStore.ApiError.class, () -> store.checkFollow(viewer, null));
    }
}
