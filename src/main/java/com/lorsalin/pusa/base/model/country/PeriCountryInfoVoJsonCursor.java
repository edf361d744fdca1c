package com.lorsalin.pusa.base.model.country;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes a PeriCountryInfoVoJson in a single collect call, flagged both first and complete, as its
 * only property besides the id is a string.
 */
public final class PeriCountryInfoVoJsonCursor extends Cursor<PeriCountryInfoVoJson> {
    private static final PeriCountryInfoVoJson_.PeriCountryInfoVoJsonIdGetter ID_GETTER = PeriCountryInfoVoJson_.__ID_GETTER;
    private static final int __ID_content = PeriCountryInfoVoJson_.content.id;

    public PeriCountryInfoVoJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PeriCountryInfoVoJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PeriCountryInfoVoJson entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A null string gets property id 0 and is stored as absent. The returned id is written back to
     * entity.id.
     */
    @Override
    public final long put(PeriCountryInfoVoJson entity) {
        String content = entity.getContent();
        int __id1 = content != null ? __ID_content : 0;
        return entity.id = collect400000(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, content, 0, null, 0, null, 0, null);
    }

    public static final class Factory implements CursorFactory<PeriCountryInfoVoJson> {
        @Override
        public Cursor<PeriCountryInfoVoJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PeriCountryInfoVoJsonCursor(tx, cursor, boxStore);
        }
    }
}
