package com.mivovia.imadeface.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mivovia.imadeface.IMadeFace_Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final String root = IMadeFace_Application.File_url;

    @Before
    public void clean() {
        Utils.deleteFile(new File(root));
    }

    @Test
    public void getSDListsSortedPathsAndIsEmptyForMissingFolder() throws Exception {
        List<String> none = Utils.getSD(root + "nothing/");
        assertTrue(none.isEmpty());
        none.add("x");
        Utils.is_File("b", "d/", ".png").createNewFile();
        Utils.is_File("a", "d/", ".png").createNewFile();
        Utils.is_File("c", "d/sub/", ".png").createNewFile();
        assertEquals(Arrays.asList(new File(root + "d/a.png").getAbsolutePath(),
                new File(root + "d/b.png").getAbsolutePath()), Utils.getSD(root + "d/"));
    }

    @Test
    public void isFileKeepsContentAndDeleteFileEmptiesFolder() throws Exception {
        FileWriter fw = new FileWriter(Utils.is_File("share", "f/", ".png"));
        fw.write("data");
        fw.close();
        assertEquals(4, Utils.is_File("share", "f/", ".png").length());
        Utils.is_File("inner", "f/sub/", ".js").createNewFile();
        Utils.deleteFile(new File(root + "f/"));
        assertTrue(new File(root + "f/").isDirectory());
        assertEquals(0, new File(root + "f/").list().length);
        assertFalse(Utils.save_QR_Bitmap("n", "f/", null).exists());
    }

    @Test
    public void newFaceNameIsDigitsUniqueAndSharedWithSvgAndBitmaps() {
        String first = Utils.get_Date();
        String second = Utils.get_Date();
        assertTrue(first.matches("\\d+") && second.compareTo(first) > 0);
        assertEquals(second, IMadeFace_Application.current_file_name);
        assertTrue(Utils.save_Bitmap(null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertTrue(new File(root + "imadefac_bitmap/" + second + ".png").exists());
    }

    @Test
    public void sexFromScript() {
        assertEquals("m", Utils.get_Sexform_js("changeGender('m');setPart('hairBtn',2,1);"));
        assertEquals("w", Utils.get_Sexform_js("changeGender(\"w\");"));
        assertEquals("", Utils.get_Sexform_js(null));
    }

    @Test
    public void qrBitmapIsMutableBlackOnWhite() throws Exception {
        BitMatrix m = new MultiFormatWriter().encode("IMF", BarcodeFormat.QR_CODE, 100, 100);
        Bitmap b = Utils.get_bitmap(m);
        assertTrue(b.isMutable());
        for (int x = 0; x < 100; x += 7) {
            assertEquals(m.get(x, 50) ? Color.BLACK : Color.WHITE, b.getPixel(x, 50));
        }
    }
}
