package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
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
import com.ixvebex.app.Wait;

/** Decoration cases: the filtered case list, a company's or designer's cases, a case's detail, its browse history and its favourite. */
@RunWith(RobolectricTestRunner.class)
public class DecorationCaseTest {

    /**
     * Kept in a field so openCase can lock it while a screen is set up.
     */
    private DataStore store;
    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        store = new DataStore();
        server = new LocalServer(store).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    private static int rows(ListView list) {
        // The adapter is null until the first answer sets it; that counts as zero rows so await
        // can poll safely.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String text(ListView list, int row, int id) {
        // Builds a fresh row with no recycled view, so the check does not depend on which rows are
        // on screen.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void communityFilterListsItsCasesAndOpensTheTappedOne() throws InterruptedException {
        // Lists only the cases of community 101; the store holds two of them.
        Intent intent = new Intent(context, DAnliListActivity.class).putExtra("floor_id", 101);
        DAnliListActivity activity = Robolectric.buildActivity(DAnliListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.swipe_target);
        await(() -> rows(list) > 0);

        assertEquals(2, rows(list));
        assertEquals("翠苑一区-120-新中式", text(list, 0, R.id.txt_anli));
        assertEquals("翠苑一区-89-现代简约", text(list, 1, R.id.txt_anli));
        // Position 1 is the second row. Its case id 801 and its company's short name must be
        // passed on to the detail screen.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DAnliDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(801, next.getIntExtra(DAnliDetailActivity.CLASSIC_ID, 0));
        assertEquals("安居装饰", next.getStringExtra(DAnliDetailActivity.COMPANY_SHORT));
    }

    @Test
    public void keywordFilterListsTheMatchingCases() throws InterruptedException {
        Intent intent = new Intent(context, DAnliListActivity.class).putExtra("keyword", "北欧");
        DAnliListActivity activity = Robolectric.buildActivity(DAnliListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.swipe_target);
        await(() -> rows(list) > 0);

        assertEquals(1, rows(list));
        assertEquals("江南豪园-60-北欧", text(list, 0, R.id.txt_anli));
    }

    /** Case 803 as a list opens it, started within a frame, as on a device: the server answers after it. */
    private DAnliDetailActivity openCase() {
        Intent intent = new Intent(context, DAnliDetailActivity.class)
                .putExtra(DAnliDetailActivity.CLASSIC_ID, 803).putExtra(DAnliDetailActivity.COMPANY_SHORT, "木子设计");
        synchronized (store) {
            return Robolectric.buildActivity(DAnliDetailActivity.class, intent).setup().get();
        }
    }

    @Test
    public void caseDetailShowsTheCaseAndJoinsTheBrowseHistory() throws InterruptedException {
        DAnliDetailActivity activity = openCase();
        TextView project = activity.findViewById(R.id.txt_project);
        await(() -> project.getText().length() > 0);

        assertEquals("翠苑一区 4室2厅2卫 新中式", project.getText().toString());
        // One child view per case picture; case 803 has three.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.llay_pictures)).getChildCount());
        // The history screen is built only after the detail has loaded, because opening the case
        // is what adds it to the history.
        BrowseDAnliActivity history = Robolectric.buildActivity(BrowseDAnliActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lv_collected);
        await(() -> rows(list) > 0);
        assertEquals(1, rows(list));
        assertEquals("翠苑一区", text(list, 0, R.id.txt_community));
        assertEquals("陈木", text(list, 0, R.id.txt_name));
    }

    @Test
    public void aKeptCaseIsListedUnderTheCollectedCases() throws InterruptedException {
        // Collecting needs a logged-in user; without a user_id the case would not be kept under
        // any user.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001);
        DAnliDetailActivity activity = openCase();
        Menu menu = ((Toolbar) activity.findViewById(R.id.tl_title)).getMenu();
        MenuItem collect = menu.findItem(R.id.action_collect);
        // The collect action is fired only after the detail has loaded, so the tap acts on the
        // loaded case.
        await(() -> ((TextView) activity.findViewById(R.id.txt_project)).getText().length() > 0);
        menu.performIdentifierAction(R.id.action_collect, 0);
        // The title turns to the cancel text only once the collect has been kept, so this marks
        // the server's answer.
        await(() -> "取消收藏".contentEquals(collect.getTitle()));

        CollectDAnliActivity kept = Robolectric.buildActivity(CollectDAnliActivity.class).setup().get();
        ListView list = kept.findViewById(R.id.lv_collected);
        await(() -> rows(list) > 0);
        assertEquals(1, rows(list));
        assertEquals("翠苑一区", text(list, 0, R.id.txt_community));
        assertEquals("陈木", text(list, 0, R.id.txt_name));
    }

    @Test
    public void companyListsItsCasesUnderItsName() throws InterruptedException {
        Intent intent = new Intent(context, DCompanyAnliListActivity.class)
                .putExtra("company_id", 601).putExtra("company_short", "安居装饰");
        DCompanyAnliListActivity activity = Robolectric.buildActivity(DCompanyAnliListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.swipe_target);
        await(() -> rows(list) > 0);

        // The toolbar title is the passed company short name followed by a fixed suffix.
        assertEquals("安居装饰装修案例", ((Toolbar) activity.findViewById(R.id.tl_title)).getTitle().toString());
        assertEquals(2, rows(list));
        assertEquals("江南豪园", text(list, 0, R.id.txt_community));
        assertEquals("李然", text(list, 0, R.id.txt_name));
        assertEquals("翠苑一区", text(list, 1, R.id.txt_community));
    }

    @Test
    public void designerListsOnlyTheirWorks() throws InterruptedException {
        // The same screen, given designer_id instead of company_id, lists only that designer's
        // works under the designer's name.
        Intent intent = new Intent(context, DCompanyAnliListActivity.class)
                .putExtra("designer_id", 703).putExtra("designer", "陈木");
        DCompanyAnliListActivity activity = Robolectric.buildActivity(DCompanyAnliListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.swipe_target);
        await(() -> rows(list) > 0);

        assertEquals("陈木设计作品", ((Toolbar) activity.findViewById(R.id.tl_title)).getTitle().toString());
        assertEquals(2, rows(list));
        assertEquals("城西银泰公寓", text(list, 0, R.id.txt_community));
    }
}
