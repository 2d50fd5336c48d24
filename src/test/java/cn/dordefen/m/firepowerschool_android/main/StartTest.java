package cn.dordefen.m.firepowerschool_android.main;

import static org.junit.Assert.assertEquals;

import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeWithSevenIconsAndItemThreeSelected() {
        MainActivity home = home();
        WGallery gallery = home.findViewById(R.id.gallery);
        assertEquals(7, gallery.getAdapter().getCount());
        assertEquals(7, gallery.getChildCount());
        assertEquals(3, gallery.getSelectedItemPosition());
    }
}
