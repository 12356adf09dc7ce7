/*
 * Drives the publish flow under Robolectric. Each test signs in user 10001 on site hz by writing
 * the site, the deploy record and the user record from a fresh local DataStore into preferences.
 * It then opens the type picker, builds the form from the picker's started intent, picks a
 * community through the search screen, fills the fields and presses publish or save. Results are
 * checked on the screen through toasts and isFinishing, and on the server either in the store
 * directly or through published(), which calls the list endpoints the published-list screens use.
 * Edit tests reopen a form with type 1 and the listing id.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.ImageUpload;
import com.ixvebex.app.bean.IssuedHouse;
import com.ixvebex.app.bean.IssuedList;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.ResponseCallback;
import com.tencent.mmkv.MMKV;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import config.SiteConfig;
import localserver.DataStore;
import localserver.LocalServer;
import prefs.UserPrefs;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.ixvebex.app.Wait;

/** A logged-in user publishes a sale or rent listing through the publish screens; the server keeps it for the user. */
@RunWith(RobolectricTestRunner.class)
public class PublishListingTest {

    private LocalServer server;
    /**
     * The application context, set in setUp and used by published() for its callback.
     */
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // A new DataStore is used in every test, so the published lists checked below start empty.
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // deploy is the store's hz configuration written as JSON text. The certificate test
        // changes a flag in it and writes it again before opening its form.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz")
                .putString(context, "deploy", server.store().deploy("hz").toString());
        // user_id 10001, a mobile and the store's own user record make the session look signed in.
        // The logged-out test overrides user_id with 0 afterwards.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "mobile", "13800000001")
                .putString(context, "user_info", server.store().find("users", "userId", "10001").toString());
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // After the screens end, the main looper is drained so any posted work runs while the
        // server is still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    /** Types into the field if the form has it. */
    private static void type(Activity activity, int id, String text) {
        // findViewById gives null when the form's layout lacks the id, so fill() can pass the same
        // list of fields to every kind of form.
        EditText field = activity.findViewById(id);
        if (field != null) {
            field.setText(text);
        }
    }

