/*
 * Runs the account screens end to end under Robolectric against the ReplacementServer that AppHost
 * supplies. Each test builds real activities, types into their fields and clicks their buttons,
 * then checks toasts, dialogs, the activities they start and the username held by ApplicationData.
 * start restarts the database and registers this instance on the default EventBus, so String
 * events collect in events. Every activity built through open is destroyed in stop. SMS codes and
 * request counts are read straight from the server, and asynchronous results are awaited with
 * AppHost.waitFor before being asserted.
 */
package com.telranex.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.android.xiusebook.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.view.bookstore.BookInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/**
 * The Robolectric runner provides the real Android views and the ShadowToast, ShadowDialog and
 * ShadowActivity state that the helpers below read.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Set afresh from AppHost in every start; tests read SMS codes and the request log from it.
     */
    private ReplacementServer server;
    /**
     * Holds every String posted on the default bus while this instance is registered. It is
     * synchronized so that adds from onEvent and reads from a test do not conflict on any thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Every controller built by open, kept so that stop can destroy each one after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = AppHost.server();
        // Runs before each test, so no test depends on database rows that another test left
        // behind.
        AppHost.restartDatabase();
        // Registration is what makes onEvent receive posts. It has to happen before any screen is
        // opened, or early events would be missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistered first, so events posted while the activities below are destroyed are not
        // recorded.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    /**
     * Receives any String posted on the bus; tests only look for specific names such as
     * event_td_main_refresh.
     */
    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist and can be
        // found as soon as this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T open(Class<T> type) {
        // An explicit intent aimed at the class itself, for screens that need no extras.
        return open(type, new Intent(ApplicationData.context, type));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Runs the view's click listener synchronously on the test thread. Anything the listener
     * starts asynchronously still has to be awaited.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String toast() {
        // Gives the text of the most recent toast. A toast left over from an earlier step is
        // returned if no new one has appeared.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // The assert repeats the condition, so a wait that ends without the expected text fails
        // here and not at some later step.
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The next dialog to show the view. */
    private static Dialog awaitDialog(Dialog before, int viewId) throws InterruptedException {
        // The test is by identity. Passing a dialog already seen skips it even if it still holds
        // the view, while null accepts any latest dialog that has the view, including one shown
        // before this call.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String phone() {
        // Always eleven digits: "139" followed by the random number zero-padded to eight, so 4321
        // gives 13900004321. Random numbers make a clash between tests unlikely, but not
        // impossible.
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    private static String username() {
        // Reads whichever account ApplicationData currently holds, which is the account every
        // login assertion compares against.
        return ApplicationData.instance.getUserInfo().getUsername();
    }

    private static void account(String name, String password) throws Exception {
        // Registers the account through the API without using the screens, so a test starts with a
        // number that is already known. The response is not checked.
        new ApiService().post("user/register", RegisterLoginInfo.class, "account", name, "password", password);
    }

    /** Registers the number on the screen with its SMS code and sets a password; the password screen. */
    private SetPasswordActivity registerWithPassword(RegisterActivity register, String phone) throws InterruptedException {
        type(register, R.id.register_phone, phone);
        click(register, R.id.register_get_code);
        // The server holds a code only after the get-code request has reached it, so reading it
        // earlier would type null.
        AppHost.waitFor(() -> server.smsCodeFor(phone) != null);
        type(register, R.id.register_code, server.smsCodeFor(phone));
        click(register, R.id.register_next);
        // Robolectric records the activity that register starts but does not launch it, so it is
        // built here from the queued intent.
        SetPasswordActivity set = open(SetPasswordActivity.class, shadowOf(register).getNextStartedActivity());
        type(set, R.id.set_password_input, "pw1234");
        // Returns right after the click without waiting. Callers wait on isFinishing or on the
        // request log themselves.
        click(set, R.id.set_password_confirm);
        return set;
    }

    private static void visitor() throws InterruptedException {
        // A one-slot array lets the lambda record the result. Only its arrival matters, and its
        // value is never inspected.
        Object[] done = new Object[1];
        new UserTaskManager().checkLoginState(null, r -> done[0] = r);
        AppHost.waitFor(() -> done[0] != null);
    }

    @Test
    public void loginRefusesEmptyFieldsShowsTheServersMessageAndAsksBeforeSwitchingAccounts() throws Exception {
        String phone = phone();
        account(phone, "pw1234");
        LoginActivity login = open(LoginActivity.class);
        // Both fields are empty here, and the expected account message shows that the account
        // field is checked before the password field.
        click(login, R.id.login_button);
        assertEquals(login.getString(R.string.login_account_null), toast());
        type(login, R.id.login_account, phone);
        click(login, R.id.login_button);
        assertEquals(login.getString(R.string.login_password_null), toast());
        type(login, R.id.login_password, "wrong");
        click(login, R.id.login_button);
        // This message comes from the server, unlike the local checks above, so it has to be
        // awaited and cannot be read at once.
        awaitToast("账号或密码错误");
        type(login, R.id.login_password, "pw1234");
        click(login, R.id.login_button);
        AppHost.waitFor(login::isFinishing);
        assertEquals(phone, username());
        // A successful login must also post the main-refresh string onto the bus.
        assertTrue(events.contains("event_td_main_refresh"));

        // Another person's account on this device: a switch is asked first; cancelling clears the inputs.
        String other = phone();
        account(other, "pw5678");
        // A new login screen is opened while the first person is still logged in, and that is what
        // triggers the switch prompt.
        login = open(LoginActivity.class);
        type(login, R.id.login_account, other);
        type(login, R.id.login_password, "pw5678");
        click(login, R.id.login_button);
        awaitDialog(null, R.id.message_negative).findViewById(R.id.message_negative).performClick();
        assertEquals("", login.accountInput.getText().toString());
        // The username is still the first phone number, which shows that cancelling switched
        // nothing.
        assertEquals(phone, username());
    }

    @Test
    public void registerOffersLoginForAKnownNumberAndLogsTheNewAccountIn() throws Exception {
        String known = phone();
        account(known, "pw1234");
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.register_phone, known);
        // For a number that is already registered, the get-code click produces an offer dialog and
        // no code.
        click(register, R.id.register_get_code);
        Dialog offer = awaitDialog(null, R.id.content);
        // Only the start of the dialog text is compared, so the rest of the message can change
        // without breaking the test.
        assertTrue(((TextView) offer.findViewById(R.id.content)).getText().toString().startsWith("该手机号已经注册过"));
        offer.findViewById(R.id.button_confirm).performClick();
        // Confirming the offer starts the login screen; its intent is only inspected and the
        // screen is not built.
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        String fresh = phone();
        register = open(RegisterActivity.class);
        SetPasswordActivity set = registerWithPassword(register, fresh);
        // The password screen finishes once the server accepts the password, and by then register
        // has finished as well.
        AppHost.waitFor(set::isFinishing);
        assertEquals("密码设置成功", toast());
        assertTrue(register.isFinishing());
        assertEquals(fresh, username());
    }

    @Test
    public void anOpenBookDetailLoadsAgainOnceANewAccountsPasswordIsSet() throws Exception {
        // The detail screen stays open through the registration below, with bookId "1001" as its
        // only extra.
        open(BookInfoActivity.class, new Intent().putExtra("bookId", "1001"));
        AppHost.waitFor(() -> server.getRequestLog().contains("store/detail"));
        // The earlier loads are counted so that only a request made after the password is set ends
        // the next wait.
        int loads = Collections.frequency(server.getRequestLog(), "store/detail");
        registerWithPassword(open(RegisterActivity.class), phone());
        AppHost.waitFor(() -> Collections.frequency(server.getRequestLog(), "store/detail") > loads);
        assertTrue(Collections.frequency(server.getRequestLog(), "store/detail") > loads);
    }

    @Test
    public void thirdPartyLoginGoesThroughTheSignInServicesAndConfirmsASwitch() throws Exception {
        // From the login prompt through the login screen to QQ; once logged in, all three close.
        LoginTipActivity tip = open(LoginTipActivity.class);
        click(tip, R.id.login_tip_qq);
        // Each step of the chain is built by hand from the intent its predecessor queued: tip,
        // then login, then register.
        LoginActivity login = open(LoginActivity.class, shadowOf(tip).getNextStartedActivity());
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        // A single QQ login closes all three screens, so waiting on the first one is enough.
        AppHost.waitFor(tip::isFinishing);
        assertTrue(login.isFinishing() && register.isFinishing());
        String qq = username();
        // Accounts from a third-party sign-in get usernames that start with "third_".
        assertTrue(qq.startsWith("third_"));

        register = open(RegisterActivity.class);
        click(register, R.id.register_wechat);
        // The WeChat screen is built from register's intent. Because a QQ account is already
        // logged in, a confirmation dialog follows.
        Activity wechat = open(WXEntryActivity.class, shadowOf(register).getNextStartedActivity());
        Dialog ask = awaitDialog(null, R.id.message_positive);
        ask.findViewById(R.id.message_positive).performClick();
        // After the confirmation, register queues a second WeChat intent, and that second screen
        // completes the login.
        open(WXEntryActivity.class, shadowOf(register).getNextStartedActivity());
        AppHost.waitFor(register::isFinishing);
        assertTrue(wechat.isFinishing());
        String weixin = username();
        assertNotEquals(qq, weixin);

        register = open(RegisterActivity.class);
        click(register, R.id.register_weibo);
        // Passing ask excludes the earlier WeChat prompt, so the wait ends only when the Weibo
        // prompt appears.
        awaitDialog(ask, R.id.message_negative).findViewById(R.id.message_negative).performClick();
        // Declining leaves register open and keeps the WeChat account logged in.
        assertFalse(register.isFinishing());
        assertEquals(weixin, username());
    }

    @Test
    public void aForgottenPasswordIsResetAndALoggedInUserChangesIt() throws Exception {
        String phone = phone();
        account(phone, "oldpass1");
        ResetPasswordActivity reset = open(ResetPasswordActivity.class);
        type(reset, R.id.reset_phone, phone);
        click(reset, R.id.reset_get_code);
        AppHost.waitFor(() -> server.smsCodeFor(phone) != null);
        type(reset, R.id.reset_code, server.smsCodeFor(phone));
        type(reset, R.id.reset_password, "newpass1");
        click(reset, R.id.reset_submit);
        awaitToast("设置成功");
        // A successful reset leads to the login screen; the intent is inspected but the screen is
        // not built.
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        Object[] done = new Object[1];
        // Logs in through UserTaskManager directly, with change as the context, so the change
        // screen acts for a logged-in user.
        new UserTaskManager().login(change, phone, "newpass1", "login", r -> done[0] = r);
        AppHost.waitFor(() -> done[0] != null);
        assertEquals(phone, username());
        // Each row holds the old, new and confirm values and the expected message id. Rows run in
        // order on the same screen, each overwriting all three fields, and the checks are local,
        // so every toast can be read without waiting.
        Object[][] refused = {{"", "", "", R.string.modify_password_null}, {"newpass1", "abcdefg", "      ", R.string.login_password_have_space},
                {"newpass1", "abc", "abcdef", R.string.login_password_length},
                {"newpass1", "abc#def1", "abc#def1", R.string.login_password_have_special_characters}};
        for (Object[] attempt : refused) {
            type(change, R.id.change_password_old, (String) attempt[0]);
            type(change, R.id.change_password_new, (String) attempt[1]);
            type(change, R.id.change_password_confirm, (String) attempt[2]);
            click(change, R.id.change_password_submit);
            assertEquals(change.getString((Integer) attempt[3]), toast());
        }
        // The old-password field still holds "newpass1" from the last row of the table, so only
        // the new and confirm fields are set here.
        type(change, R.id.change_password_new, "pass_two2");
        type(change, R.id.change_password_confirm, "pass_two2");
        click(change, R.id.change_password_submit);
        // Success is shown as a dialog, not as a toast, and it is found by its title view.
        Dialog changed = awaitDialog(null, R.id.message_title);
        assertEquals(change.getString(R.string.reset_password_success_title),
                ((TextView) changed.findViewById(R.id.message_title)).getText().toString());
        // A fresh API login with the new password must return status 100, which shows that the
        // server stored the change.
        assertEquals(100, new ApiService().login(phone, "pass_two2", "").getResponseInfo().getStatus());
    }

    @Test
    public void bindingAPhoneCountsDownBindsAndShowsTheServersRefusals() throws Exception {
        // The bind screen needs a logged-in account, so a visitor is set up before it opens.
        visitor();
        String taken = phone();
        account(taken, "pw1234");
        BoundPhoneActivity bind = open(BoundPhoneActivity.class);
        // The button is kept so that its countdown text and enabled state can be read after the
        // click.
        Button codeButton = (Button) bind.findViewById(R.id.bound_phone_get_code);
        type(bind, R.id.bound_phone_input, taken);
        click(bind, R.id.bound_phone_get_code);
        awaitToast("该手机号已被绑定");

        String mine = phone();
        type(bind, R.id.bound_phone_input, mine);
        click(bind, R.id.bound_phone_get_code);
        // This text is the countdown's first value, and the button stays disabled while it runs.
        AppHost.waitFor(() -> "59秒后重新获取".equals(codeButton.getText().toString()));
        assertEquals("59秒后重新获取", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());
        // The code is read without a separate wait, because the countdown already shows that the
        // request was accepted.
        type(bind, R.id.bound_phone_code, server.smsCodeFor(mine));
        click(bind, R.id.bound_phone_submit);
        AppHost.waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        // A successful bind also stores the isPhoneBound preference.
        assertTrue(PrefUtils.getBoolean("isPhoneBound", false));

        bind = open(BoundPhoneActivity.class);
        type(bind, R.id.bound_phone_input, mine);
        click(bind, R.id.bound_phone_get_code);
        awaitToast("该手机号已与当前账号绑定");
        // Two more numbers each get a code. Together with mine's code, that is three codes for
        // this account, so the next request is the fourth.
        for (int i = 0; i < 2; i++) {
            String next = phone();
            type(bind, R.id.bound_phone_input, next);
            click(bind, R.id.bound_phone_get_code);
            AppHost.waitFor(() -> server.smsCodeFor(next) != null);
        }
        type(bind, R.id.bound_phone_input, phone());
        click(bind, R.id.bound_phone_get_code);
        // The fourth request produces the limit dialog, not a code.
        Dialog limit = awaitDialog(null, R.id.content);
        assertEquals("每日最多获取三次验证码", ((TextView) limit.findViewById(R.id.content)).getText().toString());
        limit.findViewById(R.id.button_cancel).performClick();
        // Cancelling the limit dialog closes the bind screen.
        assertTrue(bind.isFinishing());
    }

    @Test
    public void profileEditsAreSavedAndAServerRefusalMarksTheField() throws Exception {
        visitor();
        UserProfileActivity profile = open(UserProfileActivity.class);
        // The nickname text starts empty and fills in once the profile has loaded, so edits made
        // earlier could be overwritten.
        AppHost.waitFor(() -> profile.nickNameText.getText().length() > 0);
        assertEquals(username(), profile.nickNameText.getText().toString());
        String nickName = "书虫" + new Random().nextInt(100000);
        // The nickname text is clicked before its edit field is filled; the email field below
        // follows the same order.
        click(profile, R.id.user_profile_nickname_text);
        profile.nickNameEdit.setText(nickName);
        click(profile, R.id.user_profile_email_text);
        profile.emailEdit.setText("not-an-email");
        profile.femaleRadio.performClick();
        click(profile, R.id.user_profile_birthday);
        // The birthday click has just shown the date picker, so it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 means January, which gives the "2000-01-05" checked after
        // reopening.
        picker.updateDate(2000, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(profile, R.id.user_profile_save);
        awaitToast("邮箱格式不正确");
        // The server's refusal also makes the email error view visible.
        assertEquals(View.VISIBLE, profile.emailErrorView.getVisibility());

        profile.emailEdit.setText("reader@example.com");
        click(profile, R.id.user_profile_save);
        AppHost.waitFor(profile::isFinishing);
        assertEquals("保存成功！", toast());
        // The second screen reloads from the server, so every value checked below shows what was
        // actually saved.
        UserProfileActivity again = open(UserProfileActivity.class);
        AppHost.waitFor(() -> nickName.equals(again.nickNameText.getText().toString()));
        assertEquals("reader@example.com", again.emailText.getText().toString());
        assertEquals("2000-01-05", again.birthdayText.getText().toString());
        assertTrue(again.femaleRadio.isChecked());
    }

    @Test
    public void anAvatarIsTakenCroppedUploadedAndShown() throws Exception {
        visitor();
        UserProfileActivity profile = open(UserProfileActivity.class);
        AppHost.waitFor(() -> profile.nickNameText.getText().length() > 0);
        click(profile, R.id.user_profile_head);
        // Picking the camera option from the avatar dialog starts a capture intent for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera app writes its photo where it was asked to.
        File photo = new File(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 400 by 300 PNG to the requested path, which is the file the profile screen
            // will read.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result data is null because the photo is passed through the file, not through the
        // intent.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // Once the photo is received, the profile screen starts the crop screen for a result.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        ClipActivity clip = open(ClipActivity.class, crop.intent);
        click(clip, R.id.clip_confirm);
        AppHost.waitFor(clip::isFinishing);
        assertEquals("头像上传成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The crop screen's result intent is handed back to the profile, which must then show a
        // bitmap avatar.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertTrue(profile.headImageView.getDrawable() instanceof BitmapDrawable);

        JsonObject saved = new ApiService().get("user/profile", JsonObject.class);
        // The image at the saved userImage URL must match the cropped file named by the result's
        // "path" extra byte for byte.
        try (InputStream in = new URL(saved.getAsJsonObject("data").get("userImage").getAsString()).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(shadowOf(clip).getResultIntent().getStringExtra("path")).toPath()),
                    in.readAllBytes()));
        }
    }
}
