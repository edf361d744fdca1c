/*
 * Checks the profile editor reached from the personal page against the backend. The first test
 * checks that the avatar is uploaded byte for byte and that a nickname is saved only when it is
 * new and not empty. The second test checks that the introduction, birthday and interests are
 * saved and shown again when the editor is reopened. openEditor taps the page's edit row and waits
 * for the editor's loaded flag. served and api read the backend's stored state directly.
 */
package com.chat.pusa.peri.activity.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.user.PeriUserExtraBean;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import app.dialog.PolicyDialog;
import app.profile.ProfileFragment;
import g.k.a.a.api.PeriUserApi;

@RunWith(RobolectricTestRunner.class)
public class PeriUserInfoActTest {

    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyCheckPending = true;
    }

    private static PeriUserApi api() {
        return PeriRetrofitUtil.getInstance().create(PeriUserApi.class);
    }

    private static PeriUserInfo served() {
        return api().getUserInfo().blockingFirst().getData();
    }

    /**
     * Waiting for loaded ensures the editor's extra fields are filled before any row is tapped.
     */
    private static PeriUserInfoAct openEditor(ProfileFragment page) {
        page.requireView().findViewById(R.id.layout_update).performClick();
        PeriUserInfoAct editor = Host.next(PeriUserInfoAct.class);
        Host.waitFor("extras", () -> editor.loaded);
        return editor;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newAvatarIsUploadedAndNicknameSavedOnlyWhenNewAndNotEmpty() throws Exception {
        ProfileFragment page = Host.personalTab("edit-avatar");
        PeriUserInfoAct editor = openEditor(page);
        // Permissions are granted before the portrait row is tapped, so the picture dialog opens
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.tv_item_portrait).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture_dialog_album).performClick();
        File photo = new File(editor.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 PNG is written into the cache directory so there is a real file to pick.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file's Uri to the editor as an OK picker result, the way a gallery app
        // would answer.
        Host.returnResult(editor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.waitFor("avatar saved", () -> !served().getAvatar().isEmpty());
        String url = served().getAvatar();
        // Downloads the stored avatar from its URL and requires it to be identical to the picked
        // file.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        editor.findViewById(R.id.tv_item_nickname).performClick();
        PeriNicknameAct nickname = Host.next(PeriNicknameAct.class);
        String old = ((EditText) nickname.findViewById(R.id.et_input)).getText().toString();
        ((EditText) nickname.findViewById(R.id.et_input)).setText(" ");
        nickname.findViewById(R.id.titleBarRightText).performClick();
        // A single space counts as empty, so the text is checked after trimming, not for a zero
        // length.
        assertEquals("The content cannot be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) nickname.findViewById(R.id.et_input)).setText(old);
        nickname.findViewById(R.id.titleBarRightText).performClick();
        // Saving the unchanged old name closes the screen, and the served nickname stays the same.
        assertTrue(nickname.isFinishing());
        assertEquals(old, served().getNickName());

        editor.findViewById(R.id.tv_item_nickname).performClick();
        PeriNicknameAct again = Host.next(PeriNicknameAct.class);
        ((EditText) again.findViewById(R.id.et_input)).setText("Neo " + System.nanoTime() % 1000);
        String name = ((EditText) again.findViewById(R.id.et_input)).getText().toString();
        again.findViewById(R.id.titleBarRightText).performClick();
        Host.waitFor("nickname saved", again::isFinishing);
        assertEquals(name, served().getNickName());
        // The new name reaches both the personal page and the editor row without a manual refresh.
        Host.waitFor("nickname on the personal page", () -> Host.texts(page.requireView()).contains(name));
        assertEquals(name, text(editor, R.id.tv_nickname));
    }

    @Test
    public void introductionBirthdayAndInterestsAreSavedAndShownOnReopening() {
        ProfileFragment page = Host.personalTab("edit-extras");
        PeriUserInfoAct editor = openEditor(page);

        editor.findViewById(R.id.tv_item_introduction).performClick();
        PeriIntroductionAct intro = Host.next(PeriIntroductionAct.class);
        ((EditText) intro.findViewById(R.id.et_input)).setText("Hello there");
        // "Hello there" is 11 characters, so the counter starts with "11".
        assertTrue(text(intro, R.id.tv_chat_count).startsWith("11"));
        intro.findViewById(R.id.titleBarRightText).performClick();
        Host.waitFor("introduction saved", intro::isFinishing);

        editor.findViewById(R.id.tv_item_birthdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 4 is May; the editor later shows "2000-05-17".
        picker.updateDate(2000, 4, 17);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();

        editor.findViewById(R.id.tv_item_interest).performClick();
        PeriInterestAct interests = Host.next(PeriInterestAct.class);
        RecyclerView chips = interests.findViewById(R.id.recyclerView);
        chips.getChildAt(0).findViewById(R.id.tv_content).performClick();
        // Tapping chips 0 and 2 selects the two topics that the backend later returns as Music and
        // Sports.
        chips.getChildAt(2).findViewById(R.id.tv_content).performClick();
        interests.findViewById(R.id.titleBarRightText).performClick();
        Host.waitFor("interests saved", interests::isFinishing);

        PeriUserExtraBean extra = api().getUserExtra().blockingFirst().getData();
        assertEquals("Hello there", extra.getIntro());
        assertEquals(Arrays.asList("Music", "Sports"), extra.getTopics());
        // Expected age is the current year minus 2000, less one while the day of the year is below
        // 138, meaning the birthday is not yet reached. For example, in 2030 on day 100 this gives
        // 29.
        assertEquals(Integer.valueOf(new java.util.GregorianCalendar().get(java.util.Calendar.YEAR) - 2000
                - (new java.util.GregorianCalendar().get(java.util.Calendar.DAY_OF_YEAR) < 138 ? 1 : 0)), served().getAge());

        editor.finish();
        // The editor is reopened from the page, so every value is read back from the backend, not
        // from the screen that was edited.
        PeriUserInfoAct reopened = openEditor(page);
        assertEquals("Hello there", text(reopened, R.id.tv_info));
        assertEquals("2000-05-17", text(reopened, R.id.tv_birthdate));
        assertTrue(Host.texts(reopened.getWindow().getDecorView()).containsAll(Arrays.asList("Music", "Sports")));
        assertFalse(Host.texts(reopened.getWindow().getDecorView()).contains("Travel"));
        // Gender was never edited and still shows "Male".
        assertEquals("Male", text(reopened, R.id.tv_gender));
    }
}
