/*
 * Runs the Bluetooth fight games with no real toy: it builds BLE scan results itself, each with a
 * toy address and a press counter, and passes them to every callback the shadow scanner holds. The
 * main looper's clock is then moved on to run posted work and end timed rounds. The path runs from
 * LanYaDemoActivity's single or many button to BluetoothActivity, which lists seen toys by
 * address. There the toys are picked, a number is entered and a start button opens GameActivity.
 * Counts on the game screens are presses since the start, measured from the counter value seen
 * before the round began.
 */
package cn.dordefen.m.firepowerschool_android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class BluetoothFightTest extends AppTest {

    /**
     * In the many game these two addresses are shown as 烈焰战神 and 冰蓝之翼, in rows 1 and 2.
     */
    static final String TOY1 = "AA:BB:CC:DD:EE:01", TOY2 = "AA:BB:CC:DD:EE:02";

    /** BluetoothFragment (LanYaDemoActivity) → its single / many button → the toy picker. */
    static BluetoothActivity picker(int button) {
        LanYaDemoActivity home = Robolectric.buildActivity(LanYaDemoActivity.class).setup().get();
        home.findViewById(button).performClick();
        return next(home);
    }

    /** The toy advertises its press counter, big-endian at bytes 13..16 of the scan record. */
    static void scan(String mac, int counter) {
        byte[] rec = new byte[17];
        // Shifts of 24, 16, 8 and 0 write the most significant byte first, and the cast keeps the
        // low eight bits; counter 40 gives 0, 0, 0, 40, and 300 gives 0, 0, 1, 44.
        for (int i = 0; i < 4; i++) {
            rec[13 + i] = (byte) (counter >> (24 - 8 * i));
        }
        ScanResult r = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac),
                ScanRecord.parseFromBytes(rec), -50, 0);
        // Every registered callback gets the result, so whichever screen is scanning sees it.
        for (ScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
        }
        // A short idle lets the UI updates posted by the callbacks run before the test reads the
        // screen.
        idle(Duration.ofMillis(50));
    }

    static void idle(Duration d) {
        // idleFor moves the main looper's clock forward and runs delayed tasks that fall due,
        // round timers among them.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    static void tap(BluetoothActivity picker, int... rows) {
        for (int row : rows) {
            ((RecyclerView) picker.findViewById(R.id.blue_signle_recycler)).getChildAt(row).performClick();
            idle(Duration.ofMillis(50));
        }
    }

    /** Enters the number and presses the start button. */
    static void press(BluetoothActivity picker, String num, int button) {
        ((EditText) picker.findViewById(R.id.blue_signle_num)).setText(num);
        picker.findViewById(button).performClick();
    }

    static GameActivity start(BluetoothActivity picker, String num, int button) {
        press(picker, num, button);
        GameActivity game = next(picker);
        idle(Duration.ofMillis(50)); // first layout: the many screens take their baselines here
        return game;
    }

    /** The many game started with both toys seen and picked. */
    static GameActivity many(String num, int button) {
        BluetoothActivity picker = picker(R.id.fight_many);
        // Both toys are seen before the start, at counters 40 and 100, which the game takes as its
        // starting points.
        scan(TOY1, 40);
        scan(TOY2, 100);
        tap(picker, 0, 1);
        return start(picker, num, button);
    }

    static GameActivity single(String num, int button) {
        BluetoothActivity picker = picker(R.id.fight_sigle);
        scan(TOY1, 40);
        tap(picker, 0);
        return start(picker, num, button);
    }

    static List<String> row(GameActivity game, int recycler, int i) {
        return texts(((RecyclerView) game.findViewById(recycler)).getChildAt(i));
    }

    @Test
    public void singleCountsPressesOfThePickedToyInOneMinute() {
        BluetoothActivity picker = picker(R.id.fight_sigle);
        scan(TOY1, 40);
        scan(TOY2, 100);
        scan(TOY2, 100); // listed once by address
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.blue_signle_recycler)).getChildCount());
        tap(picker, 0, 1); // "sigle": picking the second drops the first
        GameActivity game = start(picker, "1", R.id.blue_signle_num_start);
        assertTrue(game.getSupportFragmentManager().getFragments().get(0) instanceof SingleNumFragment);
        // Only the picked toy counts: TOY1's change from 40 to 60 is ignored, and TOY2's change
        // from 100 to 107 shows 7.
        scan(TOY1, 60);
        assertEquals("0", text(game, R.id.num_cishu));
        scan(TOY2, 107);
        assertEquals("7", text(game, R.id.num_cishu));
        View retry = game.findViewById(R.id.retry);
        assertFalse(retry.isClickable());
        // After a minute the round ends: the time shows 结束, the toast gives the count, and retry
        // becomes clickable.
        idle(Duration.ofMinutes(1));
        assertEquals("结束", text(game, R.id.num_shijian));
        assertEquals("次数为7", ShadowToast.getTextOfLatestToast());
        assertTrue(retry.isClickable());
    }

    @Test
    public void singleTimesTenPressesAndEndsTheRound() {
        GameActivity game = single("10", R.id.blue_signle_time_start);
        idle(Duration.ofSeconds(3));
        // 45 - 40 = 5 presses so far; at 50 the tenth press reaches the target and ends the round.
        scan(TOY1, 45);
        assertEquals("5", text(game, R.id.time_cishu));
        scan(TOY1, 50);
        assertEquals("结束", text(game, R.id.time_cishu));
        String time = text(game, R.id.time_tx);
        assertEquals("0'04", time);
        assertTrue(game.findViewById(R.id.time_retry).isClickable());
        idle(Duration.ofSeconds(2));
        // Once the round has ended, the time stays fixed while the clock moves on.
        assertEquals(time, text(game, R.id.time_tx));
    }

    @Test
    public void manyShowsEachToysPressesSinceTheStartUnderItsNickname() {
        GameActivity game = many("1", R.id.blue_signle_num_start);
        scan(TOY1, 45);
        scan(TOY2, 103);
        waitFor(() -> row(game, R.id.many_num_recycler, 1).contains("冰蓝之翼"));
        // Each row shows its number, nickname and presses since the start: 45 - 40 = 5 and 103 -
        // 100 = 3.
        assertEquals(List.of("1", "烈焰战神", "5"), row(game, R.id.many_num_recycler, 0));
        assertEquals(List.of("2", "冰蓝之翼", "3"), row(game, R.id.many_num_recycler, 1));
        idle(Duration.ofMinutes(1));
        assertEquals("结束", text(game, R.id.many_tager_time));
        assertTrue(game.findViewById(R.id.retry).isClickable());
    }

    @Test
    public void manyShowsEachToysTimeAndEndsWhenBothReachTheTarget() {
        GameActivity game = many("5", R.id.blue_signle_time_start);
        idle(Duration.ofSeconds(2));
        scan(TOY1, 45);
        scan(TOY2, 102);
        // In time mode a finished toy shows its time, and an unfinished one shows the presses it
        // still needs: 5 - (102 - 100) = 3.
        assertEquals("0'03", row(game, R.id.many_time_recycler, 0).get(2));
        assertEquals("3次", row(game, R.id.many_time_recycler, 1).get(2));
        assertFalse(game.findViewById(R.id.retry).isClickable());
        idle(Duration.ofSeconds(2));
        scan(TOY2, 105);
        assertEquals("0'03", row(game, R.id.many_time_recycler, 0).get(2));
        assertEquals("0'05", row(game, R.id.many_time_recycler, 1).get(2));
        // The round ends only once TOY2 also reaches 5 presses, at 0'05.
        assertEquals("结束", text(game, R.id.num_cishu));
        assertTrue(game.findViewById(R.id.retry).isClickable());
    }

    @Test
    public void singleRetryAfterARoundWithoutPressesCountsAgain() {
        GameActivity game = single("1", R.id.blue_signle_num_start);
        idle(Duration.ofMinutes(1)); // the toy sent nothing during the round
        game.findViewById(R.id.retry).performClick();
        scan(TOY1, 43);
        // Retry still counts from the starting value of 40, so 43 shows 3.
        assertEquals("3", text(game, R.id.num_cishu));
    }

    /** Scrolls the list to the row, then taps it. */
    static void scrollAndTap(RecyclerView list, int row) {
        list.scrollToPosition(row);
        idle(Duration.ofMillis(50));
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled and idled first.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle(Duration.ofMillis(50));
    }

    @Test
    public void manyScreensCountAToyWhoseRowWasBelowTheScreenAtStart() {
        int[] buttons = {R.id.blue_signle_num_start, R.id.blue_signle_time_start};
        int[] lists = {R.id.many_num_recycler, R.id.many_time_recycler};
        String[][] shown = {{"0", "4"}, {"5次", "1次"}};
        for (int i = 0; i < 2; i++) {
            BluetoothActivity picker = picker(R.id.fight_many);
            // Nine toys, all at counter 40, are picked one by one, scrolling the picker as its
            // rows go below the screen.
            for (int toy = 1; toy <= 9; toy++) {
                scan("AA:BB:CC:DD:EE:0" + toy, 40);
                scrollAndTap(picker.findViewById(R.id.blue_signle_recycler), toy - 1);
            }
            GameActivity game = start(picker, "5", buttons[i]);
            scan(TOY1, 41);
            RecyclerView rows = game.findViewById(lists[i]);
            rows.scrollToPosition(8);
            idle(Duration.ofMillis(50));
            // Row 8 is toy 9, which has no presses yet: "0" on the count list and "5次" (all five
            // still needed) on the time list.
            assertEquals(shown[i][0], texts(rows.findViewHolderForAdapterPosition(8).itemView).get(2));
            scan("AA:BB:CC:DD:EE:09", 44);
            // At counter 44 toy 9 has 4 presses: the count list shows 4 and the time list shows 1
            // still needed.
            assertEquals(shown[i][1], texts(rows.findViewHolderForAdapterPosition(8).itemView).get(2));
        }
    }

    @Test
    public void startingWithoutAToyOrANumberToastsAndOpensNothing() {
        BluetoothActivity picker = picker(R.id.fight_sigle);
        scan(TOY1, 40);
        tap(picker, 0, 0); // the second tap unpicks
        // With nothing picked, start only toasts.
        press(picker, "1", R.id.blue_signle_num_start);
        assertEquals("请先选择玩具", ShadowToast.getTextOfLatestToast());
        tap(picker, 0);
        press(picker, "", R.id.blue_signle_time_start);
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
        // Neither refused start opened the game screen.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
