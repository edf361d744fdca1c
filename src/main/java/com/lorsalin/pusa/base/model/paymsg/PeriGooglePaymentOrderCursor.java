package com.lorsalin.pusa.base.model.paymsg;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes a PeriGooglePaymentOrder in a single collect call, flagged both first and complete: the
 * three strings, createdTime in a long slot and reported in an int slot.
 */
public final class PeriGooglePaymentOrderCursor extends Cursor<PeriGooglePaymentOrder> {
    private static final PeriGooglePaymentOrder_.PeriGooglePaymentOrderIdGetter ID_GETTER = PeriGooglePaymentOrder_.__ID_GETTER;
    private static final int __ID_orderId = PeriGooglePaymentOrder_.orderId.id;
    private static final int __ID_content = PeriGooglePaymentOrder_.content.id;
    private static final int __ID_sign = PeriGooglePaymentOrder_.sign.id;
    private static final int __ID_reported = PeriGooglePaymentOrder_.reported.id;
    private static final int __ID_createdTime = PeriGooglePaymentOrder_.createdTime.id;

    public PeriGooglePaymentOrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PeriGooglePaymentOrder_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PeriGooglePaymentOrder entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A null string gets property id 0 and is stored as absent; the primitives are always stored.
     * The returned id is written back to entity.id.
     */
    @Override
    public final long put(PeriGooglePaymentOrder entity) {
        String orderId = entity.getOrderId();
        int __id1 = orderId != null ? __ID_orderId : 0;
        String content = entity.getContent();
        int __id2 = content != null ? __ID_content : 0;
        String sign = entity.getSign();
        int __id3 = sign != null ? __ID_sign : 0;
        return entity.id = collect313311(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, orderId, __id2, content, __id3, sign, 0, null, __ID_createdTime, entity.getCreatedTime(), 0, 0, 0, 0, __ID_reported, entity.getReported(), 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public static final class Factory implements CursorFactory<PeriGooglePaymentOrder> {
        @Override
        public Cursor<PeriGooglePaymentOrder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PeriGooglePaymentOrderCursor(tx, cursor, boxStore);
        }
    }
}
