/*
 * Drives the store and welfare screens of the signed-in app against the test backend and checks
 * what they show. The helpers openTile, tabs and shows poll for views and compare images, and each
 * test uses them. Each test signs in as a merchant or proxy user, opens a workbench tile, then
 * reads tabs, grid rows and detail pages. Two tests first append copied entries to server.db, the
 * data the backend answers from, before signing in, so the app loads lists long enough to reach
 * ten rows.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.google.zxing.qrcode.QRCodeReader;
import com.telrafen.android.xapp.VaccineListActivity;
import com.telrafen.android.xapp.activity.QrcodeShareActivity;
import com.telrafen.android.xapp.activity.WelfareDetailActivity;
import com.telrafen.android.xapp.activity.WelfareListActivity;

import org.junit.Test;

import java.util.Arrays;

public class StoreWelfareTest extends AppTest {

    /**
     * Waits until some view shows the text, then clicks that view's parent, the tile around the
     * label, rather than the label itself.
     */
    private static void openTile(String name) {
        waitFor(() -> text(name) != null);
        ((View) text(name).getParent()).performClick();
    }

    /**
     * Returns the tab titles in order, for example [康宁自营疫苗, 康宁代理专区]. It first waits for at least
     * one tab because the tabs can be added after the screen has opened.
     */
    private static String[] tabs(VaccineListActivity screen) {
        TabLayout tabs = screen.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() > 0);
        String[] names = new String[tabs.getTabCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = tabs.getTabAt(i).getText().toString();
        }
        return names;
    }

    /**
     * Returns true when the view's drawable was loaded from resource res. Drawables loaded from
     * one resource share a ConstantState, so equal states mean the same image. A cover that still
     * equals the placeholder has not been replaced yet.
     */
    private static boolean shows(ImageView view, int res) {
        return view.getDrawable().getConstantState().equals(view.getContext().getDrawable(res).getConstantState());
    }

    @Test
    public void merchantStoreTabsShowPricedGridsOfTheChosenOrganization() {
        MainActivity main = signInMerchant();
        // OrderTest.tile is handed the main screen and the tile label, and gives back the
        // VaccineListActivity that the tile starts.
        VaccineListActivity screen = OrderTest.tile(main, "已上架", VaccineListActivity.class);
        assertEquals("[康宁自营疫苗, 康宁代理专区]", Arrays.toString(tabs(screen)));
        RecyclerView own = pageList(screen.getWindow().getDecorView(), screen.getSupportFragmentManager(), 0);
        // Store pages lay out their products two per row.
        assertEquals(2, ((GridLayoutManager) own.getLayoutManager()).getSpanCount());
        waitFor(() -> own.getAdapter().getItemCount() == 3);
        View first = row(own, 0);
        assertEquals("四价流感疫苗 共一次服务", textOf(first, R.id.tv_name));
        assertEquals("¥128.00", textOf(first, R.id.tv_price));
        // For the merchant's own store the price stands alone, so the unit view stays gone. The
        // proxy test below checks the case where the unit is shown.
        assertEquals(View.GONE, first.findViewById(R.id.tv_unit).getVisibility());
        // Rows on the own-store page carry the organization flag, and rows on the agent page carry
        // the proxy flag.
        assertTrue(shows(first.findViewById(R.id.iv_flag), R.drawable.icon_organization));
        // The cover begins as the placeholder and changes only when its image has loaded. Waiting
        // for that change shows the image request to the backend succeeded.
        waitFor(() -> !shows(first.findViewById(R.id.iv_cover), R.drawable.icon_zhanwei));

        RecyclerView proxy = pageList(screen.getWindow().getDecorView(), screen.getSupportFragmentManager(), 1);
        waitFor(() -> proxy.getAdapter().getItemCount() == 2);
        assertEquals("¥1318.00", textOf(row(proxy, 0), R.id.tv_price));
        assertTrue(shows(row(proxy, 0).findViewById(R.id.iv_flag), R.drawable.icon_proxy));

        // Switches organization through the My tab, then the medicine-shop entry, then the second
        // entry of the organization list. After that, the same tile must list only the chosen
        // organization's store.
        main.findViewById(R.id.navigation_my).performClick();
        waitFor(() -> main.findViewById(R.id.tv_medi_shop) != null);
        main.findViewById(R.id.tv_medi_shop).performClick();
        rows(next(OrganizationListActivity.class).findViewById(R.id.superRy), 2).get(1).performClick();
        // The backend keeps, for each user sign, the medicalStoreId of the last listAll request,
        // and later store-group answers follow that organization. That is why the tabs now come
        // from the organization just chosen.
        VaccineListActivity chosen = OrderTest.tile(main, "已上架", VaccineListActivity.class);
        assertEquals("[和平路门诊疫苗]", Arrays.toString(tabs(chosen)));
        RecyclerView other = pageList(chosen.getWindow().getDecorView(), chosen.getSupportFragmentManager(), 0);
        waitFor(() -> other.getAdapter().getItemCount() == 2);
        assertEquals("水痘疫苗 共二次服务", textOf(row(other, 1), R.id.tv_name));
    }

    @Test
    public void proxyStoreTabsShowStockAndUnit() {
        // Appends eight deep copies of product 1 of stores[3] to the live data before sign-in, so
        // the third tab checked below can reach ten rows.
        JsonArray products = server.db.getAsJsonArray("stores").get(3).getAsJsonObject().getAsJsonArray("products");
        for (int i = 0; i < 8; i++) {
            products.add(products.get(1).deepCopy());
        }
        signInProxy();
        // The proxy user opens the store screen through its own workbench tile.
        openTile("已上架");
        VaccineListActivity screen = next(VaccineListActivity.class);
        assertEquals("[康宁自营疫苗, 康宁代理专区, 东郊异地疫苗]", Arrays.toString(tabs(screen)));
        // The third tab shows a store outside the user's own. Its rows show the remaining stock
        // (剩余6) where the price would be, with a visible unit next to it.
        RecyclerView far = pageList(screen.getWindow().getDecorView(), screen.getSupportFragmentManager(), 2);
        View item = row(far, 0);
        assertEquals("剩余6", textOf(item, R.id.tv_price));
        assertEquals("支", textOf(item, R.id.tv_unit));
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_unit).getVisibility());
        ((SuperRecyclerView) far).loadMore();
        settle();
        assertEquals(10, far.getAdapter().getItemCount());
    }

    @Test
    public void welfareDetailSharesAndShowsQrCode() throws Exception {
        // Appends eight copies of welfare entry 1 before sign-in. The copies keep its
        // proxyUserSign and systemId, so the backend lists them wherever it lists entry 1.
        JsonArray welfare = server.db.getAsJsonArray("welfare");
        for (int i = 0; i < 8; i++) {
            welfare.add(welfare.get(1).deepCopy());
        }
        signInProxy();
        openTile("福利列表");
        WelfareListActivity list = next(WelfareListActivity.class);
        SuperRecyclerView entries = list.findViewById(R.id.superRy);
        waitFor(() -> entries.getAdapter().getItemCount() == 10);
        // The welfare list comes from the backend as one unpaged array, so loading more leaves the
        // count at ten.
        entries.loadMore();
        settle();
        assertEquals(10, entries.getAdapter().getItemCount());
        View entry = row(entries, 0);
        assertEquals("疫苗接种关爱权益", textOf(entry, R.id.tv_name));
        assertEquals("有效期：2021-06-01-2021-12-31", textOf(entry, R.id.tv_time));
        entry.findViewById(R.id.btn_detail).performClick();
        WelfareDetailActivity detail = next(WelfareDetailActivity.class);
        assertEquals("疫苗接种关爱权益", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView rows = detail.findViewById(R.id.superRy);
        // The detail list has four rows. Row 0 is the header with the rules and expiry, and row 2
        // is a service row.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        View head = row(rows, 0);
        assertEquals("每人限领一次，请在有效期内使用", textOf(head, R.id.tv_welfare_introduce));
        assertEquals("2021-06-01-2021-12-31", textOf(head, R.id.tv_expire));
        waitFor(() -> !shows(head.findViewById(R.id.iv_cover), R.drawable.icon_zhanwei_small));
        View service = row(rows, 2);
        assertEquals("服务二", textOf(service, R.id.tv_service_title));
        assertEquals("接种前健康咨询", textOf(service, R.id.tv_service_name));
        assertEquals("咨询服务", textOf(service, R.id.tv_service_type));

        // The backend turns every value starting with /static/ into an absolute URL built from the
        // request's Host header. That is why the expected activation link is built from the test
        // server's base URL.
        String url = server.baseUrl() + "static/activate.html?code=ABC123";
        // The share button starts a chooser. The send intent wrapped inside it carries the
        // activation link in its text.
        detail.findViewById(R.id.right_res).performClick();
        Intent share = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(url));

        detail.findViewById(R.id.iv_qrcode).performClick();
        QrcodeShareActivity qr = next(QrcodeShareActivity.class);
        TextView code = qr.findViewById(R.id.tv_yaoqingma);
        // The invitation code appears only after the activation request answers, so the test waits
        // for it before reading the QR image.
        waitFor(() -> "ABC123".contentEquals(code.getText()));
        assertEquals("疫苗接种关爱权益", ((TextView) qr.findViewById(R.id.tv_welfare_name)).getText().toString());
        // Copies the QR image's pixels, binarizes them and decodes them with ZXing's QRCodeReader.
        // The decoded text must equal the same activation URL that the share text carried.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(url, new QRCodeReader().decode(binary).getText());
    }
}
