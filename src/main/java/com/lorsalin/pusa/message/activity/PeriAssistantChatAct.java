package com.lorsalin.pusa.message.activity;

import com.lorsalin.pusa.base.PeriApp;

import app.common2.AppConfig;
import app.res.ids.ErrorMessages;

/**
 * The assistant chat: the chat screen with the customer-service account.
 */
public final class PeriAssistantChatAct {

    private PeriAssistantChatAct() {
    }

    public static void start() {
        PeriMessageChatAct.startChat(AppConfig.SERVICE_UID, PeriApp.appContext.getString(ErrorMessages.SERVICE_NAME), "", "");
    }
}
