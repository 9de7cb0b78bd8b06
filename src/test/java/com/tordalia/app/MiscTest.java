/*
 * Two Robolectric tests for library code outside the map. One checks the vertex and texture
 * buffers of vrlib's fisheye dome mesh and how vertical drags flatten it. The other hosts the
 * contact picker against AddressBook, registered under the contacts authority, and checks its
 * search filter.
 */
package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.RectF;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.asha.vrlib.MD360Program;
import com.asha.vrlib.MDSpeedHelper;
import com.asha.vrlib.objects.MD360Fisheye3D;
import com.tordalia.oxygen.contact.ContactFragment;
import com.tordalia.oxygen.contact.Person;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.FloatBuffer;

import standin.host.Host;

public class MiscTest extends AppTest {

    // section 16, vrlib: the fisheye dome's mesh for a 16:9 texture; a vertical drag morphs it toward the flat strip
    @Test
    public void fisheyeDomeMeshAndMorph() {
        // A 1920 by 1080 texture rectangle; the ratio 1080/1920 comes back in the squeeze check
        // below.
        MD360Fisheye3D dome = new MD360Fisheye3D(new RectF(0, 0, 1920, 1080), 180f, false, 222);
        dome.load(Host.app());
        FloatBuffer vertices = dome.getVerticesBuffer(0);
        // 64 slices: 33 rings of 65 points, the 17 rings of a half dome filled
        assertEquals(33 * 65 * 3, vertices.capacity());
        // Index 64 * 3 is the x coordinate of vertex 64, which must be exactly 0.
        assertEquals(0f, vertices.get(64 * 3), 0f);
        float depth = 0;
        // Takes the largest absolute z over the 17 * 65 vertices of the filled rings; above 0.3
        // means the mesh bulges into a dome.
        for (int i = 0; i < 17 * 65; i++) depth = Math.max(depth, Math.abs(vertices.get(i * 3 + 2)));
        assertTrue(depth > 0.3f);
        // the texture is a circle: its centre on ring 0, squeezed across by 1080/1920 once uploaded for the texture
        FloatBuffer plain = dome.getTexCoordinateBuffer(0);
        assertEquals(0.5f, plain.get(0), 1e-6f);
        assertEquals(0.5f, plain.get(1), 1e-6f);
        // Two floats per texture point, so this index is ring 16, point 16.
        float edge = plain.get(16 * 65 * 2 + 16 * 2);
        dome.uploadTexCoordinateBufferIfNeed(new MD360Program(), 0);
        FloatBuffer squeezed = dome.getTexCoordinateBuffer(0);
        // The upload scales the offset from the centre 0.5 by 1080/1920. For example, an edge
        // value of 0.9 becomes 0.4 * 0.5625 + 0.5 = 0.725.
        assertEquals((edge - 0.5f) * 1080 / 1920 + 0.5f, squeezed.get(16 * 65 * 2 + 16 * 2), 1e-5f);
        // Eighty drags of -10 each, -800 in all, after which every z of the filled rings must be
        // below 0.02, which is nearly flat.
        for (int i = 0; i < 80; i++) dome.updateTouch(0, -10, new MDSpeedHelper(), false);
        FloatBuffer flat = dome.getVerticesBuffer(0);
        float left = 0;
        for (int i = 0; i < 17 * 65; i++) left = Math.max(left, Math.abs(flat.get(i * 3 + 2)));
        assertTrue(left < 0.02f);
    }

    // section 16, contacts: the address-book picker lists the device's contacts; the search narrows them by name or initials
    @Test
    public void contactPickerSearches() {
        // Routes the picker's queries on the contacts authority to AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactFragment picker = new ContactFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        // The list is the first child of the sticky index view.
        ListView list = (ListView) ((android.view.ViewGroup) host.findViewById(com.tordalia.oxygen2.R.id.indexstickylistview)).getChildAt(0);
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // "zs" matches a single entry by its initials; the filter applies as the text is set, with
        // no wait.
        picker.getSearchView().setText("zs");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("张三", ((Person) list.getAdapter().getItem(0)).getName());
        picker.getSearchView().setText("四");
        assertEquals("13800000012", ((Person) list.getAdapter().getItem(0)).getPhone());
        // Clearing the search restores all three rows.
        picker.getSearchView().setText("");
        assertEquals(3, list.getAdapter().getCount());
    }

    /** The device's address book. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order, and returns a new cursor with the
            // same three rows on every call; the column names are the contacts provider's _id,
            // display_name and data1.
            MatrixCursor book = new MatrixCursor(new String[] {"_id", "display_name", "data1"});
            book.addRow(new Object[] {"1", "张三", "13800000011"});
            book.addRow(new Object[] {"2", "李四", "13800000012"});
            book.addRow(new Object[] {"3", "王五", "13800000013"});
            return book;
        }

        /**
         * Writes do nothing: insert returns null and delete and update report 0 rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
