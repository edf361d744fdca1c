/*
 * Callbacks a message view raises on retry, a message action or an image tap.
 */
package app.message;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface MessageActionListener {

    void onRetryClick();

    void onMessageAction(Message message);

    void onImageClick(Uri url);
}
