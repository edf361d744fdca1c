package com.lorsalin.pusa.base.model.http;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes a PeriReceiptParams in a single collect call, flagged both first and complete, as all
 * properties besides the id are strings.
 */
public final class PeriReceiptParamsCursor extends Cursor<PeriReceiptParams> {
    private static final PeriReceiptParams_.PeriReceiptParamsIdGetter ID_GETTER = PeriReceiptParams_.__ID_GETTER;
    private static final int __ID_orderId = PeriReceiptParams_.orderId.id;
    private static final int __ID_sign = PeriReceiptParams_.sign.id;
    private static final int __ID_receipt = PeriReceiptParams_.receipt.id;
    private static final int __ID_tradeOrderNo = PeriReceiptParams_.tradeOrderNo.id;

    public PeriReceiptParamsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PeriReceiptParams_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PeriReceiptParams entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A null string gets property id 0 and is stored as absent. The returned id is written back to
     * entity.id.
     */
    @Override
    public final long put(PeriReceiptParams entity) {
        String orderId = entity.getOrderId();
        int __id1 = orderId != null ? __ID_orderId : 0;
        String sign = entity.getSign();
        int __id2 = sign != null ? __ID_sign : 0;
        String receipt = entity.getReceipt();
        int __id3 = receipt != null ? __ID_receipt : 0;
        String tradeOrderNo = entity.getTradeOrderNo();
        int __id4 = tradeOrderNo != null ? __ID_tradeOrderNo : 0;
        return entity.id = collect400000(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, orderId, __id2, sign, __id3, receipt, __id4, tradeOrderNo);
    }

    public static final class Factory implements CursorFactory<PeriReceiptParams> {
        @Override
        public Cursor<PeriReceiptParams> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PeriReceiptParamsCursor(tx, cursor, boxStore);
        }
    }
}
