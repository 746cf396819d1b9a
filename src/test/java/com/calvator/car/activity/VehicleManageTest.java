/*
 * Drives the vehicle management screen under Robolectric against the backend rule. Vehicles are
 * seeded into the app's cache, the screen is built, and its drag list is worked through synthetic
 * touch events and clicks. One test enters sort mode and drags the row at child index 0 by its
 * drag icon onto the row at child index 2. It then checks the new order both in the local cache
 * and in the sequences the backend recorded. The other test opens a row for editing, saves a new
 * note, hands the result back, and lays the list out again to read the note.
 */
package com.calvator.car.activity;

import static com.calvator.car.activity.OldgenTests.click;
import static com.calvator.car.activity.OldgenTests.next;
import static com.calvator.car.activity.OldgenTests.shownWhole;
import static com.calvator.car.activity.OldgenTests.signedInShanghai;
import static com.calvator.car.activity.OldgenTests.text;
import static com.calvator.car.activity.OldgenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.model.UserVehicle;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInRule;

/**
 * Vehicle manage: the user's vehicles, reordered by dragging and saved, and one
 * opened for editing.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleManageTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Builds an unsaved vehicle whose plate type and city are the same for every row. The note is
     * built from the id, so id 11 gives "车辆11" and each row has its own note.
     */
    private static UserVehicle vehicle(long id, String num) {
        UserVehicle v = new UserVehicle();
        v.setUserVehicleId(id);
        v.setVehicleNum(num);
        v.setHpzl("02");
        v.setCityId("310100");
        v.setDescr("车辆" + id);
        return v;
    }

    /**
     * Down time and event time are both taken from the uptime clock at the moment of the call, so
     * a move or up sent later carries a later time. The event is recycled straight after dispatch.
     */
    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Runs a layout pass of the list at a tall size, so all its rows are made. */
    private static void layOut(RecyclerView list) {
        // Runs pending main-looper work, such as adapter updates, first so that the layout pass
        // sees the current data.
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY specs fix the size at 720 by 5000 whatever the content wants, so the rows get
        // real positions that the touch coordinates below can use.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
    }

    @Test
    public void reordersVehiclesByDraggingAndSavesTheOrder() {
        KplusApplication app = signedInShanghai();
        List<UserVehicle> vehicles = new ArrayList<>();
        vehicles.add(vehicle(11, "沪A12345"));
        vehicles.add(vehicle(12, "沪B67890"));
        vehicles.add(vehicle(13, "沪C13579"));
        app.dbCache.saveUserVehicles(vehicles);

        VehicleManageActivity activity = Robolectric.buildActivity(VehicleManageActivity.class, new Intent()).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drag_list);
        // header, three vehicles, footer
        assertEquals(5, list.getAdapter().getItemCount());

        // the screen's own title bar, whole below the window's top
        shownWhole(activity.findViewById(R.id.tvTitle));
        // Clicking rightView toggles sort mode, and the right-hand label changing shows which mode
        // is on. It is checked for full visibility before it is clicked.
        shownWhole(activity.findViewById(R.id.tvRight));
        click(activity, R.id.rightView);
        assertEquals("完成", text(activity, R.id.tvRight));
        // Lays the list out again after entering sort mode, so the drag handles have real
        // coordinates.
        layOut(list);
        View first = list.getChildAt(0);
        View third = list.getChildAt(2);
        View handle = first.findViewById(R.id.drag_icon);
        // x is the handle's left edge plus half its width. The down y adds the row's top to the
        // handle's top plus half its height, so the press lands on the centre of the handle.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + handle.getTop() + handle.getHeight() / 2f);
        // Move and up both go to the vertical centre of the third child, so the first row is
        // carried past the second and released over the third.
        touch(list, MotionEvent.ACTION_MOVE, x, third.getTop() + third.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, third.getTop() + third.getHeight() / 2f);
        // Runs the work the drag posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Moves the main looper clock on one second before the second click, so delayed work left
        // over from the drag runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity, R.id.rightView);
        // Leaving sort mode saves the order. The cache then holds B, C, A: the dragged vehicle
        // went from first to last.
        assertEquals("排序", text(activity, R.id.tvRight));
        List<UserVehicle> saved = app.dbCache.getVehicles();
        assertEquals("沪B67890", saved.get(0).getVehicleNum());
        assertEquals("沪C13579", saved.get(1).getVehicleNum());
        assertEquals("沪A12345", saved.get(2).getVehicleNum());

        // The order reaches the backend asynchronously, so the test polls until a
        // "vehicleSequences" key shows up under "oldgen".
        waitFor(() -> backend.db().data.getAsJsonObject("oldgen").has("vehicleSequences"));
        JsonArray seq = backend.db().data.getAsJsonObject("oldgen").getAsJsonObject("vehicleSequences").getAsJsonArray("1");
        JsonObject top = seq.get(0).getAsJsonObject();
        // The first entry is vehicle 12 with seq "3", which equals the number of vehicles.
        assertEquals("12", top.get("userVehicleId").getAsString());
        assertEquals("3", top.get("seq").getAsString());
    }

    @Test
    public void opensAVehicleForEditingAndKeepsTheNote() {
        KplusApplication app = signedInShanghai();
        List<UserVehicle> vehicles = new ArrayList<>();
        vehicles.add(vehicle(21, "沪D24680"));
        app.dbCache.saveUserVehicles(vehicles);
        VehicleManageActivity activity = Robolectric.buildActivity(VehicleManageActivity.class, new Intent()).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drag_list);
        layOut(list);
        // Adapter position 1 is the only vehicle, because position 0 is the header.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        holder.itemView.findViewById(R.id.root).performClick();
        Intent edit = next(activity);
        assertEquals(VehicleEditActivity.class.getName(), edit.getComponent().getClassName());

        VehicleEditActivity editor = Robolectric.buildActivity(VehicleEditActivity.class, edit).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.etDescr)).setText("家用车");
        click(editor, R.id.tvSave);
        assertEquals("家用车", app.dbCache.getVehicle(21).getDescr());
        // Hands RESULT_OK back to the manage screen by hand. Laying the list out again then lets
        // the row at position 1 show the edited note.
        shadowOf(activity).receiveResult(edit, android.app.Activity.RESULT_OK, null);
        layOut(list);
        assertEquals("家用车", ((android.widget.TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.desc)).getText().toString());
    }
}