    /** Opens the form from the type picker (0 sale, 1 rent) by its button and waits for its options. */
    private static Activity openForm(int publishType, int button, Class<? extends Activity> form) throws InterruptedException {
        // The picker reads the publish type from the PUBLISH_TYPE extra: 0 for sale, 1 for rent.
        Bundle extras = new Bundle();
        extras.putInt(PublishTypeSelectActivity.PUBLISH_TYPE, publishType);
        PublishTypeSelectActivity select = Robolectric.buildActivity(PublishTypeSelectActivity.class,
                new Intent().putExtras(extras)).setup().get();
        select.findViewById(button).performClick();
        // Robolectric only records the start, so the intent is taken and the form is built from
        // it; the class name check proves the picker chose the expected form.
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(form.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(form, next).setup().get();
        // This assumes the form has shown a dialog while it loads its options; waiting until the
        // latest one is no longer showing means the options are there before any field is touched.
        // With no dialog, getLatestDialog would be null.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Picks the community on the search screen and hands its answer back to the form. */
    private static void chooseEstate(Activity form, String keyword) throws InterruptedException {
        form.findViewById(R.id.llay_choose_estate).performClick();
        // The form starts the search screen for a result. The same request intent is used both to
        // build that screen and to route the result back.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        SearchEstateActivity search = Robolectric.buildActivity(SearchEstateActivity.class, request).setup().get();
        EditText input = search.findViewById(R.id.edt_search_estate);
        input.setText(keyword);
        shadowOf(search).setCurrentFocus(input);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.lv_floorList);
        // The search is started by the keyboard's search action on the focused input, and rows
        // arrive asynchronously, hence the wait for at least one row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 is the first match for the keyword; clicking it sets the search screen's result.
        shadowOf(list).performItemClick(0);
        // Separately built activities do not pass results to each other here, so the result code
        // and intent the search screen set are handed to the form by hand.
        shadowOf(form).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /**
     * Every form gets the same values. Only the title and the price change from test to test, and
     * type() skips any field the form lacks.
     */
    private static void fill(Activity form, String title, String price) {
        type(form, R.id.edt_title, title);
        type(form, R.id.edt_area, "80");
        type(form, R.id.edt_price, price);
        type(form, R.id.edt_start, "5");
        type(form, R.id.edt_end, "6");
        type(form, R.id.edt_total, "18");
        type(form, R.id.edt_fylx, "车库");
        type(form, R.id.edt_name, "王先生");
    }

    /** The form of a published listing opened from its edit link (type 1 and its id), once the server has filled it. */
    private static Activity openForEditing(Class<? extends Activity> formClass, String idKey, int id) throws InterruptedException {
        Bundle edit = new Bundle();
        // type 1 is what the published list's edit link sends, with the listing's id under idKey:
        // saleId for sale forms, leaseId for rent forms.
        edit.putInt("type", 1);
        edit.putInt(idKey, id);
        Activity form = Robolectric.buildActivity(formClass, new Intent().putExtras(edit)).setup().get();
        EditText title = form.findViewById(R.id.edt_title);
        // A non-empty title shows that the server's listing has been loaded into the form.
        await(() -> title.getText().length() > 0);
        return form;
    }

    /** The user's published list of the type, as the published-list screens ask for it. */
    private List<IssuedHouse> published(String path) throws InterruptedException {
        // The answer arrives through a callback, so it is held in an AtomicReference and polled.
        // onFailure leaves it unset, so a failed request shows only as this wait never being met.
        AtomicReference<IssuedList> answer = new AtomicReference<>();
        NetClient.request(RequestBuilder.create().url(path).param("site", "hz").param("userId", 10001),
                new ResponseCallback<IssuedList>(context) {
                    @Override
                    public void onSuccess(Context c, IssuedList data) {
                        answer.set(data);
                    }

                    @Override
                    public void onFailure(Context c, String message) {
                    }
                });
        await(() -> answer.get() != null);
        // Both endpoints answer with IssuedList. A path containing "Second" reads getSecondList,
        // and any other path reads the rent list.
        return path.contains("Second") ? answer.get().getSecondList() : answer.get().getRentList();
    }

    @Test
    public void saleListingIsKeptComesBackInMyPublishedListAndIsEdited() throws InterruptedException {
        Activity sale = openForm(0, R.id.txt_publish_house, SecondIssueActivity.class);
        chooseEstate(sale, "翠苑");
        fill(sale, "翠苑一区 南北通透两房", "200");
        // SecondIssueActivity publishes through txt_publish, while RentIssueActivity uses
        // txt_save.
        sale.findViewById(R.id.txt_publish).performClick();
        // The test waits for the form to finish before it reads the toast and asks the server for
        // the list.
        await(sale::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<IssuedHouse> mine = published("fcV5/second/mySecondList.do");
        assertEquals(1, mine.size());
        assertEquals("翠苑一区 南北通透两房", mine.get(0).getTitle());
        // collectTarget is called with "1" and the new saleId. Getting floorId 101 back shows that
        // the community chosen for 翠苑 was sent with the listing.
        assertEquals("101", server.store().collectTarget("1", String.valueOf(mine.get(0).getSaleId())).get("floorId").getAsString());

        // the published list's edit (type 1, the saleId) fills the form from the server; saved, the change is kept
        Activity form = openForEditing(SecondIssueActivity.class, "saleId", mine.get(0).getSaleId());
        EditText title = form.findViewById(R.id.edt_title);
        assertEquals("翠苑一区 南北通透两房", title.getText().toString());
        title.setText("翠苑一区 南北通透两房 急售");
        form.findViewById(R.id.txt_save).performClick();
        await(form::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The list is fetched again, so the changed title is checked on the server's copy and not
        // on the form.
        assertEquals("翠苑一区 南北通透两房 急售", published("fcV5/second/mySecondList.do").get(0).getTitle());
    }

    @Test
    public void rentListingIsKeptAndComesBackInMyPublishedList() throws InterruptedException {
        Activity rent = openForm(1, R.id.txt_publish_house, RentIssueActivity.class);
        chooseEstate(rent, "采荷");
        fill(rent, "采荷新村 整租 拎包入住", "3500");
        rent.findViewById(R.id.txt_save).performClick();
        await(rent::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<IssuedHouse> mine = published("fcV5/rent/myRentList.do");
        assertEquals(1, mine.size());
        assertEquals("采荷新村 整租 拎包入住", mine.get(0).getTitle());
        // The price comes back as the typed string "3500".
        assertEquals("3500", mine.get(0).getPrice());
    }

    @Test
    public void editedRentListingFormShowsTheNamesOfItsOptionsAndABlankBuildYear() throws InterruptedException {
        Activity rent = openForm(1, R.id.txt_publish_house, RentIssueActivity.class);
        chooseEstate(rent, "采荷");
        fill(rent, "采荷新村 整租", "3500");
        // the third option of 楼型, 用途, 装修 and 朝向 (the form starts on the first); 建筑年代 left blank
        for (int row : new int[]{R.id.llay_choose_floorType, R.id.llay_choose_use, R.id.llay_choose_decoration, R.id.llay_choose_orientation}) {
            rent.findViewById(row).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        }
        rent.findViewById(R.id.txt_save).performClick();
        await(rent::isFinishing);

        // The leaseId comes from the rent list. The reopened form has to turn the stored option
        // values back into their names.
        Activity form = openForEditing(RentIssueActivity.class, "leaseId", published("fcV5/rent/myRentList.do").get(0).getLeaseId());
        assertEquals("高层", ((TextView) form.findViewById(R.id.txt_floorType)).getText().toString());
        assertEquals("商住两用", ((TextView) form.findViewById(R.id.txt_use)).getText().toString());
        assertEquals("精装", ((TextView) form.findViewById(R.id.txt_decoration)).getText().toString());
        assertEquals("西", ((TextView) form.findViewById(R.id.txt_orientation)).getText().toString());
        // The build year was never typed, so the edit form must show it empty.
        assertEquals("", ((EditText) form.findViewById(R.id.edt_year)).getText().toString());
    }

    @Test
    public void formWithoutACommunityIsRefusedBeforeSending() throws InterruptedException {
        Activity sale = openForm(0, R.id.txt_publish_house, SecondIssueActivity.class);
        // chooseEstate is not called, so the form has no community.
        fill(sale, "南北通透两房", "200");
        sale.findViewById(R.id.txt_publish).performClick();
        // Only the main looper is idled: the refusal happens before any request, so there is no
        // server answer to wait for.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请选择小区！", ShadowToast.getTextOfLatestToast());
        assertFalse(sale.isFinishing());
        // The user's list on the server stays empty, showing that nothing was sent.
        assertTrue(published("fcV5/second/mySecondList.do").isEmpty());
    }

    @Test
    public void publishingWhileLoggedOutShowsTheServersRefusalAndKeepsTheForm() throws InterruptedException {
        // user_id 0 is written after setUp, so the form still opens but the server sees no
        // logged-in user.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 0);
        Activity rent = openForm(1, R.id.txt_publish_house, RentIssueActivity.class);
        chooseEstate(rent, "采荷");
        fill(rent, "采荷新村 整租", "3500");
        rent.findViewById(R.id.txt_save).performClick();
        // The refusal comes from the server, so the test waits for its toast instead of waiting
        // for the form to finish.
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(rent.isFinishing());
        // The typed title is still there, so the form kept its input after the refusal.
        assertEquals("采荷新村 整租", ((EditText) rent.findViewById(R.id.edt_title)).getText().toString());
    }

    @Test
    public void checkedPublishLeadsToTheCertificateUploadWhoseKeptPictureCanBeDeleted() throws Exception {
        JsonObject deploy = server.store().deploy("hz");
        deploy.addProperty("fjlFlag", 1);
        // fjlFlag 1 is written back into the deploy preference before the form is built, so the
        // form reads the changed configuration.
        ServiceLocator.get(SiteConfig.class).putString(context, "deploy", deploy.toString());
        Activity sale = openForm(0, R.id.txt_publish_house, SecondIssueActivity.class);
        chooseEstate(sale, "翠苑");
        fill(sale, "翠苑一区 三房", "300");
        sale.findViewById(R.id.txt_checked_publish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(sale::isFinishing);

        // The form starts SecondIssueCheckedActivity with the new saleId as an extra; it is read
        // again below to query the certificates.
        Intent next = shadowOf(sale).getNextStartedActivity();
        SecondIssueCheckedActivity checked = Robolectric.buildActivity(SecondIssueCheckedActivity.class, next).setup().get();
        // Permissions are granted before the add cell is clicked, so the click reaches the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = checked.findViewById(R.id.gv_photo);
        // In an empty grid, cell 0 is the add cell; clicking it starts the picker for a result.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent pick = shadowOf(checked).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("certificate", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // The chosen path is handed back the way Matisse returns it, under
        // EXTRA_RESULT_SELECTION_PATH with RESULT_OK.
        shadowOf(checked).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        TextView count = checked.findViewById(R.id.txt_photo_number);
        // The counter shows the pictures kept out of five. Waiting for 1/5 covers the whole upload
        // round trip.
        await(() -> count.getText().toString().contains("1/5"));

        String saleId = String.valueOf(next.getIntExtra("saleId", 0));
        assertEquals("房产证（1/5）", count.getText().toString());
        assertEquals(1, server.store().certificates(saleId).size());
        // The checked publish still adds exactly one listing to the user's list.
        assertEquals(1, published("fcV5/second/mySecondList.do").size());

        // With one picture kept, cell 0 is now that picture, so the same click asks to delete it,
        // and the positive button confirms.
        grid.getAdapter().getView(0, null, grid).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> count.getText().toString().contains("0/5"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().certificates(saleId).isEmpty());
    }

    @Test
    public void certificateUploadWithFivePicturesSaysTheLimitIsReachedWhenAddIsTapped() {
        // Five pictures are passed in through picList, which fills the grid to its limit without
        // any upload.
        ArrayList<ImageUpload> pics = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            ImageUpload pic = new ImageUpload();
            pic.setPicId(i);
            pic.setPic("certificate" + i + ".jpg");
            pics.add(pic);
        }
        Intent intent = new Intent().putExtra("saleId", 1).putParcelableArrayListExtra("picList", pics);
        SecondIssueCheckedActivity checked = Robolectric.buildActivity(SecondIssueCheckedActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = checked.findViewById(R.id.gv_photo);
        // Position 5 comes after the five pictures. Tapping it must only raise the limit toast and
        // start no picker.
        grid.getAdapter().getView(5, null, grid).performClick();
        assertEquals("图片数已经达到最大数量！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(checked).getNextStartedActivityForResult());
    }

    @Test
    public void otherListingPublishedWithoutAKindOpensForEditing() throws InterruptedException {
        // With type 0, txt_publish_other opens SecondOtherPublishActivity; a listing published
        // there must reopen for editing.
        Activity other = openForm(0, R.id.txt_publish_other, SecondOtherPublishActivity.class);
        chooseEstate(other, "翠苑");
        fill(other, "翠苑一区 车库", "30");
        other.findViewById(R.id.txt_publish).performClick();
        await(other::isFinishing);

        Activity form = openForEditing(SecondOtherPublishActivity.class, "saleId", published("fcV5/second/mySecondList.do").get(0).getSaleId());
        assertEquals("翠苑一区 车库", ((EditText) form.findViewById(R.id.edt_title)).getText().toString());
    }

    @Test
    public void shopOfficeAndOtherFormsPublishTheirKindOfListing() throws InterruptedException {
        int[] buttons = {R.id.txt_publish_shop, R.id.txt_publish_office, R.id.txt_publish_other};
        // Rows are the publish type (0 sale, 1 rent). Columns follow the buttons array: shop,
        // office, other.
        Class<?>[][] forms = {{SecondShopPublishActivity.class, SecondOfficePublishActivity.class, SecondOtherPublishActivity.class},
                {RentShopPublishActivity.class, RentOfficePublishActivity.class, RentOtherPublishActivity.class}};
        for (int type = 0; type < 2; type++) {
            for (int kind = 0; kind < 3; kind++) {
                // asSubclass narrows Class<?> to fit openForm, and throws if an entry is not an
                // Activity.
                Activity form = openForm(type, buttons[kind], forms[type][kind].asSubclass(Activity.class));
                chooseEstate(form, "翠苑");
                fill(form, "翠苑一区 " + forms[type][kind].getSimpleName(), "300");
                form.findViewById(R.id.txt_publish).performClick();
                await(form::isFinishing);
                // The class name is the assertion message, so a failure names the form that
                // failed.
                assertEquals(forms[type][kind].getSimpleName(), "发布成功", ShadowToast.getTextOfLatestToast());
            }
        }
        for (String path : new String[]{"fcV5/second/mySecondList.do", "fcV5/rent/myRentList.do"}) {
            List<Integer> sorts = new ArrayList<>();
            // Six listings go into two lists. Each list's houseSort values, once sorted, must be
            // 2, 3 and 4, one per kind, in whatever order the server returns them.
            published(path).forEach(h -> sorts.add(h.getHouseSort()));
            Collections.sort(sorts);
            assertEquals(path, java.util.Arrays.asList(2, 3, 4), sorts);
        }
    }
}
