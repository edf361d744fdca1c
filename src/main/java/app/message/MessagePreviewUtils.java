/*
 * Turns a message's content into a one-line preview for the conversation list. Text-bearing types
 * give their own text, media, gift and question types give fixed resource strings, and call status
 * messages are worded by getCallStatusText. Null or unrecognised content gives an empty string.
 */
package app.message;

import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.model.msg.PeriCallVideoMessage;
import com.lorsalin.pusa.base.model.msg.PeriGiftMessage;
import com.lorsalin.pusa.base.model.msg.PeriLocalMessage;
import com.lorsalin.pusa.base.model.msg.PeriQuestionAnswerMessage;
import com.lorsalin.pusa.base.model.msg.PeriSystemVoiceMessage;
import com.lorsalin.pusa.base.model.msg.PeriTipsMessage;
import com.lorsalin.pusa.base.model.msg.PeriVideoCallStatusMessage;
import com.lorsalin.pusa.base.model.msg.PeriVideoMessage;

import app.res.ids.ErrorMessages;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MessagePreviewUtils {
    public static String getMessageSummary(MessageContent content, String ownUid) {
        // This empty default is returned for null content, since instanceof is false for null, and
        // for any type not listed below.
        String summaryText = "";
        // The first matching branch wins, so a class that extends another listed type gets the
        // label of whichever check comes first.
        if (content instanceof TextMessage) {
            summaryText = ((TextMessage) content).getContent();
        } else if (content instanceof PeriVideoMessage) {
            summaryText = PeriApp.appContext.getString(ErrorMessages.VIDEO_SUMMARY);
        } else if (content instanceof PeriGiftMessage) {
            summaryText = PeriApp.appContext.getString(ErrorMessages.GIFT_SUMMARY);
        } else if (content instanceof ImageMessage) {
            summaryText = PeriApp.appContext.getString(ErrorMessages.IMAGE_SUMMARY);
        } else if (content instanceof VoiceMessage || content instanceof PeriSystemVoiceMessage) {
            summaryText = PeriApp.appContext.getString(ErrorMessages.VOICE_SUMMARY);
        } else if (content instanceof PeriTipsMessage) {
            summaryText = ((PeriTipsMessage) content).getContent();
        } else if (content instanceof PeriCallVideoMessage) {
            summaryText = PeriApp.appContext.getString(ErrorMessages.CALL_GENERIC);
        } else if (content instanceof PeriVideoCallStatusMessage) {
            summaryText = getCallStatusText(content, ownUid);
        } else if (content instanceof PeriLocalMessage) {
            summaryText = ((PeriLocalMessage) content).getContent();
        } else if (content instanceof PeriQuestionAnswerMessage) {
            summaryText = PeriApp.appContext.getString(ErrorMessages.QUESTION_SUMMARY);
        }
        return summaryText;
    }

    public static String getCallStatusText(MessageContent content, String ownUid) {
        // Without sender info the direction of the call cannot be told, so the generic call label
        // is used.
        if(content == null || content.getUserInfo() == null){
            return PeriApp.appContext.getString(ErrorMessages.CALL_GENERIC);
        }
        // The cast needs a PeriVideoCallStatusMessage. getMessageSummary only calls this method
        // after that check, but another content type with user info would throw ClassCastException
        // here.
        PeriVideoCallStatusMessage callStatusMessage = (PeriVideoCallStatusMessage) content;
        int status = callStatusMessage.getCallStatus();
        // A picked-up call reads as generic, whoever sent it. For example, sender "42" and ownUid
        // "7" with OTHER_HANG_UP gives the hung-up label, while the same message with ownUid "42"
        // gives the outgoing label.
        if (status == PeriVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
            return PeriApp.appContext.getString(ErrorMessages.CALL_GENERIC);
        }
        // A sender other than ownUid means the call came from the other side. Their hang-up reads
        // as hung up and any other status as missed. Calls sent by ownUid read as outgoing whatever
        // the status.
        if (!content.getUserInfo().getUserId().equals(ownUid)) {
            if (status == PeriVideoCallStatusMessage.Status.OTHER_HANG_UP.getStatus()) {
                return PeriApp.appContext.getString(ErrorMessages.CALL_OTHER_HUNG_UP);
            }
            return PeriApp.appContext.getString(ErrorMessages.CALL_INCOMING_MISSED);
        } else {
            return PeriApp.appContext.getString(ErrorMessages.CALL_OUTGOING);
        }
    }
}
